package com.ralmefen.surname.utils;

import android.content.Context;

/** Screen metrics. */
public class DisplayUtils {

    /** Screen width in pixels. */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

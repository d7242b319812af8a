/** Stand-in for lib_zxing's ZXingLibrary (not served by any registry). */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    /** Largest screen side in px; CaptureActivity scales pictures down towards it. 0 until set. */
    static int sScreenSize;

    /** Reads the screen size. */
    public static void initDisplayOpinion(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sScreenSize = Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}

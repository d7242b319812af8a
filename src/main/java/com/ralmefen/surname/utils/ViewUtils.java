package com.ralmefen.surname.utils;

import android.util.SparseArray;
import android.view.View;

/** View lookups cached in the parent view's tag. */
public class ViewUtils {

    /** Child of view with that id, cached in view's tag after the first lookup. */
    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> views;
        if (view.getTag() instanceof SparseArray) {
            views = (SparseArray<View>) view.getTag();
        } else {
            views = new SparseArray<>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return child;
    }
}

/*
 * Ties one inflated list row to a cache of its child views. get() returns the holder already
 * stored in a recycled row's tag, or inflates a new row and tags it. getView then finds each id
 * once with findViewById and serves later lookups from the SparseArray.
 */
package com.ralmefen.surname.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * List row holder kept in the row view's tag, caching child views by id.
 */
public class AdapterHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private AdapterHolder(View convertView) {
        mConvertView = convertView;
        // Storing the holder in the tag is what lets get() recognise this row and reuse it later.
        convertView.setTag(this);
    }

    /** Reuses the holder of convertView, or inflates layoutId into a new row. */
    public static AdapterHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof AdapterHolder) {
            return (AdapterHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new AdapterHolder(view);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the row caches null, so the next call for it searches again.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public AdapterHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}

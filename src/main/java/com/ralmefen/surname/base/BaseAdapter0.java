/*
 * Drives a ListView from a list and one row layout. getView gets a recycled or new row through
 * AdapterHolder, hands it and the item at that position to the subclass's convertView, and returns
 * the row; item ids are simply positions.
 */
package com.ralmefen.surname.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list, one layout per row; subclasses fill a row in
 * {@link #convertView(AdapterHolder, Object)}.
 */
public abstract class BaseAdapter0<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    protected int mItemLayoutId;

    public BaseAdapter0(Context context, List<T> datas, int mItemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.mItemLayoutId = mItemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId, position);
        // This runs on every bind, including recycled rows, so convertView must set every field it
        // shows.
        convertView(holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void convertView(AdapterHolder holder, T item);
}

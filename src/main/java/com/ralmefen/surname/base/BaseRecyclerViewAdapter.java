/*
 * Drives a RecyclerView from a list and one item layout. onCreateViewHolder inflates the layout
 * into a bare holder, and onBindViewHolder passes that item view and its position to the
 * subclass's convertView, which reads datas itself; all items share one view type.
 */
package com.ralmefen.surname.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, one layout per item; subclasses fill an item in
 * {@link #convertView(View, int)}.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> datas;
    protected int mItemLayoutId;

    public BaseRecyclerViewAdapter(Context context, List<T> datas, int mItemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.mItemLayoutId = mItemLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
        // holds nothing beyond itemView.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convertView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    protected abstract void convertView(View item, int position);
}

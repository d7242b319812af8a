/*
 * Lists income records with their order time and a whole-number amount on rows that alternate
 * between two background colours. It extends the platform BaseAdapter directly and reuses row
 * views through AdapterHolder.get. An extra notifyDataSetChanged overload redraws a single row in
 * place when that row is on screen.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Income;
import com.ralmefen.surname.base.AdapterHolder;

import java.util.List;

public class IncomeAdapter  extends BaseAdapter {


    public Context context;
    private List<Income> datas;
    private int layoutId;


    public IncomeAdapter(Context context, List<Income> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a position when datas is
        // null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Income getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids are not stable when the list changes.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, layoutId, position);
        Income m = getItem(position);

        holder.setText( R.id.tv_time,m.orderTime );
        // Casting the amount to int drops any fractional part, so 12.9 is shown as 12.
        holder.setText( R.id.tv_money,Html.fromHtml(String.format( context.getString( R.string.account ),(int)m.amount ) ) );

        RelativeLayout rlItem = (RelativeLayout) holder.getConvertView().findViewById(R.id.rl_item);
        // Even positions use the extension_item_bk colour and odd positions use white, which gives
        // the striped look. Both cases are set so that reused rows get the right colour.
        if (position % 2 == 0) {
            rlItem.setBackgroundColor(context.getResources().getColor( R.color.extension_item_bk));
        } else {
            rlItem.setBackgroundColor(context.getResources().getColor( R.color.white));
        }


        return holder.getConvertView();
    }


    /**
     * Rebinds only the row at position, and only when it lies between the first and last visible
     * positions, instead of refreshing the whole list.
     */
    public void notifyDataSetChanged(ListView listView, int position) {

        int visiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position >= visiblePosition && position <= lastVisiblePosition) {
            // The child index is relative to the first visible row. For example, if the first
            // visible row is 5 and position is 7, child 2 is passed to getView, which rebinds that
            // existing view.
            View view = listView.getChildAt(position - visiblePosition);
            getView(position, view, listView);
        }
    }
}

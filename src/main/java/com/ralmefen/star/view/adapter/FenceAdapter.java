/*
 * Binds geofence items into rows showing name and address. The selected fence is highlighted in
 * the main colour and the rest are dark black. Each row's edit button forwards its fence to a
 * listener taken from the context.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class FenceAdapter extends BaseAdapter0<Fence> {

    FenceItemListener mListener;

    public FenceAdapter(Context context, List<Fence> data, int layoutId) {
        super(context, data, layoutId);
        // The context must implement FenceItemListener, or this cast throws ClassCastException.
        mListener = (FenceItemListener) context;
    }


    public interface FenceItemListener {
        void onEditClick(View view, Fence address);
    }


    @Override
    protected void convertView(AdapterHolder holder, final Fence item) {
        holder.setText(R.id.tv_address, item.address);
        holder.setText(R.id.tv_name, item.name);


        // Both branches set the text colour, so a reused row drops the highlight of whatever item
        // it showed before.
        if (item.selected) {
            ((TextView) holder.getView(R.id.tv_address)).setTextColor(context.getResources().getColor(R.color.app_main_color));
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.app_main_color));
        }else {
            ((TextView) holder.getView(R.id.tv_address)).setTextColor(context.getResources().getColor(R.color.dark_black));
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.dark_black));
        }

        final BadgeRadioButton btnEdit = (BadgeRadioButton) holder.getConvertView().findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button goes to the listener along with the fence, so the listener can
                // position UI relative to it.
                if (mListener != null)
                    mListener.onEditClick(btnEdit,item);
            }
        });
    }
}

/*
 * Binds named common addresses into list rows. The selected item is drawn in the app's main colour
 * and the others in dark black. Each row's edit button reports its item to a listener taken from
 * the context.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class CommonAddressAdapter extends BaseAdapter0<CommonAddress> {

    CommonAddressItemListener mListener;

    public CommonAddressAdapter(Context context, List<CommonAddress> data, int layoutId) {
        super(context, data, layoutId);
        // The context must implement CommonAddressItemListener, or this cast throws
        // ClassCastException.
        mListener = (CommonAddressItemListener) context;
    }


    public interface CommonAddressItemListener {
        void onEditClick(View view, CommonAddress address);
    }


    @Override
    protected void convertView(AdapterHolder holder, final CommonAddress item) {
        holder.setText(R.id.tv_address, item.address);
        holder.setText(R.id.tv_name, item.name);


        // Both branches set the colour, so a row view that is reused never keeps the highlight of
        // an earlier item. Both the address and the name take the same colour.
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
                // The button is passed along with the item, so the listener can anchor UI to the
                // row that was tapped.
                if (mListener != null)
                    mListener.onEditClick(btnEdit,item);
            }
        });
    }
}

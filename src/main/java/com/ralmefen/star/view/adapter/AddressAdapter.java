/*
 * Fills address list rows from Address items, with the remark, consignee, phone and full address
 * each written through an HTML format string. Each row's edit button forwards its Address to a
 * listener taken from the context.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Address;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class AddressAdapter extends BaseAdapter0<Address> {

    AddressItemListener mListener;

    public AddressAdapter(Context context, List<Address> data, int layoutId) {
        super(context, data, layoutId);
        // The context must implement AddressItemListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        mListener = (AddressItemListener) context;
    }


    public interface AddressItemListener {
        void onEditClick(View view, Address address);
    }


    @Override
    protected void convertView(AdapterHolder holder, Address item) {
        // An empty or null remark is shown as the no_info text inside the same remark format, so
        // the row never shows a blank value.
        if (!TextUtils.isEmpty(item.remark)) {
            holder.setText(R.id.tv_remark, Html.fromHtml(String.format(context.getResources().getString(R.string.remark_info), item.remark)));
        } else {
            holder.setText(R.id.tv_remark, Html.fromHtml(String.format(context.getResources().getString(R.string.remark_info), context.getResources().getString(R.string.no_info))));
        }

        holder.setText(R.id.tv_name, Html.fromHtml(String.format(context.getResources().getString(R.string.consignee_info), item.consignee)));
        holder.setText(R.id.tv_phone, Html.fromHtml(String.format(context.getResources().getString(R.string.phone_info), item.mobile)));
        // The displayed address joins the area name and the street address with no separator,
        // skipping either part if it is empty. For example "North" and "12 Main St" become
        // "North12 Main St". If both are empty, the row shows the format with an empty value.
        String address = "";
        if (!TextUtils.isEmpty(item.adname))
            address += item.adname;
        if (!TextUtils.isEmpty(item.address))
            address += item.address;
        holder.setText(R.id.tv_address, Html.fromHtml(String.format(context.getResources().getString(R.string.address_info), address)));
        final BadgeRadioButton btnEdit = (BadgeRadioButton) holder.getConvertView().findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button as well as the item, so the listener can anchor a popup or
                // menu to it.
                if (mListener != null)
                    mListener.onEditClick(btnEdit, item);
            }
        });
    }
}

/*
 * Shows device rows with location, update time, location type, battery, name and online state. The
 * row falls back to placeholder texts when the device has no time. Its edit and detail buttons
 * both call one DeviceListener method, which is passed explicitly instead of cast from the
 * context.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class DeviceAdapter extends BaseAdapter0<Device> {


    DeviceListener mListener;

    /**
     * This constructor leaves mListener null, so the row buttons do nothing when clicked.
     */
    public DeviceAdapter(Context context, List<Device> data, int layoutId) {
        super(context, data, layoutId);
    }

    public DeviceAdapter(Context context, List<Device> data, int layoutId, DeviceListener listener) {
        super(context, data, layoutId);
        mListener = listener;
    }

    @Override
    protected void convertView(final AdapterHolder holder, final Device item) {


        // A null time is the only condition used to show "no info" placeholders for every field.
        // In that case the name line uses the single-argument format with only the nickname.
        if (item.time == null) {
            holder.setText(R.id.tv_address, context.getString(R.string.lat_lng_not_info));
            holder.setText(R.id.tv_time, context.getString(R.string.time_not_info));
            holder.setText(R.id.tv_location_type, context.getString(R.string.location_type_not_info));
            holder.setText(R.id.tv_battery, context.getString(R.string.battery_not_info));
            holder.setText(R.id.tv_device_name, String.format(context.getString(R.string.device_name_info), item.nickname));
            holder.setText(R.id.tv_online, context.getString(R.string.state_not_info));
        } else {
            // lat_lng_info receives longitude first, then latitude.
            holder.setText(R.id.tv_address, String.format(context.getString(R.string.lat_lng_info), item.lng, item.lat));
            holder.setText(R.id.tv_time, String.format(context.getString(R.string.update_time_info), item.timeSpan));
            holder.setText(R.id.tv_location_type, context.getString(R.string.location_type_gprs));
            holder.setText(R.id.tv_battery, String.format(context.getString(R.string.battery_info), item.battery));
            // device_name_info2 takes the nickname and then the device id, unlike the
            // single-argument format used when there is no time.
            holder.setText(R.id.tv_device_name, String.format(context.getString(R.string.device_name_info2), item.nickname, item.deviceId));
            // The online flag picks between the online and offline strings, which are then placed
            // in state_info.
            holder.setText(R.id.tv_online, String.format(context.getString(R.string.state_info), ((item.online) ? context.getString(R.string.online) : context.getString(R.string.offline))));
        }

        final BadgeRadioButton btnEdit = (BadgeRadioButton) holder.getConvertView().findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onDeviceClick(btnEdit, item);
            }
        });

        // Detail and edit call the same onDeviceClick, and the listener must compare the view it
        // gets to tell them apart.
        final BadgeRadioButton btnDetail = (BadgeRadioButton) holder.getConvertView().findViewById(R.id.btn_detail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeviceClick(btnDetail, item);
                }
            }
        });
    }


    public interface DeviceListener {
        void onDeviceClick(View view, Device device);
    }
}

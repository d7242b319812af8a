/*
 * Binds LocateTimer entries into rows that show the time and a delete button. Each row's delete
 * click is forwarded to the hosting Context, which the constructor requires to implement
 * LocateTimerItemListener.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.view.View;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.LocateTimer;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

/**
 * 定位时间列表Adapter
 */
public class LocateTimerAdapter extends BaseAdapter0<LocateTimer> {

    LocateTimerItemListener mListener;

    /**
     * 位置信息事件监听
     */
    public interface LocateTimerItemListener {
        void onDeleteClick(View v, LocateTimer locateTimer);
    }

    public LocateTimerAdapter(Context context, List<LocateTimer> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);

        // The context must implement LocateTimerItemListener; any other Context makes this cast
        // throw ClassCastException when the adapter is built.
        mListener = (LocateTimerItemListener) context;
    }

    @Override
    protected void convertView(final AdapterHolder holder, final LocateTimer locateTimer) {
        // The hour is printed unpadded and the minutes padded to two digits around a full-width
        // colon, so hour 8 and minitus 5 give "8：05".
        holder.setText(R.id.tv_time, String.format("%d：%02d", locateTimer.hour, locateTimer.minitus));

        BadgeRadioButton btnDelete = (BadgeRadioButton) holder.getConvertView().findViewById(R.id.btn_delete);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDeleteClick(v, locateTimer);
            }
        });
    }
}

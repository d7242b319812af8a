/*
 * Renders after-sale records as list rows with the device id, reason, submit time and open or
 * closed status. It shows or hides the action buttons according to the record's state. The detail,
 * update and close buttons all call the same listener method, which tells them apart by the view
 * passed in.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.AfterSale;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;
import com.ralmefen.surname.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class AfterSaleAdapter extends BaseAdapter0<AfterSale> {


    AfterSaleListener mListener;


    public AfterSaleAdapter(Context context, List<AfterSale> data, int layoutId) {
        super(context, data, layoutId);
        // The context must implement AfterSaleListener, or this cast throws ClassCastException.
        mListener = (AfterSaleListener) context;
    }


    public interface AfterSaleListener {
        void onAfterSaleClick(View view, AfterSale as);
    }


    @Override
    protected void convertView(AdapterHolder holder, final AfterSale item) {
        // Prepending "" turns the device id into a String for setText.
        holder.setText(R.id.tv_device_id, "" + item.deviceId);
        holder.setText(R.id.tv_reason, item.issue);
        // submitTime goes through the Date(long) constructor, so it is read as milliseconds since
        // the epoch.
        holder.setText(R.id.tv_submit_time, DateUtils.formatTime(new Date(item.submitTime)));
        holder.setText(R.id.tv_status, context.getResources().getString((!item.closed) ? R.string.doing : R.string.have_close));


        final ConstraintLayout clState;
        final LinearLayout llOperate;
        final Button btnDetail;
        final Button btnUpdate;
        final Button btnClose;

        clState = (ConstraintLayout) holder.getConvertView().findViewById(R.id.cl_status);
        llOperate = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_operate);
        btnDetail = (Button) holder.getConvertView().findViewById(R.id.btn_detail);
        btnUpdate = (Button) holder.getConvertView().findViewById(R.id.btn_update);
        btnClose = (Button) holder.getConvertView().findViewById(R.id.btn_close);


        // A closed record hides the whole action row. An open one shows it, with update offered
        // only while receiptTime is null and close offered only while open.
        llOperate.setVisibility(((item.closed) ? View.GONE : View.VISIBLE));
        btnUpdate.setVisibility(((item.receiptTime == null) ? View.VISIBLE : View.GONE));
        btnClose.setVisibility((!item.closed) ? View.VISIBLE : View.GONE);

        // The status block loses its bottom divider when closed, because no action row follows it
        // then.
        clState.setBackground(context.getResources().getDrawable((item.closed) ? R.drawable.shape_form_no_line : R.drawable.shape_form_down_line));


        // The three click handlers differ only in the view they pass, and the listener must
        // compare that view with the buttons to know which action was chosen.
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAfterSaleClick(btnDetail, item);
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAfterSaleClick(btnUpdate, item);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onAfterSaleClick(btnClose, item);
            }
        });
    }
}

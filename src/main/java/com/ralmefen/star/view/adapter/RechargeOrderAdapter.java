/*
 * Binds recharge orders into rows with order id, phone number, amount, submit and pay times and
 * status, each filled from an HTML-capable resource format string. Unpaid orders offer a pay
 * button whose click hands the order to the hosting Context's onPay.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.RechargeOrder;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;
import com.ralmefen.surname.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class RechargeOrderAdapter extends BaseAdapter0<RechargeOrder> {

    OnItemClick mItemClickListener;

    public interface OnItemClick {
        void onPay(RechargeOrder rechargeOrder);
    }

    public RechargeOrderAdapter(Context context, List<RechargeOrder> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);

        // The context must implement OnItemClick, or this cast throws ClassCastException.
        mItemClickListener = (OnItemClick) context;
    }

    @Override
    protected void convertView(AdapterHolder holder, final RechargeOrder rechargeOrder) {
        Button btnPay = (Button) holder.getConvertView().findViewById(R.id.btn_pay);
        TextView tvPayTime = (TextView) holder.getConvertView().findViewById(R.id.tv_pay_time);

        // An unpaid order shows the pay button. A paid one makes it INVISIBLE, which unlike GONE
        // keeps its layout space.
        if(rechargeOrder.payTime == null) {
            btnPay.setVisibility(View.VISIBLE);
        } else {
            btnPay.setVisibility(View.INVISIBLE);
        }

        holder.setText(R.id.tv_order_id, Html.fromHtml(String.format(context.getString(R.string.order_id), rechargeOrder.id)));
        holder.setText(R.id.tv_phone_number, Html.fromHtml(String.format(context.getString(R.string.phone_number), rechargeOrder.phoneNumber)));
        holder.setText(R.id.tv_pay_amount, Html.fromHtml(String.format(context.getString(R.string.pay_amount), rechargeOrder.payAmount)));

        // Both times use the pattern yyyy-MM-dd HH:mm:ss. If formatting throws, the stack trace is
        // printed and binding carries on with the status line, so the pay-time view keeps whatever
        // visibility and text it already had.
        try {
            holder.setText(R.id.tv_submit_time, Html.fromHtml(String.format(context.getString(R.string.submit_time),
                    DateUtils.dateToString(new Date(rechargeOrder.submitTime), "yyyy-MM-dd HH:mm:ss"))));

            // While the order is unpaid the pay time is hidden with GONE; once paid it is shown
            // with its formatted value.
            if(rechargeOrder.payTime == null) {
                tvPayTime.setVisibility(View.GONE);
            } else {
                tvPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText(Html.fromHtml(String.format(context.getString(R.string.pay_time),
                        DateUtils.dateToString(new Date(rechargeOrder.payTime), "yyyy-MM-dd HH:mm:ss"))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When status is empty the status text is cleared.
        if(!TextUtils.isEmpty(rechargeOrder.status)) {
            holder.setText(R.id.tv_status, Html.fromHtml(String.format(context.getString(R.string.order_status), rechargeOrder.status)));
        } else {
            holder.setText(R.id.tv_status, "");
        }

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The callback receives only the order; the pay button is the row's one action.
                 mItemClickListener.onPay(rechargeOrder);
            }
        });
    }
}

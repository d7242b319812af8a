/*
 * Binds product orders into rows with number, amount, submit and pay times, status text and a bar
 * of action buttons. Each bind first resets the operate bar and status background, then decides
 * which buttons show from the order's payTime, shippingInfos, receiptTime and deferReceiptTimes.
 * Every button reports through onOrderClick with itself as the view, so the hosting Context, which
 * must implement ProductOrderListener, tells the five actions apart by which button it gets.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.view.app.App;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;
import com.ralmefen.surname.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class ProductOrderAdapter extends BaseAdapter0<ProductOrder> {

    ProductOrderListener mListener;

    public interface ProductOrderListener {
        void onOrderClick(View view, ProductOrder productOrder);
   }

    public ProductOrderAdapter(Context context, List<ProductOrder> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);

        // A Context that does not implement ProductOrderListener makes this cast throw
        // ClassCastException.
        mListener = (ProductOrderListener) context;
    }

    @Override
    protected void convertView(AdapterHolder holder, final ProductOrder productOrder) {
        holder.setText(R.id.tv_no, "" + productOrder.id);
        // The amount is shown with a yuan sign and two decimals, so a payAmount of 12.5 shows
        // ￥12.50.
        holder.setText(R.id.tv_money, String.format("￥%.2f", productOrder.payAmount));
        // submitTime is taken as milliseconds since the epoch.
        holder.setText(R.id.tv_submit_time, DateUtils.formatTime(new Date(productOrder.submitTime)));
        holder.setText(R.id.tv_status, productOrder.status);

        ConstraintLayout clPayTime = (ConstraintLayout) holder.getConvertView().findViewById(R.id.cl_pay_time);
        ConstraintLayout clStatus = (ConstraintLayout) holder.getConvertView().findViewById(R.id.cl_status);
        LinearLayout llOperate = (LinearLayout) holder.getConvertView().findViewById(R.id.ll_operate);

        final Button btnPay = (Button) holder.getConvertView().findViewById(R.id.btn_pay);
        final Button btnUpdateAddress = (Button) holder.getConvertView().findViewById(R.id.btn_update_address);
        final Button btnDetail = (Button) holder.getConvertView().findViewById(R.id.btn_detail);
        final Button btnDelayReceive = (Button) holder.getConvertView().findViewById(R.id.btn_delay_receive);
        final Button btnSureReceive = (Button) holder.getConvertView().findViewById(R.id.btn_sure_receive);

        // These restore the defaults that only the received branch below changes, so every bind
        // starts from a visible operate bar and the down-line background, whatever the view showed
        // before.
        llOperate.setVisibility(View.VISIBLE);
        clStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_form_down_line));

        // Agent and spokesman users see the pay button labelled as uploading payment proof and
        // everyone else sees plain pay; both cases use the same button and callback.
        if (App.getInstance().getUserConfig().isAgent() || App.getInstance().getUserConfig().isSpokesman()) {
            btnPay.setText(context.getString(R.string.upload_pay_prove));
        } else {
            btnPay.setText(context.getString(R.string.pay));
        }

        // Unpaid order: there is no pay-time row, detail and address change are offered, and
        // receipt actions are hidden. The pay button shows only while no paymentVoucher is
        // attached, so an order with a voucher shows no pay action.
        if (productOrder.payTime == null) {
            clPayTime.setVisibility(View.GONE);
            btnPay.setVisibility(productOrder.paymentVoucher == null ? View.VISIBLE : View.GONE);
            btnDetail.setVisibility(View.VISIBLE);
            btnUpdateAddress.setVisibility(View.VISIBLE);
            btnDelayReceive.setVisibility(View.GONE);
            btnSureReceive.setVisibility(View.GONE);
        } else {
            // Paid order: the pay-time row is shown with its formatted time and the pay button
            // always hides.
            clPayTime.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.GONE);
            holder.setText(R.id.tv_pay_time, DateUtils.formatTime(new Date(productOrder.payTime)));

            // Paid but with no shipping info yet: the address can still be changed and details
            // viewed, while receipt actions stay hidden.
            if (productOrder.shippingInfos == null || productOrder.shippingInfos.length == 0) {
                btnUpdateAddress.setVisibility(View.VISIBLE);
                btnDetail.setVisibility(View.VISIBLE);
                btnDelayReceive.setVisibility(View.GONE);
                btnSureReceive.setVisibility(View.GONE);
            } else {
                // Once the order is received, the whole operate bar hides and the status row
                // switches to the no-line background. Otherwise confirm receipt is shown, and delay
                // only while receipt has not yet been deferred.
                if (productOrder.receiptTime != null) {
                    llOperate.setVisibility(View.GONE);
                    clStatus.setBackground(context.getResources().getDrawable(R.drawable.shape_form_no_line));
                } else {
                    btnUpdateAddress.setVisibility(View.GONE);
                    btnDelayReceive.setVisibility(productOrder.deferReceiptTimes == 0 ? View.VISIBLE : View.GONE);
                    btnSureReceive.setVisibility(View.VISIBLE);
                    btnDetail.setVisibility(View.VISIBLE);
                }
            }
        }

        // The five listeners are set on every bind and replace any from an earlier bind, so a
        // click always carries this bind's productOrder.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onOrderClick(btnPay, productOrder);
                }
            }
        });

        btnUpdateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onOrderClick(btnUpdateAddress, productOrder);
                }
            }
        });

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onOrderClick(btnDetail, productOrder);
                }
            }
        });

        btnDelayReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onOrderClick(btnDelayReceive, productOrder);
                }
            }
        });

        btnSureReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onOrderClick(btnSureReceive, productOrder);
                }
            }
        });
    }
}

/*
 * Renders coupon rows whose background artwork and number-block colour depend on the coupon type.
 * The amount, type description, code and validity period are filled through HTML format strings.
 * The use button sends the coupon to an OnItemClick listener taken from the context.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Coupon;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class CouponAdapter extends BaseAdapter0<Coupon> {

    OnItemClick mItemClickListener;

    public CouponAdapter(Context context, List<Coupon> data, int layoutId) {
        super(context, data, layoutId);
        // The context must implement OnItemClick, or construction throws ClassCastException.
        mItemClickListener = (OnItemClick) context;
    }


    @Override
    protected void convertView(AdapterHolder holder, final Coupon item) {

        RelativeLayout rlItem=(RelativeLayout)holder.getConvertView().findViewById( R.id.rl_item );
        ConstraintLayout clNumber=(ConstraintLayout)holder.getConvertView().findViewById( R.id.cl_number );
        // Type 0 gets the first background and the main colour, and any other type value gets the
        // second background and the secondary colour.
        if (item.type==0){
            rlItem.setBackgroundResource( R.mipmap.block_quan_bg );
            clNumber.setBackground(context.getResources().getDrawable(R.color.app_main_color));
        }else {
            rlItem.setBackgroundResource( R.mipmap.block_quan2_bg );
            clNumber.setBackground(context.getResources().getDrawable(R.color.app_second_color));
        }

        // coupon_number2 takes two arguments in order: the amount, then the type description.
        holder.setText( R.id.tv_number,Html.fromHtml(String.format( context.getString( R.string.coupon_number2),item.amount,item.typeDesp ) ) );
        holder.setText( R.id.tv_code,Html.fromHtml(String.format( context.getString( R.string.coupon_code),item.code ) ) );
        holder.setText( R.id.tv_time,Html.fromHtml(String.format( context.getString( R.string.coupon_time),item.validityStartDate,item.validityEndDate ) ) );
        holder.getConvertView().findViewById( R.id.btn_use ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other adapters, this handler calls the listener without a null check.
                mItemClickListener.onUse(item);
            }
        });
    }

    public interface OnItemClick {
        void onUse(Coupon c);
    }
}

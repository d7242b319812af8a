/*
 * Builds cart rows from Product items, showing the thumbnail, name, description, real price and
 * count. The add, subtract and delete buttons report to a listener taken from the context. Add and
 * subtract hand over the row's count TextView, so the listener can update the shown number
 * directly without rebinding the row.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.db.Product;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class CarAdapter extends BaseAdapter0<Product> {

    CarItemListener mListener;

    public CarAdapter(Context context, List<Product> data, int layoutId) {
        super(context, data, layoutId);
        // The context must implement CarItemListener, or construction fails with
        // ClassCastException.
        mListener = (CarItemListener) context;
    }


    public interface CarItemListener {
        void onNumberAddClick(TextView tvNumber, Product p);

        void onNumberSubClick(TextView tvNumber, Product p);

        void onDelete(Product p);
    }


    @Override
    protected void convertView(AdapterHolder holder, final Product p) {

        ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.img);
        // The image loads only when a thumbnail address is present, and the title and description
        // are only written when non-empty.
        if (!TextUtils.isEmpty(p.thumbnailSmallUrl)) {
            UIUtils.loadWebImg(context, p.thumbnailSmallUrl, 10, img);
        }
        if (!TextUtils.isEmpty(p.name)) {
            holder.setText(R.id.tv_title, p.name);
        }
        if (!TextUtils.isEmpty(p.desp)) {
            holder.setText(R.id.tv_desp, p.desp);
        }
        // The price text comes from getRealPrice, not a raw field, and is put into the price2 HTML
        // format.
        holder.setText(R.id.tv_price, Html.fromHtml(String.format(context.getString(R.string.price2), p.getRealPrice())));

        final TextView tvNumber = (TextView) holder.getConvertView().findViewById(R.id.tv_number);
        // The count is set from p.cnt here, and later changes depend on the listener writing to
        // tvNumber.
        tvNumber.setText("" + p.cnt);
        final Button btnAdd = (Button) holder.getConvertView().findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onNumberAddClick(tvNumber, p);
            }
        });

        final Button btnSub = (Button) holder.getConvertView().findViewById(R.id.btn_sub);
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onNumberSubClick(tvNumber, p);
            }
        });

        final BadgeRadioButton btnDel = (BadgeRadioButton) holder.getConvertView().findViewById(R.id.btn_del);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes only the product, because removing it needs no view from the row.
                if (mListener != null)
                    mListener.onDelete(p);
            }
        });


    }

}

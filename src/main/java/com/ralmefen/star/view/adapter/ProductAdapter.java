/*
 * Binds products into rows with a thumbnail, name, description and three price lines built from
 * resource format strings rendered as HTML.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Product;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class ProductAdapter extends BaseAdapter0<Product> {

    public ProductAdapter(Context context, List<Product> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);
    }

    @Override
    protected void convertView(AdapterHolder holder, Product product) {
        ImageView ivIcon = (ImageView) holder.getConvertView().findViewById(R.id.img);

        // The thumbnail loads only when its URL is non-empty.
        if (!TextUtils.isEmpty(product.thumbnailSmallUrl)) {
            UIUtils.loadWebImg(context, product.thumbnailSmallUrl, 10, ivIcon);
        }

        if (!TextUtils.isEmpty(product.name)) {
            holder.setText(R.id.tv_title, product.name);
        }

        if (!TextUtils.isEmpty(product.desp)) {
            holder.setText(R.id.tv_desp, product.desp);
        }

        // Each formatted resource string passes through Html.fromHtml, so markup in it is shown as
        // styled text.
        holder.setText(R.id.tv_price, Html.fromHtml(String.format(context.getString(R.string.price), product.price)));
        // The single price is price minus discountAmount, so a price of 100 with a discount of 15
        // shows 85 through the single_price format.
        holder.setText(R.id.tv_single_price, Html.fromHtml(String.format(context.getString(R.string.single_price),
                product.price - product.discountAmount)));

        holder.setText(R.id.tv_single_discount, Html.fromHtml(String.format(context.getString(R.string.discount_amount),
                product.discountAmount)));
    }
}

/*
 * Shows a product's detail images, one per row, each loaded from the web into the row's img view
 * with no other content or click handling.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Image;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter0<Image> {

    public ProductDetailAdapter(Context context, List<Image> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);
    }

    @Override
    protected void convertView(AdapterHolder holder, Image image) {
        ImageView ivIcon = (ImageView) holder.getConvertView().findViewById(R.id.img);

        // The address joins the image's url and filename with a slash, so base a and filename
        // b.jpg give a/b.jpg.
        UIUtils.loadWebImg(context, image.url + "/" + image.filename, ivIcon);
    }
}

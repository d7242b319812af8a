/*
 * Binds posts into rows showing title, formatted post time, category and area text, with no click
 * handling. Unlike the other fields, the area line is always set, falling back to the all_area
 * string.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;
import com.ralmefen.surname.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PostAdapter extends BaseAdapter0<Post> {

    public PostAdapter(Context context, List<Post> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);
    }

    @Override
    protected void convertView(AdapterHolder holder, Post post) {
        // A null post leaves the row untouched.
        if(post == null) {
            return;
        }

        if(!TextUtils.isEmpty(post.title)) {
            holder.setText(R.id.tv_title, post.title);
        }

        // postTime goes to the Date constructor as milliseconds since the epoch and is then
        // formatted by DateUtils.formatTime.
        holder.setText(R.id.tv_time, DateUtils.formatTime(new Date(post.postTime)));

        // The category line is set only when a category exists and its name is non-empty.
        if(post.category != null && !TextUtils.isEmpty(post.category.name)) {
            holder.setText(R.id.tv_category, post.category.name);
        }

        // The three area names are joined, absent ones left out. If all are empty the row shows all_area.
        String areText = Objects.toString(post.areaName1, "") + Objects.toString(post.areaName2, "") + Objects.toString(post.areaName3, "");

        holder.setText(R.id.tv_area, TextUtils.isEmpty(areText) ? context.getResources().getString(R.string.all_area) : areText);
    }

}

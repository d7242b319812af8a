/*
 * Binds the user's own posts into rows with title, formatted post time, category and review
 * status, plus update and delete buttons. Both buttons report through the single onMyPostItemClick
 * callback and pass the button itself, so the listener tells the two actions apart by the view it
 * gets. With a null listener the buttons do nothing.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.surname.base.AdapterHolder;
import com.ralmefen.surname.base.BaseAdapter0;
import com.ralmefen.surname.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 我的消息列表Adapter
 */
public class MyPostAdapter extends BaseAdapter0<Post> {

    MyPostListener mListener;

    /**
     * 点击监听接口
     */
    public interface MyPostListener {
        void onMyPostItemClick(View view, Post post);
    }

    public MyPostAdapter(Context context, List<Post> datas, int mItemLayoutId, MyPostListener listener) {
        super(context, datas, mItemLayoutId);

        mListener = listener;
    }

    @Override
    protected void convertView(AdapterHolder holder, final Post post) {
        // A null entry binds nothing and leaves the row as it was.
        if(post == null) {
            return;
        }

        // An empty title, and below a missing category or empty category name, skip the setText
        // call, so those views keep their current text.
        if(!TextUtils.isEmpty(post.title)) {
            holder.setText(R.id.tv_title, post.title);
        }

        // postTime is read by the Date constructor as milliseconds since the epoch.
        holder.setText(R.id.tv_time, DateUtils.formatTime(new Date(post.postTime)));

        if(post.category != null && !TextUtils.isEmpty(post.category.name)) {
            holder.setText(R.id.tv_category, post.category.name);
        }

        TextView tvStatus = (TextView) holder.getConvertView().findViewById(R.id.tv_status);

        // Status has three cases: not yet reviewed shows reviewing in the main color, reviewed and
        // passed shows passed in dark gray, and reviewed but not passed shows un_passed in the
        // second color.
        if(!post.reviewed) {
            tvStatus.setText(context.getResources().getString(R.string.reviewing));
            tvStatus.setTextColor(context.getResources().getColor(R.color.app_main_color));
        } else {
            holder.setText(R.id.tv_status, context.getResources().getString(post.passed ? R.string.passed : R.string.un_passed));
            tvStatus.setTextColor(context.getResources().getColor(post.passed ? R.color.dark_gray : R.color.app_second_color));
        }

        final Button btnUpdate = (Button) holder.getConvertView().findViewById(R.id.btn_update);
        final Button btnDelete = (Button) holder.getConvertView().findViewById(R.id.btn_delete);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onMyPostItemClick(btnUpdate, post);
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onMyPostItemClick(btnDelete, post);
                }
            }
        });
    }
}

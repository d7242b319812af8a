/*
 * Shows pictures chosen for upload as RecyclerView cells, each with an image and a close button.
 * Both views carry their PictureUpload under the R.id.entity tag and share the hosting Context as
 * click handler. That Context must implement View.OnClickListener; it reads the picture from the
 * tag and the action from which view was clicked.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.PictureUpload;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.widget.BubbleStaticImageView;

import java.util.List;

public class UploadPictureAdapter extends RecyclerView.Adapter<UploadPictureAdapter.ViewHolder> {

    Context context;
    private LayoutInflater mInflater;
    private List<PictureUpload> mDatas;

    public UploadPictureAdapter(Context context, List<PictureUpload> datas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public UploadPictureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the layout params that suit the
        // parent without adding the view; RecyclerView attaches it itself.
        View inflate = mInflater.inflate(R.layout.item_picture_upload, parent, false);

        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.image = (BubbleStaticImageView) inflate.findViewById(R.id.image);
        viewHolder.btnClose = (Button) inflate.findViewById(R.id.btn_close);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UploadPictureAdapter.ViewHolder holder, final int position) {
        boolean isWeb = mDatas.get(position).isWeb;
        // On every bind the bubble text is cleared and the bubble hidden, so a reused cell never
        // carries over a previous picture's bubble.
        holder.image.setText("");
        holder.image.setBubbleVisible(false);
        holder.image.setTag(R.id.entity, mDatas.get(position));
        holder.image.setOnClickListener((View.OnClickListener) context);

        holder.btnClose.setTag(R.id.entity, mDatas.get(position));
        holder.btnClose.setOnClickListener((View.OnClickListener) context);

        // isWeb decides whether path is loaded as a web address or as a local file.
        if(isWeb) {
            UIUtils.loadWebImg(context, mDatas.get(position).path, holder.image);
        } else {
            UIUtils.loadLocalImg(context, mDatas.get(position).path, holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        BubbleStaticImageView image;
        Button btnClose;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

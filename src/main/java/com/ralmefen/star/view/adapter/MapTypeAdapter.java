/*
 * Fills RecyclerView rows with each MapType's icon and name, choosing the selected or normal icon
 * from the entry's selected flag. Row clicks report only the position to an OnItemClick listener,
 * taken either from the Context or passed in explicitly. The listener decides what selection
 * means, and icons change only when rows are bound again.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.MapType;
import com.ralmefen.surname.base.BaseRecyclerViewAdapter;
import com.ralmefen.surname.utils.ViewUtils;

import java.util.List;

public class MapTypeAdapter extends BaseRecyclerViewAdapter<MapType> {

    OnItemClick mItemClickListener;

    public MapTypeAdapter(Context context, List<MapType> datas, int mItemLayoutId) {
        super(context, datas, mItemLayoutId);

        // The context must implement OnItemClick, or this cast throws ClassCastException.
        mItemClickListener = (OnItemClick)context;
    }

    public MapTypeAdapter(Context context, List<MapType> datas, int mItemLayoutId, OnItemClick listener) {
        super(context, datas, mItemLayoutId);

        mItemClickListener = listener;
    }


    @Override
    protected void convertView(View item, final int postion) {
        MapType mapType = datas.get(postion);

        ImageView iv_map_type = (ImageView) ViewUtils.get(item, R.id.iv_map_type);

        iv_map_type.setImageResource(mapType.selected ? mapType.selectResId : mapType.normalResId);

        TextView tv_map_type = (TextView) ViewUtils.get(item, R.id.tv_map_type);

        tv_map_type.setText(mapType.name);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so it indexes datas as the list
                // stood at that bind.
                mItemClickListener.onItemClick(postion);
            }
        });
    }

    /**
     * 监听事件接口
     */
    public interface OnItemClick {
        void onItemClick(int idx);
    }
}

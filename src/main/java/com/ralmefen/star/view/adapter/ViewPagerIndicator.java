/*
 * Draws one dot per page in a LinearLayout and, once registered as the pager's page-change
 * listener, keeps the dot for the selected page highlighted. initIndicator(count) must run before
 * paging starts, since it builds the dots and sets size, which both callbacks read. Scroll
 * callbacks also tell an optional listener whether the last page is current.
 */
package com.ralmefen.star.view.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmefen.star.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager滚动指示器
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private int imgSelect = R.mipmap.ic_pager_select;
    private int imgUnSelect = R.mipmap.ic_pager_unselect;
    private int imgSize = 12;
    private int size;

    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<ImageView> dotViewLists = new ArrayList<ImageView>();

    OnPageScrollerListener mListener;

    public interface OnPageScrollerListener {
        void onScrollEnd();

        void onScrollNotEnd();
    }

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
    }

    public void setSelectImageRes(int imgSelect) {
        this.imgSelect = imgSelect;
    }

    public void setUnSelectImageRes(int imgUnSelect) {
        this.imgUnSelect = imgUnSelect;
    }

    public void setScrollListener(OnPageScrollerListener listener) {
        mListener = listener;
    }

    /**
     * 初始化
     */
    public void initIndicator(int count) {
        // Old dots are removed and the list cleared first, so calling this again with a new count
        // rebuilds the dots rather than appending to them.
        dotLayout.removeAllViews();
        dotViewLists.clear();
        this.size = count;

        for (int i = 0; i< count; i++) {
            ImageView dotImage = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each dot is imgSize pixels square with 10-pixel margins on both sides.
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = imgSize;
            params.height = imgSize;
            // The first dot starts selected, matching page 0 before any onPageSelected call.
            if(i == 0) {
                dotImage.setBackgroundResource(imgSelect);
            } else {
                dotImage.setBackgroundResource(imgUnSelect);
            }

            dotLayout.addView(dotImage, params);

            dotViewLists.add(dotImage);
        }
    }

    /**
     * 滚动事件监听
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if(mListener == null) {
            return;
        }

        // i is the index of the page at the left of the current scroll. It equals size - 1 only
        // when the last page is showing, which reports onScrollEnd; every other position reports
        // onScrollNotEnd.
        if(i == (size - 1)) {
            mListener.onScrollEnd();
        } else {
            mListener.onScrollNotEnd();
        }
    }

    /**
     * 当前变换指示点
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < size; i++) {
            // Taking position modulo size maps positions beyond the dot count back onto the dots,
            // so with 3 dots position 7 highlights dot 1.
            if(position % size == i) {
                ((View) dotViewLists.get(i)).setBackgroundResource(imgSelect);
            } else {
                ((View) dotViewLists.get(i)).setBackgroundResource(imgUnSelect);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}

/*
 * Gives every RecyclerView item the same left, right and bottom pixel offsets, fixed at
 * construction.
 */
package com.ralmefen.star.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecycleView Item之间空出
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mLeftSpace;
    int mRightSpace;
    int mBottomSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so the top offset stays 0 and only the three
        // stored sides add space; the last item also gets the bottom gap.
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mLeftSpace;
        outRect.right = mRightSpace;
        outRect.bottom = mBottomSpace;
    }

    public SpaceItemDecoration(int leftSpace, int rightSpace, int bottomSpace) {
        mLeftSpace = leftSpace;
        mRightSpace = rightSpace;
        mBottomSpace = bottomSpace;
    }
}

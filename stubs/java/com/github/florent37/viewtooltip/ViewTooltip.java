/**
 * Stand-in for ViewTooltip (not served by any registry): a PopupWindow with a text bubble whose
 * arrow points at the target view. Only the placement the app uses exists (LEFT of the view,
 * centred). show() waits until the view is attached and laid out; close() is safe at any time.
 */
package com.github.florent37.viewtooltip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {

    public enum ALIGN {
        CENTER
    }

    public enum Position {
        LEFT
    }

    private final View mView;
    private final TextView mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mArrowHeight;
    private int mArrowWidth;
    private int mCorner;
    private int mDistance;
    private boolean mAutoHide;
    private long mDuration;
    private boolean mShadow;
    private PopupWindow mPopup;
    private final Runnable mShowRunnable = this::showNow;
    private final Runnable mCloseRunnable = this::close;

    private ViewTooltip(View view) {
        mView = view;
        mDensity = view.getResources().getDisplayMetrics().density;
        mText = new TextView(view.getContext());
        mPaint.setColor(Color.DKGRAY);
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    /** Only CENTER exists: the bubble is centred on the view's middle. */
    public ViewTooltip align(ALIGN align) {
        return this;
    }

    /** Only LEFT exists: the bubble sits left of the view. */
    public ViewTooltip position(Position position) {
        return this;
    }

    /** Arrow length (from bubble to tip), in px. */
    public ViewTooltip arrowHeight(int height) {
        mArrowHeight = height;
        return this;
    }

    /** Arrow base width, in px. */
    public ViewTooltip arrowWidth(int width) {
        mArrowWidth = width;
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        mAutoHide = autoHide;
        mDuration = duration;
        return this;
    }

    /** Corner radius, in px. */
    public ViewTooltip corner(int corner) {
        mCorner = corner;
        return this;
    }

    public ViewTooltip color(int color) {
        mPaint.setColor(color);
        return this;
    }

    /** Gap between arrow tip and view, in px. */
    public ViewTooltip distanceWithView(int distance) {
        mDistance = distance;
        return this;
    }

    /** Text padding inside the bubble, in px. */
    public ViewTooltip padding(int left, int top, int right, int bottom) {
        mText.setPadding(left, top, right, bottom);
        return this;
    }

    public ViewTooltip text(String text) {
        mText.setText(text);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        mText.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip textColor(int color) {
        mText.setTextColor(color);
        return this;
    }

    public ViewTooltip withShadow(boolean withShadow) {
        mShadow = withShadow;
        return this;
    }

    /** Shows the bubble once the view is attached and laid out. */
    public ViewTooltip show() {
        mView.removeCallbacks(mShowRunnable);
        mView.post(mShowRunnable);
        return this;
    }

    public void close() {
        mView.removeCallbacks(mShowRunnable);
        mView.removeCallbacks(mCloseRunnable);
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    private void showNow() {
        if (mView.getWindowToken() == null || mView.getWidth() == 0 || !mView.isShown()) {
            return;
        }
        if (mPopup == null) {
            // The arrow takes the right-hand side of the bubble, so the text padding grows by it.
            mText.setPadding(mText.getPaddingLeft(), mText.getPaddingTop(),
                    mText.getPaddingRight() + mArrowHeight, mText.getPaddingBottom());
            mText.setBackground(new Bubble());
            mPopup = new PopupWindow(mText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mShadow) {
                mPopup.setElevation(4 * mDensity);
            }
        }
        mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        mView.getLocationInWindow(location);
        int x = location[0] - mText.getMeasuredWidth() - mDistance;
        int y = location[1] + (mView.getHeight() - mText.getMeasuredHeight()) / 2;
        if (mPopup.isShowing()) {
            mPopup.update(x, y, -1, -1);
        } else {
            mPopup.showAtLocation(mView, Gravity.NO_GRAVITY, x, y);
        }
        if (mAutoHide) {
            mView.postDelayed(mCloseRunnable, mDuration);
        }
    }

    /** Rounded box with an arrow on its right edge, pointing right at mid-height. */
    private class Bubble extends Drawable {

        @Override
        public void draw(Canvas canvas) {
            RectF box = new RectF(getBounds());
            box.right -= mArrowHeight;
            float middle = box.centerY();
            Path path = new Path();
            path.addRoundRect(box, mCorner, mCorner, Path.Direction.CW);
            path.moveTo(box.right, middle - mArrowWidth / 2f);
            path.lineTo(box.right + mArrowHeight, middle);
            path.lineTo(box.right, middle + mArrowWidth / 2f);
            path.close();
            canvas.drawPath(path, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            mPaint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

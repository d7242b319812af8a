package com.ralmefen.star.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Centred icon+text RadioButton that can draw a badge at the top-right corner of its left or top
 * drawable (of the view when it has none): a plain dot, or the number itself once
 * {@link #setBadgeExact(boolean)} is set. A number of 0 or less hides the badge.
 */
public class BadgeRadioButton extends DrawableCenterRadioButton {

    private int mBadgeNumber;
    private boolean mBadgeExact;
    private Paint mBadgePaint;
    private Paint mTextPaint;

    public BadgeRadioButton(Context context) {
        super(context);
        initBadge();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadge();
    }

    public BadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadge();
    }

    private void initBadge() {
        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setColor(Color.RED);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBadgeNumber(int number) {
        mBadgeNumber = number;
        invalidate();
    }

    /**
     * true shows the number (99+ above 99); false, the default, a plain dot.
     */
    public void setBadgeExact(boolean exact) {
        mBadgeExact = exact;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent leaves the canvas shifted to the centred content, so the anchor below is in
        // content coordinates.
        super.onDraw(canvas);
        if (mBadgeNumber <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        Drawable[] drawables = getCompoundDrawables();
        float x;
        float y;
        if (drawables[0] != null) {
            x = getPaddingLeft() + drawables[0].getBounds().width();
            y = (getHeight() - drawables[0].getBounds().height()) / 2f;
        } else if (drawables[1] != null) {
            x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()
                    + drawables[1].getBounds().width()) / 2f;
            y = getPaddingTop();
        } else {
            x = getWidth() - getPaddingRight();
            y = getPaddingTop();
        }

        if (!mBadgeExact) {
            float r = 4 * density;
            canvas.drawCircle(x, Math.max(y, r), r, mBadgePaint);
            return;
        }
        String text = mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float h = (fm.descent - fm.ascent) + 2 * density;
        float w = Math.max(h, mTextPaint.measureText(text) + 6 * density);
        y = Math.max(y, h / 2);
        RectF rect = new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
        canvas.drawRoundRect(rect, h / 2, h / 2, mBadgePaint);
        canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}

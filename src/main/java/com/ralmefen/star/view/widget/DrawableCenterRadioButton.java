/*
 * Radio button with no check mark that centres its compound drawable together with its text.
 * onLayout sets gravity so the drawable and text pack against the drawable's side. onDraw measures
 * drawable plus padding plus text and shifts the canvas by half the leftover space. onDraw relies
 * on mDrawables that onLayout fills, and handles only the first non-null drawable in the order
 * left, right, top, bottom.
 */
package com.ralmefen.star.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 居中的RadioButton：仅支持单个drawable
 */

public class DrawableCenterRadioButton extends AppCompatRadioButton {

    /**
     * The compound drawables of the TextView
     */
    private Drawable[] mDrawables;
    /**
     * Leftover width or height found in the last onDraw; its sign depends on which side the
     * drawable is on.
     */
    private float mOffSize;

    public DrawableCenterRadioButton(Context context) {
        super(context);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //left/right drawable: START or END | CENTER_VERTICAL
        //top/bottom drawable: TOP or BOTTOM | CENTER_HORIZONTAL

        mDrawables = getCompoundDrawables();

        // For a left or right drawable, content is vertically centred at that side; left wins when
        // both exist.
        if (mDrawables[0] != null || mDrawables[2] != null) {
            setGravity(Gravity.CENTER_VERTICAL | (mDrawables[0] != null ? Gravity.START : Gravity.END));
        } else if (mDrawables[1] != null || mDrawables[3] != null) {
            // For a top or bottom drawable, content packs toward that edge and is centred
            // horizontally.
            int gravityValue = (mDrawables[1] != null ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
            setGravity(gravityValue);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawablePadding = getCompoundDrawablePadding();
        float imageHeight;
        float imageWidth;
        float textHeight;
        float textWidth;

        // Content starts at the left, so it shifts right by half the free width; width 200, icon
        // 24, padding 8 and text 68 give 100 in total and a 50 px shift.
        if (mDrawables[0] != null) {

            imageWidth = mDrawables[0].getIntrinsicWidth();

            // Empty text counts only the drawable, so no padding is added.
            if (TextUtils.isEmpty(getText())) {
                textWidth = imageWidth;
            } else {
                textWidth = getPaint().measureText(getText().toString());
                textWidth = imageWidth + drawablePadding + textWidth;
            }

            mOffSize = getWidth() - textWidth;
            canvas.translate(mOffSize / 2f, 0);

        } else if (mDrawables[2] != null) {

            imageWidth = mDrawables[2].getIntrinsicWidth();

            if (TextUtils.isEmpty(getText())) {
                textWidth = imageWidth;
            } else {
                textWidth = getPaint().measureText(getText().toString());
                textWidth = imageWidth + drawablePadding + textWidth;
            }

            // Content is packed at the right, so the negated gap shifts it left by the same half.
            mOffSize = textWidth - getWidth();
            canvas.translate(mOffSize / 2f, 0);

        } else if (mDrawables[1] != null) {

            imageHeight = mDrawables[1].getIntrinsicHeight();

            if (TextUtils.isEmpty(getText())) {
                textHeight = imageHeight;
            } else {
                Paint.FontMetrics fm = getPaint().getFontMetrics();
                // Text height is the ascent-to-descent span, rounded up.
                textHeight = (float) Math.ceil(fm.descent - fm.ascent);
                textHeight = imageHeight + drawablePadding + textHeight;
            }

            // Content sits at the top, so it shifts down by half the free height.
            mOffSize = getHeight() - textHeight;
            canvas.translate(0, mOffSize / 2f);

        } else if (mDrawables[3] != null) {

            imageHeight = mDrawables[3].getIntrinsicHeight();

            if (TextUtils.isEmpty(getText())) {
                textHeight = imageHeight;
            } else {
                Paint.FontMetrics fm = getPaint().getFontMetrics();
                textHeight = (float) Math.ceil(fm.descent - fm.ascent);
                textHeight = imageHeight + drawablePadding + textHeight;
            }

            // The negated gap moves bottom-packed content up.
            mOffSize = textHeight - getHeight();
            canvas.translate(0, mOffSize / 2f);
        }

        super.onDraw(canvas);
    }

    public float getOffSize() {
        return mOffSize;
    }

    void init() {
        // An empty StateListDrawable replaces the radio indicator, so only the text and compound
        // drawable show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        this.setButtonDrawable(stateListDrawable);
    }

}

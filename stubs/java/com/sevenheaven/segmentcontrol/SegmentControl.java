/**
 * Stand-in for SegmentControl (not served by any registry): a row of text segments, labels taken
 * from the XML attribute {@code app:texts} (as upstream) or {@code android:text}: "|"-separated,
 * given directly or as a string resource. Tapping a segment selects it and calls the listener with
 * its index; setSelectedIndex only changes the selection, without calling the listener.
 */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {

        void onSegmentControlClick(int index);
    }

    private static final int COLOR = Color.rgb(0x2B, 0x8C, 0xE6);

    private OnSegmentControlClickListener mListener;
    private int mSelectedIndex;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(Math.max(1, (int) density), COLOR);
        frame.setCornerRadius(4 * density);
        setBackground(frame);
        String texts = null;
        // Only texts or text are read here, so colors, corner radius or text size set in XML for
        // the library's control have no effect, and the fixed COLOR is always used.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("texts".equals(name) || "text".equals(name)) {
                int res = attrs.getAttributeResourceValue(i, 0);
                texts = res != 0 ? context.getString(res) : attrs.getAttributeValue(i);
            }
        }
        if (texts != null) {
            for (String text : texts.split("\\|")) {
                addSegment(text, (int) (6 * density));
            }
        }
        updateSelection();
    }

    private void addSegment(String text, int padding) {
        final int index = getChildCount();
        TextView segment = new TextView(getContext());
        segment.setText(text);
        segment.setGravity(Gravity.CENTER);
        segment.setPadding(2 * padding, padding, 2 * padding, padding);
        segment.setOnClickListener(v -> {
            setSelectedIndex(index);
            if (mListener != null) {
                mListener.onSegmentControlClick(index);
            }
        });
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        updateSelection();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? COLOR : Color.TRANSPARENT);
            segment.setTextColor(selected ? Color.WHITE : COLOR);
        }
    }
}

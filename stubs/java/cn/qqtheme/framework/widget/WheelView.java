/**
 * Stand-in for AndroidPicker's WheelView (not served by any registry): one picker column, here a
 * ListView of texts where a tap selects a row; the selected row is drawn in the text colour, the
 * others in grey.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {

    /** Style of the lines between rows: colour, and the share of the width left blank (split over both ends). */
    public static class DividerConfig {

        private int mColor = 0xFF83CDE6;
        private float mRatio;

        public DividerConfig setColor(int color) {
            mColor = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            mRatio = ratio;
            return this;
        }
    }

    /** Told the index of a row the user selected. */
    public interface OnItemSelectListener {

        void onSelected(int index);
    }

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private int mTextSize = 16;
    private int mTextColor = 0xFF0288CE;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ArrayAdapter<String>(context, 0, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                row.setTextColor(position == mSelectedIndex ? mTextColor : Color.GRAY);
                row.setText(mItems.get(position));
                return row;
            }
        });
        setDividerConfig(new DividerConfig());
    }

    public void setOnItemSelectListener(final OnItemSelectListener listener) {
        setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            listener.onSelected(position);
        });
    }

    /** Shows the items with the given row selected (clamped to the list). */
    public void setItems(List<String> items, int selectedIndex) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setSelectedIndex(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        ((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
        // Brings the selected row to about the middle of a five-row column.
        setSelection(Math.max(0, mSelectedIndex - 2));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setTextSize(int sizeSp) {
        mTextSize = sizeSp;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setDividerConfig(final DividerConfig config) {
        setDivider(new ColorDrawable(config.mColor) {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                int inset = (int) (bounds.width() * config.mRatio / 2);
                canvas.save();
                canvas.clipRect(bounds.left + inset, bounds.top, bounds.right - inset, bounds.bottom);
                super.draw(canvas);
                canvas.restore();
            }
        });
        setDividerHeight(Math.max(1, (int) getResources().getDisplayMetrics().density));
    }
}

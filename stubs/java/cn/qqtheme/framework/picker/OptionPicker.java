/**
 * Stand-in for AndroidPicker's OptionPicker (not served by any registry): one column of strings;
 * submit reports the selected index and item.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {

    public static abstract class OnOptionPickListener {

        public abstract void onOptionPicked(int index, String item);
    }

    private final List<String> mItems;
    private int mSelectedIndex;
    private WheelView mWheel;
    private OnOptionPickListener mListener;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        mItems = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    /** Indexes outside the list are ignored. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mItems.size()) {
            mSelectedIndex = index;
            if (mWheel != null) {
                mWheel.setSelectedIndex(index);
            }
        }
    }

    /** Selects the first item equal to {@code item}; unknown items change nothing. */
    public void setSelectedItem(String item) {
        setSelectedIndex(mItems.indexOf(item));
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected View makeCenterView() {
        mWheel = newWheel();
        mWheel.setItems(mItems, mSelectedIndex);
        mWheel.setOnItemSelectListener(index -> mSelectedIndex = index);
        return mWheel;
    }

    @Override
    protected void onSubmit() {
        if (mListener != null && !mItems.isEmpty()) {
            mListener.onOptionPicked(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }
}

/**
 * Stand-in for kareluo popmenu's OptionMenuView (not served by any registry): a LinearLayout with
 * one view per item, each inflated from the item layout, that reports taps with the item's index.
 */
package me.kareluo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionMenuView extends LinearLayout {

    /** Called with the index into the item list and the item itself; true closes the popup. */
    public interface OnOptionMenuClickListener {

        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    private final int mItemLayout;
    private OnOptionMenuClickListener mListener;

    public OptionMenuView(Context context, int itemLayout, int orientation) {
        super(context);
        mItemLayout = itemLayout;
        setOrientation(orientation);
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    public void setOptionMenus(final List<OptionMenu> menus) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < menus.size(); i++) {
            final int position = i;
            final OptionMenu menu = menus.get(i);
            View item = inflater.inflate(mItemLayout, this, false);
            if (item instanceof TextView) {
                TextView text = (TextView) item;
                text.setText(menu.getTitle());
                text.setCompoundDrawablesWithIntrinsicBounds(null, null, menu.getDrawableRight(), null);
            }
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onOptionMenuClick(position, menu);
                }
            });
            addView(item);
        }
    }
}

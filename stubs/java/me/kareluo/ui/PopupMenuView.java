/**
 * Stand-in for kareluo popmenu's PopupMenuView (not served by any registry): a PopupWindow under
 * (or above) its anchor listing the items of the last setMenuItems call; a tap on item i calls
 * onOptionMenuClick(i, item) and closes the popup when that returns true.
 */
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public class PopupMenuView extends PopupWindow {

    private final OptionMenuView mMenuView;
    private OptionMenuView.OnOptionMenuClickListener mListener;

    /** itemLayout: layout of one item (root an OptionItemView); orientation as in LinearLayout. */
    public PopupMenuView(Context context, int itemLayout, int orientation) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mMenuView = new OptionMenuView(context, itemLayout, orientation);
        mMenuView.setOnOptionMenuClickListener((position, menu) -> {
            if (mListener == null || mListener.onOptionMenuClick(position, menu)) {
                dismiss();
            }
            return true;
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        setBackgroundDrawable(background);
        setElevation(4 * density);
        setContentView(mMenuView);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    public void setMenuItems(List<OptionMenu> menus) {
        mMenuView.setOptionMenus(menus);
    }

    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        showAsDropDown(anchor);
    }
}

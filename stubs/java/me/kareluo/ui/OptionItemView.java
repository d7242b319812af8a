/**
 * Stand-in for kareluo popmenu's OptionItemView (not served by any registry): the root view of the
 * item layout given to PopupMenuView; shows one item's title and right drawable.
 */
package me.kareluo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OptionItemView extends TextView {

    public OptionItemView(Context context) {
        super(context);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/**
 * Stand-in for SwipeMenuListView (not served by any registry): the app uses no swipe menus, so it
 * is a plain ListView (header/footer wrapping and row ids stay stock).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

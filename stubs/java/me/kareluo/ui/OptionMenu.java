/** Stand-in for kareluo popmenu's OptionMenu (not served by any registry): one popup menu item. */
package me.kareluo.ui;

import android.graphics.drawable.Drawable;

public class OptionMenu {

    private CharSequence mTitle;
    private Drawable mDrawableRight;

    public OptionMenu() {
    }

    public OptionMenu(CharSequence title) {
        mTitle = title;
    }

    /** The title object as it was given (callers compare it with equals). */
    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public Drawable getDrawableRight() {
        return mDrawableRight;
    }

    public void setDrawableRight(Drawable drawable) {
        mDrawableRight = drawable;
    }
}

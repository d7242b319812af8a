/*
 * Looks up MainActivity's pager, tab group and four tab buttons in the given view and assigns them
 * to its fields; any missing or mistyped view makes the constructor throw. unbind nulls the same
 * fields and throws if called a second time, since a null target marks the bindings as cleared. No
 * click listeners are bound here, because MainActivity wires tab clicks itself in initTab.
 */
package com.ralmefen.star.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.BadgeRadioButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the activity's content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    target.mRgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    target.mRbTabLocation = Utils.findRequiredViewAsType(source, R.id.rb_tab_location, "field 'mRbTabLocation'", BadgeRadioButton.class);
    target.mRbTabShop = Utils.findRequiredViewAsType(source, R.id.rb_tab_shop, "field 'mRbTabShop'", BadgeRadioButton.class);
    target.mRbTabGraze = Utils.findRequiredViewAsType(source, R.id.rb_tab_graze, "field 'mRbTabGraze'", BadgeRadioButton.class);
    target.mRbTabMy = Utils.findRequiredViewAsType(source, R.id.rb_tab_my, "field 'mRbTabMy'", BadgeRadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpMain = null;
    target.mRgTab = null;
    target.mRbTabLocation = null;
    target.mRbTabShop = null;
    target.mRbTabGraze = null;
    target.mRbTabMy = null;
  }
}

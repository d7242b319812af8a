/*
 * Binds the fragment's three title-bar views from its root view and clears them on unbind. All
 * three lookups are optional, so a layout missing any of them leaves that field null. Unlike the
 * activity binding, no click listener is attached, so this binding gives the back view no handler.
 */
package com.ralmefen.star.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmefen.star.R;

public class BaseTitleBarFragment_ViewBinding implements Unbinder {
  private BaseTitleBarFragment target;

  public BaseTitleBarFragment_ViewBinding(BaseTitleBarFragment target, View source) {
    this.target = target;

    target.mIvBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvMenu = Utils.findOptionalViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseTitleBarFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvMenu = null;
    target.mTvTitle = null;
  }
}

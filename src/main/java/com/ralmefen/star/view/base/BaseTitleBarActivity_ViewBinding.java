/*
 * ButterKnife binding for BaseTitleBarActivity. The constructor looks up the title-bar views under
 * the given root (the window's decor view in the one-argument form), stores them in the activity's
 * package-visible fields and attaches the back click handler. unbind reverses all of this and may
 * run only once.
 */
package com.ralmefen.star.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;

public class BaseTitleBarActivity_ViewBinding implements Unbinder {
  private BaseTitleBarActivity target;

  private View ivBackView;

  public BaseTitleBarActivity_ViewBinding(BaseTitleBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseTitleBarActivity_ViewBinding(final BaseTitleBarActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.iv_back);
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    if (view != null) {
      ivBackView = view;
      // The listener is attached only when the back view exists. DebouncingOnClickListener drops
      // rapid repeat clicks before forwarding to onBarClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onBarClick(clicked);
        }
      });
    }
    // Menu and title are optional, so a layout without them leaves these fields null, which the
    // setters tolerate.
    target.mIvMenu = Utils.findOptionalViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseTitleBarActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvMenu = null;
    target.mTvTitle = null;

    // The listener is removed so the back view no longer holds a reference to the activity.
    if (ivBackView != null) {
      ivBackView.setOnClickListener(null);
      ivBackView = null;
    }
  }
}

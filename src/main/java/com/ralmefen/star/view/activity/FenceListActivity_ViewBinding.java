/*
 * Looks up FenceListActivity's views by id, assigns them to its fields, and routes clicks on
 * iv_list and iv_menu to its onClick through debouncing listeners. unbind reverses all of this and
 * then lets the base binding clear its own views.
 */
package com.ralmefen.star.view.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;

public class FenceListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private FenceListActivity target;

  private View ivListView;

  private View ivMenuView;

  public FenceListActivity_ViewBinding(FenceListActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FenceListActivity_ViewBinding(final FenceListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // iv_list is both stored in mIvList and given a click listener; iv_menu only gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_list, "field 'mIvList' and method 'onClick'");
    target.mIvList = Utils.castView(view, R.id.iv_list, "field 'mIvList'", ImageView.class);
    ivListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mClList = Utils.findRequiredViewAsType(source, R.id.cl_list, "field 'mClList'", ConstraintLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mMv = Utils.findRequiredViewAsType(source, R.id.mv, "field 'mMv'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FenceListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvList = null;
    target.mClList = null;
    target.mLoadingPage = null;
    target.mListView = null;
    target.mMv = null;

    // Listeners are removed so these views no longer call into the activity.
    ivListView.setOnClickListener(null);
    ivListView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;

    super.unbind();
  }
}

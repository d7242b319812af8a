/*
 * Connects RechargeOrderListActivity's three view fields to the views of its layout after the base
 * binding does its own part, and clears them again on unbind.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RechargeOrderListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private RechargeOrderListActivity target;

  @UiThread
  public RechargeOrderListActivity_ViewBinding(RechargeOrderListActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeOrderListActivity_ViewBinding(RechargeOrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the id to exist and the view to have the named type; the quoted field
    // name goes into the failure message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    RechargeOrderListActivity target = this.target;
    // A second unbind fails fast, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mLoadingPage = null;

    super.unbind();
  }
}

/*
 * Attaches the order list screen's list view, refresh layout and loading page to the activity's
 * fields, and clears them in unbind before the base binding releases its own views.
 */
package com.ralmefen.star.view.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductOrderListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private ProductOrderListActivity target;

  public ProductOrderListActivity_ViewBinding(ProductOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Base views are bound first; each lookup throws if its id is missing from source or the view
   * has another type.
   */
  public ProductOrderListActivity_ViewBinding(ProductOrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    ProductOrderListActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mLoadingPage = null;

    super.unbind();
  }
}

/*
 * Connects ProductDetailActivity's three bound view fields to the views with matching ids after
 * the base class binds its own fields, and clears them again on unbind.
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

public class ProductDetailActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private ProductDetailActivity target;

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
  }

  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mLoadingPage = null;

    // The subclass fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}

/*
 * Binds CommonAddressListActivity to its views: the constructor finds the list toggle icon, the
 * list panel, the loading page, the swipe-menu list and the map view by id and stores them in the
 * activity's fields. Taps on the list toggle and on the menu icon go through debouncing listeners
 * to the activity's single onClick, which tells them apart by view id. The base binding is set up
 * before these lookups. unbind clears the fields, removes both listeners and then calls the base
 * unbind; a second call throws.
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

public class CommonAddressListActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private CommonAddressListActivity target;

  private View ivList;

  private View ivMenu;

  public CommonAddressListActivity_ViewBinding(CommonAddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonAddressListActivity_ViewBinding(final CommonAddressListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // iv_list is both a field and a click source, so it is found once and then cast to ImageView
    // for the field.
    view = Utils.findRequiredView(source, R.id.iv_list, "field 'mIvList' and method 'onClick'");
    target.mIvList = Utils.castView(view, R.id.iv_list, "field 'mIvList'", ImageView.class);
    ivList = view;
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
    // iv_menu has no field on the activity; this reference is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_menu, "method 'onClick'");
    ivMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonAddressListActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvList = null;
    target.mClList = null;
    target.mLoadingPage = null;
    target.mListView = null;
    target.mMv = null;

    ivList.setOnClickListener(null);
    ivList = null;
    ivMenu.setOnClickListener(null);
    ivMenu = null;

    // The base binding is released last, after this class's own views and listeners.
    super.unbind();
  }
}

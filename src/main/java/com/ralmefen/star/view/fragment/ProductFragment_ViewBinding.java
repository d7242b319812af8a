/*
 * Connects ProductFragment to its layout with Butter Knife helpers. The constructor looks up each
 * required view in source, casts it and stores it in the fragment's field, and routes cart-button
 * clicks to ProductFragment.onClick. unbind clears those fields and the listener and must run
 * once; a second call throws IllegalStateException.
 */
package com.ralmefen.star.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  /**
   * Kept so unbind can remove the click listener from the cart button after the fragment field is
   * cleared.
   */
  private View viewBtnCar;

  public ProductFragment_ViewBinding(final ProductFragment target, View source) {
    this.target = target;

    View view;
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mListView'", SwipeMenuListView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    // The cart button is both a field and a click target, so it is found once as a plain View and
    // then cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.btn_car, "field 'mBrbCar' and method 'onClick'");
    target.mBrbCar = Utils.castView(view, R.id.btn_car, "field 'mBrbCar'", BadgeRadioButton.class);
    viewBtnCar = view;
    // DebouncingOnClickListener filters rapid repeats before onClick, which also applies its own
    // UIUtils.isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvMenu = null;
    target.mListView = null;
    target.mLayoutRefresh = null;
    target.mLoadingPage = null;
    target.mBrbCar = null;

    viewBtnCar.setOnClickListener(null);
    viewBtnCar = null;
  }
}

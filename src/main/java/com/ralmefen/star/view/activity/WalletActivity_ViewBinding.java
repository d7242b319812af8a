/*
 * Connects WalletActivity's view fields and clicks to the inflated layout. The constructor looks
 * up each required id in the source view, casts it into the target's field, and gives the
 * extension, coupon and cash views a DebouncingOnClickListener that forwards to target.onClick. It
 * keeps its own references to those three clickable views so that unbind can remove their
 * listeners after nulling the target's fields. The base binding handles the title bar part.
 */
package com.ralmefen.star.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WalletActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  private WalletActivity target;

  private View extensionView;
  private View couponView;
  private View cashView;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when its id is missing, so the
    // layout must contain every id used here.
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    // A single lookup serves both the field and the click method, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_extension, "field 'mTvExtension' and method 'onClick'");
    target.mTvExtension = Utils.castView(view, R.id.tv_extension, "field 'mTvExtension'", TextView.class);
    extensionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onClick'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cash, "field 'mBtnCash' and method 'onClick'");
    target.mBtnCash = Utils.castView(view, R.id.btn_cash, "field 'mBtnCash'", Button.class);
    cashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingPage = null;
    target.mRefresh = null;
    target.mTvBalance = null;
    target.mTvExtension = null;
    target.mTvCoupon = null;
    target.mBtnCash = null;

    extensionView.setOnClickListener(null);
    extensionView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    cashView.setOnClickListener(null);
    cashView = null;

    // The base class's bindings are cleared last, after this class's fields and listeners.
    super.unbind();
  }
}

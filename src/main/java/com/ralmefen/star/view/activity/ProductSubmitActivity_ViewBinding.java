/*
 * Finds the product submission screen's views inside a root view, stores them in the matching
 * fields of ProductSubmitActivity, and sends clicks on six of them to that activity's single
 * onClick through debouncing listeners. The constructor does all the binding, and the six
 * clickable views are also kept in fields of this class. That way unbind can detach their
 * listeners later. After unbind the binding is spent, and a second call throws.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class ProductSubmitActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Held until unbind; unbind treats null as meaning the bindings were already cleared.
   */
  private ProductSubmitActivity target;

  /**
   * Keeps the coupon view so unbind can remove its click listener; each of the view fields below
   * does the same for one clickable view.
   */
  private View view2131230968;

  private View view2131230987;

  private View view2131230963;

  private View view2131230967;

  private View view2131230828;

  private View view2131230872;

  @UiThread
  public ProductSubmitActivity_ViewBinding(ProductSubmitActivity target) {
    // The decor view is the root of the whole window, so every lookup below searches the
    // activity's full view tree; the content view must already be set or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSubmitActivity_ViewBinding(final ProductSubmitActivity target, View source) {
    // The title bar base class binds its own views first, from the same root.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // field name goes into that error message.
    target.mLlProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'mLlProduct'", LinearLayout.class);
    target.mEtOriginPrice = Utils.findRequiredViewAsType(source, R.id.et_origin_price, "field 'mEtOriginPrice'", EditText.class);
    // Views that both fill a field and take clicks are looked up once, then cast, so one view
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.et_coupon, "field 'mEtCoupon' and method 'onClick'");
    target.mEtCoupon = Utils.castView(view, R.id.et_coupon, "field 'mEtCoupon'", EditText.class);
    view2131230968 = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, and every
    // handler here forwards to the same target.onClick, which tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtRealPrice = Utils.findRequiredViewAsType(source, R.id.et_real_price, "field 'mEtRealPrice'", EditText.class);
    target.mEtTotalDiscount = Utils.findRequiredViewAsType(source, R.id.et_total_discount, "field 'mEtTotalDiscount'", EditText.class);
    target.mEtShippingPrice = Utils.findRequiredViewAsType(source, R.id.et_shipping_price, "field 'mEtShippingPrice'", EditText.class);
    target.mEtShippingInfo = Utils.findRequiredViewAsType(source, R.id.et_shipping_info, "field 'mEtShippingInfo'", EditText.class);
    target.mEtWalletPay = Utils.findRequiredViewAsType(source, R.id.et_wallet_pay, "field 'mEtWalletPay'", EditText.class);
    target.mEtPromotionCode = Utils.findRequiredViewAsType(source, R.id.et_promotion_code, "field 'mEtPromotionCode'", EditText.class);
    target.mTvWalletPay = Utils.findRequiredViewAsType(source, R.id.tv_wallet_pay, "field 'mTvWalletPay'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'mEtContact'", EditText.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mClWalletPay = Utils.findRequiredViewAsType(source, R.id.cl_wallet_pay, "field 'mClWalletPay'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.et_province, "field 'mEtProvince' and method 'onClick'");
    target.mEtProvince = Utils.castView(view, R.id.et_province, "field 'mEtProvince'", EditText.class);
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_city, "field 'mEtCity' and method 'onClick'");
    target.mEtCity = Utils.castView(view, R.id.et_city, "field 'mEtCity'", EditText.class);
    view2131230963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_county, "field 'mEtCountry' and method 'onClick'");
    target.mEtCountry = Utils.castView(view, R.id.et_county, "field 'mEtCountry'", EditText.class);
    view2131230967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button and the history address layout only take clicks, so they are kept here for
    // unbind but fill no field of the activity.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view2131230828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_history_address, "method 'onClick'");
    view2131230872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProductSubmitActivity target = this.target;
    // A second unbind reaches this check with target already null and fails instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlProduct = null;
    target.mEtOriginPrice = null;
    target.mEtCoupon = null;
    target.mEtRealPrice = null;
    target.mEtTotalDiscount = null;
    target.mEtShippingPrice = null;
    target.mEtShippingInfo = null;
    target.mEtWalletPay = null;
    target.mEtPromotionCode = null;
    target.mTvWalletPay = null;
    target.mTvContact = null;
    target.mEtContact = null;
    target.mTvPhone = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mEtAddress = null;
    target.mClWalletPay = null;
    target.mEtProvince = null;
    target.mEtCity = null;
    target.mEtCountry = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity, before the
    // view references are released.
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131230967.setOnClickListener(null);
    view2131230967 = null;
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131230872.setOnClickListener(null);
    view2131230872 = null;

    // The base class is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}

/*
 * Finds the recharge screen's views inside a root view and stores them in RechargeActivity's
 * fields. Clicks on the coupon field and the operate button go through debouncing listeners to the
 * activity's onClick. The constructor binds everything, and unbind undoes it once: it nulls the
 * fields, detaches both listeners, then unbinds the base class.
 */
package com.ralmefen.star.view.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;

public class RechargeActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Null after unbind; a second unbind sees that and throws.
   */
  private RechargeActivity target;

  private View view2131230968;

  private View view2131230814;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'mEtDeviceName'", EditText.class);
    target.mEtDeviceId = Utils.findRequiredViewAsType(source, R.id.et_device_id, "field 'mEtDeviceId'", EditText.class);
    target.mEtSimId = Utils.findRequiredViewAsType(source, R.id.et_sim_id, "field 'mEtSimId'", EditText.class);
    target.mEtTime = Utils.findRequiredViewAsType(source, R.id.et_time, "field 'mEtTime'", EditText.class);
    // The coupon field is looked up once and serves both as mEtCoupon and as a click source.
    view = Utils.findRequiredView(source, R.id.et_coupon, "field 'mEtCoupon' and method 'onClick'");
    target.mEtCoupon = Utils.castView(view, R.id.et_coupon, "field 'mEtCoupon'", EditText.class);
    view2131230968 = view;
    // The listener forwards to onClick, which handles this view by its id; the debouncing drops
    // clicks that follow too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mEtRealMoney = Utils.findRequiredViewAsType(source, R.id.et_real_money, "field 'mEtRealMoney'", EditText.class);
    target.mEtWalletPay = Utils.findRequiredViewAsType(source, R.id.et_wallet_pay, "field 'mEtWalletPay'", EditText.class);
    target.mTvWalletPay = Utils.findRequiredViewAsType(source, R.id.tv_wallet_pay, "field 'mTvWalletPay'", TextView.class);
    target.mClWalletPay = Utils.findRequiredViewAsType(source, R.id.cl_wallet_pay, "field 'mClWalletPay'", ConstraintLayout.class);
    // The operate button fills no field and is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_operate, "method 'onClick'");
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDeviceName = null;
    target.mEtDeviceId = null;
    target.mEtSimId = null;
    target.mEtTime = null;
    target.mEtCoupon = null;
    target.mEtMoney = null;
    target.mEtRealMoney = null;
    target.mEtWalletPay = null;
    target.mTvWalletPay = null;
    target.mClWalletPay = null;

    // Removing the listeners drops the handlers' references to the activity before the views are
    // released.
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;

    super.unbind();
  }
}

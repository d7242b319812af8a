/*
 * Binds the views of the product order detail screen onto the activity's fields and releases them
 * again. The constructor first lets the base title bar binding attach its own views. It then looks
 * up each view by id inside the given source view and stores it on the target. unbind clears those
 * fields and then calls the base unbind, so binding and release run in mirror order around the
 * base class.
 */
package com.ralmefen.star.view.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProductOrderDetailActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
  /**
   * Activity whose fields are bound here; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private ProductOrderDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public ProductOrderDetailActivity_ViewBinding(ProductOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from source or the view has another class,
   * ButterKnife throws and quotes the field description, so a layout that drops or retypes one of
   * these views fails here instead of leaving a null field.
   */
  public ProductOrderDetailActivity_ViewBinding(ProductOrderDetailActivity target, View source) {
    // Base bindings run first, so the inherited title bar fields are set before the subclass ones.
    super(target, source);

    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mLlProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'mLlProduct'", LinearLayout.class);
    target.mLlDeliver = Utils.findRequiredViewAsType(source, R.id.ll_deliver, "field 'mLlDeliver'", LinearLayout.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mClPayTime = Utils.findRequiredViewAsType(source, R.id.cl_pay_time, "field 'mClPayTime'", ConstraintLayout.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", TextView.class);
    target.mClDeviceId = Utils.findRequiredViewAsType(source, R.id.cl_device_id, "field 'mClDeviceId'", ConstraintLayout.class);
    target.mTvSimId = Utils.findRequiredViewAsType(source, R.id.tv_device_sim_id, "field 'mTvSimId'", TextView.class);
    target.mClDeviceSimId = Utils.findRequiredViewAsType(source, R.id.cl_device_sim_id, "field 'mClDeviceSimId'", ConstraintLayout.class);
    target.mTvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'mTvReceiveTime'", TextView.class);
    target.mClReceiveTime = Utils.findRequiredViewAsType(source, R.id.cl_receive_time, "field 'mClReceiveTime'", ConstraintLayout.class);
    target.mTvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'mTvRefundTime'", TextView.class);
    target.mClRefundTime = Utils.findRequiredViewAsType(source, R.id.cl_refund_time, "field 'mClRefundTime'", ConstraintLayout.class);
    // Looked up without a type check, so any View carrying this id is accepted.
    target.mViewLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mViewLine1'");
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mLlPayProve = Utils.findRequiredViewAsType(source, R.id.ll_pay_prove, "field 'mLlPayProve'", LinearLayout.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fields can still be nulled after this.target is reset.
    ProductOrderDetailActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views.
    target.mTvNo = null;
    target.mTvSubmitTime = null;
    target.mTvStatus = null;
    target.mLlProduct = null;
    target.mLlDeliver = null;
    target.mTvAmount = null;
    target.mTvPayAmount = null;
    target.mTvPayTime = null;
    target.mClPayTime = null;
    target.mTvContact = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvDeviceId = null;
    target.mClDeviceId = null;
    target.mTvSimId = null;
    target.mClDeviceSimId = null;
    target.mTvReceiveTime = null;
    target.mClReceiveTime = null;
    target.mTvRefundTime = null;
    target.mClRefundTime = null;
    target.mViewLine1 = null;
    target.mLoadingPage = null;
    target.mRefresh = null;
    target.mLlPayProve = null;
    target.mImg = null;

    // The base fields are released last, reversing the order used in the constructor.
    super.unbind();
  }
}

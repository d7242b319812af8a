/*
 * Connects AfterSaleDetailActivity's view fields to views in its layout and disconnects them
 * again. The one-argument constructor uses the activity window's decor view as the search root;
 * the two-argument one lets BaseTitleBarActivity_ViewBinding bind the inherited fields first, then
 * assigns each field of this activity by resource id. unbind reverses this, clearing its own
 * fields before handing off to the base unbind.
 */
package com.ralmefen.star.view.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralmefen.star.R;
import com.ralmefen.star.view.base.BaseTitleBarActivity_ViewBinding;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AfterSaleDetailActivity_ViewBinding extends BaseTitleBarActivity_ViewBinding {
	/**
	 * Kept only so unbind can reach the activity; setting it to null on unbind is how a second
	 * call is detected.
	 */
	private AfterSaleDetailActivity target;

	public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target) {
		// The decor view is the root of the whole window, so every id in the activity's layout can
		// be found under it.
		this(target, target.getWindow().getDecorView());
	}

	public AfterSaleDetailActivity_ViewBinding(AfterSaleDetailActivity target, View source) {
		// The base binding runs first, so inherited fields are set before this class's own.
		super(target, source);

		this.target = target;

		// Each lookup finds the view by id under source and casts it to the given class; a missing
		// id or wrong type throws, naming the quoted field, so a layout change fails as soon as
		// the binding is built rather than later.
		target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", TextView.class);
		target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
		target.mTvReceiptTime = Utils.findRequiredViewAsType(source, R.id.tv_receipt_time, "field 'mTvReceiptTime'", TextView.class);
		target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
		target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
		target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
		target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
		target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
		target.mTvCourier = Utils.findRequiredViewAsType(source, R.id.tv_courier, "field 'mTvCourier'", TextView.class);
		target.mTvTraceNo = Utils.findRequiredViewAsType(source, R.id.tv_trace_no, "field 'mTvTraceNo'", TextView.class);
		target.mTvReturnTime = Utils.findRequiredViewAsType(source, R.id.tv_return_time, "field 'mTvReturnTime'", TextView.class);
		target.mTvReturnCourier = Utils.findRequiredViewAsType(source, R.id.tv_return_courier, "field 'mTvReturnCourier'", TextView.class);
		target.mTvReturnTraceNo = Utils.findRequiredViewAsType(source, R.id.tv_return_trace_no, "field 'mTvReturnTraceNo'", TextView.class);
		target.mClReturnTime = Utils.findRequiredViewAsType(source, R.id.cl_return_time, "field 'mClReturnTime'", ConstraintLayout.class);
		target.mClReturnCourier = Utils.findRequiredViewAsType(source, R.id.cl_return_courier, "field 'mClReturnCourier'", ConstraintLayout.class);
		target.mClReturnTraceNo = Utils.findRequiredViewAsType(source, R.id.cl_return_trace_no, "field 'mClReturnTraceNo'", ConstraintLayout.class);
		target.mClReceiptTime = Utils.findRequiredViewAsType(source, R.id.cl_receipt_time, "field 'mClReceiptTime'", ConstraintLayout.class);
		target.mClProcessing = Utils.findRequiredViewAsType(source, R.id.cl_processing, "field 'mClProcessing'", ConstraintLayout.class);
		target.mTvProcessing = Utils.findRequiredViewAsType(source, R.id.tv_processing, "field 'mTvProcessing'", TextView.class);
		// mViewLine1 is declared as a plain View, so it is fetched without a cast.
		target.mViewLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mViewLine1'");
		target.mClCloseSide = Utils.findRequiredViewAsType(source, R.id.cl_close_side, "field 'mClCloseSide'", ConstraintLayout.class);
		target.mClCloseRemark = Utils.findRequiredViewAsType(source, R.id.cl_close_remark, "field 'mClCloseRemark'", ConstraintLayout.class);
		target.mTvCloseSide = Utils.findRequiredViewAsType(source, R.id.tv_close_side, "field 'mTvCloseSide'", TextView.class);
		target.mTvCloseRemark = Utils.findRequiredViewAsType(source, R.id.tv_close_remark, "field 'mTvCloseRemark'", TextView.class);
		target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.loading_page, "field 'mLoadingPage'", LoadingPage.class);
		// mLoadingPage and mRefresh are bound here as well; loadPage in the activity depends on
		// both.
		target.mRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
	}

	@Override
	public void unbind() {
		AfterSaleDetailActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so the guard above trips on any later call.
		this.target = null;

		// Drops this binding's view references from the activity; reading any of these fields
		// afterwards gives null.
		target.mTvDeviceId = null;
		target.mTvSubmitTime = null;
		target.mTvReceiptTime = null;
		target.mTvStatus = null;
		target.mTvReason = null;
		target.mTvContact = null;
		target.mTvPhone = null;
		target.mTvAddress = null;
		target.mTvCourier = null;
		target.mTvTraceNo = null;
		target.mTvReturnTime = null;
		target.mTvReturnCourier = null;
		target.mTvReturnTraceNo = null;
		target.mClReturnTime = null;
		target.mClReturnCourier = null;
		target.mClReturnTraceNo = null;
		target.mClReceiptTime = null;
		target.mClProcessing = null;
		target.mTvProcessing = null;
		target.mViewLine1 = null;
		target.mClCloseSide = null;
		target.mClCloseRemark = null;
		target.mTvCloseSide = null;
		target.mTvCloseRemark = null;
		target.mLoadingPage = null;
		target.mRefresh = null;

		// Base fields are cleared last, the reverse of the constructor's order.
		super.unbind();
	}
}

/*
 * Shows one after-sale record: the id from the launching intent is sent with the user's ticket to
 * EntityPresenter, and the reply comes back through the IEntity callbacks onEntitySuccess or
 * onEntityError. A successful reply fills the text views and shows or hides row containers
 * depending on which optional fields the record carries, then reports the finished load to the
 * base class. loadPage already uses mRefresh and mLoadingPage, so the view bindings must be in
 * place before it runs. The presenter is detached in onDestroy.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.AfterSale;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Date;

/**
 * <p>描述：售后详情</p>
 */
public class AfterSaleDetailActivity extends BaseTitleBarRefreshActivity implements IEntity {

	/**
	 * Intent key for the record id; it is read with getLongExtra, so callers must put a long, as
	 * both launch paths in AfterSaleListActivity do.
	 */
	public static final String EXTRA_ORDER_ID = "order_id";

	SmartRefreshLayout mRefresh;// 下拉刷新
	LoadingPage mLoadingPage;
	TextView mTvDeviceId;
	TextView mTvSubmitTime;
	TextView mTvReceiptTime;
	TextView mTvStatus;
	TextView mTvReason;
	TextView mTvContact;
	TextView mTvPhone;
	TextView mTvAddress;
	TextView mTvCourier;
	TextView mTvTraceNo;
	TextView mTvReturnTime;
	TextView mTvReturnCourier;
	TextView mTvReturnTraceNo;
	/**
	 * Row containers: each is hidden or shown as a whole in onEntitySuccess, so an absent optional
	 * value removes the whole row, not just its text.
	 */
	ConstraintLayout mClReturnTime;
	ConstraintLayout mClReturnCourier;
	ConstraintLayout mClReturnTraceNo;
	ConstraintLayout mClReceiptTime;
	ConstraintLayout mClProcessing;
	TextView mTvProcessing;
	View mViewLine1;
	ConstraintLayout mClCloseSide;
	ConstraintLayout mClCloseRemark;
	TextView mTvCloseSide;
	TextView mTvCloseRemark;

	/**
	 * Zero when the intent carries no id; that zero is still sent to the presenter on every
	 * refresh.
	 */
	long mOrderId;
	/**
	 * Built at field initialisation with this activity as its callback target, and released in
	 * onDestroy.
	 */
	EntityPresenter mPresenter = new EntityPresenter(this);
	AfterSale mAfterSale;

	@Override
	protected void loadPage(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.after_sale_detail));
		mOrderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
		// The detail is a single record, so load-more is turned off and only pull-down refresh
		// remains.
		mRefresh.setEnableLoadMore(false);

		initLoadingPage(mLoadingPage);
		initRefreshLayout(mRefresh);
		loadRefreshPage();
	}

	@Override
	protected int getLayoutResourceID() {
		return R.layout.activity_after_sale_detail;
	}

	@Override
	public void onKeyBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the presenter on every destroy, including one caused by a configuration change.
		mPresenter.unRegister();
	}

	@Override
	public void refreshPageData(int tagID, int PageNumber, int loadType) {
		// tagID and PageNumber are ignored: every refresh refetches the whole record by mOrderId
		// with the current ticket, and loadType is passed through so the reply reports the same
		// load mode.
		mPresenter.afterSaleDetail(loadType, App.getInstance().getUserConfig().getTicket(), mOrderId);
	}

	@Override
	public void onEntitySuccess(int loadType, EntityResponse response, String errorMsg) {
		// Both the success flag and non-null data are required; a reply marked successful but
		// carrying no data goes to the error branch like a failed one.
		if (response.success && response.data != null) {
			mAfterSale = (AfterSale) response.data;
			if (mAfterSale != null) {
				mTvDeviceId.setText(mAfterSale.deviceId);
				// submitTime is taken as milliseconds since the epoch, the unit Date(long)
				// expects.
				mTvSubmitTime.setText(DateUtils.formatTime(new Date(mAfterSale.submitTime)));
				// The status has only two states: closed shows have_close, anything else shows
				// doing.
				mTvStatus.setText(getResources().getString(mAfterSale.closed ? R.string.have_close : R.string.doing));
				mTvReason.setText(mAfterSale.issue);
				mTvCourier.setText(mAfterSale.backCourier);
				mTvTraceNo.setText(mAfterSale.backTrackingNo);
				mTvContact.setText(mAfterSale.contactName);
				mTvPhone.setText(mAfterSale.contactMobile);
				mTvAddress.setText(mAfterSale.contactAddress);
				// Closing rows appear only for closed records; for an open record both are hidden
				// and their text views keep whatever they held before.
				if (!mAfterSale.closed) {
					mClCloseSide.setVisibility(View.GONE);
					mClCloseRemark.setVisibility(View.GONE);
				} else {
					mClCloseSide.setVisibility(View.VISIBLE);
					mClCloseRemark.setVisibility(View.VISIBLE);
					mTvCloseSide.setText(mAfterSale.closeSide);
					mTvCloseRemark.setText(mAfterSale.closeRemark);
				}
				// TextUtils.isEmpty treats null and "" alike, so either value hides the processing
				// row.
				if (TextUtils.isEmpty(mAfterSale.processing)) {
					mClProcessing.setVisibility(View.GONE);
				} else {
					mClProcessing.setVisibility(View.VISIBLE);
					mTvProcessing.setText(mAfterSale.processing);
				}
				// receiptTime is nullable; a record with no receipt time set shows no receipt row
				// at all.
				if (mAfterSale.receiptTime != null) {
					mClReceiptTime.setVisibility(View.VISIBLE);
					mTvReceiptTime.setText(DateUtils.formatTime(new Date(mAfterSale.receiptTime)));
				} else {
					mClReceiptTime.setVisibility(View.GONE);
				}
				// A non-null returnTime reveals the three return rows and mViewLine1 together, and
				// null hides all four, so they never appear partly.
				if (mAfterSale.returnTime != null) {
					mClReturnTime.setVisibility(View.VISIBLE);
					mClReturnCourier.setVisibility(View.VISIBLE);
					mClReturnTraceNo.setVisibility(View.VISIBLE);
					mViewLine1.setVisibility(View.VISIBLE);
					mTvReturnTime.setText(DateUtils.formatTime(new Date(mAfterSale.returnTime)));
					mTvReturnCourier.setText(mAfterSale.returnCourier);
					mTvReturnTraceNo.setText(mAfterSale.returnTarckingNo);
				} else {
					mClReturnTime.setVisibility(View.GONE);
					mClReturnCourier.setVisibility(View.GONE);
					mClReturnTraceNo.setVisibility(View.GONE);
					mViewLine1.setVisibility(View.GONE);
				}
				// Reached only after every view is filled; tells the base class which load mode
				// completed.
				onLoadSuccess(loadType);
			}
		} else {
			// The same true flag is passed here as in onEntityError, so both failure paths end
			// alike.
			onLoadError(loadType, true);
		}
	}

	@Override
	public void onEntityError(int loadType, String errorMsg) {
		onLoadError(loadType, true);
	}

	@Override
	public void onReLogin() {
		// Asks before leaving: cancel only dismisses, confirm dismisses and opens LoginActivity
		// with login_type 4 while this activity stays open beneath it.
		new SweetAlertDialog(AfterSaleDetailActivity.this, 0).setTitleText(getString(R.string.sure_re_login))
				.setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.ok)).showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismissWithAnimation();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismissWithAnimation();
				Intent intent = new Intent(AfterSaleDetailActivity.this, LoginActivity.class);
				intent.putExtra("login_type", 4);
				startActivity(intent);
			}
		}).show();
	}

	@Override
	public void impFunction(FunctionManager functionManager) {

	}
}

/*
 * Shows the user's after-sale records as a paged, pull-to-refresh list kept in the base class's
 * mArrData. Page requests go through ListPresenter and return to onListSuccess or onListError; a
 * refresh replaces the list, while other load types append to it. Row taps and adapter buttons
 * open the detail, edit or close screens; edit and close are started for result, and
 * onActivityResult swaps the returned record into the list in place.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.AfterSale;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.AfterSaleAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * <p>描述：售后列表</p>
 */
public class AfterSaleListActivity extends BaseTitleBarRefreshListActivity<AfterSale>implements IList, AfterSaleAdapter.AfterSaleListener {

	SwipeMenuListView mListView;
	SmartRefreshLayout mLayoutRefresh;// 下拉刷新
	LoadingPage mLoadingPage;

	/**
	 * Created with this activity as its callback target and released in onDestroy.
	 */
	ListPresenter mPresenter = new ListPresenter<AfterSale>(this);
	AfterSaleAdapter mAdapter;

	/**
	 * Serves both as the request code for the edit and close screens and as the result code
	 * onActivityResult expects back.
	 */
	public static final int REQUEST_UPDATE = 0x01;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPresenter.unRegister();
	}

	@Override
	protected int getLayoutResourceID() {
		return R.layout.activity_after_sale_list;
	}

	@Override
	public void refreshPageData(int dataCount, int pageSize, int loadType) {
		// only request when the loaded count fills whole pages
		if (dataCount % pageSize == 0)
			mPresenter.afterSaleList(loadType, App.getInstance().getUserConfig().getTicket(),
				App.getInstance().getUserConfig().getUserId(), dataCount / pageSize, pageSize);
		else {
			onLoadSuccess(loadType);
		}
	}

	@Override
	protected void loadPage(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.sale_list));
		// The adapter is given mArrData, the same list onListSuccess and onActivityResult modify
		// before calling notifyDataSetChanged.
		mAdapter = new AfterSaleAdapter(this, mArrData, R.layout.item_after_sale);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When UIUtils.isFastClick returns true for the list, the tap is ignored.
				if(UIUtils.isFastClick(mListView))
					return;
				// The row id is used as the index into mArrData, so this relies on the adapter's
				// item ids equalling list positions.
				AfterSale afterSale = mArrData.get((int) id);
				Intent intent = new Intent(AfterSaleListActivity.this, AfterSaleDetailActivity.class);
				intent.putExtra(AfterSaleDetailActivity.EXTRA_ORDER_ID, afterSale.id);
				startActivity(intent);
			}
		});
		initLoadPageControl();
		loadRefreshPage();
	}

	@Override
	public void onKeyBack() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must equal REQUEST_UPDATE; any other result, such as a cancelled screen, is
		// ignored.
		if (requestCode == REQUEST_UPDATE && resultCode == REQUEST_UPDATE) {
			AfterSale afterSale = (AfterSale) data.getSerializableExtra("after_sale");

			if (afterSale != null) {
				boolean isUpdate = false;
				// Matches by id and replaces only the first match; a record not already in the
				// list is not added.
				for (int i = 0; i < mArrData.size(); i++) {
					if (mArrData.get(i).id == afterSale.id) {
						mArrData.set(i, afterSale);
						isUpdate = true;
						break;
					}
				}
				// The adapter is refreshed only when an entry actually changed.
				if (isUpdate) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void impFunction(FunctionManager functionManager) {

	}

	@Override
	public void onListSuccess(int loadType, List data, String errorMsg) {
		// Both refresh modes start over, so the first page replaces the old rows.
		if (loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
			mArrData.clear();
		}

		mArrData.addAll(data);
		mAdapter.notifyDataSetChanged();
		// Emptiness is judged after merging: a pull-down returning nothing on a list of 5 clears
		// it and shows the empty state, while a load-more returning nothing keeps the 5 rows and
		// succeeds.
		if (mArrData.size() == 0) {
			onLoadEmpty(loadType);
		} else {
			onLoadSuccess(loadType);
		}
	}

	@Override
	public void onListError(int loadType, String errorMsg) {
		onLoadError(loadType, true);
	}

	@Override
	public void onReLogin() {
		// Same re-login prompt as the detail screen: cancel dismisses, confirm opens LoginActivity
		// with login_type 4.
		new SweetAlertDialog(AfterSaleListActivity.this, 0).setTitleText(getString(R.string.sure_re_login))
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
				Intent intent = new Intent(AfterSaleListActivity.this, LoginActivity.class);
				intent.putExtra("login_type", 4);
				startActivity(intent);
			}
		}).show();
	}

	@Override
	public void onAfterSaleClick(View view, AfterSale afterSale) {
		if (UIUtils.isFastClick(view))
			return;

		// Dispatches on which row button was pressed; ids other than these three do nothing.
		switch (view.getId()) {
			case R.id.btn_update:
				Intent intent = new Intent(this, EditAfterSaleActivity.class);
				intent.putExtra("device_id", afterSale.deviceId);
				intent.putExtra("after_sale", afterSale);
				// Started for result so the edited record comes back through onActivityResult and
				// replaces its row.
				startActivityForResult(intent, REQUEST_UPDATE);
				break;
			case R.id.btn_close:
				Intent intent1 = new Intent(this, AfterSaleCloseActivity.class);
				intent1.putExtra("after_sale", afterSale);
				// Shares the edit request code, so a record returned from closing updates its row
				// the same way.
				startActivityForResult(intent1, REQUEST_UPDATE);
				break;
			case R.id.btn_detail:
				Intent intent2 = new Intent(this, AfterSaleDetailActivity.class);
				intent2.putExtra(AfterSaleDetailActivity.EXTRA_ORDER_ID, afterSale.id);
				startActivity(intent2);
				break;
		}
	}
}

package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Coupon;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.CouponAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.surname.manager.FunctionManager;

import java.util.List;

/**
 * Lists the user's usable coupons (not cashed, not expired) with pull-to-refresh paging. Coupons
 * are spent when an order is submitted, so "use" opens the shop tab of MainActivity.
 */
public class CouponListActivity extends BaseTitleBarRefreshListActivity<Coupon> implements IList, CouponAdapter.OnItemClick {
    ListPresenter<Coupon> mPresenter = new ListPresenter<>(this);

    CouponAdapter mAdapter;

    SwipeMenuListView mListView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.my_coupon));
        mListView = (SwipeMenuListView) findViewById(R.id.lv_list);
        mAdapter = new CouponAdapter(this, mArrData, R.layout.item_coupon);
        mListView.setAdapter(mAdapter);
        initLoadPageControl();
        loadRefreshPage();
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    public void onListSuccess(int loadType, List arrData, String tag) {
        // Load types 1 and 3 replace the shown rows; a pull-up appends the new page.
        if (loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
            mArrData.clear();
        }
        mArrData.addAll(arrData);
        mAdapter.notifyDataSetChanged();
        if (mArrData.size() == 0) {
            onLoadEmpty(loadType);
        } else {
            onLoadSuccess(loadType);
        }
    }

    @Override
    public void onListError(int loadType, String tag) {
        onLoadError(loadType, true);
    }

    @Override
    public void refreshPageData(int pageIndex, int pageSize, int loadType) {
        // Pages start at 0. An offset that is not a whole number of pages means the last page was
        // short, so there is nothing more to load.
        if (pageIndex % pageSize == 0) {
            // type 0, cashed 0, expired 0: the same filter as the coupon pickers of the order
            // and recharge screens.
            mPresenter.promotionCoupon(loadType, App.getInstance().getUserConfig().getUserId(),
                    App.getInstance().getUserConfig().getTicket(), 0, 0, 0, pageIndex / pageSize, pageSize);
        } else {
            onLoadSuccess(loadType);
        }
    }

    @Override
    public void onReLogin() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(CouponListActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        CouponListActivity.this.startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onUse(Coupon c) {
        if (UIUtils.isFastClick(mListView)) {
            return;
        }
        // The coupon is picked on the order screen, so use leads to the shop tab.
        reStartMainActivity(1);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_coupon_list;
    }
}

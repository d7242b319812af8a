/*
 * Shows the signed-in user's recharge orders in a pull-to-refresh swipe list and opens payment for
 * a chosen order. Pages are requested through ListPresenter with the user id and ticket from the
 * app's user config. Results come back through the IList callbacks, which fill the shared mArrData
 * list behind the adapter and then report the loaded, empty or error state to the base class. A
 * flag on App lets other screens force a reload on the next resume, and a re-login callback offers
 * a dialog that leads to the login screen.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.RechargeOrder;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.RechargeOrderAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class RechargeOrderListActivity extends BaseTitleBarRefreshListActivity implements IList, RechargeOrderAdapter.OnItemClick {
    /**
     * Created with this activity as its view; unRegister in onDestroy detaches it again.
     */
    ListPresenter mPresenter = new ListPresenter(this);

    RechargeOrderAdapter mAdapter;

    @BindView(R.id.lv_list)
    SwipeMenuListView mListView;

    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mLayoutRefresh;

    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;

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
        setTitle(getResources().getString(R.string.order_list));
        // The adapter is given mArrData itself, so later changes to that list only appear after
        // notifyDataSetChanged.
        mAdapter = new RechargeOrderAdapter(this, mArrData, R.layout.item_recharge_order);
        mListView.setAdapter(mAdapter);
        initLoadPageControl();
        loadRefreshPage();
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one request from elsewhere causes one refresh
        // rather than one on every resume.
        if(App.getInstance().isOrderListNeedRefresh()) {
            App.getInstance().setOrderListNeedRefresh(false);
            refreshPageData(1);
        }
    }

    @Override
    public void onListSuccess(int loadType, List arrData, String tag) {
        // Full-page and pull-down reloads replace the list; any other load type appends to what is
        // already shown.
        if(loadType == REFRESH_LOADING_PAGE || loadType == REFRESH_PULL_DOWN) {
            mArrData.clear();
        }
        mArrData.addAll(arrData);
        mAdapter.notifyDataSetChanged();
        // Emptiness is judged on the whole list after merging, so an empty further batch after
        // loaded rows still reports success.
        if(mArrData.size() == 0) {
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
        // A request goes out only when pageIndex is an exact multiple of pageSize, and the page
        // sent is their quotient: 20 with size 10 asks for page 2, while 23 with size 10 sends
        // nothing and just ends the load as successful. pageSize must not be zero, since both %
        // and / divide by it.
        if(pageIndex % pageSize == 0) {
            mPresenter.rechargeList(loadType, App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(), pageIndex / pageSize, pageSize);
        } else {
            onLoadSuccess(loadType);
        }
    }

    @Override
    public void onReLogin() {
        // Asks before leaving: cancel only dismisses, while confirm dismisses and starts
        // LoginActivity with login_type 4 without finishing this screen.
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
                        Intent intent = new Intent(RechargeOrderListActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        RechargeOrderListActivity.this.startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onPay(RechargeOrder order) {
        // Rapid repeat taps, judged against the list view, are dropped so one order does not open
        // two payment screens.
        if (UIUtils.isFastClick(mListView)) {
            return;
        }
        Intent intent = new Intent(this, WXPayActivity.class);
        intent.putExtra("order_id", order.id);
        intent.putExtra("money", order.payAmount);
        intent.putExtra("body", getResources().getString(R.string.body));
        startActivity(intent);
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_recharge_order_list;
    }
}

/*
 * Shows a paged, pull-to-refresh list of the user's product orders and handles the actions offered
 * on each row. loadPage reads the source extra, attaches the adapter to mArrData and starts the
 * first load. refreshPageData asks ListPresenter for a page, and the answer comes back through
 * onListSuccess or onListError, which replace or extend mArrData and report the load state. Row
 * buttons reach onOrderClick, which opens detail, payment or address screens or calls
 * EntityPresenter, whose reply in onEntitySuccess can trigger a reload. An edited order returns
 * through onActivityResult and replaces its row in place.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.ProductOrderAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * @Description: 产品订单列表
 */
public class ProductOrderListActivity extends BaseTitleBarRefreshListActivity<ProductOrder> implements IEntity,
        IList, ProductOrderAdapter.ProductOrderListener {

    /**
     * Injected by ProductOrderListActivity_ViewBinding; these fields are null before binding and
     * after unbind.
     */
    @BindView(R.id.lv_list)
    SwipeMenuListView mListView;
    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;

    /**
     * Intent extra key for the order source; read once in loadPage.
     */
    public static final String EXTRA_SOURCE = "source";

    /**
     * Possible values of the source extra; the value is forwarded unchanged to every order list
     * request.
     */
    public static final int SOURCE_NORMAL = 0;
    public static final int SOURCE_SPOKESMAN = 1;
    public static final int SOURCE_AGENT = 2;
    /**
     * Stays -1 when the starting intent has no source extra, and -1 is then sent with each list
     * request.
     */
    int mSource = -1;

    ProductOrderAdapter mAdapter;
    /**
     * Both presenters take this activity as their view and are created with the instance, before
     * loadPage runs; their results come back through the IEntity and IList callbacks below.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter<>(this);
    /**
     * Used both as the request code for the address edit screen and as the result code
     * onActivityResult expects back.
     */
    public static final int REQUEST_UPDATE = 1;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_product_order_list;
    }

    @Override
    protected void onDestroy() {
        // Detaches the activity from both presenters when it is destroyed.
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    public void refreshPageData(int pageIndex, int requestCount, int requestType) {
        if (pageIndex % requestCount == 0) {
            mListPresenter.productOrderList(requestType, App.getInstance().getUserConfig().getTicket(),
                    App.getInstance().getUserConfig().getUserId(), mSource, pageIndex / requestCount, requestCount);
        } else {
            onLoadSuccess(requestType);
        }
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.product_order));
        mSource = getIntent().getIntExtra(EXTRA_SOURCE, -1);
        // The adapter shares mArrData, so later edits to that list appear after
        // notifyDataSetChanged.
        mAdapter = new ProductOrderAdapter(this, mArrData, R.layout.item_product_order);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when UIUtils.isFastClick reports a rapid repeat tap on the list.
                if (UIUtils.isFastClick(mListView)) {
                    return;
                }
                // The row id, cast to int, is used as the index into mArrData rather than the
                // position argument.
                ProductOrder productOrder = mArrData.get((int) id);
                Intent intent = new Intent(ProductOrderListActivity.this, ProductOrderDetailActivity.class);
                intent.putExtra("order_id", productOrder.id);
                startActivity(intent);
            }
        });
        // The load-page controls are prepared before loadRefreshPage starts the first fetch.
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
        // The flag is cleared before reloading, so each time it is set the list reloads only once.
        if (App.getInstance().isOrderListNeedRefresh()) {
            App.getInstance().setOrderListNeedRefresh(false);
            // The value 1 matches one of the two request types for which onListSuccess clears the
            // list.
            refreshPageData(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a screen started with REQUEST_UPDATE that also finishes with that code;
        // other results are ignored.
        if (requestCode == REQUEST_UPDATE && resultCode == REQUEST_UPDATE) {
            // A result without an order extra changes nothing.
            ProductOrder productOrder = (ProductOrder) data.getSerializableExtra("product_order");
            if (productOrder == null) {
                return;
            }

            // Replaces the first order whose id equals the returned one; if none matches, the list
            // and adapter are left untouched.
            boolean found = false;
            for (int i = 0; i < mArrData.size(); i++) {
                ProductOrder originProductOrder = mArrData.get(i);
                if (productOrder.id.equals(originProductOrder.id)) {
                    found = true;
                    mArrData.set(i, productOrder);
                    break;
                }
            }

            if (found) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEntitySuccess(int requestType, EntityResponse tag, String flag) {
        // On success a dialog appears and the list reloads only after the user confirms; on
        // failure the server message is shown, or a generic failure text when it is null.
        if (tag.success) {
            SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            sweetDialog.setTitleText(getString(R.string.operate_success));
            sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    // 3 is the other request type onListSuccess clears the list for, so the
                    // reloaded page replaces the old rows.
                    refreshPageData(3);
                }
            });
            sweetDialog.show();
        } else {
            ToastUtils.getInstance().show(tag.message == null ? getString(R.string.operate_failed) : tag.message);
        }
    }

    @Override
    public void onEntityError(int requestType, String flag) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onListSuccess(int requestType, List tag, String flag) {
        // Types 1 and 3 replace the rows; any other type appends tag to those already shown, e.g.
        // 10 rows plus a page of 10 gives 20.
        if (requestType == 3 || requestType == 1) {
            mArrData.clear();
        }

        mArrData.addAll(tag);
        mAdapter.notifyDataSetChanged();
        // The empty state is judged on the merged list, so an empty later page still counts as
        // success when earlier rows exist.
        if (mArrData.size() == 0) {
            onLoadEmpty(requestType);
        } else {
            onLoadSuccess(requestType);
        }
    }

    @Override
    public void onListError(int requestType, String flag) {
        onLoadError(requestType, true);
    }

    @Override
    public void onReLogin() {
        // Confirm opens the login screen with login type 4; cancel only dismisses the dialog and
        // leaves the user here.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.sure_re_login));
        sweetAlertDialog.setCancelText(getString(R.string.cancel));
        sweetAlertDialog.setConfirmText(getString(R.string.ok));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                Intent intent = new Intent(ProductOrderListActivity.this, LoginActivity.class);
                intent.putExtra("login_type", 4);
                startActivity(intent);
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    public void onOrderClick(View view, ProductOrder productOrder) {
        // Ignores a rapid repeat tap on the same button.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        // A view id with no case here does nothing.
        switch (view.getId()) {
            case R.id.btn_detail:
                Intent intent1 = new Intent(this, ProductOrderDetailActivity.class);
                intent1.putExtra("order_id", productOrder.id);
                startActivity(intent1);
                break;
            case R.id.btn_sure_receive:
                // The reply to marking received, or to deferring receipt below, arrives in
                // onEntitySuccess, which reloads the list on success.
                mEntityPresenter.productMarkReceived(productOrder.id, App.getInstance().getUserConfig().getTicket());
                break;
            case R.id.btn_delay_receive:
                mEntityPresenter.productDeferReceipt(productOrder.id, App.getInstance().getUserConfig().getTicket());
                break;
            case R.id.btn_pay:
                // The choice of payment screen depends only on the user's role; agents and
                // spokesmen get the whole order object, other users get its id and pay amount.
                if (App.getInstance().getUserConfig().isAgent() || App.getInstance().getUserConfig().isSpokesman()) {
                    //代理商或代言人用预付款购买
                    Intent intent2 = new Intent(this, PartnerPrepayActivity.class);
                    intent2.putExtra("product_order", productOrder);
                    startActivity(intent2);
                } else {
                    //普通用户微信支付
                    Intent intent3 = new Intent(this, WXPayActivity.class);
                    intent3.putExtra("order_id", productOrder.id);
                    intent3.putExtra("money", productOrder.payAmount);
                    intent3.putExtra("body", getResources().getString(R.string.body_buy));
                    startActivity(intent3);
                }
                break;
            case R.id.btn_update_address:
                Intent intent = new Intent(this, EditProductOrderActivity.class);
                intent.putExtra("product_order", productOrder);
                // Started for a result so the edited order returns to onActivityResult and
                // replaces its row.
                startActivityForResult(intent, REQUEST_UPDATE);
                break;
        }
    }
}

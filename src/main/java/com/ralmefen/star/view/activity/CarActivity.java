/*
 * Shows the cart stored in the local product database, fetches current prices for those products
 * from the server and shows the totals. refreshPageData reloads the list from the DAO and requests
 * details for all stored ids; onListSuccess copies the prices onto the matching items, then
 * refreshes the adapter and the totals. Quantity and delete actions from the adapter write
 * straight to the database, and the pay button sends ids and quantities to create an order, whose
 * result opens the submit screen.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ProductCreate;
import com.ralmefen.star.model.entity.db.Product;
import com.ralmefen.star.model.entity.db.ProductDao;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.CarAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives row events from CarAdapter, list results from ListPresenter and order results from
 * EntityPresenter.
 */
public class CarActivity extends BaseTitleBarRefreshListActivity<Product> implements IEntity, CarAdapter.CarItemListener, IList {

    SwipeMenuListView mListView;
    LoadingPage mLoadingPage;
    TextView mTvPrice;
    TextView mTvDiscount;

    /**
     * The adapter shares mArrData from the base class, so changes to that list appear after
     * notifyDataSetChanged.
     */
    CarAdapter mAdapter;
    //商品数据库
    ProductDao mProductDao = App.getInstance().getDaoSession().getProductDao();
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getString(R.string.car));

        mAdapter = new CarAdapter(this, mArrData, R.layout.item_car);
        mListView.setAdapter(mAdapter);

        initLoadPageControl();

        //上拉加载禁用
        mLayoutRefresh.setEnableLoadMore(false);
        //加载页面
        loadRefreshPage();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_car;
    }

    @Override
    public void impFunction(FunctionManager fm) {

    }

    @Override
    public void refreshPageData(int mode, int pageIndex, int requestId) {
        // The list is rebuilt from every stored product on each refresh, which drops any prices
        // merged in by the previous detail fetch until the new fetch returns.
        List<Product> products = mProductDao.loadAll();
        mArrData.clear();
        mArrData.addAll(products);

        // An empty cart reports the empty state and closes the screen at once.
        if (mArrData.size() == 0) {
            onLoadEmpty(requestId);
            onKeyBack();
        } else {
            //获取商品详情信息，补充数据
            String productIds = "";
            // Builds a comma-separated id list with no trailing comma; for example, ids 5, 9 and
            // 12 give "5,9,12".
            for (int i = 0; i < mArrData.size(); i++) {
                Product product = mArrData.get(i);
                if(i == 0){
                    productIds += product.id;
                }else{
                    productIds += "," + product.id;
                }
            }
            mListPresenter.productDetail(requestId, productIds + "", App.getInstance().getUserConfig().getTicket());
        }
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    public void onClick(View view) {
        //容错处理
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_pay:
                // The two lists are filled in the same order, so index i of the quantities belongs
                // to index i of the ids.
                List<Long> orderProductIds = new ArrayList<>();
                List<Long> orderProductQtys = new ArrayList<>();
                for (int i = 0; i < mArrData.size(); i++) {
                    Product product = mArrData.get(i);
                    orderProductIds.add(product.id);
                    orderProductQtys.add((long) product.cnt);
                }
                mEntityPresenter.productCreate(App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(), orderProductIds, orderProductQtys);
                break;
        }
    }

    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String tag) {
        // A result counts as success only when it is marked successful and carries data, which is
        // passed on to the submit screen as the product_create extra.
        if (response.success && response.data != null) {
            ProductCreate productCreate = (ProductCreate) response.data;
            Intent intent = new Intent(this, ProductSubmitActivity.class);
            intent.putExtra("product_create", productCreate);
            startActivity(intent);
        } else {
            // Any other result shows the server message or a generic failure string.
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int requestId, String tag) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onListSuccess(int requestId, List arrData, String tag) {
        // The tag is this class's simple name plus "productDetail", so only the price lookup is
        // handled here.
        if (tag.equals(getClass().getSimpleName() + "productDetail")) {
            if (arrData != null && arrData.size() > 0) {
                // For each returned product, the loop finds the first cart item with the same id
                // and copies over its six tiered prices and its discount price; cart items with no
                // match keep the values loaded from the database.
                for (int j = 0; j < arrData.size(); j++) {
                    com.ralmefen.star.model.entity.Product listProduct = (com.ralmefen.star.model.entity.Product) arrData.get(j);
                    for (int i = 0; i < mArrData.size(); i++) {
                        Product dbProduct = mArrData.get(i);
                        if (listProduct.id == dbProduct.id) {
                            dbProduct.spokesmanPrice1 = listProduct.spokesmanPrice1;
                            dbProduct.spokesmanPrice2 = listProduct.spokesmanPrice2;
                            dbProduct.spokesmanPrice3 = listProduct.spokesmanPrice3;
                            dbProduct.agentPrice1 = listProduct.agentPrice1;
                            dbProduct.agentPrice2 = listProduct.agentPrice2;
                            dbProduct.agentPrice3 = listProduct.agentPrice3;
                            dbProduct.discountPrice = listProduct.discountPrice;
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Totals are recomputed only after the merge, because they depend on the new
                // prices.
                updatePrice();
                onLoadSuccess(requestId);
            } else {
                // An empty detail list is treated as a load error, even though the cart itself has
                // items.
                onLoadError(requestId, true);
            }
        }
    }

    @Override
    public void onListError(int requestId, String tag) {
        if (tag.equals(getClass().getSimpleName() + "productDetail")) {
            onLoadError(requestId, true);
        }
    }

    @Override
    public void onReLogin() {
        // Cancel just closes the dialog; confirm opens the login screen with a login_type extra of
        // 4.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        Intent intent = new Intent(CarActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void onNumberSubClick(TextView tv_number, Product product) {
        // The quantity cannot go below 1: at 1 the decrement gives 0 and returns before anything
        // is saved or shown.
        int number = product.cnt - 1;
        if (number == 0) {
            return;
        }
        product.cnt = number;
        // The new count is saved before the row and totals update, so a later refresh from the
        // database keeps it.
        mProductDao.update(product);
        tv_number.setText(number + "");
        updatePrice();
    }

    @Override
    public void onNumberAddClick(TextView tv_number, Product product) {
        // Increments have no upper limit.
        int number = product.cnt + 1;
        product.cnt = number;
        mProductDao.update(product);
        tv_number.setText(number + "");
        updatePrice();
    }

    @Override
    public void onDelete(Product product) {
        if (product != null) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.sure_delete))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // The item is deleted only on confirm; the cart is then refreshed, and
                            // an emptied cart reaches the empty branch that closes the screen.
                            if (product != null) {
                                mProductDao.delete(product);
                            }

                            //刷新页面
                            refreshPageData(3);
                        }
                    })
                    .show();
        }
    }

    /**
     * 更新商品总价与优惠金额到界面
     */
    private void updatePrice() {
        // For each item, the total adds realPrice × cnt and the discount adds (price − realPrice)
        // × cnt; for example, price 100, real price 80 and cnt 2 add 160 to the total and 40 to
        // the discount.
        double totalPrice = 0;
        double totalDiscount = 0;
        for (int i = 0; i < mArrData.size(); i++) {
            Product product = mArrData.get(i);
            double price = product.getRealPrice();
            totalPrice += price * product.cnt;
            totalDiscount += (product.price - price) * product.cnt;
        }
        // The results go into HTML format strings, so the resources can style the amounts.
        mTvPrice.setText(Html.fromHtml(String.format(getString(R.string.total_price), totalPrice)));
        mTvDiscount.setText(Html.fromHtml(String.format(getString(R.string.coupon_money2), totalDiscount)));
    }

}

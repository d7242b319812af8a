/*
 * Shows the shop's product list with pull-to-refresh and paging, a footer with a store link and a
 * spokesman sign-up block, and a cart button whose badge counts the rows in the local ProductDao
 * table. loadPage wires the views, which ProductFragment_ViewBinding has already bound, and starts
 * the first load. refreshPageData, the paging hook overridden from BaseRefreshListFragment, asks
 * ListPresenter for a page, and the result comes back through onListSuccess or onListError. The
 * spokesman button goes through EntityPresenter, whose result lands in onEntitySuccess or
 * onEntityError. Both presenters are built with this fragment as their callback and are
 * unregistered in onDestroy.
 */
package com.ralmefen.star.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Product;
import com.ralmefen.star.model.entity.db.ProductDao;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.ApplyActivity;
import com.ralmefen.star.view.activity.CarActivity;
import com.ralmefen.star.view.activity.ProductDetailActivity;
import com.ralmefen.star.view.adapter.ProductAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseRefreshListFragment;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class ProductFragment extends BaseRefreshListFragment<Product> implements IList, IEntity {
    ImageView mIvBack;
    TextView mTvTitle;
    ImageView mIvMenu;
    /**
     * 列表
     */
    SwipeMenuListView mListView;
    /**
     * 下拉刷新、加载更多控件
     */
    SmartRefreshLayout mLayoutRefresh;
    /**
     * 加载页
     */
    LoadingPage mLoadingPage;
    /**
     * Cart button; its badge number is re-read from the local cart table on every resume.
     */
    BadgeRadioButton mBrbCar;

    /**
     * Footer appended below the product rows; it holds the store link button and the spokesman
     * sign-up block.
     */
    View mFooterView;

    // 产品适配器
    ProductAdapter mAdapter;
    // 列表业务类
    ListPresenter mListPresenter = new ListPresenter(this);
    // Entity请求类
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    /**
     * Local cart table, fetched when the fragment is constructed, so App and its DAO session must
     * already exist at that point.
     */
    ProductDao mProductDao = App.getInstance().getDaoSession().getProductDao();

    @Override
    public void onDestroy() {
        // Releases the two presenters that were created with this fragment as their callback
        // target.
        super.onDestroy();

        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading the table again on each resume keeps the badge current after the cart is changed
        // in another screen; a null result counts as 0.
        List<com.ralmefen.star.model.entity.db.Product> products = mProductDao.loadAll();
        mBrbCar.setBadgeNumber(products == null ? 0 : products.size());
    }

    @Override
    public void loadPage(Bundle arguments) {
        mIvBack.setVisibility(View.GONE);
        mTvTitle.setText(getResources().getString(R.string.shop));

        mBrbCar.setBadgeExact(true);

        mFooterView = View.inflate(mActivity, R.layout.view_taobao_footer, null);
        ConstraintLayout clSpokesman = mFooterView.findViewById(R.id.cl_spokesman);
        // The spokesman block is hidden when the user config says the user already is a spokesman,
        // and shown otherwise.
        clSpokesman.setVisibility(App.getInstance().getUserConfig().isSpokesman() ? View.GONE : View.VISIBLE);
        // 跳淘宝商城
        mFooterView.findViewById(R.id.btn_taobao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that UIUtils.isFastClick flags are dropped, so one burst of taps opens the
                // link once.
                if (UIUtils.isFastClick(view)) {
                    return;
                }
                // Opens the store URL held in the user config with whatever app handles
                // ACTION_VIEW for it.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(App.getInstance().getUserConfig().getTaoBaoUrl()));
                startActivity(it);
            }
        });

        mFooterView.findViewById(R.id.btn_spokesman).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result of this check arrives in onEntitySuccess or onEntityError, identified
                // by its tag.
                mEntityPresenter.spokesmanPreCheck(App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId());
            }
        });

        // The footer is added before setAdapter, which ListView required before API 19.
        mListView.addFooterView(mFooterView);
        // 设置列表数据源
        mAdapter = new ProductAdapter(mActivity, mArrData, R.layout.item_product);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (UIUtils.isFastClick(mListView)) {
                    return;
                }
                // The row id is used as the index into mArrData, so the adapter's item id must
                // equal the data position. The footer row has id -1 and opens nothing.
                if (l < 0) {
                    return;
                }
                Product product = mArrData.get((int) l);
                Intent it = new Intent(mActivity, ProductDetailActivity.class);
                it.putExtra("product_id", product.id);
                startActivity(it);
            }
        });

        // 第一次加载列表数据
        loadRefreshPage();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_product;
    }

    @Override
    public void refreshPageData(int pageIndex, int pageSize, int initType) {
        // With pageSize 10, pageIndex 20 requests page 2 of 10 items; pageIndex 25 is not a
        // multiple, so no request is made and the load is reported as done at once.
        if (pageIndex % pageSize == 0) {
            mListPresenter.productList(initType, 1, App.getInstance().getUserConfig().getTicket(), pageIndex /
                    pageSize, pageSize);
        } else {
            onLoadSuccess(initType);
        }
    }

    @Override
    public String getTAG() {
        return ProductFragment.class.getSimpleName();
    }

    @Override
    public void onListSuccess(int type, List list, String tag) {
        // Types 1 and 3 replace the list; any other type appends to it, so later pages keep the
        // rows already shown.
        switch (type) {
            case 3:
            case 1:
                mArrData.clear();
                break;
        }

        mArrData.addAll(list);
        mAdapter.notifyDataSetChanged();

        // Emptiness is judged on the whole list after the merge, so an empty later page still
        // reports success when rows are already shown.
        if (mArrData.size() == 0) {// 无数据
            onLoadEmpty(type);
        } else {// 有数据
            onLoadSuccess(type);
        }
    }

    @Override
    public void onListError(int type, String tag) {
        // Every list failure goes to onLoadError with the flag true, whatever the type.
        onLoadError(type, true);
    }

    @Override
    public void onEntitySuccess(int code, EntityResponse entityResponse, String tag) {
        // Only the spokesman pre-check reply is handled; other tags are ignored. Success opens
        // ApplyActivity with apply_type 1, otherwise the applying message is shown as a toast.
        if (tag.equals(getClass().getSimpleName() + "spokesmanPreCheck")) {
            if (entityResponse.success) {
                Intent it = new Intent(mActivity, ApplyActivity.class);
                it.putExtra("apply_type", 1);
                startActivity(it);
            } else {
                ToastUtils.getInstance().show(mActivity.getString(R.string.applying));
            }
        }
    }

    @Override
    public void onEntityError(int code, String tag) {
        // Any entity failure, from any request, shows the same connection-failed toast.
        ToastUtils.getInstance().show(mActivity.getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Hands re-login to whatever handler is registered under re_login in the FunctionManager.
        FunctionManager.getInstance().invokeFunc("re_login");
    }

    /**
     * Click handler wired by ProductFragment_ViewBinding to the cart button; it opens CarActivity
     * only when the local cart table has at least one row, and shows a toast otherwise.
     */
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_car:
                List<com.ralmefen.star.model.entity.db.Product> products = mProductDao.loadAll();
                if (products == null || products.size() == 0) {
                    ToastUtils.getInstance().show(mActivity.getString(R.string.no_product_in_car));
                    return;
                }
                startActivity(new Intent(mActivity, CarActivity.class));
                break;
        }
    }
}

/*
 * Shows one product, chosen by a long id from the launching intent, as a list. The list header
 * holds the product's picture, description, prices and two actions, and the rows are the product's
 * images. Each refresh asks ListPresenter for the product detail, and onListSuccess takes the
 * first returned Product, fills the header and rebuilds mArrData in sequenceNumber order. The cart
 * action writes to a local store through ProductDao. The buy action asks EntityPresenter to create
 * an order and, on success, opens ProductSubmitActivity. Presenter callbacks act only when their
 * tag equals this class's simple name followed by the operation name, so responses with any other
 * tag are ignored.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Image;
import com.ralmefen.star.model.entity.Product;
import com.ralmefen.star.model.entity.ProductCreate;
import com.ralmefen.star.model.entity.db.ProductDao;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.ProductDetailAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseTitleBarRefreshListActivity<Image> implements IEntity, IList{
    /**
     * Intent extra key for the product id; loadPage reads it as a long and falls back to 0 when
     * the extra is absent.
     */
    public static final String EXTRA_PRODUCT_ID = "product_id";

    @BindView(R.id.lv_list)
    SwipeMenuListView mListView;

    @BindView(R.id.layout_refresh)
    SmartRefreshLayout mLayoutRefresh;

    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;

    View mHeadView;

    /**
     * Both presenters get this activity as their callback target and are unregistered together in
     * onDestroy.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter(this);

    ProductDetailAdapter mAdapter;
    /**
     * Stays null until the first productDetail response with a non-empty list arrives, so the cart
     * action does nothing before then.
     */
    Product mProduct;
    long mProductId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void refreshPageData(int pageSize, int page, int requestId) {
        // Page size and page number are ignored because the whole product arrives in one request;
        // the id is turned into a string by concatenation, e.g. 42 becomes "42".
        mListPresenter.productDetail(requestId, mProductId+"", App.getInstance().getUserConfig().getTicket());
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mProductId = getIntent().getLongExtra(EXTRA_PRODUCT_ID, 0);
        // The header is inflated without a parent because the ListView adopts it through
        // addHeaderView below; its child views are looked up again in onListSuccess.
        mHeadView = View.inflate(this, R.layout.view_goods_detail, null);
        ConstraintLayout clCar = (ConstraintLayout)mHeadView.findViewById(R.id.cl_car);
        clCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against double taps so one quick double press does not add the item
                // twice.
                if(UIUtils.isFastClick(view))return;
                if(mProduct != null) {
                    ProductDao productDao = App.getInstance().getDaoSession().getProductDao();
                    // Looks up the locally stored row with the same id as the loaded product; an
                    // existing row has its cnt raised by one and is updated, and a missing row
                    // gets a full copy of the product's fields with cnt 1. Tapping three times
                    // therefore leaves one row with cnt 3, not three rows.
                    com.ralmefen.star.model.entity.db.Product pProduct = productDao.load(mProduct.id);
                    if (pProduct != null) {
                        pProduct.cnt ++;
                        productDao.update(pProduct);
                    } else {
                        pProduct = new com.ralmefen.star.model.entity.db.Product();
                        pProduct.setId(mProduct.id);
                        pProduct.setName(mProduct.name);
                        pProduct.setDesp(mProduct.desp);
                        pProduct.setThumbnailSmallUrl(mProduct.thumbnailSmallUrl);
                        pProduct.setThumbnailLargeUrl(mProduct.thumbnailLargeUrl);
                        pProduct.setAgentPrice1(mProduct.agentPrice1);
                        pProduct.setAgentPrice2(mProduct.agentPrice2);
                        pProduct.setAgentPrice3(mProduct.agentPrice3);
                        pProduct.setSpokesmanPrice1(mProduct.spokesmanPrice1);
                        pProduct.setSpokesmanPrice2(mProduct.spokesmanPrice2);
                        pProduct.setSpokesmanPrice3(mProduct.spokesmanPrice3);
                        pProduct.setPrice(mProduct.price);
                        pProduct.setDiscountAmount(mProduct.discountAmount);
                        pProduct.setDiscountPrice(mProduct.discountPrice);
                        pProduct.setCnt(1);
                        productDao.insert(pProduct);
                    }
                    ToastUtils.getInstance().show(getResources().getString(R.string.have_add_car));
                }
            }
        });

        ConstraintLayout clBuy = (ConstraintLayout)mHeadView.findViewById(R.id.cl_buy);
        clBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UIUtils.isFastClick(view))return;
                // The order request takes parallel lists, here one id with a count of 1. It uses
                // mProductId from the intent rather than mProduct, so it can be sent before the
                // detail has loaded.
                List<Long> productIds = new ArrayList<>();
                productIds.add(mProductId);

                List<Long> cnts = new ArrayList<>();
                cnts.add(1L);

                mEntityPresenter.productCreate(App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(),
                        productIds, cnts);
            }
        });
        // The header is added before setAdapter, which older ListView versions require; position 0
        // of the list is the header and the image rows follow it.
        mListView.addHeaderView(mHeadView);
        // The adapter is backed by the base class's mArrData, so onListSuccess edits that list in
        // place and then calls notifyDataSetChanged.
        mAdapter = new ProductDetailAdapter(this, mArrData, R.layout.item_product_detail);
        mListView.setAdapter(mAdapter);

        initLoadPageControl();
        // Load-more is switched off because the product arrives as a single response;
        // loadRefreshPage then starts the first request.
        mLayoutRefresh.setEnableLoadMore(false);
        loadRefreshPage();
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String tag) {
        // Only the order-creation result is handled here; it is the one entity request this screen
        // sends.
        if(tag.equals(getClass().getSimpleName() + "productCreate")){
            // Success needs both the success flag and a non-null payload before the payload is
            // cast to ProductCreate.
            if(response.success && response.data != null){
                ProductCreate productCreate = (ProductCreate)response.data;
                Intent intent = new Intent(this, ProductSubmitActivity.class);
                intent.putExtra("goods", mProduct);
                intent.putExtra("product_create", productCreate);
                startActivity(intent);
            }else{
                // Shows the server's message when there is one, otherwise the generic failure
                // string.
                ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
            }
        }
    }

    @Override
    public void onEntityError(int requestId, String tag) {
        if(tag.equals(getClass().getSimpleName() + "productCreate")) {
            ToastUtils.getInstance().show(getString(R.string.connect_failed));
        }
    }

    @Override
    public void onListSuccess(int requestId, List listData, String tag) {
        if(tag.equals(getClass().getSimpleName() + "productDetail")) {
            // A null or empty result is treated as a load failure, and the base class shows its
            // error state.
            if(listData != null && listData.size() > 0){
                mProduct = (Product) listData.get(0);
                if(mProduct != null){
                    setTitle(mProduct.name);

                    ImageView img = (ImageView)mHeadView.findViewById(R.id.img);
                    if(!TextUtils.isEmpty(mProduct.thumbnailLargeUrl)){
                        UIUtils.loadWebImg(this, mProduct.thumbnailLargeUrl, img);
                    }

                    TextView tvDesp = (TextView)mHeadView.findViewById(R.id.tv_desp);
                    if(!TextUtils.isEmpty(mProduct.desp)){
                        tvDesp.setText(mProduct.desp);
                    }

                    TextView tvPrice = (TextView)mHeadView.findViewById(R.id.tv_price);
                    // The price string resource is formatted with the price and then parsed as
                    // HTML, so markup in the resource is rendered.
                    tvPrice.setText(Html.fromHtml(String.format(getString(R.string.price), mProduct.price)));

                    TextView tvSinglePrice = (TextView)mHeadView.findViewById(R.id.tv_single_price);
                    // Shows price minus discountAmount rounded to whole units; for example 199.5 -
                    // 20 = 179.5, which %.0f rounds half-up to "￥180".
                    tvSinglePrice.setText(String.format("￥%.0f", mProduct.price - mProduct.discountAmount));

                    // Cleared first so that a pull-to-refresh rebuilds the rows instead of adding
                    // the images a second time.
                    mArrData.clear();
                    int position;
                    Image image;

                    // insert images ordered by sequence number
                    for(Image imageT : mProduct.imgs){
                        // The first image starts the list. Each later image goes in front of the
                        // first entry with a strictly larger sequenceNumber, so equal numbers keep
                        // their arrival order. Example: 3, 1, 2 gives [3], then [1,3], then
                        // [1,2,3].
                        if(mArrData.size() == 0){
                            mArrData.add(imageT);
                        }else{
                            position = -1;
                            for(int i=0;i<mArrData.size();i++){
                                image = mArrData.get(i);
                                if(imageT.sequenceNumber < image.sequenceNumber){
                                    position = i;
                                    break;
                                }
                            }

                            // When no larger sequenceNumber is found, position stays -1 and the
                            // image is appended at the end.
                            if(position > -1){
                                mArrData.add(position, imageT);
                            }else{
                                mArrData.add(imageT);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Tells the base class the request finished so it can leave its loading or
                    // refreshing state.
                    onLoadSuccess(requestId);
                }
            }else{
                onLoadError(requestId, true);
            }
        }
    }

    @Override
    public void onListError(int requestId, String tag) {
        if(tag.equals(getClass().getSimpleName() + "productDetail")) {
            // A network failure of the detail request shows the same error state as an empty
            // result.
            onLoadError(requestId, true);
        }
    }

    @Override
    public void onReLogin() {
        // Asks for confirmation before re-login. Cancel only closes the dialog, and confirm closes
        // it and opens LoginActivity with login_type 4.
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

                        Intent intent = new Intent(ProductDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }
}

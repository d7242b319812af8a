/*
 * Shows the details of a single product order, named by a string id in the launching intent. Each
 * refresh asks EntityPresenter for the order, and onEntitySuccess fills the fixed text views,
 * rebuilds one row per ordered item and one row per shipment, and sets which sections are visible.
 * The payment-time, refund, shipment, receipt, device and SIM rows depend on payTime, refundTime,
 * shippingInfos and the matching text fields. The entity callbacks do not check the tag, so any
 * entity response this presenter delivers is handled as the order detail.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ProductItem;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.model.entity.ShippingInfo;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Date;

public class ProductOrderDetailActivity extends BaseTitleBarRefreshActivity implements IEntity{
    /**
     * Intent extra key for the order id, read as a string; a missing extra leaves mOrderId null,
     * and null is passed to the request as is.
     */
    public static final String EXTRA_ORDER_ID = "order_id";
    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;

    @BindView(R.id.tv_no)
    TextView mTvNo;

    @BindView(R.id.tv_submit_time)
    TextView mTvSubmitTime;

    @BindView(R.id.tv_status)
    TextView mTvStatus;

    @BindView(R.id.ll_product)
    LinearLayout mLlProduct;

    @BindView(R.id.img)
    ImageView mImg;

    @BindView(R.id.ll_pay_prove)
    LinearLayout mLlPayProve;

    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    @BindView(R.id.tv_pay_amount)
    TextView mTvPayAmount;

    @BindView(R.id.tv_contact)
    TextView mTvContact;

    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;

    @BindView(R.id.cl_pay_time)
    ConstraintLayout mClPayTime;

    @BindView(R.id.ll_deliver)
    LinearLayout mLlDeliver;

    @BindView(R.id.view_line_1)
    View mViewLine1;

    @BindView(R.id.cl_device_id)
    ConstraintLayout mClDeviceId;

    @BindView(R.id.tv_device_id)
    TextView mTvDeviceId;

    @BindView(R.id.tv_receive_time)
    TextView mTvReceiveTime;

    @BindView(R.id.cl_receive_time)
    ConstraintLayout mClReceiveTime;

    @BindView(R.id.cl_device_sim_id)
    ConstraintLayout mClDeviceSimId;

    @BindView(R.id.tv_sim_id)
    TextView mTvSimId;

    @BindView(R.id.cl_refund_time)
    ConstraintLayout mClRefundTime;

    @BindView(R.id.tv_refund_time)
    TextView mTvRefundTime;

    /**
     * Created with this activity as its callback target and unregistered in onDestroy.
     */
    EntityPresenter mPresenter = new EntityPresenter(this);
    /**
     * Holds the most recent order returned by a successful load; it is replaced on every refresh.
     */
    ProductOrder mProductOrder;
    String mOrderId;

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.product_order_detail));

        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);

        // Load-more is disabled because the order arrives in one response. The loading page and
        // refresh layout are handed to the base class before loadRefreshPage starts the first
        // request.
        mRefresh.setEnableLoadMore(false);
        initLoadingPage(mLoadingPage);
        initRefreshLayout(mRefresh);
        loadRefreshPage();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_product_order_detail;
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
    }

    @Override
    public void refreshPageData(int pageSize, int page, int requestId) {
        // The page arguments are ignored; every refresh fetches the whole order again by mOrderId
        // and the user's ticket.
        mPresenter.productOrderDetail(requestId, mOrderId, App.getInstance().getUserConfig().getTicket());
    }

    /**
     * Appends one inflated row per item to mLlProduct, so the caller clears the container first. A
     * row whose item has no product or an empty name keeps the layout's default text.
     */
    void flushProduct(ProductItem[] productItems){
        View item;
        TextView tvName;
        ProductItem productItem;
        for (int i = 0; i < productItems.length; i++) {
            productItem = productItems[i];
            item = View.inflate(this, R.layout.item_plist_detail_product, null);
            tvName = (TextView) item.findViewById(R.id.tv_name);
            if (productItem.product != null && !TextUtils.isEmpty(productItem.product.name)) {
                // The title_and_cnt resource is filled with the product name and quantity and
                // parsed as HTML.
                tvName.setText(Html.fromHtml(String.format(getString(R.string.title_and_cnt), productItem.product.name, productItem.quantity)));
            }
            mLlProduct.addView(item);
        }
    }

    /**
     * Appends one row per shipment with its tracking number, courier and delivery time. Tapping
     * the tracking number opens a web search for it in the system browser.
     */
    void flushDeliver(ShippingInfo[] shippingInfos){
        View deliver;
        TextView tvDeliverCompany;
        TextView tvDeliverTime;
        ShippingInfo shippingInfo;

        for(int i=0;i<shippingInfos.length;i++){
            shippingInfo = shippingInfos[i];
            deliver = View.inflate(this, R.layout.view_deliver, null);
            // Declared final because the click listener captures it; the listener reads the view's
            // text at tap time, so it searches whatever text the row shows at that moment.
            final TextView tvDeliverNo = (TextView)deliver.findViewById(R.id.tv_deliver_no);
            tvDeliverCompany = (TextView)deliver.findViewById(R.id.tv_deliver_company);
            tvDeliverTime = (TextView)deliver.findViewById(R.id.tv_deliver_time);
            tvDeliverNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uri.encode escapes the tracking text before it goes into the query, so a
                    // space becomes %20.
                    Uri uri = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(String.valueOf(tvDeliverNo.getText())));
                    //跳转到调用系统浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            });

            if(shippingInfo.trackingNo != null) {
                // The number is wrapped in <u> and parsed as HTML so it shows underlined as a
                // tappable link.
                tvDeliverNo.setText(Html.fromHtml(String.format("<u>%s</u>", shippingInfo.trackingNo)));
            }
            if(shippingInfo.courier != null) {
                tvDeliverCompany.setText(shippingInfo.courier);
            }
            // deliveryTime is a boxed value treated as epoch milliseconds; null, zero or negative
            // values leave the time text unset.
            if(shippingInfo.deliveryTime != null && shippingInfo.deliveryTime > 0) {
                tvDeliverTime.setText(DateUtils.formatTime(new Date(shippingInfo.deliveryTime)));
            }
            mLlDeliver.addView(deliver);
        }
    }

    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String tag) {
        // A response counts only when it is marked successful and carries data; anything else
        // shows the error state.
        if(response.success && response.data != null) {
            mProductOrder = (ProductOrder) response.data;
            if(mProductOrder != null) {
                // Both dynamic containers are emptied before refilling so a refresh does not
                // duplicate product or shipment rows.
                mLlDeliver.removeAllViews();
                mLlProduct.removeAllViews();

                mTvNo.setText(mProductOrder.id);
                // submitTime is treated as epoch milliseconds for the Date passed to the shared
                // formatter.
                mTvSubmitTime.setText(DateUtils.formatTime(new Date(mProductOrder.submitTime)));
                mTvStatus.setText(mProductOrder.status);
                if (mProductOrder.items != null) {
                   flushProduct(mProductOrder.items);
                }

                // The payment proof section and its image appear only when the order has a payment
                // voucher.
                if(mProductOrder.paymentVoucher != null){
                    mLlPayProve.setVisibility(View.VISIBLE);
                    UIUtils.loadWebImg(this, mProductOrder.paymentVoucher.url, mImg);
                }else{
                    mLlPayProve.setVisibility(View.GONE);
                }

                // Both amounts are shown with two decimals, e.g. 12.5 becomes "￥12.50".
                mTvAmount.setText(String.format("￥%.2f", mProductOrder.amount));
                mTvPayAmount.setText(String.format("￥%.2f", mProductOrder.payAmount));
                mTvContact.setText(mProductOrder.consignee);
                mTvPhone.setText(mProductOrder.mobile);
                mTvAddress.setText(mProductOrder.address);

                // An unpaid order hides every section that follows payment: pay time, shipments,
                // device id, SIM number, receipt time, refund time and the divider line.
                if(mProductOrder.payTime == null){
                    mClPayTime.setVisibility(View.GONE);
                    mLlDeliver.setVisibility(View.GONE);
                    mClDeviceId.setVisibility(View.GONE);
                    mClDeviceSimId.setVisibility(View.GONE);
                    mClReceiveTime.setVisibility(View.GONE);
                    mClRefundTime.setVisibility(View.GONE);
                    mViewLine1.setVisibility(View.GONE);
                } else {
                    mClPayTime.setVisibility(View.VISIBLE);
                    // The refund row is visible exactly when refundTime is non-null, and its text
                    // is set only in that case.
                    mClRefundTime.setVisibility(mProductOrder.refundTime == null ? View.GONE : View.VISIBLE);

                    mTvPayTime.setText(DateUtils.formatTime(new Date(mProductOrder.payTime)));

                    if(mProductOrder.refundTime != null) {
                        mTvRefundTime.setText(mProductOrder.refundTime);
                    }

                    // A paid order with no shipments hides the shipment-related rows; the pay-time
                    // and refund rows keep the state set above.
                    if (mProductOrder.shippingInfos == null || mProductOrder.shippingInfos.length == 0) {
                        mLlDeliver.setVisibility(View.GONE);
                        mClDeviceId.setVisibility(View.GONE);
                        mClDeviceSimId.setVisibility(View.GONE);
                        mClReceiveTime.setVisibility(View.GONE);
                        mViewLine1.setVisibility(View.GONE);
                    } else {
                        // The receipt-time, device id and phone-number rows are each shown only
                        // when their text is non-empty, and hidden otherwise.
                        if (!TextUtils.isEmpty(mProductOrder.receiptTime)) {
                            mTvReceiveTime.setText(mProductOrder.receiptTime);
                            mClReceiveTime.setVisibility(View.VISIBLE);
                        } else {
                            mClReceiveTime.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(mProductOrder.deviceId)) {
                            mTvDeviceId.setText(mProductOrder.deviceId);
                            mClDeviceId.setVisibility(View.VISIBLE);
                        } else {
                            mClDeviceId.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(mProductOrder.phoneNumber)) {
                            mClDeviceSimId.setVisibility(View.VISIBLE);
                            mTvSimId.setText(mProductOrder.phoneNumber);
                        } else {
                            mClDeviceSimId.setVisibility(View.GONE);
                        }

                        // With at least one shipment, the list and the divider are made visible,
                        // and then the rows are rebuilt into the freshly cleared container.
                        mLlDeliver.setVisibility(View.VISIBLE);
                        mViewLine1.setVisibility(View.VISIBLE);
                        flushDeliver(mProductOrder.shippingInfos);
                    }
                }
            }

            // Called for any successful response, so the base class leaves its loading state even
            // when sections stay hidden.
            onLoadSuccess(requestId);
        }else{
            onLoadError(requestId, true);
        }
    }

    @Override
    public void onEntityError(int requestId, String tag) {
        // Every request failure, whatever its tag, shows the load error state.
        onLoadError(requestId, true);
    }

    @Override
    public void onReLogin() {
        // Same re-login confirmation as the product screen: cancel only dismisses, and confirm
        // opens LoginActivity with login_type 4.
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

                        Intent intent = new Intent(ProductOrderDetailActivity.this, LoginActivity.class);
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

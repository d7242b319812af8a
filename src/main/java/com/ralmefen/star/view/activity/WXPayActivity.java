/*
 * Starts a WeChat Pay payment for an order passed in through intent extras. loadPage reads the
 * order id, description and amount, shows the id and amount in two fields, and takes the shared
 * API object from App. A tap on the operate button builds a random nonce, the device IP and the
 * fee in cents, signs these parameters and asks the presenter for a unified order.
 * onUnifiedorderResult then builds a PayReq with a second signature and hands it to the WeChat
 * API. Back navigation returns to an earlier screen, chosen by which activities the activity
 * manager still holds.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.WxOrderResponse;
import com.ralmefen.star.model.server.ApiClient;
import com.ralmefen.star.presenter.WxPayActivityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IWxPayActivity;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.RandomUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPayActivity extends BaseTitleBarActivity implements IWxPayActivity {

    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_MONEY = "money";
    public static final String EXTRA_TYPE = "type";
    //商户密钥
    public static final String WX_KEY = "YOUR_WX_API_KEY";
    //微信支付分配的商户号
    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";

    @BindView(R.id.et_order_id)
    EditText mEtOrderId;
    @BindView(R.id.et_money)
    EditText mEtMoney;

    /**
     * mOrderId, mMoney and mBody come only from the intent. The click handler uses these, not the
     * text fields.
     */
    String mOrderId;
    double mMoney;
    IWXAPI mWxApi;
    String mBody;
    WxPayActivityPresenter mPresenter;

    /**
     * The presenter is created when the instance is built, before loadPage, so it exists for any
     * callback. It is unregistered in onDestroy.
     */
    public WXPayActivity() {
        mPresenter = new WxPayActivityPresenter(this);
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.wx_pay));

        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mBody = getIntent().getStringExtra(EXTRA_BODY);
        // A missing amount becomes 0, which the click handler turns into a fee of 0.
        mMoney = getIntent().getDoubleExtra(EXTRA_MONEY, 0);
        // The fields are filled only when an order id came in. Otherwise both keep their layout
        // text.
        if (!TextUtils.isEmpty(mOrderId)) {
            mEtOrderId.setText(mOrderId);
            mEtMoney.setText(mMoney + "");
        }

        mWxApi = App.getInstance().getWxApi();
    }

    @Override
    public void onKeyBack() {
        // findActivity returns -1 when the class is absent. The recharge flow is checked before
        // the product-submit flow. Each flow returns to its detail screen if one is open,
        // otherwise to main tab 0 or 1. With neither flow open the activity just finishes.
        if (ActivityManager.getInstance().findActivity(RechargeActivity.class) != -1) {
            if (ActivityManager.getInstance().findActivity(DeviceDetailActivity.class) != -1) {
                reStartActivity(DeviceDetailActivity.class);
            } else {
                reStartMainActivity(0);
            }
        } else if (ActivityManager.getInstance().findActivity(ProductSubmitActivity.class) != -1) {
            if (ActivityManager.getInstance().findActivity(ProductDetailActivity.class) != -1) {
                reStartActivity(ProductDetailActivity.class);
            } else {
                reStartMainActivity(1);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
    }

    @Override
    public void impFunction(FunctionManager manager) {

    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_wx_pay;
    }

    @OnClick({R.id.btn_operate})
    void onClick(View view) {
        // Ignores rapid repeat taps, on top of the debouncing listener the binding installs.
        if (UIUtils.isFastClick(view)) {
            return;
        }

        // The fee is rounded rather than truncated: 19.99 * 100 is 1998.9999999999998, which
        // Math.round turns into 1999 cents, whereas a plain cast would give 1998.
        if (view.getId() == R.id.btn_operate) {
            //随机串
            String nonce_str = RandomUtils.getRandomLowerCaseLetters(30);
            //商品描述
            String body = mBody;
            //商户订单号
            String out_trade_no = mOrderId;
            //获取本机IP地址
            String spbillCreateIpAddress = UIUtils.getIPAddress(this);
            //总金额以分为单位，不带小数点
            int total_fee = (int) Math.round(mMoney * 100);
            // The argument list is repeated inside generateOrderSign. A change to one value must
            // be made in both places, or the signature will not match the request.
            mPresenter.unifiedorder(
                    "YOUR_WX_APP_ID",
                    body,
                    WX_MCH_ID,
                    nonce_str,
                    ApiClient.WX_ORDER_NOTIFY_URL,
                    out_trade_no,
                    generateOrderSign(
                            "YOUR_WX_APP_ID",
                            body,
                            WX_MCH_ID,
                            nonce_str,
                            ApiClient.WX_ORDER_NOTIFY_URL,
                            out_trade_no,
                            spbillCreateIpAddress,
                            total_fee,
                            "APP",
                            WX_KEY
                    ),
                    spbillCreateIpAddress,
                    total_fee,
                    "APP"
            );
        }
    }

    /**
     * 微信支付签名算法generateOrderSign
     */
    String generateOrderSign(String app_id, String body, String mch_id, String nonce_str, String notify_url, String out_trade_no, String spbill_create_ip, int total_fee, String trade_type, String key) {
        // Joins the fields in ascending order of their names, with key last, and with no URL
        // encoding. A null body is formatted as the text "null". For example,
        // appid=A&body=B&...&trade_type=APP&key=K is what gets hashed.
        String stringA = String.format("appid=%s&body=%s&mch_id=%s&nonce_str=%s&notify_url=%s&out_trade_no=%s&spbill_create_ip=%s&total_fee=%d&trade_type=%s&key=%s",
                app_id,
                body,
                mch_id,
                nonce_str,
                notify_url,
                out_trade_no,
                spbill_create_ip,
                total_fee,
                trade_type,
                key);
        // The MD5 hex digest is upper-cased, so the result is 32 characters using 0-9 and A-F,
        // provided md5Decode returns hex.
        String sign = UIUtils.md5Decode(stringA).toUpperCase();
        return sign;
    }

    /**
     * 微信支付签名算法generatePaySign
     */
    String generatePaySign(String app_id, String nonce_str, String packages, String partner_id, String prepay_id, String timestamp, String key) {
        // The parameter is called packages because package is a Java keyword, but the signed field
        // name is still package.
        String stringA = String.format("appid=%s&noncestr=%s&package=%s&partnerid=%s&prepayid=%s&timestamp=%s&key=%s",
                app_id,
                nonce_str,
                packages,
                partner_id,
                prepay_id,
                timestamp,
                key);
        String sign = UIUtils.md5Decode(stringA).toUpperCase();
        return sign;
    }

    /**
     * 统一下单到微信服务器网络请求成功，WxOrderResponse（微信服务器返回头）
     *
     * @param response
     */
    @Override
    public void onUnifiedorderResult(WxOrderResponse response) {
        // response is checked for null first, so the null test in the toast text below cannot be
        // reached with a null response from a later part of this condition.
        if (response == null || !response.return_code.equals("SUCCESS") || !response.result_code.equals("SUCCESS")) {
            ToastUtils.getInstance().show(response == null || response.return_msg == null ? getString(R.string.connect_failed) : response.return_msg);
            return;
        }

        //随机串
        String nonce_str = RandomUtils.getRandomLowerCaseLetters(30);
        //时间戳（秒）
        String timestamp = "" + (System.currentTimeMillis() / 1000);

        // A fresh nonce and a timestamp in seconds are made for this request. They are separate
        // from the ones used in the order step.
        PayReq request = new PayReq();

        request.appId = response.appid;
        request.nonceStr = nonce_str;
        // This literal must be the same as the package value passed to generatePaySign below, or
        // the signature will not match the request.
        request.packageValue = "Sign=WXPay";
        request.partnerId = response.mch_id;
        request.prepayId = response.prepay_id;
        // Signs exactly the values set on request: appId, nonce, package, partner id, prepay id
        // and timestamp, with the same key used for the order signature.
        request.sign = generatePaySign(
                response.appid,
                nonce_str,
                "Sign=WXPay",
                response.mch_id,
                response.prepay_id,
                timestamp,
                WX_KEY
        );
        request.timeStamp = timestamp;
        request.checkArgs();

        // Hands the request to the WeChat API object taken from App. The payment result does not
        // come back through this activity's code.
        mWxApi.sendReq(request);
    }

    /**
     * 统一下单到微信服务器网络请求异常错误
     */
    @Override
    public void onUnifiedorderError() {
        // Covers network or request failure of the order call. A reply that came back but was
        // refused is handled in onUnifiedorderResult.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    /**
     * 重新登录
     */
    @Override
    public void onReLogin() {
        // Cancel just closes the dialog. Confirm also opens LoginActivity with login_type 4 and
        // leaves this activity in place.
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
                        Intent intent = new Intent(WXPayActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }
}

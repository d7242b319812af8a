/*
 * Shows the signed-in user's wallet by filling promotion income, available coupons and balance
 * from two chained requests through EntityPresenter. refreshPageData starts the userInfo request.
 * Its success callback sends the wallet request with the same requestId, and only a successful
 * wallet response ends the loading state with all three figures shown. A failed or unsuccessful
 * response at either step also ends loading, but sets all three texts to the no-info string. The
 * view fields are assigned by WalletActivity_ViewBinding, and clicks on the three bound views
 * arrive at onClick.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.UserAccount;
import com.ralmefen.star.model.entity.Wallet;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Des 个人钱包界面
 */
public class WalletActivity extends BaseTitleBarRefreshActivity implements IEntity{

    /**
     * Created with this activity as its callback target and released in onDestroy through
     * unRegister.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    /**
     * The view fields below are set by WalletActivity_ViewBinding and set back to null by its
     * unbind, so they must not be used before binding or after unbinding.
     */
    LoadingPage mLoadingPage;
    SmartRefreshLayout mRefresh;
    TextView mTvBalance;
    TextView mTvExtension;
    TextView mTvCoupon;
    Button mBtnCash;



    /**
     * 加载页面
     */
    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.wallet));
        // Only pull-to-refresh is used, and refreshPageData ignores the pageNumber and pageSize it
        // receives.
        mRefresh.setEnableLoadMore(false);
        initLoadingPage(mLoadingPage);
        initRefreshLayout(mRefresh);
        loadRefreshPage();
    }

    /**
     * 关闭界面
     * */
    @Override
    public void onKeyBack() {
        finish();
    }

    /**
     * 释放资源
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
    }


    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_wallet;
    }

    /**
     * Package-private so that the binding class in the same package can call it from its click
     * listeners. A fast repeated click is dropped by the isFastClick guard before any action is
     * taken.
     */
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) return;

        switch (view.getId()) {
            case R.id.tv_extension://推广收益
                startActivity(new Intent(this, ExtensionActivity.class));
                break;
            case R.id.tv_coupon://优惠券
                startActivity(new Intent(this, CouponListActivity.class));
                break;
            case R.id.btn_cash://提现
                // Withdrawal only shows the coming-soon toast and sends no request.
                ToastUtils.getInstance().show(getResources().getString(R.string.coming_soon));
                break;
        }
    }

    /**
     * 请求成功回调
     * @param requestId 用来判断是哪次网络请求
     * @param response 响应对象
     * @param tag 用来区分每次请求不同的接口,进行相应的回调
     */
    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String tag) {
        // A tag matches when it is the simple class name plus a suffix, for example
        // WalletActivityuserInfo. Responses with any other tag are ignored.
        if (tag.equals(getClass().getSimpleName() + "userInfo")) {//用户的推广收益及优惠券信息
            if (response.success && response.data != null) {
                UserAccount data = (UserAccount) response.data;
                mTvExtension.setText(Html.fromHtml(String.format(getResources().getString(R.string.extentsion_money), data.promotionIncome)));
                mTvCoupon.setText(Html.fromHtml(String.format(getResources().getString(R.string.coupon_number3), data.availableCoupon)));
                // The wallet request reuses the requestId, and onLoadSuccess is not called at this
                // step, so loading for this requestId ends only when the wallet response or error
                // arrives.
                mEntityPresenter.wallet(requestId, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId());//获取用户钱包信息
            } else {
                onLoadSuccess(requestId);
                // Sets all three fields to the no-info text, replacing anything shown from an
                // earlier load.
                loadEmptyUserInfo();
            }
        } else if (tag.equals(getClass().getSimpleName() + "wallet")) {//用户的钱包信息
            if (response.success && response.data != null) {
                Wallet data = (Wallet) response.data;
                // The format string is a resource containing markup, so the result goes through
                // Html.fromHtml rather than being set as plain text.
                mTvBalance.setText(Html.fromHtml(String.format(getResources().getString(R.string.wallet_balance2), data.balance)));
                onLoadSuccess(requestId);
            } else {
                // A failed wallet step also overwrites the extension and coupon texts that the
                // userInfo step just filled.
                onLoadSuccess(requestId);
                loadEmptyUserInfo();
            }
        }
    }

    private void loadEmptyUserInfo() {
        mTvBalance.setText(getResources().getString(R.string.no_info));
        mTvExtension.setText(getResources().getString(R.string.no_info));
        mTvCoupon.setText(getResources().getString(R.string.no_info));
    }

    /**
     * 请求失败回调
     * @param requestId 用来判断是哪次网络请求
     * @param tag 用来区分每次请求不同的接口
     */

    @Override
    public void onEntityError(int requestId, String tag) {
        // A network error from either step ends loading the same way as an unsuccessful response.
        if (tag.equals(getClass().getSimpleName() + "userInfo")
                || tag.equals(getClass().getSimpleName() + "wallet")) {
            onLoadSuccess(requestId);
            loadEmptyUserInfo();
        }
    }

    /**
     * 重新登录回调
     */
    @Override
    public void onReLogin() {
        // Cancel only dismisses the dialog. Confirm opens LoginActivity with login_type 4 and does
        // not call finish, so this activity stays in the back stack.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
        .setTitleText(getString(R.string.sure_re_login))
        .setCancelText(getString(R.string.cancel))
        .setConfirmText(getString(R.string.ok))
        .showCancelButton(true)
        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        })
        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                Intent intent = new Intent(WalletActivity.this, LoginActivity.class);
                intent.putExtra("login_type", 4);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 刷新界面数据
     *
     * @param requestId  每次请求标识
     * @param pageNumber 当前页数
     * @param pageSize   每页大小
     */
    @Override
    public void refreshPageData(int pageNumber, int pageSize, int requestId) {
        // Starts the chain with the user name, while the wallet step that follows uses the user
        // id.
        mEntityPresenter.userInfo(requestId, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserName());//获取用户推广收益及优惠券信息
    }
}

/*
 * Prepares a recharge for the device passed in the intent and submits it. It first requests a
 * quote giving the amount, number of months and wallet balance. The user can then pick a coupon
 * from a popup list, which is fetched on the first tap, and type a wallet amount. The amount to
 * pay is the quoted amount minus the coupon and the wallet part, never below zero.
 * mRechargeCreate, mCoupon, mBalancePayAmount and mRealMoney are shared by the menu listener, the
 * text watcher, flushPrice and submit. Until the quote arrives, wallet edits and submit are
 * ignored. A submit that leaves something to pay opens WXPayActivity; otherwise a success dialog
 * closes the screen.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Coupon;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.RechargeCreate;
import com.ralmefen.star.model.entity.RechargeSubmit;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.surname.manager.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class RechargeActivity extends BaseTitleBarActivity implements IEntity, IList {

    /**
     * Intent extra key; its value is read back as a Serializable Device.
     */
    public static final String EXTRA_DEVICE = "device";
    // Views are bound by RechargeActivity_ViewBinding
    EditText mEtDeviceName;
    EditText mEtDeviceId;
    EditText mEtSimId;
    EditText mEtTime;
    EditText mEtCoupon;
    EditText mEtMoney;
    EditText mEtRealMoney;

    /**
     * Both presenters report back through the IEntity and IList callbacks below and are
     * unregistered in onDestroy.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter<>(this);
    Device mDevice;
    PopupMenuView mMenuView;
    EditText mEtWalletPay;
    TextView mTvWalletPay;
    ConstraintLayout mClWalletPay;
    /**
     * Amount still to pay; set from the quote, then by flushPrice, and sent on submit.
     */
    double mRealMoney;
    Coupon mCoupon;
    /**
     * Wallet part in whole units, starting at 0; the text watcher keeps it within the balance and
     * within the amount left after the coupon.
     */
    int mBalancePayAmount;
    /**
     * Null until the quote response arrives.
     */
    RechargeCreate mRechargeCreate;
    /**
     * Null means the coupons were never fetched; an empty list means none are available.
     */
    List<Coupon> mCoupons;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.charge));
        mDevice = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        // Without a device nothing is filled in and no quote is requested, so mRechargeCreate
        // stays null and submit does nothing.
        if (mDevice != null) {
            mEtDeviceName.setText(mDevice.nickname);
            mEtDeviceId.setText(mDevice.deviceId);
            mEtSimId.setText(mDevice.phoneNumber);

            mEntityPresenter.rechargeCreate(App.getInstance().getUserConfig().getTicket(), App
                    .getInstance().getUserConfig().getUserId(), mDevice.phoneNumber);
        }

        // The popup is built once and refilled with items each time showCouponMenuView shows it.
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                mEtCoupon.setText(menu.getTitle());
                // The position indexes mCoupons directly because showCouponMenuView adds the items
                // in list order.
                mCoupon = mCoupons.get(position);
                // The wallet part is lowered when a larger coupon leaves less to pay: with an
                // amount of 100, a wallet part of 50 and a coupon of 60, 50 > 40 sets it to 40.
                // The setText fires the text watcher, which finds the amount unchanged and
                // returns, so the flushPrice call here does the repricing.
                if (mRechargeCreate != null && mBalancePayAmount > mRechargeCreate.amount - mCoupon.amount) {
                    mBalancePayAmount = (int) Math.max(0, mRechargeCreate.amount - mCoupon.amount);
                    mEtWalletPay.setText(mBalancePayAmount + "");
                    mEtWalletPay.setSelection(mEtWalletPay.getText().length());
                }

                flushPrice();
                return true;
            }
        });
        mEtWalletPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the quote there is no balance or amount to check against, so edits are
                // ignored.
                if (mRechargeCreate == null) {
                    return;
                }
                try {
                    // The cast truncates, so "12.9" becomes 12. Empty or non-numeric text throws,
                    // and the wallet amount is then treated as 0.
                    int money = (int) Double.parseDouble(s.toString());

                    // An unchanged amount needs no work; this is what makes the coupon listener's
                    // setText a no-op here.
                    if (mBalancePayAmount == money) {
                        return;
                    }
                    mBalancePayAmount = money;

                    // Wallet payment is capped by the balance and by the amount left after the coupon
                    double couponMoney = mCoupon != null ? mCoupon.amount : 0;
                    double max = mRechargeCreate.amount - couponMoney;
                    max = max < 0 ? 0 : max;
                    // Example: balance 50, amount 100, coupon 70 gives max 30; typing 45 passes
                    // the balance check, then is cut to 30.
                    if (mBalancePayAmount > mRechargeCreate.balance) {
                        mBalancePayAmount = (int) mRechargeCreate.balance;
                    }
                    if (mBalancePayAmount > max) {
                        mBalancePayAmount = (int) max;
                    }

                    String newOrderTotal = mBalancePayAmount + "";
                    // The watcher is detached while the clamped value is written back, so the
                    // setText does not call onTextChanged again.
                    mEtWalletPay.removeTextChangedListener(this);
                    mEtWalletPay.setText(newOrderTotal);
                    mEtWalletPay.addTextChangedListener(this);
                    // Puts the caret after the rewritten digits so typing continues at the end.
                    mEtWalletPay.setSelection(newOrderTotal.length());

                    flushPrice();
                } catch (Exception e) {
                    // The field text is left as typed, so a cleared field stays empty while the
                    // price is computed with no wallet part.
                    mBalancePayAmount = 0;
                    flushPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Example: amount 100, coupon 10 and wallet part 30 give 60 to pay; a larger coupon and wallet
     * part give 0. Nothing is updated before the quote arrives.
     */
    private void flushPrice() {
        double couponMoney = mCoupon != null ? mCoupon.amount : 0;
        double rechargeTotal = 0;
        if (mRechargeCreate != null) {
            rechargeTotal = mRechargeCreate.amount - couponMoney;
            rechargeTotal -= mBalancePayAmount;
            rechargeTotal = rechargeTotal < 0 ? 0 : rechargeTotal;
            mRealMoney = rechargeTotal;
            // The double is shown as is, so 60 appears as "60.0".
            mEtRealMoney.setText(rechargeTotal + "");
        }
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    void onClick(View view) {
        // A second fast-click check on top of the binding's debouncing listener.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_operate:
                // Submit needs both the quote and the device, since its arguments come from them.
                if (mRechargeCreate == null || mDevice == null) {
                    return;
                }
                // Coupon id and amount are sent as 0 when no coupon is chosen, along with the
                // quoted amount, the amount to pay and the wallet part.
                mEntityPresenter.rechargeSubmit(App.getInstance().getUserConfig().getUserId(), App
                                .getInstance().getUserConfig().getTicket(), mDevice.phoneNumber, mRechargeCreate
                                .numberOfMonth, mCoupon == null ? 0 : mCoupon.id, mCoupon == null ? 0 : mCoupon.amount,
                        mRechargeCreate.amount, mRealMoney, mBalancePayAmount);
                break;
            case R.id.et_coupon:
                // The first tap only requests the coupons; onListSuccess then shows the menu or
                // the no-coupon text, and later taps reuse the stored list.
                if (mCoupons != null) {
                    if (mCoupons.size() == 0) {
                        mEtCoupon.setText(getResources().getString(R.string.no_coupon));
                    } else {
                        showCouponMenuView();
                    }
                } else {
                    mListPresenter.promotionCoupon(-1, App.getInstance().getUserConfig().getUserId(), App
                            .getInstance().getUserConfig().getTicket(), 0, 0, 0, 0, 100);
                }
                break;
        }
    }

    void showCouponMenuView() {
        // The field's current text marks the matching entry as checked; matching is by amount
        // text, so coupons with equal amounts are all marked.
        String selectMenu = mEtCoupon.getText().toString();
        List<OptionMenu> menus = new ArrayList<>();
        for (int i = 0; i < mCoupons.size(); i++) {
            OptionMenu optionMenu = new OptionMenu();
            String m = mCoupons.get(i).amount + "";
            optionMenu.setTitle(m);
            if (m.equalsIgnoreCase(selectMenu)) {
                optionMenu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
            }
            menus.add(optionMenu);
        }
        mMenuView.setMenuItems(menus);
        mMenuView.show(mEtCoupon);
    }

    @Override
    public void onEntitySuccess(int requestCode, EntityResponse response, String tag) {
        // Tags are the class's simple name plus the request name, which separates the submit and
        // quote responses; any other tag is ignored.
        if (tag.equals(getClass().getSimpleName() + "rechargeSubmit")) {
            if (response.success) {
                RechargeSubmit rechargeSubmit = (RechargeSubmit) response.data;
                // A positive pay amount means money is still owed, so the order id and amount go
                // to WXPayActivity; otherwise the coupon and wallet covered everything and the
                // dialog's confirm closes this screen.
                if (rechargeSubmit.payAmount > 0) {
                    Intent intent = new Intent(this, WXPayActivity.class);
                    intent.putExtra("order_id", rechargeSubmit.id);
                    intent.putExtra("money", rechargeSubmit.payAmount);
                    intent.putExtra("body", getResources().getString(R.string.body));
                    startActivity(intent);
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText(getString(R.string
                            .recharge_success)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            onKeyBack();
                        }
                    }).show();
                }
            } else {
                ToastUtils.getInstance().show(response.message == null ? getString(R.string
                        .operate_failed) : response.message);
            }
        } else if (tag.equals(getClass().getSimpleName() + "rechargeCreate")) {
            if (response.success && response.data != null) {
                mRechargeCreate = (RechargeCreate) response.data;
                mTvWalletPay.setText(Html.fromHtml(String.format(getString(R
                        .string.wallet_pay), mRechargeCreate.balance)));
                // With no balance the wallet section is hidden, so mBalancePayAmount keeps its
                // starting 0.
                if (mRechargeCreate.balance == 0) {
                    mClWalletPay.setVisibility(View.GONE);
                }
                mEtTime.setText(mRechargeCreate.numberOfMonth + "");
                mEtMoney.setText(mRechargeCreate.amount + "");
                // Until a coupon or wallet part changes it, the amount to pay is the full quoted
                // amount.
                mEtRealMoney.setText(mRechargeCreate.amount + "");
                mRealMoney = mRechargeCreate.amount;
            } else {
                ToastUtils.getInstance().show(response.message);
            }
        }
    }

    @Override
    public void onEntityError(int requestCode, String tag) {
        // Only a failed submit is reported; other failed requests show nothing.
        if (tag.equals(getClass().getSimpleName() + "rechargeSubmit")) {
            ToastUtils.getInstance().show(getString(R.string.connect_failed));
        }
    }

    @Override
    public void onListSuccess(final int requestCode, final List datas, final String tag) {
        // Any non-null list is taken as the coupon list; a null one leaves mCoupons null, so the
        // next tap requests the coupons again.
        if (datas != null) {
            mCoupons = datas;
            if (mCoupons.size() == 0) {
                mEtCoupon.setText(getResources().getString(R.string.no_coupon));
            } else {
                showCouponMenuView();
            }
        }
    }

    @Override
    public void onListError(int requestCode, String tag) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Confirm opens LoginActivity with a login_type extra and leaves this screen open; cancel
        // only closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText(getString(R.string
                .sure_re_login)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.ok))
                .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                Intent intent = new Intent(RechargeActivity.this, LoginActivity.class);
                intent.putExtra("login_type", 4);
                startActivity(intent);
            }
        }).show();
    }
}

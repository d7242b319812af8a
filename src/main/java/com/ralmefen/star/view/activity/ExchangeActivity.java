/*
 * Lets the user convert part of a promotion balance into either a shopping amount, which is the
 * amount scaled by a ratio, or a cash amount at one to one. The balance and the ratio arrive as
 * float extras. Typing in the exchange field updates the derived coupon field live, the two radio
 * buttons pick the type, and the operate button submits the type and amount through
 * EntityPresenter. The presenter answers through the IEntity callbacks. A confirmed success sets
 * mHaveOperate, so onKeyBack then returns result 1 to the caller instead of 2.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.manager.FunctionManager;

public class ExchangeActivity extends BaseTitleBarActivity implements IEntity {
    public static final String EXTRA_BALANCE = "balance";
    public static final String EXTRA_COUPON_RATIO = "coupon_ratio";
    @BindView(R.id.et_balance)
    EditText mEtBalance;
    @BindView(R.id.et_exchange_number)
    EditText mEtExchangeNumber;
    @BindView(R.id.et_coupon_number)
    EditText mEtCouponNumber;
    @BindView(R.id.brb_shopping)
    BadgeRadioButton mBrbShopping;
    @BindView(R.id.brb_cash)
    BadgeRadioButton mBrbCash;
    /**
     * Balance and ratio come from the launching intent and default to 0 when absent; with a
     * balance of 0, every typed amount is clamped to 0.
     */
    float mBalance;
    float mCouponRatio;
    /**
     * 0 selects the shopping exchange, where the coupon is the amount times mCouponRatio; 1
     * selects cash, where the coupon equals the amount. The same value is sent to
     * promotionCashing.
     */
    int mCouponType = 0;
    EntityPresenter mPresenter = new EntityPresenter(this);
    /**
     * Set only after a successful exchange is confirmed in the dialog; it decides the result code
     * in onKeyBack.
     */
    boolean mHaveOperate;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.exchange_income));
        mBalance = getIntent().getFloatExtra(EXTRA_BALANCE, 0);
        mCouponRatio = getIntent().getFloatExtra(EXTRA_COUPON_RATIO, 0);
        // The balance is shown truncated toward zero, so 120.9 displays as 120.
        mEtBalance.setText((int) mBalance + "");
        mBrbShopping.setText(String.format(getResources().getString(R.string.shopping_ratio), mCouponRatio));
        mEtExchangeNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Clearing the amount also clears the derived coupon value.
                if (TextUtils.isEmpty(input)) {
                    mEtCouponNumber.setText("");
                    return;
                }
                float inputNumber = Float.valueOf(input);
                // Amounts above the balance are replaced by the truncated balance. Rewriting the
                // Editable calls this watcher again, and that nested pass sees a value that is no
                // longer above the balance, so it does not loop. Example with balance 500 and
                // ratio 1.5: typing 600 becomes 500, and the coupon field shows 750.
                if (inputNumber > mBalance) {
                    inputNumber = mBalance;
                    editable.clear();
                    editable.append((int) inputNumber + "");
                }
                // The int cast truncates fractions: with ratio 1.5 and input 41, the shopping type
                // gives (int) 61.5 = 61 and the cash type gives 41.
                mEtCouponNumber.setText((int) (mCouponType == 0 ? mCouponRatio * inputNumber : inputNumber * 1) + "");
            }
        });
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
    }

    @OnClick({R.id.brb_shopping, R.id.brb_cash, R.id.btn_operate})
    void onClick(View view) {
        // Clicks for which UIUtils.isFastClick returns true are dropped before any state changes.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        Drawable drawableActive = getResources().getDrawable(R.mipmap.icon_radio_active);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to the
        // minimum size first; without them the icon would not appear.
        drawableActive.setBounds(0, 0, drawableActive.getMinimumWidth(), drawableActive.getMinimumHeight());
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_radio);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        String input = mEtExchangeNumber.getText().toString();
        switch (view.getId()) {
            // Switching the type recomputes the coupon value from the current amount with the same
            // formula the text watcher uses, so the two stay in step.
            case R.id.brb_shopping:
                mCouponType = 0;
                mBrbShopping.setCompoundDrawables(drawableActive, null, null, null);
                mBrbCash.setCompoundDrawables(drawable, null, null, null);
                if (!TextUtils.isEmpty(input)) {
                    mEtCouponNumber.setText((int)(mCouponRatio * Float.valueOf(input)) + "");
                }
                break;
            case R.id.brb_cash:
                mCouponType = 1;
                mBrbShopping.setCompoundDrawables(drawable, null, null, null);
                mBrbCash.setCompoundDrawables(drawableActive, null, null, null);
                if (!TextUtils.isEmpty(input)) {
                    mEtCouponNumber.setText((int)(1 * Float.valueOf(input)) + "");
                }
                break;
            case R.id.btn_operate:
                // Submission needs a non-empty, positive amount; empty, zero and negative inputs
                // all show the same message and send nothing.
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.getInstance().show(getString(R.string.exchange_number_not_empty));
                    return;
                }
                float inputNumber = Float.valueOf(input);
                if (inputNumber <= 0) {
                    ToastUtils.getInstance().show(getString(R.string.exchange_number_not_empty));
                    return;
                }
                // The user id and ticket come from the app's user config; the reply arrives in
                // onEntitySuccess, onEntityError or onReLogin.
                mPresenter.promotionCashing(App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(), mCouponType, inputNumber);
                break;
        }
    }

    @Override
    public void onKeyBack() {
        // 1 and 2 match ExtensionActivity.RESULT_CASHING_SUCCESS and RESULT_CASHING_CANCEL, so the
        // caller reloads only after a completed exchange.
        setResult(mHaveOperate ? 1 : 2);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
    }

    @Override
    public void onEntitySuccess(int loadType, EntityResponse response, String tag) {
        // On success the user must confirm the dialog, and confirming marks the exchange done and
        // leaves with result 1. Failures show the server message, or a generic text when that
        // message is null.
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            mHaveOperate = true;
                            onKeyBack();
                        }
                    }).show();
        } else {
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int loadType, String tag) {
        // Errors only show a connection-failed toast; the screen and the entered amount stay as
        // they are, ready for another try.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Asks whether to log in again. Confirming opens LoginActivity with login_type 4 without
        // finishing this activity; cancelling only closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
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
                        Intent intent = new Intent(ExchangeActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}

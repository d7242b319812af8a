/*
 * Second password-reset step: it shows which phone the code was sent to, takes the verification
 * code and passes it to the activity before asking for page 3. A 60-second countdown disables the
 * send button, shows the seconds left, and re-enables the button when it ends. The activity starts
 * the countdown through startCounter, and a resend click restarts it directly. The timer is
 * cancelled in onDestroy, so it stops updating the button once the fragment is gone.
 */
package com.ralmefen.star.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.ResetPwdActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;
import com.ralmefen.surname.utils.StringUtils;

public class ResetPwdStep2Fragment extends BaseTitleBarFragment {

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;

    @BindView(R.id.btn_send)
    Button mBtnSend;

    @Override
    public String getTAG() {
        return ResetPwdStep2Fragment.class.getName();
    }

    @Override
    protected int getLayoutResourceID() {
        // Shares the registration step-two layout, so both flows depend on the same view ids.
        return R.layout.fragment_reg_step2;
    }

    public void flush(String phone) {

        // The phone is substituted into the get_phone_code pattern and the result is parsed as
        // HTML before display. mTvTip must already be bound when this runs.
        mTvTip.setText(Html.fromHtml(String.format(getString(R.string.get_phone_code), phone)));
    }

    @Override
    public void loadPage(Bundle savedInstanceState) {

        setTitle(getString(R.string.reset_pwd));
    }

    /**
     * Runs for 60000 ms with a tick about every 1000 ms. It is created along with the fragment but
     * only counts once start is called.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42700 ms shows 42 followed by the
            // delay_send_code text.
            mBtnSend.setText((int)(millisUntilFinished/1000)+getString(R.string.delay_send_code));
        }

        @Override
        public void onFinish() {
            mBtnSend.setText(getString(R.string.re_send_code));
            mBtnSend.setTextColor(getResources().getColor(R.color.app_third_color));
            mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_btn_blue));
            mBtnSend.setEnabled(true);
        }
    };

    public void startCounter() {

        countDownTimer.start();
        mBtnSend.setTextColor(getResources().getColor(R.color.dark_gray));
        mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_btn_disable));
        mBtnSend.setEnabled(false);
    }

    @OnClick({R.id.btn_next, R.id.iv_back, R.id.iv_clear, R.id.btn_send, R.id.btn_back})
    void onClick(View view) {

        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.btn_send:

                // The resend request uses a plain string key rather than a ResetPwdActivity
                // constant. The countdown then restarts with the same disabled styling that
                // startCounter applies.
                mFunctionManager.invokeFunc("get_phone_code_again");
                countDownTimer.start();
                mBtnSend.setTextColor(getResources().getColor(R.color.dark_gray));
                mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_btn_disable));
                mBtnSend.setEnabled(false);

                break;
            case R.id.btn_next:

                String code = mEtPhoneCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.getInstance().show(getString(R.string.code_not_empty));
                    return;
                }

                // The code is only checked for being non-empty here, and it is handed to the
                // activity before the switch to page 3.
                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_SET_CODE, code);
                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_SWITCH_PAGE, 3);
                break;
            // There is no break here, so btn_back falls through to iv_back and both return to page
            // 1.
            case R.id.btn_back:

            case R.id.iv_back:

                // back to step 1
                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_SWITCH_PAGE, 1);
                break;
            case R.id.iv_clear:

                mEtPhoneCode.setText("");
                break;


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}

/*
 * Second registration page: the user types the verification code for the phone number shown in the
 * tip. A 60-second countdown keeps the resend button disabled between requests. The hosting
 * activity drives the page by calling flush and startCounter, and taps go back to it through
 * FunctionManager keys defined in RegActivity, including page switches by number. Both flush and
 * startCounter touch bound views, so the view must exist when they are called.
 */
package com.ralmefen.star.view.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.RegActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;
import com.ralmefen.surname.utils.StringUtils;

public class RegStep2Fragment extends BaseTitleBarFragment {
    TextView mTvTip;
    EditText mEtPhoneCode;
    Button mBtnSend;

    /**
     * One timer instance for the fragment's lifetime, running 60000 ms in 1000 ms ticks; each
     * start reuses the same object.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59999 ms left shows 59 followed by the
            // delay_send_code text.
            mBtnSend.setText(((int) (millisUntilFinished / 1000)) + getString(R.string.delay_send_code));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the send button gets back its enabled look and can be
            // tapped again.
            mBtnSend.setText(getString(R.string.re_send_code));
            mBtnSend.setTextColor(getResources().getColor(R.color.app_third_color));
            mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_btn_blue));
            mBtnSend.setEnabled(true);
        }
    };

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_reg_step2;
    }

    @Override
    public String getTAG() {
        return RegStep2Fragment.class.getName();
    }

    @Override
    public void loadPage(Bundle arguments) {
        setTitle(getString(R.string.reg));
    }

    public void flush(String phoneNum) {
        mTvTip.setText(Html.fromHtml(String.format(getString(R.string.get_phone_code), phoneNum)));
    }

    /**
     * Greys out and disables the send button while the countdown runs; onFinish reverses the
     * colour, background and enabled flag.
     */
    public void startCounter() {
        countDownTimer.start();
        mBtnSend.setTextColor(getResources().getColor(R.color.dark_gray));
        mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_btn_disable));
        mBtnSend.setEnabled(false);
    }

    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtPhoneCode.setText("");
                break;
            case R.id.btn_next:
                String code = mEtPhoneCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.getInstance().show(getString(R.string.code_not_empty));
                } else {
                    // The code is stored in the activity first, and only then does the flow switch
                    // to page 3.
                    mFunctionManager.invokeFunc(RegActivity.FUNCTION_SET_CODE, code);
                    mFunctionManager.invokeFunc(RegActivity.FUNCTION_SWITCH_PAGE, 3);
                }
                break;
            case R.id.iv_back:
            case R.id.btn_back:
                mFunctionManager.invokeFunc(RegActivity.FUNCTION_SWITCH_PAGE, 1);
                break;
            case R.id.btn_send:
                // Resending asks the activity for a new code and then repeats startCounter's steps
                // inline.
                mFunctionManager.invokeFunc(RegActivity.FUNCTION_GET_PHONE_CODE_AGAIN);
                countDownTimer.start();
                mBtnSend.setTextColor(getResources().getColor(R.color.dark_gray));
                mBtnSend.setBackground(getResources().getDrawable(R.drawable.shape_btn_disable));
                mBtnSend.setEnabled(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops pending ticks so the timer no longer updates mBtnSend once the fragment is
        // destroyed.
        countDownTimer.cancel();
    }
}

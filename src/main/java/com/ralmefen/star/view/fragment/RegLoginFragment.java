/*
 * Login page in the registration flow for a phone number that is already registered. It shows that
 * number in a tip, and it forwards back, forgot-password and login taps to the hosting activity
 * through FunctionManager keys defined in RegActivity. flush writes to mTvTip, so it must be
 * called after the view is bound.
 */
package com.ralmefen.star.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.RegActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;
import com.ralmefen.surname.utils.StringUtils;

public class RegLoginFragment extends BaseTitleBarFragment {
    TextView mTvTip;
    EditText mEtPwd;

    /**
     * Phone number last passed to flush; in this class it is used only for the tip text.
     */
    String mPhone;

    @Override
    public void loadPage(Bundle arguments) {
        setTitle(getString(R.string.login));
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_reg_login;
    }

    @Override
    public String getTAG() {
        return RegLoginFragment.class.getName();
    }

    public void flush(String phone) {
        mPhone = phone;
        // The phone_is_reg string is a format with one placeholder and may carry HTML markup,
        // which Html.fromHtml turns into styled text.
        mTvTip.setText(Html.fromHtml(String.format(getString(R.string.phone_is_reg), mPhone)));
    }

    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_clear:
                mEtPwd.setText("");
                break;
            case R.id.iv_back:
                mFunctionManager.invokeFunc(RegActivity.FUNCTION_FINISH);
                break;
            case R.id.btn_forget_pwd:
                mFunctionManager.invokeFunc(RegActivity.FUNCTION_RESET_PWD);
                break;
            case R.id.btn_login:
                String pwd = mEtPwd.getText().toString();
                // An empty password stops here with a toast; otherwise the text is passed
                // unchanged to RegActivity's login function.
                if (StringUtils.isEmpty(pwd)) {
                    ToastUtils.getInstance().show(getString(R.string.pwd_not_empty));
                } else {
                    mFunctionManager.invokeFunc(RegActivity.FUNCTION_LOGIN, pwd);
                }
                break;
        }
    }
}

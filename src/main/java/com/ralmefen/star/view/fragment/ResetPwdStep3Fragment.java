/*
 * Last input step of the password reset: it reads the new password twice, requires both entries to
 * be non-empty and equal, then passes the password to the activity with FUNCTION_RESET_PWD. Back
 * requests page 2, and each clear icon empties its own field.
 */
package com.ralmefen.star.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.ResetPwdActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;
import com.ralmefen.surname.utils.StringUtils;

public class ResetPwdStep3Fragment extends BaseTitleBarFragment {

    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @BindView(R.id.et_pwd2)
    EditText mEtPwd2;

    @Override
    public String getTAG() {
        return ResetPwdStep3Fragment.class.getName();
    }

    @Override
    protected int getLayoutResourceID() {
        // Reuses the registration step-three layout, so its ids are shared with RegStep3Fragment.
        return R.layout.fragment_reg_step3;
    }

    @Override
    public void loadPage(Bundle savedInstanceState) {

        setTitle(getString(R.string.reset_pwd));
    }

    @OnClick({R.id.btn_ok, R.id.iv_back, R.id.iv_clear_pwd, R.id.iv_clear_pwd2})
    void onClick(View view) {

        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.btn_ok:

                String pwd = mEtPwd.getText().toString();
                String pwd2 = mEtPwd2.getText().toString();

                // The empty checks come first, so two empty fields report the empty message rather
                // than a mismatch.
                if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(pwd2)) {
                    ToastUtils.getInstance().show(getString(R.string.pwd_not_empty));
                    return;
                }

                // The comparison uses String.equals exactly, so "Pass1" and "pass1" count as
                // different and show the mismatch toast.
                if (!pwd.equals(pwd2)) {
                    ToastUtils.getInstance().show(getString(R.string.pwd1_not_equal_pwd2));
                    return;
                }

                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_RESET_PWD, pwd);
                break;
            case R.id.iv_back:

                // back to step 2
                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_SWITCH_PAGE, 2);
                break;
            case R.id.iv_clear_pwd:

                mEtPwd.setText("");
                break;
            case R.id.iv_clear_pwd2:

                mEtPwd2.setText("");
                break;


        }
    }

}

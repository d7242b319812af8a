/*
 * Third registration step: it reads a password typed twice, checks that both entries are non-empty
 * and identical, and hands the password to the hosting activity through mFunctionManager with
 * RegActivity.FUNCTION_REG. The same click handler also clears the fields and goes back. It sends
 * page-switch requests to the activity rather than changing fragments itself.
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
import com.ralmefen.star.view.activity.RegActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;
import com.ralmefen.surname.utils.StringUtils;

public class RegStep3Fragment extends BaseTitleBarFragment {

    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @BindView(R.id.et_pwd2)
    EditText mEtPwd2;

    String mPhone;

    @Override
    public String getTAG() {
        return RegStep3Fragment.class.getName();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_reg_step3;
    }

    @Override
    public void loadPage(Bundle savedInstanceState) {
        setTitle(getString(R.string.reg));
    }

    /**
     * One handler serves all four bound views and dispatches on the view id. A click that
     * UIUtils.isFastClick flags is dropped before any action runs.
     */
    @OnClick({R.id.btn_ok, R.id.iv_back, R.id.iv_clear_pwd, R.id.iv_clear_pwd2})
    void onClick(View view) {

        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.btn_ok:

                String pwd = mEtPwd.getText().toString();
                String pwd2 = mEtPwd2.getText().toString();

                // Both fields must be non-empty before they are compared. An empty entry shows a
                // toast and returns without calling the activity.
                if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(pwd2)) {
                    ToastUtils.getInstance().show(getString(R.string.pwd_not_empty));
                    return;
                }

                // The comparison is exact, so "abc" and "abc " differ and are rejected with the
                // mismatch toast.
                if (!pwd.equals(pwd2)) {
                    ToastUtils.getInstance().show(getString(R.string.pwd1_not_equal_pwd2));
                    return;
                }

                mFunctionManager.invokeFunc(RegActivity.FUNCTION_REG, pwd);

                break;

            case R.id.iv_back:

                // back to step 2
                mFunctionManager.invokeFunc(RegActivity.FUNCTION_SWITCH_PAGE, 2);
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

/*
 * First step of the password reset: it collects a phone number and asks the activity, via
 * FUNCTION_GET_PHONE_CODE, to request a verification code for it. A phone passed in with flush is
 * copied into the input when the page loads, and back finishes the activity.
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

public class ResetPwdStep1Fragment extends BaseTitleBarFragment {


    @BindView(R.id.et_phone)
    EditText mEtPhone;

    /**
     * Starts as an empty string, so loadPage sets empty text rather than null when flush was never
     * called.
     */
    String mPhone = "";

    @Override
    public String getTAG() {
        return ResetPwdStep1Fragment.class.getName();
    }

    @Override
    protected int getLayoutResourceID() {
        // Reuses the registration step-one layout, so ids changed there affect this screen too.
        return R.layout.fragment_reg_step1;
    }

    @Override
    public void loadPage(Bundle savedInstanceState) {

        setTitle(getString(R.string.reset_pwd));
        mEtPhone.setText(mPhone);
    }

    /**
     * Only stores the number and does not touch the input; loadPage is what copies mPhone into the
     * field.
     */
    public void flush(String phone) {

        mPhone = phone;
    }

    @OnClick({R.id.btn_next, R.id.iv_back, R.id.iv_clear})
    void onClick(View view) {

        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.btn_next:

                String phone = mEtPhone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().show(getString(R.string.phone_not_empty));
                    return;
                }

                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_GET_PHONE_CODE, phone);
                break;
            case R.id.iv_back:

                mFunctionManager.invokeFunc(ResetPwdActivity.FUNCTION_FINISH);
                break;
            case R.id.iv_clear:

                mEtPhone.setText("");
                break;


        }
    }

}

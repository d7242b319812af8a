/*
 * First registration page: takes a phone number and, when it is not empty, hands it to the hosting
 * activity's get-phone-code function. Back taps are forwarded, and clear taps are handled locally.
 * All contact with the activity goes through FunctionManager keys defined in RegActivity.
 */
package com.ralmefen.star.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralmefen.star.R;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.RegActivity;
import com.ralmefen.star.view.base.BaseTitleBarFragment;
import com.ralmefen.surname.utils.StringUtils;

public class RegStep1Fragment extends BaseTitleBarFragment {
    EditText mEtPhone;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_reg_step1;
    }

    @Override
    public String getTAG() {
        return RegStep1Fragment.class.getName();
    }

    @Override
    public void loadPage(Bundle arguments) {
        setTitle(getString(R.string.reg));
    }

    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing only empties the field; no activity function is called.
                mEtPhone.setText("");
                break;
            case R.id.iv_back:
                mFunctionManager.invokeFunc(RegActivity.FUNCTION_FINISH);
                break;
            case R.id.btn_next:
                String phone = mEtPhone.getText().toString();
                // Emptiness is the only check made here; the text is passed on as typed, without
                // trimming.
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().show(getString(R.string.phone_not_empty));
                } else {
                    mFunctionManager.invokeFunc(RegActivity.FUNCTION_GET_PHONE_CODE, phone);
                }
                break;
        }
    }
}

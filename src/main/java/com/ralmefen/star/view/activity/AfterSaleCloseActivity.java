/*
 * Closes an after-sale case, and the user must enter a remark to do it. The case arrives as a
 * serialized extra. Pressing the button sends its id and the remark through EntityPresenter. A
 * successful reply shows a dialog; confirming it stores the returned case, marks the operation as
 * done and leaves through onKeyBack. onKeyBack turns that flag into the result: RESULT_SUCCESS
 * with the updated case, or RESULT_CANCEL when nothing was closed.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.AfterSale;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.surname.manager.FunctionManager;

public class AfterSaleCloseActivity extends BaseTitleBarActivity implements IEntity {
    public static final String EXTRA_AFTER_SALE = "after_sale";

    /**
     * Result codes the caller must check; neither equals Activity.RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    @BindView(R.id.et_close_remark)
    EditText mEtCloseRemark;
    @BindView(R.id.btn_operate)
    Button mBtnOperate;

    AfterSale mAfterSale;

    EntityPresenter mPresenter = new EntityPresenter(this);
    /**
     * Boxed, but it starts as false and is never set to null, so the unboxing in onKeyBack cannot
     * fail. It turns true only once the success dialog is confirmed.
     */
    Boolean mHaveOperate = false;

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // Null when the extra is missing, in which case the operate button does nothing.
        mAfterSale = (AfterSale) getIntent().getSerializableExtra(EXTRA_AFTER_SALE);
        setTitle(getResources().getString(R.string.close_after_sale));
    }

    @Override
    public void onKeyBack() {
        // Example: closing the case and confirming the dialog returns RESULT_SUCCESS with the case
        // from the reply. Backing out before that returns RESULT_CANCEL with no data.
        if (mHaveOperate) {
            Intent data = new Intent();
            data.putExtra(EXTRA_AFTER_SALE, mAfterSale);
            setResult(RESULT_SUCCESS, data);
        } else {
            setResult(RESULT_CANCEL);
        }
        finish();
    }

    @OnClick({R.id.btn_operate})
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) return;
        switch (view.getId()) {
            case R.id.btn_operate:
                if (mAfterSale == null) {
                    return;
                }
                String remark = mEtCloseRemark.getText().toString();
                // Only an empty string is refused. A remark of two spaces has length 2 and is
                // sent.
                if (remark.isEmpty()) {
                    ToastUtils.getInstance().show(getString(R.string.info_not_full));
                    return;
                }
                // The request carries the ticket, the case id, the fixed "0" and the remark; the
                // reply comes back in onEntitySuccess or onEntityError.
                mPresenter.afterSaleClose(App.getInstance().getUserConfig().getTicket(), mAfterSale.id, "0", remark);
                break;
        }
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_after_sale_close;
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
    }

    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String response_text) {
        // Until this dialog is confirmed, back still reports RESULT_CANCEL, even though the reply
        // already reported success.
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            mHaveOperate = true;
                            // The reply's data must be an AfterSale, or this cast throws. It
                            // replaces the case that was passed in, so the caller receives the
                            // updated one.
                            mAfterSale = (AfterSale) response.data;
                            onKeyBack();
                        }
                    }).show();
        } else {
            // Falls back to a generic message when the server sends none; the screen stays open
            // for another try.
            ToastUtils.getInstance().show(response.message != null ? response.message : getString(R.string.operate_failed));
        }
    }

    @Override
    public void onEntityError(int requestId, String response_text) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Confirming opens LoginActivity and leaves this screen and its pending remark in place.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        Intent intent = new Intent(AfterSaleCloseActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}

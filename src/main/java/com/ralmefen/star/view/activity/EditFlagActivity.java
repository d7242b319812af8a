/*
 * Lets the user name a saved address and then create it or rename an existing one through
 * EntityPresenter, and returns the result to the caller. loadPage reads the CommonAddress extra.
 * An id of 0 means add; any other id means update, with the current name filled in. The operate
 * button sends the typed name with the address's stored lng, lat and address text. The presenter
 * replies through the IEntity callbacks. When the user confirms success, the returned address
 * replaces the local one, and onKeyBack sets the flag-data refresh flags and returns the address
 * and mode.
 */
package com.ralmefen.star.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.surname.manager.FunctionManager;

/**
 * 描述 地址信息编辑
 */
public class EditFlagActivity extends BaseTitleBarActivity implements IEntity {
    @BindView(R.id.et_flag_name)
    EditText mEtFlagName;
    @BindView(R.id.btn_operate)
    Button mBtnOperate;

    /**
     * Result codes for setResult: success when an add or update was confirmed, cancel otherwise.
     */
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_CANCEL = 2;

    /**
     * The presenter calls back into this activity and is unregistered when the activity is
     * destroyed.
     */
    EntityPresenter mPresenter = new EntityPresenter(this);

    CommonAddress mCommonAddress;
    int mMode;
    /**
     * Only the success dialog's confirm button sets this; onKeyBack reads it to choose between the
     * two results.
     */
    Boolean mHaveOperate = false;

    public static final String EXTRA_COMMON_ADDRESS = "commonAddress";
    public static final String EXTRA_MODE = "mode";

    /**
     * These are sent back in the EXTRA_MODE extra, separate from the result code, even though the
     * numbers overlap.
     */
    public static final int OPERATE_ADD = 2;
    public static final int OPERATE_UPDATE = 1;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_flag;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mCommonAddress = (CommonAddress) getIntent().getSerializableExtra(EXTRA_COMMON_ADDRESS);
        // A missing address leaves mMode at 0, and onClick also returns on a null address, so
        // nothing can be sent.
        if (mCommonAddress == null) {
            return;
        }

        // An id of 0 means add mode and leaves the field empty. Any other id means update mode and
        // shows the current name.
        if (mCommonAddress.id == 0) {
            mMode = OPERATE_ADD;
            setTitle(getString(R.string.add_flag));
        } else {
            mMode = OPERATE_UPDATE;
            setTitle(getString(R.string.edit_flag));

            mEtFlagName.setText(mCommonAddress.name);
        }
    }

    @Override
    public void onKeyBack() {
        // Marks the device detail and device list flag data for refresh in App, then returns the
        // address and mode to the caller.
        if (mHaveOperate) {
            App.getInstance().setDeviceDetailFlagDataNeedRefresh(true);
            App.getInstance().setDeviceListFlagDataNeedRefresh(true);

            Intent intent = new Intent();
            intent.putExtra(EXTRA_COMMON_ADDRESS, mCommonAddress);
            intent.putExtra(EXTRA_MODE, mMode);
            setResult(OPERATE_SUCCESS, intent);
        } else {
            // Backing out without a confirmed save returns the cancel code with no data.
            setResult(OPERATE_CANCEL);
        }
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_operate})
    void onClick(View view) {
        // A click that isFastClick treats as a repeat is ignored.
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_operate:
                if (mCommonAddress == null) {
                    return;
                }

                String name = mEtFlagName.getText().toString();
                // Rejects only an empty string; text made of spaces is sent as it is.
                if (name.isEmpty()) {
                    ToastUtils.getInstance().show(getString(R.string.info_not_full));
                    return;
                }
                // Unlike the fence editor, no coords are sent. Update also passes the address id;
                // add does not.
                if (mMode == OPERATE_ADD) {
                    mPresenter.addCommonAddress(App.getInstance().getUserConfig().getUserId(),
                            App.getInstance().getUserConfig().getTicket(),
                            name,
                            mCommonAddress.lng, mCommonAddress.lat, mCommonAddress.address);
                } else if (mMode == OPERATE_UPDATE) {
                    mPresenter.updateCommonAddress(App.getInstance().getUserConfig().getUserId(),
                            App.getInstance().getUserConfig().getTicket(),
                            mCommonAddress.id, name,
                            mCommonAddress.lng, mCommonAddress.lat, mCommonAddress.address);
                }

                break;
        }
    }

    /**
     * The function hook is not used on this screen.
     */
    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.unRegister();
    }

    @Override
    public void onEntitySuccess(int httpcode, final EntityResponse response, String tag) {
        // The screen stays open until the dialog is confirmed; dismissing it any other way leaves
        // mHaveOperate false.
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            mHaveOperate = true;
                            // Replaces the local address with the server's returned object, which
                            // onKeyBack then hands back to the caller.
                            mCommonAddress = (CommonAddress) response.data;

                            onKeyBack();
                        }
                    })
                    .show();
        } else {
            // Prefers the server's message and falls back to a generic failure text when it is
            // null.
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int httpcode, String tag) {
        // A network failure shows a toast and keeps the screen, so the user can retry.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // The user chooses whether to log in again. Confirm opens LoginActivity on top of this
        // screen, and cancel only closes the dialog.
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

                        Intent intent = new Intent(EditFlagActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}

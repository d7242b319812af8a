/*
 * Lets the user name a fence and then either create it or rename an existing one through
 * EntityPresenter, and hands the result back to the caller. loadPage reads the Fence extra and
 * chooses add mode when its id is 0; any other id selects update mode and fills in the current
 * name. The button sends the typed name with the fence's stored position, address and coords, and
 * the presenter answers through the IEntity callbacks. After the user confirms a success,
 * mHaveOperate is set and mFence is replaced by the returned data. onKeyBack then flags fence data
 * for refresh in App and returns the fence and mode with OPERATE_SUCCESS.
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
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.surname.manager.FunctionManager;

public class EditFenceActivity extends BaseTitleBarActivity implements IEntity {
    @BindView(R.id.et_flag_name)
    EditText mEtFenceName;
    @BindView(R.id.btn_operate)
    Button mBtnOperate;

    /**
     * Result codes passed to setResult; they tell the caller whether a save completed or the user
     * backed out.
     */
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_CANCEL = 2;

    /**
     * The presenter reports to this activity through IEntity and is unregistered in onDestroy.
     */
    EntityPresenter mPresenter = new EntityPresenter(this);

    Fence mFence;
    int mMode;
    /**
     * Becomes true only when the user confirms the success dialog; it decides which result
     * onKeyBack reports.
     */
    Boolean mHaveOperate = false;

    public static final String EXTRA_FENCE = "fence";
    public static final String EXTRA_MODE = "mode";

    /**
     * These mode values go back to the caller in the EXTRA_MODE extra, not as the result code, so
     * sharing numbers with the result codes causes no clash.
     */
    public static final int OPERATE_ADD = 2;
    public static final int OPERATE_UPDATE = 1;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_fence;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mFence = (Fence) getIntent().getSerializableExtra(EXTRA_FENCE);
        // With no fence, mMode stays 0 and the button handler also returns early, so the screen
        // can do nothing.
        if (mFence == null) {
            return;
        }

        // An id of 0 selects add mode. Any other id is treated as an existing fence, whose name is
        // put into the field for editing.
        if (mFence.id == 0) {
            mMode = OPERATE_ADD;
            setTitle(getString(R.string.add_fence));
        } else {
            mMode = OPERATE_UPDATE;
            setTitle(getString(R.string.edit_fence));

            mEtFenceName.setText(mFence.name);
        }
    }

    @Override
    public void onKeyBack() {
        // Sets the App flags for both the device detail and device list fence data before
        // returning the fence and mode to the caller.
        if (mHaveOperate) {
            App.getInstance().setDeviceDetailFenceDataNeedRefresh(true);
            App.getInstance().setDeviceListFenceDataNeedRefresh(true);

            Intent intent = new Intent();
            intent.putExtra(EXTRA_FENCE, mFence);
            intent.putExtra(EXTRA_MODE, mMode);
            setResult(OPERATE_SUCCESS, intent);
        } else {
            // A cancel carries no intent, so the caller gets no fence or mode.
            setResult(OPERATE_CANCEL);
        }
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_operate})
    void onClick(View view) {
        // Drops a click that isFastClick judges to follow a previous one too closely.
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_operate:
                if (mFence == null) {
                    return;
                }

                String name = mEtFenceName.getText().toString();
                // Only an empty name is rejected; a name made only of spaces passes.
                if (name.isEmpty()) {
                    ToastUtils.getInstance().show(getString(R.string.info_not_full));
                    return;
                }
                // Only the name comes from the field. Position, address and coords always come
                // from the fence that was passed in. Update also sends mFence.id so the server
                // knows which fence to change.
                if (mMode == OPERATE_ADD) {
                    mPresenter.addFence(App.getInstance().getUserConfig().getUserId(),
                            App.getInstance().getUserConfig().getTicket(),
                            name,
                            mFence.lng, mFence.lat, mFence.address, mFence.coords);
                } else if (mMode == OPERATE_UPDATE) {
                    mPresenter.updateFence(App.getInstance().getUserConfig().getUserId(),
                            App.getInstance().getUserConfig().getTicket(),
                            mFence.id, name,
                            mFence.lng, mFence.lat, mFence.address, mFence.coords);
                }

                break;
        }
    }

    /**
     * This screen uses no function setup, so the hook is empty.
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
        // Closing waits for the dialog's confirm button; until then the activity stays open and
        // mHaveOperate stays false.
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            mHaveOperate = true;
                            // The returned data replaces the local fence, so the caller receives
                            // what the server sent back rather than the object it passed in.
                            mFence = (Fence) response.data;

                            onKeyBack();
                        }
                    })
                    .show();
        } else {
            // Shows the server's message when there is one, and a generic failure text otherwise.
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int httpcode, String tag) {
        // A connection failure only shows a toast; the screen stays open so the user can press the
        // button again.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Asks before leaving for login. Cancel only closes the dialog, and confirm opens
        // LoginActivity without finishing this screen.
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

                        Intent intent = new Intent(EditFenceActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}

/*
 * Form for submitting or updating an after-sale service request for one device. The device id and
 * an optional existing AfterSale arrive in the launching intent. The user picks a reason from a
 * six-item popup or types one, and the submit button validates every field before calling
 * afterSaleSubmit for a new request or afterSaleUpdate for an existing one. EntityPresenter
 * answers through the IEntity callbacks. A confirmed success stores the returned AfterSale, and
 * onKeyBack passes it back with RESULT_SUCCESS; any other exit reports RESULT_CANCEL.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class EditAfterSaleActivity extends BaseTitleBarActivity implements IEntity {
    /**
     * Intent extra keys; EXTRA_AFTER_SALE is read on entry and reused to return the saved request.
     */
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_AFTER_SALE = "after_sale";
    /**
     * Result codes given to setResult by onKeyBack.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    @BindView(R.id.et_reason)
    EditText           mEtReason;
    @BindView(R.id.et_reason_select)
    EditText           mEtReasonSelect;
    @BindView(R.id.et_contact)
    EditText           mEtContact;
    @BindView(R.id.et_phone)
    EditText           mEtPhone;
    @BindView(R.id.et_courier)
    EditText           mEtCourier;
    @BindView(R.id.et_trace_no)
    EditText           mEtTraceNo;
    @BindView(R.id.et_address)
    EditText           mEtAddress;
    @BindView(R.id.et_device_id)
    EditText           mEtDeviceId;
    /**
     * Container shown only after the last reason option is picked, so the user can type a custom
     * reason into mEtReason.
     */
    @BindView(R.id.cl_reason)
    ConstraintLayout   mClReason;

    /**
     * Becomes true only in the success dialog's confirm handler.
     */
    Boolean            mHaveOperate = false;

    PopupMenuView      mMenuView;

    /**
     * Required for submitting; when null or empty, the submit button does nothing.
     */
    String             mDeviceId;
    /**
     * Non-null makes submit update this request by its id; after a confirmed save it holds the
     * AfterSale from the response.
     */
    AfterSale          mAfterSale;

    EntityPresenter    mPresenter   = new EntityPresenter(this);

    @Override
    public void impFunction(FunctionManager functionManager) {
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_after_sale;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.apply_sale_service));

        mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        mAfterSale = (AfterSale) getIntent().getSerializableExtra(EXTRA_AFTER_SALE);
        if (null != mDeviceId) {
            mEtDeviceId.setText(mDeviceId);
        }

        // Editing prefills the reason text, contact details and return courier fields from the
        // existing request.
        if (null != mAfterSale) {
            mEtReason.setText(mAfterSale.issue);
            mEtContact.setText(mAfterSale.contactName);
            mEtPhone.setText(mAfterSale.contactMobile);
            mEtAddress.setText(mAfterSale.contactAddress);
            mEtCourier.setText(mAfterSale.backCourier);
            mEtTraceNo.setText(mAfterSale.backTrackingNo);
        }

        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Position 5 is the sixth and last item built in onClick. Choosing it clears
                // mEtReason and shows mClReason for a typed reason. Any other item copies its
                // title into mEtReason and hides the container; for example, position 2 puts
                // reason_option3's text into both fields.
                mEtReasonSelect.setText(menu.getTitle().toString());
                mEtReason.setText(position == 5 ? "" :menu.getTitle().toString());
                mClReason.setVisibility(position == 5 ? View.VISIBLE : View.GONE);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
    }

    /**
     * Reached from the back key and from the success dialog; the request is returned only when a
     * save was confirmed.
     */
    @Override
    public void onKeyBack() {
        if (mHaveOperate) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_AFTER_SALE, mAfterSale);
            setResult(RESULT_SUCCESS, intent);
        } else {
            setResult(RESULT_CANCEL);
        }
        finish();
    }

    @OnClick({R.id.et_reason_select, R.id.btn_submit})
    void onClick(View view) {
        // Taps rejected by UIUtils.isFastClick are dropped, so rapid repeats do not submit twice.
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.et_reason_select:
                // The menu is rebuilt from string resources on each tap. Its order must match the
                // position 5 check in the popup listener.
                List<OptionMenu> menus = new ArrayList<>();
                menus.add(new OptionMenu(getResources().getString(R.string.reason_option1)));
                menus.add(new OptionMenu(getResources().getString(R.string.reason_option2)));
                menus.add(new OptionMenu(getResources().getString(R.string.reason_option3)));
                menus.add(new OptionMenu(getResources().getString(R.string.reason_option4)));
                menus.add(new OptionMenu(getResources().getString(R.string.reason_option5)));
                menus.add(new OptionMenu(getResources().getString(R.string.reason_option6)));
                mMenuView.setMenuItems(menus);
                mMenuView.show(mEtReasonSelect);
                break;
            case R.id.btn_submit:
                String courier = mEtCourier.getText().toString();
                String traceNo = mEtTraceNo.getText().toString();
                String reason = mEtReason.getText().toString();
                String contact = mEtContact.getText().toString();
                String phone = mEtPhone.getText().toString();
                String address = mEtAddress.getText().toString();

                // A missing device id ends the submit silently, without a toast.
                if (TextUtils.isEmpty(mDeviceId)) {
                    return;
                }

                // Checks run in the order reason, courier, tracking number, contact, phone,
                // address; the first empty one shows its toast and stops.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.reason_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(courier)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.courier_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(traceNo)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.trace_no_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.contact_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.phone_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.address_not_empty));
                    return;
                }

                // An update sends the existing id with the form fields but no user or device id; a
                // new request sends the user id and mDeviceId instead.
                if (null != mAfterSale) {
                    mPresenter.afterSaleUpdate(mAfterSale.id, App.getInstance().getUserConfig().getTicket(),
                            reason, courier, traceNo, contact, phone, address);
                } else {
                    mPresenter.afterSaleSubmit(App.getInstance().getUserConfig().getTicket(),
                            App.getInstance().getUserConfig().getUserId(), mDeviceId,
                            reason, courier, traceNo, contact, phone, address);
                }
                break;
        }
    }

    @Override
    public void onEntitySuccess(int requestCode, final EntityResponse response, String tag) {
        // On success, the result is handed back only after the user confirms the dialog;
        // response.data is cast to AfterSale. On failure the response message is shown, or
        // operate_failed when it is null.
        if (response.success) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            dialog.setTitleText(getString(R.string.operate_success)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    mHaveOperate = true;
                    mAfterSale = (AfterSale) response.data;
                    onKeyBack();
                }
            }).show();
        } else {
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int requestCode, String tag) {
        // Every transport failure gets the same connect_failed toast, leaving the form as it was
        // for a retry.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Cancel only closes the dialog; confirm opens LoginActivity with login_type 4 without
        // finishing this screen.
        SweetAlertDialog dialog2 = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog2.setTitleText(getString(R.string.sure_re_login)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok)).showCancelButton(true)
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
                        Intent intent = new Intent(EditAfterSaleActivity.this, com.ralmefen.star.view.activity.LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }
}

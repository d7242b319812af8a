/*
 * Lets the user attach one image as proof of payment for a product order and submit it. The order
 * arrives in the EXTRA_PRODUCT_ORDER intent extra and fills the money, order id and time fields.
 * The image comes from a two-item popup menu that has PictureSelect take a photo or pick a file;
 * its results pass through onActivityResult to OnPictureSavePath, which stores mPath. Submitting
 * sends mPath to EntityPresenter.productUploadVoucher while a progress dialog shows and
 * mRequesting blocks repeat taps, and the success and error callbacks clear both. On success, the
 * confirm button returns to the first open screen of order list, then product detail, else the
 * main screen.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseActivity;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.PictureSelect;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class PartnerPayUploadActivity extends BaseTitleBarActivity implements IEntity, PictureSelect.IPictureSelect {
    /**
     * Key under which callers pass the ProductOrder; without it the fields stay blank and submit
     * does nothing.
     */
    public static final String EXTRA_PRODUCT_ORDER = "product_order";

    EditText mEtMoney;

    EditText mEtOrderId;

    EditText mEtCreateTime;

    EditText mEtEndTime;

    ImageView mImg;

    Button mBtnSelectImg;

    ProductOrder mProductOrder;
    SweetAlertDialog mLoadingDialog;
    PopupMenuView mMenuViewImg;
    PictureSelect mPictureSelect = new PictureSelect<>(this, false, true);
    String mPath;
    /**
     * True from the upload request until its success or error callback; submit taps are ignored
     * meanwhile.
     */
    boolean mRequesting = false;
    EntityPresenter mEntityPresenter = new EntityPresenter(this);

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_partner_pay_upload;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mProductOrder = (ProductOrder) getIntent().getSerializableExtra(EXTRA_PRODUCT_ORDER);

        setTitle(getString(R.string.upload_pay_prove));

        if (mProductOrder != null) {
            // submitTime and payDeadline are passed to Date as milliseconds since the epoch before
            // formatting.
            mEtCreateTime.setText(DateUtils.formatTime(new Date(mProductOrder.submitTime)));
            mEtEndTime.setText(DateUtils.formatTime(new Date(mProductOrder.payDeadline)));
            // Appending an empty string turns the numeric amount into its text form.
            mEtMoney.setText(mProductOrder.payAmount + "");
            mEtOrderId.setText(mProductOrder.id);
        }

        // The progress dialog cannot be closed by back or by an outside tap, so it stays until a
        // presenter callback dismisses it.
        mLoadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mLoadingDialog.setTitleText(getResources().getString(R.string.submiting));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        // The menu items are set on each button click, so only the menu view and its click
        // handling are prepared here.
        mMenuViewImg = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuViewImg.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                if (mPictureSelect == null)
                    return true;

                // Position 0 is the photo item and position 1 the local-file item, matching the
                // order in which onClick adds them.
                if (position == 0) {
                    // Without file permission, the action waits for the permission dialog and runs
                    // only if that reports success; with permission it runs at once.
                    if (!haveFilePermission()) {
                        showFilePermissionDialog(getResources().getString(R.string.device_photo_camera_permission), new BaseActivity.PermissionCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success)
                                    mPictureSelect.takePhoto();
                            }
                        });
                    } else {
                        mPictureSelect.takePhoto();
                    }
                } else if (position == 1) {
                    if (!haveFilePermission()) {
                        showFilePermissionDialog(getResources().getString(R.string.device_photo_file_permission), new BaseActivity.PermissionCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success)
                                    mPictureSelect.pickFile();
                            }
                        });
                    } else {
                        mPictureSelect.pickFile();
                    }
                }

                return true;
            }
        });
    }

    /**
     * Bound to both the select-image and the submit button by
     * PartnerPayUploadActivity_ViewBinding.
     */
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_select_img) {
            List<OptionMenu> listOptionMenu = new ArrayList<>();
            listOptionMenu.add(new OptionMenu(getResources().getString(R.string.photo)));
            listOptionMenu.add(new OptionMenu(getResources().getString(R.string.from_local_photo)));
            mMenuViewImg.setMenuItems(listOptionMenu);
            // The menu is anchored to the select-image button.
            mMenuViewImg.show(mBtnSelectImg);
        } else if (id == R.id.btn_submit) {
            // A tap while a request is running, or a missing order, is ignored without any
            // message.
            if (mRequesting || mProductOrder == null) {
                return;
            }

            // Without a chosen image, the user is told to select one and nothing is sent.
            if (TextUtils.isEmpty(mPath)) {
                ToastUtils.getInstance().show(getResources().getString(R.string.please_select_img));
                return;
            }

            // The upload call takes a list of paths, but this screen sends only the single chosen
            // image.
            List<String> listStrings = new ArrayList<>();
            listStrings.add(mPath);
            // The dialog and the flag are set before the request, so a quick second tap is already
            // blocked.
            mLoadingDialog.show();
            mRequesting = true;
            mEntityPresenter.productUploadVoucher(App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(), mProductOrder.id, listStrings);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach PictureSelect, so a cancelled camera or picker leaves
        // mPath and the previous preview as they were.
        if (resultCode == RESULT_OK && mPictureSelect != null) {
            mPictureSelect.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    public void onEntitySuccess(int type, EntityResponse response, String message) {
        // The dialog is dismissed and the flag reset before the success check, so a failed
        // response also allows another submit.
        mLoadingDialog.dismiss();
        mRequesting = false;
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // findActivity returns -1 when the screen is not open; the order list
                            // takes priority over the detail screen, and only that path flags the
                            // order list for refresh.
                            if (ActivityManager.getInstance().findActivity(ProductOrderListActivity.class) != -1) {
                                App.getInstance().setOrderListNeedRefresh(true);
                                reStartActivity(ProductOrderListActivity.class);
                            } else if (ActivityManager.getInstance().findActivity(ProductDetailActivity.class) != -1) {
                                reStartActivity(ProductDetailActivity.class);
                            } else {
                                // Neither screen is open, so the main screen is restarted with
                                // argument 1.
                                reStartMainActivity(1);
                            }
                        }
                    })
                    .show();
        } else {
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int type, String error) {
        // A network error also releases the dialog and the flag so the user can retry.
        mLoadingDialog.dismiss();
        mRequesting = false;
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Asks before leaving; confirming opens LoginActivity with login_type 4, and this activity
        // is not finished.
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
                        Intent intent = new Intent(PartnerPayUploadActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void OnPictureSavePath(String path) {
        // Called by PictureSelect with the saved image path. The path is kept for submit and the
        // image is previewed in mImg, and a new pick replaces the previous one.
        mPath = path;
        UIUtils.loadLocalImg(this, mPath, mImg);
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }
}

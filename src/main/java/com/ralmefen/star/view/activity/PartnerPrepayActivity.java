/*
 * Shows a payment slip for an order passed in the launching intent and fills the read-only fields
 * from it. It also lets the user save a bundled QR image to the device gallery, and hands the same
 * order on to PartnerPayUploadActivity. loadPage reads the order into mProductOrder, which onClick
 * later uses for the submit path. The view fields are filled and the clicks routed by
 * PartnerPrepayActivity_ViewBinding. Back navigation picks its target from which activities
 * ActivityManager still finds.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.BitmapUtils;
import com.ralmefen.surname.utils.DateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

/**
 * 伙伴付款单
 */
public class PartnerPrepayActivity extends BaseTitleBarActivity {
    /**
     * Set by PartnerPrepayActivity_ViewBinding and reset to null by its unbind, so they are usable
     * only while the binding is live.
     */
    TextView mTvPayInfo;
    EditText mEtMoney;
    EditText mEtOrderId;
    EditText mEtCreateTime;
    EditText mEtEndTime;
    Button mBtnSaveCode;

    /**
     * The same key reads the order here and puts it into the PartnerPayUploadActivity intent, so
     * both screens agree on the extra name.
     */
    public static final String EXTRA_PRODUCT_ORDER = "product_order";

    /**
     * Stays null when the extra is absent; then the fields keep their layout text and submit does
     * nothing.
     */
    ProductOrder mProductOrder;

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_partner_prepay;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mProductOrder = (ProductOrder) getIntent().getSerializableExtra(EXTRA_PRODUCT_ORDER);
        setTitle(getString(R.string.body2));
        mTvPayInfo.setText(Html.fromHtml(getString(R.string.pay_info2)));
        // ORs the underline flag into the current flags so any paint flags already set are kept.
        mBtnSaveCode.setPaintFlags(mBtnSaveCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (mProductOrder != null) {
            // submitTime and payDeadline go to the Date(long) constructor, so they are read as
            // epoch milliseconds.
            mEtCreateTime.setText(DateUtils.formatTime(new Date(mProductOrder.submitTime)));
            mEtEndTime.setText(DateUtils.formatTime(new Date(mProductOrder.payDeadline)));
            mEtMoney.setText(mProductOrder.payAmount + "");
            mEtOrderId.setText(mProductOrder.id);
        }
    }

    void onClick(View v) {
        // Taps that UIUtils.isFastClick judges too quick are dropped before any work is done.
        if (UIUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_save_code:
                // The file name is appended to getWorkDir() with no separator, so the path is
                // right only if the work dir already ends with one.
                String fileName = App.getInstance().getWorkDir() + "wechat_pay_qrcode.png";
                // Steps run in order: decode the bundled image, write it to fileName, then
                // register that file with MediaStore, which reads the file just saved.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.wechat_pay_qrcode);
                BitmapUtils.saveBitmap(bitmap, fileName);
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), fileName, "wechat_pay_qrcode.png", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // On FileNotFoundException it returns early, so neither the scan broadcast nor
                    // the success toast happens.
                    return;
                }
                // Asks the media scanner to index the saved file so it shows in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
                ToastUtils.getInstance().show(getResources().getString(R.string.save_to_local));
                break;
            case R.id.btn_submit:
                if (mProductOrder != null) {
                    Intent intent = new Intent(PartnerPrepayActivity.this, PartnerPayUploadActivity.class);
                    intent.putExtra(EXTRA_PRODUCT_ORDER, mProductOrder);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onKeyBack() {
        // findActivity returns -1 when no such activity is found. CarActivity is checked first,
        // then ProductDetailActivity, and only if neither is present does this screen just finish.
        int index = ActivityManager.getInstance().findActivity(CarActivity.class);
        if (index != -1) {
            reStartMainActivity(1);
        } else {
            index = ActivityManager.getInstance().findActivity(ProductDetailActivity.class);
            if (index != -1) {
                reStartActivity(ProductDetailActivity.class);
            } else {
                finish();
            }
        }
    }

    @Override
    public void impFunction(FunctionManager manager) {

    }
}

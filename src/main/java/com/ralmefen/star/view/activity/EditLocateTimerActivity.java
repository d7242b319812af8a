/*
 * Collects an hour and a minute from two wheel pickers and asks the presenter to add a fixed-time
 * locate for the device passed in the intent. Tapping either field opens a new picker, which
 * writes the chosen label back into that field. The operate button checks that both fields are
 * filled, parses them to integers and calls addFixLoc. A success sets mHaveOperate at once and
 * shows a dialog whose confirm button calls onKeyBack. onKeyBack returns OPERATE_SUCCESS or
 * OPERATE_CANCEL and no data.
 */
package com.ralmefen.star.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.surname.manager.FunctionManager;

public class EditLocateTimerActivity extends BaseTitleBarActivity implements IEntity {
    @BindView(R.id.et_hour)
    EditText mEtHour;
    @BindView(R.id.et_minute)
    EditText mEtMinute;

    /**
     * Result codes for setResult; this screen sends back no intent data with either one.
     */
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_CANCEL = 2;

    /**
     * Hour choices 0 to 23. The chosen string goes into the field and is later parsed with
     * Integer.valueOf, so every entry must be a plain decimal number.
     */
    String[] mHours = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Minutes are offered only in ten-minute steps, from 0 to 50.
     */
    String[] mMinutes = new String[]{"0", "10", "20", "30", "40", "50"};

    EntityPresenter mPresenter = new EntityPresenter(this);

    Device mDevice;
    Boolean mHaveOperate = false;

    public static final String EXTRA_DEVICE = "device";

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_locate_timer;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // The device supplies the deviceId for the request. The title is always the add title,
        // because this screen only adds entries.
        mDevice = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        setTitle(getString(R.string.add_locate_timer));
    }

    @Override
    public void onKeyBack() {
        // Unlike the fence and address editors, only a result code is returned and App refresh
        // flags are not touched.
        if (mHaveOperate) {
            setResult(OPERATE_SUCCESS);
        } else {
            setResult(OPERATE_CANCEL);
        }
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.et_hour, R.id.et_minute, R.id.btn_operate})
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.et_hour:
                // A new picker is built on each tap and preselects the hour now in the field; for
                // example, with "7" in the field the wheel opens on 7.
                OptionPicker hourPicker = new OptionPicker(this, mHours);
                hourPicker.setTextSize(16);
                hourPicker.setCancelText(getString(R.string.cancel));
                hourPicker.setSubmitText(getString(R.string.ok));
                // The divider uses a 0.3 ratio and the app's second color, the same styling as the
                // minute picker.
                WheelView.DividerConfig dc1 = new WheelView.DividerConfig();
                dc1.setRatio(0.3f);
                dc1.setColor(getResources().getColor(R.color.app_second_color));
                hourPicker.setTopLineColor(getResources().getColor(R.color.light_gray));
                hourPicker.setDividerConfig(dc1);
                hourPicker.setSelectedItem(mEtHour.getText().toString());
                hourPicker.setTextColor(getResources().getColor(R.color.app_second_color));
                hourPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int i, String s) {
                        mEtHour.setText(s);
                    }
                });
                hourPicker.show();
                break;
            case R.id.et_minute:
                OptionPicker minutePicker = new OptionPicker(this, mMinutes);
                minutePicker.setTextSize(16);
                minutePicker.setCancelText(getString(R.string.cancel));
                minutePicker.setSubmitText(getString(R.string.ok));
                WheelView.DividerConfig dc2 = new WheelView.DividerConfig();
                dc2.setRatio(0.3f);
                dc2.setColor(getResources().getColor(R.color.app_second_color));
                minutePicker.setTopLineColor(getResources().getColor(R.color.light_gray));
                minutePicker.setDividerConfig(dc2);
                // Preselects the minute now shown, so reopening the picker starts from the last
                // choice, for example 30.
                minutePicker.setSelectedItem(mEtMinute.getText().toString());
                minutePicker.setTextColor(getResources().getColor(R.color.app_second_color));
                minutePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int i, String s) {
                        mEtMinute.setText(s);
                    }
                });
                minutePicker.show();
                break;
            case R.id.btn_operate:
                String hour = mEtHour.getText().toString();
                String minute = mEtMinute.getText().toString();
                // Both fields must be filled. No range check is made here beyond the values the
                // pickers offer.
                if (hour.isEmpty() || minute.isEmpty()) {
                    ToastUtils.getInstance().show(getString(R.string.info_not_full));
                    return;
                }

                // Parses both fields; for example, "8" and "30" become hour 8 and minute 30. Text
                // that is not a decimal integer would throw NumberFormatException.
                mPresenter.addFixLoc(App.getInstance().getUserConfig().getTicket(),
                        mDevice.deviceId,
                        Integer.valueOf(hour), Integer.valueOf(minute));
                break;
        }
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
    public void onEntitySuccess(int httpcode, final EntityResponse response, String tag) {
        if (response.success) {
            // Here the flag is set as soon as the server reports success, before the dialog is
            // confirmed. Going back without confirming still reports success.
            mHaveOperate = true;
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            onKeyBack();
                        }
                    })
                    .show();
        } else {
            // Shows the server's message when there is one, and the generic failure text when it
            // is null.
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int httpcode, String tag) {
        // A connection error only shows a toast; the chosen hour and minute stay in place for
        // another try.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Confirm opens LoginActivity without finishing this screen, and cancel only closes the
        // dialog.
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

                        Intent intent = new Intent(EditLocateTimerActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}

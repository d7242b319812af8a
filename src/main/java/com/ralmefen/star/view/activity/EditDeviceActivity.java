/*
 * Lets the user add a new device or edit an existing one by entering a device ID, a SIM number and
 * a name. The Device extra chooses the mode: with no Device the screen adds a device, with one it
 * edits that device. The device ID and SIM number can also be filled by scanning a code in
 * CaptureActivity, subject to the same length checks as typed input. Valid input goes to
 * EntityPresenter, which replies through the IEntity callbacks. After a success the returned
 * Device is sent back to the caller through onKeyBack.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseActivity;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.surname.manager.FunctionManager;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class EditDeviceActivity extends BaseTitleBarActivity implements IEntity{

    /**
     * The same key carries the device in both directions: the device to edit comes in under it,
     * and the updated device goes back out under it.
     */
    public static final String EXTRA_DEVICE="device";//设备

    /**
     * These request codes let onActivityResult know which field the scanned text belongs in.
     */
    private static final int REQUEST_CODE_DEVICE=1;//扫码
    private static final int REQUEST_CODE_SIM=2;//扫码

    /**
     * These are custom result codes, not Activity.RESULT_OK, so the calling screen has to compare
     * the result against these values.
     */
    public static final int OPERATE_SUCCESS=1;//成功返回
    public static final int OPERATE_CANCEL=2;//取消返回

    /**
     * A null value means add mode. After a successful operation it holds the Device returned by
     * the server.
     */
    Device mDevice;

    EditText mEtDeviceId;
    EditText mEtSimId;
    EditText mEtDeviceName;

    ImageView mIvScanDevice;
    ImageView mIvScanSim;
    Button mBtnOperate;

    /**
     * Set to true only after the user confirms the success dialog. It decides which result code
     * onKeyBack returns.
     */
    Boolean mHaveOperate=false;

    /**
     * The presenter is built with this activity as its IEntity callback. It is unregistered in
     * onDestroy.
     */
    EntityPresenter mPresenter=new EntityPresenter(this);

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mDevice= (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (mDevice==null){
            setTitle(getString(R.string.add_device));
            // Sets up the scanner library's display settings in add mode.
            ZXingLibrary.initDisplayOpinion(this);
        }else{
            setTitle(getString(R.string.edit_device));
            // In edit mode the device ID is locked and its scan icon is hidden, so updateDevice
            // always receives the ID that came in.
            mEtDeviceId.setEnabled(false);
            mIvScanDevice.setVisibility(View.GONE);
            //回显设备信息
            mEtDeviceId.setText(mDevice.deviceId);
            mEtSimId.setText(mDevice.phoneNumber);
            mEtDeviceName.setText(mDevice.nickname);
            //光标聚集
            showFocus(mEtSimId);
        }
    }

    @Override
    public void onKeyBack() {
        // Returns OPERATE_SUCCESS together with the device from the server once an operation has
        // been confirmed. In every other case, including a plain back press, it returns
        // OPERATE_CANCEL with no data.
        if (mHaveOperate){
            Intent intent=new Intent();
            intent.putExtra(EXTRA_DEVICE,mDevice);
            setResult(OPERATE_SUCCESS,intent);
        }else{
            setResult(OPERATE_CANCEL);
        }
        finish();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_device;
    }

    /**
     * 按钮点击事件
     * @param view
     */
    public void onClick(View view) {
        // Ignores the click when UIUtils.isFastClick reports it as too quick.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        int vId=view.getId();
        switch (vId){
            case R.id.btn_operate:
                String id=mEtDeviceId.getText().toString();
                String simId=mEtSimId.getText().toString();
                String name=mEtDeviceName.getText().toString();
                // Checks run in order and stop at the first failure: empty fields first, then the
                // device ID length, then the SIM length. For example, ID "1234567890" (10
                // characters) with SIM "13800000000" (11 characters) passes, while a 12-character
                // ID stops here with the device ID toast.
                if (id.isEmpty()||simId.isEmpty()||name.isEmpty()){
                    ToastUtils.getInstance().show(getString(R.string.info_not_full));
                    return;
                }
                if (id.length()!=10&&id.length()!=15){
                    ToastUtils.getInstance().show(getString(R.string.device_id_is_10));
                    return;
                }
                if (simId.length()!=11&&simId.length()!=13){
                    ToastUtils.getInstance().show(getString(R.string.sim_id_is_11_or_13));
                    return;
                }
                // Add or update is chosen by mDevice. Both calls take the user id and ticket from
                // the app's user configuration.
                if (mDevice==null){
                    mPresenter.addDevice(App.getInstance().getUserConfig().getUserId(),
                            id,simId,name,App.getInstance().getUserConfig().getTicket());
                }else{
                    mPresenter.updateDevice(App.getInstance().getUserConfig().getUserId(),
                            id,simId,name,App.getInstance().getUserConfig().getTicket());
                }
                break;
            case R.id.iv_scan_device:
                // Without camera permission a dialog is shown first. The view id is passed along
                // so that, once permission is granted, the same scan starts.
                if (!haveCameraPermission()){
                    showCameraPermissionDialog(vId);
                }else{
                    scanDevice();
                }
                break;
            case R.id.iv_scan_sim:
                if (!haveCameraPermission()){
                    showCameraPermissionDialog(vId);
                }else{
                    scanSim();
                }
                break;
        }
    }

    /**
     * Each scan opens CaptureActivity with its own request code, so the returned text goes to the
     * right field.
     */
    private void scanDevice(){
        Intent deviceIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(deviceIntent,REQUEST_CODE_DEVICE);
    }

    private void scanSim(){
        Intent simIntent = new Intent(this, CaptureActivity.class);
        startActivityForResult(simIntent,REQUEST_CODE_SIM);
    }

    private void showCameraPermissionDialog(int viewId){
        showCameraPermissionDialog(getResources().getString(R.string.scan_camera_permission), new BaseActivity.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted){
                    // If permission is denied, nothing happens.
                    if (viewId==R.id.iv_scan_device){
                        scanDevice();
                    }else if (viewId==R.id.iv_scan_sim){
                        scanSim();
                    }
                }
            }
        });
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
    public void onEntitySuccess(int requestCode, EntityResponse response, String TAG) {
        // On success a dialog is shown, and the result is only applied when the user confirms it.
        // On failure the server's message is shown, or a generic failure text if the message is
        // null.
        if (response.success){
            new SweetAlertDialog(this,SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // response.data is cast to Device and replaces mDevice, so onKeyBack
                            // returns the server's copy of the device.
                            mDevice= (Device) response.data;
                            //操作返回要刷新设备信息
                            mHaveOperate=true;
                            onKeyBack();
                        }
                    })
                    .show();
        }else{
            ToastUtils.getInstance().show(response.message==null?getString(R.string.operate_failed):response.message);
        }
    }

    @Override
    public void onEntityError(int requestCode, String TAG) {
        // Every request error shows the same connection-failure toast; requestCode and TAG are not
        // used.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Asks whether to log in again. Confirming opens LoginActivity with login_type 4 and
        // leaves this screen open beneath it.
        new SweetAlertDialog(this,SweetAlertDialog.NORMAL_TYPE)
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
                        Intent intent=new Intent(EditDeviceActivity.this,LoginActivity.class);
                        intent.putExtra("login_type",4);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both scan types, result_type 1 carries the decoded text in result_string, and
        // result_type 2 shows a decode-error toast. A missing intent or extras is ignored.
        if (requestCode==REQUEST_CODE_DEVICE){
            if (data!=null){
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Uses the same length rule as typed input. A rejected scan leaves the field
                    // unchanged.
                    if (result.length()!=10&&result.length()!=15){
                        ToastUtils.getInstance().show(getString(R.string.device_id_is_10));
                        return ;
                    }
                    mEtDeviceId.setText(result);
                    // Focus moves on to the next empty-by-order field: SIM after the device ID,
                    // and the name after the SIM.
                    showFocus(mEtSimId);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.getInstance().show(getString(R.string.decode_code_error));
                }
            }
        }else if (requestCode==REQUEST_CODE_SIM){
            if (data!=null){
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result.length()!=11&&result.length()!=13){
                        ToastUtils.getInstance().show(getString(R.string.sim_id_is_11_or_13));
                        return ;
                    }
                    mEtSimId.setText(result);
                    showFocus(mEtDeviceName);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.getInstance().show(getString(R.string.decode_code_error));
                }
            }
        }
    }

    public void showFocus(EditText editText){
        // The field is made focusable first, because requestFocus has no effect on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();//请求焦点
    }
}

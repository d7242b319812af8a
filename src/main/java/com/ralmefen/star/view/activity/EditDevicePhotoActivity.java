/*
 * Shows a device's photo and lets the user replace it with a camera shot or an album picture, or
 * delete it. PictureSelect reports each saved local image to OnPictureSavePath, which uploads it
 * right away through EntityPresenter. Replies are routed by TAG, which is this class's simple name
 * plus an operation suffix. Two paths track local files: the newest one, and the previous one,
 * which is deleted once an upload succeeds or restored if it fails. On exit, the current local
 * file is removed, and the device is returned with RESULT_SUCCESS only if something changed.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.ralmefen.star.view.widget.PictureSelect;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.FileUtils;
import com.ralmefen.surname.utils.LogUtils;

/**
 * 修改Device图片
 */
public class EditDevicePhotoActivity extends BaseTitleBarActivity implements PictureSelect.IPictureSelect, IEntity {

    /**
     * The same key carries the device in both directions: the device comes in under it, and the
     * updated device goes back out under it.
     */
    public static final String EXTRA_DEVICE = "device";

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    /**
     * If this is null, no image is loaded and neither upload nor delete is sent.
     */
    Device mDevice;

    Button mBtnPhoto;
    Button mBtnAlbum;
    Button mBtnDelete;
    ImageView mIvPhoto;//头像

    /**
     * After a successful upload this holds the file being shown. After a failed upload it is reset
     * to the previous file.
     */
    String mAvatarPath;//保存的头像路径
    String mPreAvatarPath;//上一个保存的头像路径

    /**
     * This activity serves both as the host and as the listener that receives saved paths.
     */
    PictureSelect mPictureSelect = new PictureSelect<>(this, true, false, this);//选择图片

    /**
     * Set only by a successful upload or delete response. It selects RESULT_SUCCESS in onKeyBack.
     */
    boolean mHaveModify=false;//是否修改过

    EntityPresenter mEntityPresenter=new EntityPresenter(this);

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.device_photo));
        mDevice= (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (mDevice!=null){
            if (!TextUtils.isEmpty(mDevice.avatarUrl)){
                // The square variant is loaded by appending "/square.jpg" to avatarUrl, so an
                // avatarUrl of X is shown from X/square.jpg.
                String url = mDevice.avatarUrl + "/square.jpg";
                LogUtils.d(url);
                showWebPhoto(url);
            }else{
                showDefaultPhoto();
            }
        }
    }

    @Override
    public void onKeyBack() {
        // The local copy is deleted on every exit. After a successful upload the photo is kept on
        // the server through mDevice's data.
        deleteAvatarPath();
        if (mHaveModify){//修改过返回成功
            Intent intent=new Intent();
            intent.putExtra(EXTRA_DEVICE,mDevice);
            setResult(RESULT_SUCCESS,intent);
        }else{
            setResult(RESULT_CANCEL);
        }
        finish();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_device_photo;
    }

    @Override
    public void impFunction(FunctionManager functionManager) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results go to PictureSelect, which finishes the camera or album flow and
        // then calls OnPictureSavePath.
        if (mPictureSelect != null) {
            mPictureSelect.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 按钮点击事件
     * @param v
     */
    void onClick(View v) {
        if (UIUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_photo:
                // Each button asks for its permission first if needed, and the action runs only if
                // that permission is granted.
                if (!haveCameraPermission()){
                    showCameraPermissionDialog(getResources().getString(R.string.device_photo_camera_permission), new BaseActivity.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted){
                                mPictureSelect.takePhoto();
                            }
                        }
                    });
                }else{
                    mPictureSelect.takePhoto();
                }
                break;
            case R.id.btn_album:
                if (!haveFilePermission()){
                    showFilePermissionDialog(getResources().getString(R.string.device_photo_file_permission), new BaseActivity.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted){
                                mPictureSelect.pickFile();
                            }
                        }
                    });
                }else{
                    mPictureSelect.pickFile();
                }
                break;
            case R.id.btn_delete:
                new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.sure_delete))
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
                               // The delete request is sent only after the user confirms the
                               // warning dialog, and only when a device is present.
                               if (mDevice!=null){
                                   mEntityPresenter.deleteDeviceAvatar(App.getInstance().getUserConfig().getUserId(),
                                           mDevice.deviceId,App.getInstance().getUserConfig().getTicket());
                               }
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void OnPictureSavePath(String savePath) {
        // Shifts the paths: with A current and B newly saved, mPreAvatarPath becomes A and
        // mAvatarPath becomes B. On the first save the previous path is left as it was.
        if (!TextUtils.isEmpty(mAvatarPath)){
            mPreAvatarPath=mAvatarPath;
        }
        mAvatarPath = savePath;
        // Starts the upload at once, with no preview step. The reply arrives in onEntitySuccess or
        // onEntityError.
        if (mDevice!=null){
            mEntityPresenter.setDeviceAvatar(App.getInstance().getUserConfig().getUserId(),
                    App.getInstance().getUserConfig().getTicket(),mDevice.deviceId,savePath);
        }
    }

    /**
     * 删除上一个头像存储路径
     */
    private void deletePreviewAvatarPath() {
        if (!TextUtils.isEmpty(mPreAvatarPath)) {
            FileUtils.deleteFile(mPreAvatarPath);
            // Cleared so that a later call does not delete the same path again.
            mPreAvatarPath = "";
        }
    }

    /**
     * 删除头像存储路径
     */
    private void deleteAvatarPath() {
        if (!TextUtils.isEmpty(mAvatarPath)) {
            FileUtils.deleteFile(mAvatarPath);
            mAvatarPath = "";
        }
    }

    /**
     * 展示默认头像
     */
    private void showDefaultPhoto() {
        mBtnDelete.setVisibility(View.GONE);
        //默认头像
        UIUtils.loadResImg(this, R.mipmap.sc_img_cp_0, 100, mIvPhoto);
    }

    /**
     * 展示网络头像
     *
     * @param path
     */
    private void showWebPhoto(String path) {
        mBtnDelete.setVisibility(View.VISIBLE);
        UIUtils.loadWebImg(this, path, 100, true, mIvPhoto);
    }

    /**
     * 展示本地头像
     *
     * @param path
     */
    private void showLocalPhoto(String path) {
        mBtnDelete.setVisibility(View.VISIBLE);
        UIUtils.loadLocalImg(this, path, 100, mIvPhoto);
    }

    @Override
    public void onEntitySuccess(int requestCode, EntityResponse response, String TAG) {
        // For an upload, success shows the new local file, deletes the previous one and takes the
        // server's Device. For a delete, success clears avatarUrl locally and leaves the screen at
        // once.
        if (TAG.equals(getClass().getSimpleName()+"setDeviceAvatar")){
            if (response.success){
                mHaveModify=true;
                showLocalPhoto(mAvatarPath);
                deletePreviewAvatarPath();
                mDevice= (Device) response.data;
                ToastUtils.getInstance().show(getString(R.string.operate_success));
            }else{
                ToastUtils.getInstance().show(getString(R.string.operate_failed));
            }
        }else if (TAG.equals(getClass().getSimpleName()+"delDeviceAvatar")){
            if (response.success){
                mHaveModify=true;
                deleteAvatarPath();
                // The cleared avatarUrl travels back to the caller in the Device that onKeyBack
                // returns.
                mDevice.avatarUrl="";
                ToastUtils.getInstance().show(getString(R.string.operate_success));
                onKeyBack();
            }else{
                ToastUtils.getInstance().show(getString(R.string.operate_failed));
            }
        }
    }

    @Override
    public void onEntityError(int requestCode, String TAG) {
        if (TAG.equals(getClass().getSimpleName()+"setDeviceAvatar")){
            // When an upload fails, the new file is deleted and the current path goes back to the
            // previous file. Both paths then name that previous file until the next save shifts
            // them again.
            deleteAvatarPath();
            mAvatarPath=mPreAvatarPath;//恢复之前路径
        }
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Asks whether to log in again. Confirming opens LoginActivity with login_type 4 and keeps
        // this screen open.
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
                        Intent intent=new Intent(EditDevicePhotoActivity.this,LoginActivity.class);
                        intent.putExtra("login_type",4);
                        startActivity(intent);
                    }
                })
                .show();
    }
}

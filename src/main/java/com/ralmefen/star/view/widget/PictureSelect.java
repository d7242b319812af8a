/*
 * Starts a camera capture, gallery pick or system crop activity from a host that is an Activity or
 * a support Fragment, and turns the result into a file path delivered to IPictureSelect. The host
 * must forward its onActivityResult here, and the same instance must stay alive between starting
 * an activity and its result, because mSelectType, mTmpPath and mStrCutImagePath carry state
 * across those calls. A picked or captured image may be compressed into a new temporary JPEG and
 * then either reported directly or sent to the crop activity, whose output path is reported when
 * the crop result arrives. Every generated file is named with 32 random letters in the app's temp
 * directory.
 */
package com.ralmefen.star.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.ralmefen.star.view.app.App;
import com.ralmefen.surname.utils.BitmapUtils;
import com.ralmefen.surname.utils.FileUtils;
import com.ralmefen.surname.utils.LogUtils;
import com.ralmefen.surname.utils.RandomUtils;

import java.io.File;

public class PictureSelect<T> {

    /**
     * Width passed to BitmapUtils.convertBitmap when compressing.
     */
    public static final int COMPRESS_WIDTH = 1024;

    /**
     * Request codes that onActivityResult switches on; the host must pass its requestCode through
     * unchanged.
     */
    public static final int CODE_PICKED_FROM_LOCAL = 1;
    public static final int CODE_TAKE_PHOTO = 2;
    public static final int CODE_CUT_PHOTO = 3;
    /**
     * Remembers which source started the flow, so the crop result deletes the intermediate file
     * only for camera photos.
     */
    protected int mSelectType;

    protected boolean mIsCompress, mIsCut;
    protected String mStrCutImagePath, mTmpPath;
    protected T mHost;
    protected IPictureSelect mListener;
    /**
     * Crop output size and aspect ratio; the 300x300 default gives a square crop, and a zero or
     * negative value in either field leaves those extras out.
     */
    protected int mSpecialCutWidth = 300, mSpecialCutHeight = 300;

    public interface IPictureSelect {
        void OnPictureSavePath(String path);
    }

    /**
     * The host must implement IPictureSelect, or the cast throws ClassCastException.
     */
    public PictureSelect(T host, boolean isCut, boolean isCompress
    ) {
        mIsCut = isCut;
        mIsCompress = isCompress;
        mHost = host;
        mListener = (IPictureSelect) host;
    }

    public PictureSelect(T host, boolean isCut, boolean isCompress, IPictureSelect listener) {
        mIsCut = isCut;
        mIsCompress = isCompress;
        mHost = host;
        mListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CODE_PICKED_FROM_LOCAL:
                // A null intent means nothing was picked, so the method returns without notifying
                // the listener.
                if (data == null) return;
                if (mListener == null) return;
                // Resolves the content Uri to a file path via the MediaStore DATA column; the path
                // can be null when no row is found.
                mTmpPath = getImagePath(data.getData(), null);
                if (mIsCompress) {
                    mTmpPath = compressImage(mTmpPath, false);
                }
                if (mIsCut) {
                    startCutActivity(data.getData());
                } else {
                    mListener.OnPictureSavePath(mTmpPath);
                }
                break;
            case CODE_TAKE_PHOTO:
                // The camera writes to the path chosen in takePhoto, so a size of zero or less
                // means no photo was saved.
                if (FileUtils.getFileSize(mTmpPath) <= 0) return;
                if (mListener == null) return;
                if (mIsCompress) {
                    // true deletes the original capture, since it is this class's own temp file;
                    // the gallery branch passes false so the user's picture is kept.
                    mTmpPath = compressImage(mTmpPath, true);
                }
                if (mIsCut) {
                    startCutActivity(Uri.fromFile(new File(mTmpPath)));
                } else {
                    mListener.OnPictureSavePath(mTmpPath);
                }
                break;
            case CODE_CUT_PHOTO:
                if (FileUtils.getFileSize(mStrCutImagePath) <= 0) return;
                if (mSelectType == CODE_TAKE_PHOTO) {
                    FileUtils.deleteFile(mTmpPath);
                }
                if (mListener != null) {
                    mListener.OnPictureSavePath(mStrCutImagePath);
                }
                break;
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        mSelectType = CODE_TAKE_PHOTO;
        // The path is fixed before launch and passed as EXTRA_OUTPUT so the camera writes the full
        // image there. If the host is neither an Activity nor a Fragment, nothing is launched.
        mTmpPath = App.getInstance().getTmpDir() + RandomUtils.getRandomLetters(32) + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpPath)));
        if (mHost instanceof Activity) {
            ((Activity) mHost).startActivityForResult(intent, CODE_TAKE_PHOTO);
        } else if (mHost instanceof Fragment) {
            ((Fragment) mHost).startActivityForResult(intent, CODE_TAKE_PHOTO);
        }
    }

    /**
     * 从相册选择照片
     */
    public void pickFile() {
        LogUtils.d("pickFile");
        mSelectType = CODE_PICKED_FROM_LOCAL;
        // Any exception while building or starting the pick intent is caught and ignored, so no
        // result or callback follows.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            if (mHost instanceof Activity) {
                ((Activity) mHost).startActivityForResult(intent, CODE_PICKED_FROM_LOCAL);
            } else if (mHost instanceof Fragment) {
                ((Fragment) mHost).startActivityForResult(intent, CODE_PICKED_FROM_LOCAL);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 压缩照片
     */
    String compressImage(String tmpPath, boolean bDelete) {
        // A fresh random name on each call keeps the source and output paths distinct.
        String destImageTmpPath = App.getInstance().getTmpDir() + RandomUtils.getRandomLetters(32) + ".jpg";
        BitmapUtils.convertBitmap(tmpPath, destImageTmpPath, COMPRESS_WIDTH);
        if (bDelete) {
            FileUtils.deleteFile(tmpPath);
        }
        return destImageTmpPath;
    }

    /**
     * 调用系统裁剪图片
     */
    private void startCutActivity(Uri uri) {
        // The crop output path is set before launch and read back in the CODE_CUT_PHOTO branch.
        mStrCutImagePath = App.getInstance().getTmpDir() + RandomUtils.getRandomLetters(32) + ".jpg";
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        if (mSpecialCutWidth > 0 && mSpecialCutHeight > 0) {
            intent.putExtra("outputX", mSpecialCutWidth);
            intent.putExtra("outputY", mSpecialCutHeight);
            intent.putExtra("aspectX", mSpecialCutWidth);
            intent.putExtra("aspectY", mSpecialCutHeight);
        }
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边
        // With return-data false and an output Uri, the cropper writes the image to
        // mStrCutImagePath instead of returning a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("output", Uri.parse("file://" + mStrCutImagePath));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        if (mHost instanceof Activity) {
            ((Activity) mHost).startActivityForResult(intent, CODE_CUT_PHOTO);
        } else if (mHost instanceof Fragment) {
            ((Fragment) mHost).startActivityForResult(intent, CODE_CUT_PHOTO);
        }
    }

    /**
     * 从相册获取图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = App.getInstance().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}

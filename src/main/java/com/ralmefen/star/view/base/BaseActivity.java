/*
 * Base for the app's activities: onCreate builds a permission dialog, sets the subclass's layout,
 * binds its views with ButterKnife and then hands off to loadPage. Starts and finishes made
 * through its methods play slide-in or slide-out transitions, unless finish(false) is used.
 * attachBaseContext picks a Locale from the language code stored in the app's UserConfig and wraps
 * the base context with it. The permission methods show the shared confirm dialog and, on OK,
 * request permissions through RxPermissions, passing one granted flag to a PermissionCallback. The
 * have methods check permissions already granted, without asking the user.
 */
package com.ralmefen.star.view.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ralmefen.star.R;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.widget.PermissionConfirmDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public abstract class BaseActivity extends com.ralmefen.surname.base.BaseActivity {

    /**
     * Stays 0 until onCreate reads it from getLayoutResourceID; 0 means the subclass supplies no
     * layout.
     */
    protected int mLayoutResourceID = 0;
    protected abstract int getLayoutResourceID();
    protected abstract void loadPage(Bundle savedInstanceState);
    /**
     * One dialog per activity, shared by every permission method; each call replaces its message
     * and callback, so only the latest caller receives a result.
     */
    protected PermissionConfirmDialog mPermissionConfirmDialog;
    /**
     * java.util.Locale lowercases the language and uppercases the country, so ("RU", "ru", "")
     * becomes ru_RU. These constants are what getLanguage returns for the codes other than Chinese
     * and English.
     */
    public static final Locale LOCALE_RU = new Locale("RU", "ru", "");
    public static final Locale LOCALE_KK_KZ = new Locale("KK", "kz", "");
    public static final Locale LOCALE_KK_CN = new Locale("KK", "kk", "");
    public static final Locale LOCALE_MN = new Locale("MN", "mn", "");
    public static final Locale LOCALE_MN_CN = new Locale("MN", "cn", "");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout check, so subclasses without a layout can still use the
        // permission methods.
        mPermissionConfirmDialog = new PermissionConfirmDialog(this, R.style.dialog_activity_style);
        mLayoutResourceID = getLayoutResourceID();
        // A subclass returning 0 gets no content view, no view binding and no loadPage call, and
        // must set up its UI itself.
        if (mLayoutResourceID == 0){
            return;
        }
        setContentView(mLayoutResourceID);
        // Binding must follow setContentView because the annotated views are looked up in the
        // inflated layout. loadPage runs after binding, so the views are already assigned when it
        // starts.
        ButterKnife.bind(this);
        loadPage(savedInstanceState);
    }

    /**
     * Goes through the overridden startActivity(Intent) below, which sets the same transition, so
     * the new screen slides in from the right.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.show_from_right, R.anim.activity_stay);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP: if the target already exists in this task, the activities above it
     * are finished, so the back stack returns to that screen instead of growing.
     */
    protected void reStartActivity(Class<?> cls){
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Same as reStartActivity but for MainActivity; the wanted tab travels as an int extra under
     * the key "tab_index".
     */
    protected void reStartMainActivity(int tabIndex){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab_index", tabIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Overrides the platform method so that any Intent start made here, including both helpers
     * above, slides in from the right while the current screen stays.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.show_from_right, R.anim.activity_stay);
    }

    /**
     * Applies the same slide-in transition to starts that expect a result.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.show_from_right, R.anim.activity_stay);
    }

    /**
     * Mirrors the start transition: the closing screen slides out to the right while the one below
     * it stays in place.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.hide_to_right);
    }

    /**
     * Calls super.finish directly, so the overridden finish adds no transition of its own;
     * finish(false) skips overridePendingTransition and leaves the platform's default exit
     * animation.
     */
    public void finish(boolean needAnim) {
        super.finish();
        if (needAnim) {
            overridePendingTransition(R.anim.activity_stay, R.anim.hide_to_right);
        }
    }

    /**
     * Maps a stored language code to a Locale, falling back to Chinese for any unknown code: "fr"
     * returns Locale.CHINESE. The code must not be null because equals is called on it; UserConfig
     * defaults it to "zh".
     */
    Locale getLanguage(String language){
        Locale locale = Locale.CHINESE;
        if (language.equals("zh")){
            locale = Locale.CHINESE;
        }
        else if (language.equals("en")){
            locale = Locale.ENGLISH;
        }
        else if (language.equals("ru")){
            locale = LOCALE_RU;
        }
        else if (language.equals("mn")){
            locale = LOCALE_MN;
        }
        else if (language.equals("kk-kz")){
            locale = LOCALE_KK_KZ;
        }
        else if (language.equals("kk-cn")){
            locale = LOCALE_KK_CN;
        }
        else if (language.equals("mn-cn")){
            locale = LOCALE_MN_CN;
        }
        return locale;
    }

    //绑定Context
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale comes from the language stored in the app's
        // UserConfig at that moment. A later language change reaches an existing activity only
        // when it is recreated, since this runs once per instance.
        super.attachBaseContext(LanguageContextWrapper.wrap(newBase, getLanguage(App.getInstance().getUserConfig().getLanguage())));
    }

    /**
     * Shows the shared dialog with the given text. OK requests the camera permission and reports
     * the outcome; Cancel reports false. If the dialog does not exist yet, which is the case only
     * before onCreate, nothing is shown and the callback is never called.
     */
    public void showCameraPermissionDialog(String message, PermissionCallback callback){
        if (mPermissionConfirmDialog != null){
            mPermissionConfirmDialog.setMessage(message);
            mPermissionConfirmDialog.setCallback(new PermissionConfirmDialog.Callback() {
                @Override
                public void onOk() {
                    // Runs only after the user confirms, so the system permission prompt always
                    // comes after the explanatory dialog.
                    RxPermissions rxPermissions = RxPermissions.getInstance(BaseActivity.this);
                    rxPermissions.request(Manifest.permission.CAMERA)  // ask single or multiple permission once
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    // RxPermissions emits one Boolean for the whole request: true
                                    // only when every requested permission is granted.
                                    if (callback != null){
                                        callback.onResult(granted);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onCancel() {
                    if (callback != null){
                        callback.onResult(false);
                    }
                }
            });
            mPermissionConfirmDialog.show();
        }
    }

    /**
     * Same flow as showCameraPermissionDialog, but asks for write and read external storage
     * together; the callback gets true only if both are granted.
     */
    public void showFilePermissionDialog(String message, PermissionCallback callback){
        if (mPermissionConfirmDialog != null){
            mPermissionConfirmDialog.setMessage(message);
            mPermissionConfirmDialog.setCallback(new PermissionConfirmDialog.Callback() {
                @Override
                public void onOk() {
                    RxPermissions rxPermissions = RxPermissions.getInstance(BaseActivity.this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)  // ask single or multiple permission once
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    if (callback != null){
                                        callback.onResult(granted);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onCancel() {
                    if (callback != null){
                        callback.onResult(false);
                    }
                }
            });
            mPermissionConfirmDialog.show();
        }
    }

    /**
     * Same flow for storage and camera together; a single denial makes the result false.
     */
    public void showCameraFilePermissionDialog(String message, PermissionCallback callback){
        if (mPermissionConfirmDialog != null){
            mPermissionConfirmDialog.setMessage(message);
            mPermissionConfirmDialog.setCallback(new PermissionConfirmDialog.Callback() {
                @Override
                public void onOk() {
                    RxPermissions rxPermissions = RxPermissions.getInstance(BaseActivity.this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)  // ask single or multiple permission once
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    if (callback != null){
                                        callback.onResult(granted);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onCancel() {
                    if (callback != null){
                        callback.onResult(false);
                    }
                }
            });
            mPermissionConfirmDialog.show();
        }
    }

    /**
     * Same flow for both storage permissions plus phone state.
     */
    public void showPhoneFilePermissionDialog(String message, PermissionCallback callback){
        if (mPermissionConfirmDialog != null){
            mPermissionConfirmDialog.setMessage(message);
            mPermissionConfirmDialog.setCallback(new PermissionConfirmDialog.Callback() {
                @Override
                public void onOk() {
                    RxPermissions rxPermissions = RxPermissions.getInstance(BaseActivity.this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)  // ask single or multiple permission once
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    if (callback != null){
                                        callback.onResult(granted);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onCancel() {
                    if (callback != null){
                        callback.onResult(false);
                    }
                }
            });
            mPermissionConfirmDialog.show();
        }
    }

    /**
     * Same flow for storage, coarse and fine location, and phone state; all five must be granted
     * for a true result.
     */
    public void showPhoneLocationFilePermissionDialog(String message, PermissionCallback callback){
        if (mPermissionConfirmDialog != null){
            mPermissionConfirmDialog.setMessage(message);
            mPermissionConfirmDialog.setCallback(new PermissionConfirmDialog.Callback() {
                @Override
                public void onOk() {
                    RxPermissions rxPermissions = RxPermissions.getInstance(BaseActivity.this);
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)  // ask single or multiple permission once
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Boolean granted) {
                                    if (callback != null){
                                        callback.onResult(granted);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onCancel() {
                    if (callback != null){
                        callback.onResult(false);
                    }
                }
            });
            mPermissionConfirmDialog.show();
        }

    }

    /**
     * Reports the current grant state only and never prompts the user.
     */
    public boolean haveCameraPermission(){
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        return rxPermissions.isGranted(Manifest.permission.CAMERA);
    }

    /**
     * Both storage permissions must be granted; the && chain stops at the first one that is
     * missing.
     */
    public boolean haveFilePermission(){
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        return rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True only when storage read, storage write and phone state are all granted.
     */
    public boolean haveFilePhonePermission(){
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        return rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * True only when all five permissions requested by showPhoneLocationFilePermissionDialog are
     * granted.
     */
    public boolean haveLocationFilePhonePermission(){
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        return rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                &&rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
                &&rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                &&rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Receives one result per dialog: the combined grant flag after OK, or false after Cancel.
     */
    public interface PermissionCallback{
        void onResult(boolean isGranted);
    }
}

/*
 * Runs both the start-up screen and the account login, and the behaviour depends on the login type
 * passed in the intent. In normal mode, a stored account with network is logged in silently, with
 * no network the activity jumps to MainActivity, and with no stored account the form appears after
 * three seconds. The other modes show the form at once. Results come back through onLoginResult or
 * onLoginError, which read the shared mLoginType to choose a branch and post delayed messages to
 * mHandler. Credentials, the ticket and the role and link data from the server are stored in the
 * app's user config.
 */
package com.ralmefen.star.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.LoginResponse;
import com.ralmefen.star.presenter.LoginActivityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.ILoginActivity;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.NetUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginActivity extends BaseTitleBarActivity implements ILoginActivity {
    /**
     * Message codes for mHandler: a delayed manual login, and the two outcomes of a silent login.
     */
    public static final int WM_LOGIN = 1;
    public static final int WM_SILENCE_LOGIN_SUCCESS = 2;
    public static final int WM_SILENCE_LOGIN_FAIL = 3;

    /**
     * Modes read from EXTRA_LOGIN_TYPE; normalLogin switches to TYPE_SILENCE_LOGIN itself when it
     * starts an automatic login.
     */
    public static final int TYPE_SILENCE_LOGIN = 1;//静默登录
    public static final int TYPE_NORMAL_LOGIN = 2;
    public static final int TYPE_LOGIN_OUT = 3;
    public static final int TYPE_TICKET = 4;

    public static final String EXTRA_LOGIN_TYPE = "login_type";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_PWD = "pwd";

    /**
     * The login form container stays hidden during start-up until the countdown, a failed silent
     * login or a new intent reveals it.
     */
    @BindView(R.id.cl_login)
    ConstraintLayout mClLogin;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.brb_check)
    BadgeRadioButton mBrbCheck;

    SweetAlertDialog mLoadingDialog;
    /**
     * State of the agreement checkbox: a manual login is refused while it is false, and a
     * successful manual login stores it.
     */
    boolean mChecked;

    LoginActivityPresenter mPresenter = new LoginActivityPresenter(this);

    /**
     * Timestamps around the silent login, used to pad the splash time to three seconds.
     */
    long mSilenceStartTime = 0;
    long mSilenceEndTime = 0;
    /**
     * Chooses the branch in onLoginResult and onLoginError; the handler sets it back to normal
     * after a silent outcome.
     */
    int mLoginType = TYPE_NORMAL_LOGIN;

    /**
     * A 3000 ms countdown whose one-second ticks do nothing; it only reveals the form when it
     * finishes.
     */
    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mClLogin.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        setTitle(getString(R.string.accout_login));
        setBackVisibility(View.INVISIBLE);
        mLoadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getString(R.string.logining));
        mLoadingDialog.setCancelable(false);
        // A missing extra counts as a normal login.
        mLoginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, TYPE_NORMAL_LOGIN);

        // These warnings only inform the user: login continues whether or not network and location
        // are available, and no toast appears when both are on.
        if (!NetUtil.isNetworkAvailable(this) && !UIUtils.isLocationEnabled(this)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.check_net_and_locate));
        } else if (!NetUtil.isNetworkAvailable(this) && UIUtils.isLocationEnabled(this)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.check_net));
        } else if (NetUtil.isNetworkAvailable(this) && !UIUtils.isLocationEnabled(this)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.check_locate));
        }

        if (mLoginType == TYPE_NORMAL_LOGIN) {
            normalLogin();
        } else {
            mClLogin.setVisibility(View.VISIBLE);
            // Ticket mode re-logs the stored account: the phone field is locked to the saved name,
            // the password is filled in and focused.
            if (mLoginType == TYPE_TICKET) {
                mEtPhone.setEnabled(false);
                mEtPhone.setText(App.getInstance().getUserConfig().getUserName());
                mEtPwd.setText(App.getInstance().getUserConfig().getPwd());
                showFocus(mEtPwd);
            }
        }

        // The agreement dialog is checked separately from the login type, so it can appear over
        // any mode until accepted.
        if(App.getInstance().getUserConfig().isFirstShowAgreenment()){
            showAgreenmentDialog();
        }
    }

    void showAgreenmentDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_agreenment,null,false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // Touches outside the dialog do not close it; the user has to pick cancel or agree.
        dialog.setCanceledOnTouchOutside(false);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnAgree = view.findViewById(R.id.btn_agree);
        WebView wvContent = view.findViewById(R.id.wv_content);
        TextView tvAgreementTip = view.findViewById(R.id.tv_agreement_tip);
        tvAgreementTip.setText(Html.fromHtml(getString(R.string.agreement_tip)));

        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(false);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setSupportZoom(true);
        wvContent.getSettings().setBuiltInZoomControls(true);
        wvContent.getSettings().setDisplayZoomControls(false);
        wvContent.loadUrl("http://app.example/web/share/userAgreement");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining the agreement exits the whole application.
                ActivityManager.getInstance().exitApplication();
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is cleared and written out at once, so the dialog is not shown on later
                // starts.
                App.getInstance().getUserConfig().setFirstShowAgreenment(false);
                App.getInstance().getUserConfig().writeConfig();
            }
        });
        dialog.show();
    }

    void normalLogin() {
        // A user id of 0 means no stored account, so the form appears once the three-second
        // countdown ends.
        if (App.getInstance().getUserConfig().getUserId() == 0) {
            countDownTimer.start();
        } else if (NetUtil.isNetworkAvailable(this)) {
            mEtPhone.setText(App.getInstance().getUserConfig().getUserName());
            mEtPwd.setText(App.getInstance().getUserConfig().getPwd());
            mChecked = App.getInstance().getUserConfig().isAgreenment();
            updateCheckState();
            // The start time is taken before the request, and the mode is switched so that the
            // answer takes the silent branch.
            mSilenceStartTime = System.currentTimeMillis();
            mLoginType = TYPE_SILENCE_LOGIN;
            mPresenter.login(App.getInstance().getUserConfig().getUserName(), App.getInstance().getUserConfig().getPwd());
        } else {
            // A stored account without network opens MainActivity after three seconds without
            // contacting the server.
            mHandler.sendEmptyMessageDelayed(WM_SILENCE_LOGIN_SUCCESS, 3000);
        }
    }

    public void checkPermissions(final Context context) {
        // RxPermissions emits true only if all six permissions are granted; then the automatic
        // login proceeds, and otherwise, or on error, a toast is shown and the process exits.
        RxPermissions.getInstance(context)
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            normalLogin();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.open_permission), Toast.LENGTH_LONG).show();
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(context, context.getResources().getString(R.string.open_permission), Toast.LENGTH_LONG).show();
                        System.exit(0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showFocus(EditText etPwd) {
        // Makes the field focusable first, so requestFocus can move the focus there.
        etPwd.setFocusable(true);
        etPwd.setFocusableInTouchMode(true);
        etPwd.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent always shows the form, whatever state the start-up sequence was
        // in.
        mClLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyBack() {
        // Back is ignored while the splash is showing; with the form visible, a confirmation
        // dialog offers to exit the app.
        if(mClLogin.getVisibility()==View.VISIBLE){
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.sure_exit_app))
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.ok))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            ActivityManager.getInstance().exitApplication();
                        }
                    })
                    .show();
        }
    }

    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_pwd, R.id.btn_forget_pwd, R.id.btn_login,
            R.id.btn_reg, R.id.brb_check,R.id.btn_agreenment})
    void onClick(View view) {
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.brb_check:
                // The field is toggled and the icon redrawn; the value is only checked when login
                // is pressed.
                mChecked = !mChecked;
                updateCheckState();
                break;
            case R.id.btn_agreenment:
                Intent intentWeb = new Intent(this,WebActivity.class);
                intentWeb.putExtra("title",getResources().getString(R.string.agreement));
                intentWeb.putExtra("url","http://app.example/web/share/userAgreement");
                startActivity(intentWeb);
                break;
            case R.id.iv_clear_phone:
                mEtPhone.setText("");
                break;
            case R.id.iv_clear_pwd:
                mEtPwd.setText("");
                break;
            case R.id.btn_forget_pwd:
                // The typed phone number is passed to the reset screen so it can be prefilled.
                String phone = mEtPhone.getText().toString();
                Intent intent = new Intent(this, ResetPwdActivity.class);
                intent.putExtra(ResetPwdActivity.EXTRA_PHONE, phone);
                startActivity(intent);
                break;
            case R.id.btn_login:
                phone = mEtPhone.getText().toString();
                String pwd = mEtPwd.getText().toString();
                // Both fields are required, and the agreement must be ticked, before any request
                // is made.
                if (phone.isEmpty() || pwd.isEmpty()) {
                    ToastUtils.getInstance().show(getString(R.string.info_not_full));
                    return;
                }
                if (!mChecked) {
                    ToastUtils.getInstance().show(getString(R.string.please_sure_agreenment));
                    return;
                }
                // The progress dialog shows at once, and the login is posted 500 ms later with the
                // credentials in the message bundle; the dialog is closed in the non-silent
                // branches of onLoginResult and onLoginError.
                mLoadingDialog.show();
                Message msg = new Message();
                msg.what = WM_LOGIN;
                Bundle data = new Bundle();
                data.putString(EXTRA_PHONE, phone);
                data.putString(EXTRA_PWD, pwd);
                msg.setData(data);
                mHandler.sendMessageDelayed(msg, 500);
                break;
            case R.id.btn_reg:
                Intent intentReg = new Intent(this, RegActivity.class);
                startActivity(intentReg);
                break;
            default:
                break;
        }
    }

    void updateCheckState() {
        Drawable drawable = getResources().getDrawable(mChecked ? R.mipmap.select_active : R.mipmap.select);
        // setCompoundDrawables draws using the drawable's bounds, so the intrinsic size is set
        // first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置到控件中
        mBrbCheck.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Created on the UI thread, so these cases run there and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WM_LOGIN:
                    Bundle data = msg.getData();
                    mPresenter.login(data.getString(EXTRA_PHONE), data.getString(EXTRA_PWD));
                    break;
                case WM_SILENCE_LOGIN_SUCCESS:
                    // Resetting to normal makes any later manual login take the normal result
                    // branch.
                    mLoginType = TYPE_NORMAL_LOGIN;
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    break;
                case WM_SILENCE_LOGIN_FAIL:
                    mLoginType = TYPE_NORMAL_LOGIN;
                    // A failed silent login falls back to the visible form for a manual login.
                    mClLogin.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onLoginResult(LoginResponse response) {
        // The silent outcome waits until three seconds have passed since the start: a login that
        // took 1200 ms waits 1800 ms more, and one that took 3500 ms is delivered at once.
        if (mLoginType == TYPE_SILENCE_LOGIN) {
            mSilenceEndTime = System.currentTimeMillis();
            long delay = 0;
            long costTime = mSilenceEndTime - mSilenceStartTime;
            if (costTime < 3000) {
                delay = 3000 - costTime;
            }
            // Only the session data is refreshed here; the user id, name and password were already
            // stored.
            if (response.success) {
                App.getInstance().getUserConfig().setTicket(response.data.ticket);
                App.getInstance().getUserConfig().setPrivateMapUrl(response.data.privateMapUrl);
                App.getInstance().getUserConfig().setGoogleMapUrl(response.data.googleMapUrl);
                App.getInstance().getUserConfig().setTaoBaoUrl(response.data.taobaoUrl);
                App.getInstance().getUserConfig().setSpokesman(response.data.isSpokesman);
                App.getInstance().getUserConfig().setSpokesmanRating(response.data.spokesmanRating);
                App.getInstance().getUserConfig().setAgent(response.data.isAgent);
                App.getInstance().getUserConfig().setAgentRating(response.data.agentRating);
                App.getInstance().getUserConfig().writeConfig();
                mHandler.sendEmptyMessageDelayed(WM_SILENCE_LOGIN_SUCCESS, delay);
            } else {
                mHandler.sendEmptyMessageDelayed(WM_SILENCE_LOGIN_FAIL, delay);
            }
        } else if (mLoginType == TYPE_NORMAL_LOGIN || mLoginType == TYPE_LOGIN_OUT || mLoginType == TYPE_TICKET) {
            mLoadingDialog.dismiss();
            if (response.success) {
                String phone = mEtPhone.getText().toString();
                String pwd = mEtPwd.getText().toString();
                App.getInstance().getUserConfig().setUserId(response.data.userId);
                App.getInstance().getUserConfig().setTicket(response.data.ticket);
                App.getInstance().getUserConfig().setPrivateMapUrl(response.data.privateMapUrl);
                App.getInstance().getUserConfig().setGoogleMapUrl(response.data.googleMapUrl);
                App.getInstance().getUserConfig().setTaoBaoUrl(response.data.taobaoUrl);
                App.getInstance().getUserConfig().setSpokesman(response.data.isSpokesman);
                App.getInstance().getUserConfig().setSpokesmanRating(response.data.spokesmanRating);
                App.getInstance().getUserConfig().setAgent(response.data.isAgent);
                App.getInstance().getUserConfig().setAgentRating(response.data.agentRating);
                App.getInstance().getUserConfig().setUserName(phone);
                App.getInstance().getUserConfig().setPwd(pwd);
                App.getInstance().getUserConfig().setAgreenment(mChecked);
                App.getInstance().getUserConfig().writeConfig();
                // Normal and logout modes move on to MainActivity, while ticket mode finishes and
                // returns to the screen that asked for the re-login.
                if (mLoginType == TYPE_NORMAL_LOGIN || mLoginType == TYPE_LOGIN_OUT) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    finish();
                }

            } else {
                // The server message is shown, or a generic one when it is null; the form stays
                // for another try.
                ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
            }
        }
    }

    @Override
    public void onLoginError() {
        // A silent failure is padded to three seconds like a silent success, and then shows the
        // form; a manual failure closes the progress dialog and shows a toast.
        if (mLoginType == TYPE_SILENCE_LOGIN) {
            mSilenceEndTime = System.currentTimeMillis();
            long delay = 0;
            long costTime = mSilenceEndTime - mSilenceStartTime;
            if (costTime < 3000) {
                delay = 3000 - costTime;
            }
            mHandler.sendEmptyMessageDelayed(WM_SILENCE_LOGIN_FAIL, delay);
        } else {
            mLoadingDialog.dismiss();
            ToastUtils.getInstance().show(getString(R.string.connect_failed));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unRegister();
        // The countdown and all pending messages are cancelled so that nothing touches the views
        // after destruction.
        countDownTimer.cancel();
        mHandler.removeMessages(WM_LOGIN);
        mHandler.removeMessages(WM_SILENCE_LOGIN_SUCCESS);
        mHandler.removeMessages(WM_SILENCE_LOGIN_FAIL);
        mHandler = null;
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_login;
    }

    @Override
    public void impFunction(FunctionManager mngr) {

    }
}

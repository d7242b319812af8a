/*
 * Runs phone-number registration and password login in one screen made of four fragments stacked
 * in one container, one shown at a time. Other components drive it through named functions in the
 * FunctionManager, which switch pages and start requests on EntityPresenter and
 * LoginActivityPresenter. Results arrive in onEntitySuccess and onLoginResult: a valid number
 * check leads to the login page, otherwise a code is sent and the code page shown; registering
 * opens LoginActivity, and a successful login saves the session and opens MainActivity. Phone,
 * code, verification id and step are kept in fields between these calls.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.LoginResponse;
import com.ralmefen.star.model.entity.RegResetPwd;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.LoginActivityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.fragment.RegLoginFragment;
import com.ralmefen.star.view.fragment.RegStep1Fragment;
import com.ralmefen.star.view.fragment.RegStep2Fragment;
import com.ralmefen.star.view.fragment.RegStep3Fragment;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.ILoginActivity;
import com.ralmefen.surname.function.FunctionNoParamNoResult;
import com.ralmefen.surname.function.FunctionWithParamOnly;
import com.ralmefen.surname.manager.FunctionManager;

//注册和登录共用
public class RegActivity extends BaseTitleBarActivity implements IEntity, ILoginActivity {
    /**
     * Id taken from the verify-mobile response; registerExecute sends it back with phone, code and
     * password, so it holds its initial value until a code has been requested.
     */
    String mVerifyId = "";
    String mPhone = "";
    String mPwd = "";
    /**
     * Set only through FUNCTION_SET_CODE, which must run before FUNCTION_REG or registration goes
     * out with the initial value.
     */
    String mCode = "";
    /**
     * Tells verify-mobile responses apart: 1 is the first send after the phone check, which moves
     * to page 2, and 2 is a resend, which only shows a toast; 0 before any send.
     */
    int mStep = 0;

    /**
     * Keys are prefixed with the full class name so they stay distinct from keys other classes
     * build the same way in a shared FunctionManager.
     */
    public static final String FUNCTION_SWITCH_PAGE = RegActivity.class.getName() + "switch_page";
    public static final String FUNCTION_FINISH = RegActivity.class.getName() + "finish";
    public static final String FUNCTION_GET_PHONE_CODE = RegActivity.class.getName() + "get_phone_code";
    public static final String FUNCTION_GET_PHONE_CODE_AGAIN = RegActivity.class.getName() + "get_phone_code_again";
    public static final String FUNCTION_SET_CODE = RegActivity.class.getName() + "set_code";
    public static final String FUNCTION_REG = RegActivity.class.getName() + "reg";
    public static final String FUNCTION_LOGIN = RegActivity.class.getName() + "login";
    public static final String FUNCTION_RESET_PWD = RegActivity.class.getName() + "reset_pwd";

    /**
     * Created with the activity, but loadPage swaps in restored instances when they exist, so the
     * fields are only reliable after loadPage.
     */
    RegLoginFragment mRegLoginFragment = new RegLoginFragment();
    RegStep1Fragment mRegStep1Fragment = new RegStep1Fragment();
    RegStep2Fragment mRegStep2Fragment = new RegStep2Fragment();
    RegStep3Fragment mRegStep3Fragment = new RegStep3Fragment();

    EntityPresenter mPresenterReg = new EntityPresenter(this);
    LoginActivityPresenter mPresenterLogin = new LoginActivityPresenter(this);

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // All four pages are added in one transaction, so finding step 1 by tag means the others
        // were restored with it; adding them again would stack duplicates in the container.
        if(getSupportFragmentManager().findFragmentByTag(mRegStep1Fragment.getTAG()) != null) {
            // Restored pages keep their own hidden or shown state.
            mRegStep1Fragment = (RegStep1Fragment)getSupportFragmentManager().findFragmentByTag(mRegStep1Fragment.getTAG());
            mRegStep2Fragment = (RegStep2Fragment)getSupportFragmentManager().findFragmentByTag(mRegStep2Fragment.getTAG());
            mRegStep3Fragment = (RegStep3Fragment)getSupportFragmentManager().findFragmentByTag(mRegStep3Fragment.getTAG());
            mRegLoginFragment = (RegLoginFragment)getSupportFragmentManager().findFragmentByTag(mRegLoginFragment.getTAG());
            return;
        }
        // First start: all four go into R.id.fl and only step 1 is shown; later page changes hide
        // and show rather than replace, keeping each fragment's state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction
                .add(R.id.fl, mRegStep1Fragment, mRegStep1Fragment.getTAG())
                .add(R.id.fl, mRegStep2Fragment, mRegStep2Fragment.getTAG())
                .add(R.id.fl, mRegStep3Fragment, mRegStep3Fragment.getTAG())
                .add(R.id.fl, mRegLoginFragment, mRegLoginFragment.getTAG())
                .hide(mRegStep2Fragment).hide(mRegStep3Fragment).hide(mRegLoginFragment)
                .show(mRegStep1Fragment)
                .commit();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
        // A null manager leaves no functions registered.
        if(functionManager != null) {
            functionManager
                    .addFunction(new FunctionWithParamOnly<Integer>(FUNCTION_SWITCH_PAGE) {
                        @Override
                        public void function(Integer i) {
                            int page = i.intValue();
                            // Pages 1 to 4 are step 1, step 2, step 3 and login; any other number
                            // changes nothing.
                            switch(page) {
                                case 1:
                                    getSupportFragmentManager().beginTransaction()
                                            .hide(mRegStep2Fragment).hide(mRegStep3Fragment).hide(mRegLoginFragment)
                                            .show(mRegStep1Fragment)
                                            .commit();
                                    break;
                                case 2:
                                    getSupportFragmentManager().beginTransaction()
                                            .hide(mRegStep1Fragment).hide(mRegStep3Fragment).hide(mRegLoginFragment)
                                            .show(mRegStep2Fragment)
                                            .commit();
                                    break;
                                case 3:
                                    getSupportFragmentManager().beginTransaction()
                                            .hide(mRegStep1Fragment).hide(mRegStep2Fragment).hide(mRegLoginFragment)
                                            .show(mRegStep3Fragment)
                                            .commit();
                                    break;
                                case 4:
                                    getSupportFragmentManager().beginTransaction()
                                            .hide(mRegStep1Fragment).hide(mRegStep2Fragment).hide(mRegStep3Fragment)
                                            .show(mRegLoginFragment)
                                            .commit();
                                    break;
                            }
                        }
                    })
                    .addFunction(new FunctionNoParamNoResult(FUNCTION_FINISH) {
                        @Override
                        public void function() {
                            finish();
                        }
                    })
                    .addFunction(new FunctionWithParamOnly<String>(FUNCTION_GET_PHONE_CODE) {
                        @Override
                        public void function(String phone) {
                            // The phone is kept for the later code, register, login and reset
                            // calls, which read mPhone rather than taking it again.
                            mPhone = phone;
                            // First checks the number; onEntitySuccess picks the next page from
                            // the answer.
                            mPresenterReg.existMobile(phone, -1L, true);
                        }
                    })
                    .addFunction(new FunctionNoParamNoResult(FUNCTION_GET_PHONE_CODE_AGAIN) {
                        @Override
                        public void function() {
                            // Step 2 makes the response only confirm the resend instead of
                            // switching pages again.
                            mStep = 2;
                            mPresenterReg.registerVerifyMobile(mPhone);
                        }
                    })
                    .addFunction(new FunctionWithParamOnly<String>(FUNCTION_SET_CODE) {
                        @Override
                        public void function(String code) {
                            mCode = code;
                        }
                    })
                    .addFunction(new FunctionWithParamOnly<String>(FUNCTION_REG) {
                        @Override
                        public void function(String pwd) {
                            // The password goes into the request but is not kept, unlike login,
                            // which stores it in mPwd so it can be saved to the config.
                            mPresenterReg.registerExecute(mVerifyId, mPhone, mCode, pwd);
                        }
                    })
                    .addFunction(new FunctionWithParamOnly<String>(FUNCTION_LOGIN) {
                        @Override
                        public void function(String pwd) {
                            mPwd = pwd;
                            mPresenterLogin.login(mPhone, mPwd);
                        }
                    })
                    .addFunction(new FunctionNoParamNoResult(FUNCTION_RESET_PWD) {
                        @Override
                        public void function() {
                            Intent intent = new Intent(RegActivity.this, ResetPwdActivity.class);
                            // The reset screen starts with the phone last passed to
                            // FUNCTION_GET_PHONE_CODE.
                            intent.putExtra(ResetPwdActivity.EXTRA_PHONE, mPhone);
                            startActivity(intent);
                        }
                    })
            ;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and detaches both presenters from this activity.
        mRegLoginFragment = null;
        mRegStep1Fragment = null;
        mRegStep2Fragment = null;
        mRegStep3Fragment = null;
        mPresenterReg.unRegister();
        mPresenterLogin.unRegister();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_reg;
    }

    @Override
    public void onLoginResult(LoginResponse loginResponse) {
        // On success the session fields from the response, plus the phone and password used, are
        // copied into the user config and written out before MainActivity starts; this activity is
        // not finished.
        if(loginResponse.success) {
            App.getInstance().getUserConfig().setUserId(loginResponse.data.userId);
            App.getInstance().getUserConfig().setTicket(loginResponse.data.ticket);
            App.getInstance().getUserConfig().setPrivateMapUrl(loginResponse.data.privateMapUrl);
            App.getInstance().getUserConfig().setGoogleMapUrl(loginResponse.data.googleMapUrl);
            App.getInstance().getUserConfig().setTaoBaoUrl(loginResponse.data.taobaoUrl);
            App.getInstance().getUserConfig().setSpokesman(loginResponse.data.isSpokesman);
            App.getInstance().getUserConfig().setSpokesmanRating(loginResponse.data.spokesmanRating);
            App.getInstance().getUserConfig().setAgent(loginResponse.data.isAgent);
            App.getInstance().getUserConfig().setAgentRating(loginResponse.data.agentRating);
            App.getInstance().getUserConfig().setUserName(mPhone);
            App.getInstance().getUserConfig().setPwd(mPwd);
            App.getInstance().getUserConfig().writeConfig();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // Uses the server message when present, otherwise a generic failure text.
            ToastUtils.getInstance().show(loginResponse.message == null ? getString(R.string.operate_failed) : (loginResponse.message));
        }
    }

    @Override
    public void onLoginError() {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onKeyBack() {
    }

    @Override
    public void onEntitySuccess(int requestType, EntityResponse response, String TAG) {
        // A failed response to any request just shows its message; success is dispatched by TAG,
        // compared with this class's simple name joined to the request name.
        if(response.success) {
            if(TAG.equals(getClass().getSimpleName() + "existMobile")) {
                RegResetPwd data = (RegResetPwd)response.data;
                // A valid result sends the user to the login page with the phone filled in;
                // otherwise a code is sent as step 1.
                if(data.valid) {
                    mRegLoginFragment.flush(mPhone);
                    getSupportFragmentManager().beginTransaction()
                            .hide(mRegStep1Fragment).hide(mRegStep2Fragment).hide(mRegStep3Fragment)
                            .show(mRegLoginFragment)
                            .commit();
                } else {
                    mStep = 1;
                    mPresenterReg.registerVerifyMobile(mPhone);
                }
            } else if(TAG.equals(getClass().getSimpleName() + "registerVerifyMobile")) {
                RegResetPwd data = (RegResetPwd)response.data;
                // Stored on both first send and resend, so a resend replaces the id that
                // registerExecute will use.
                mVerifyId = data.id;
                if(mStep == 1) {
                    // Shows step 2, then fills it with the phone and starts its counter; the login
                    // page gets the phone too, so switching to it later shows the same number.
                    getSupportFragmentManager().beginTransaction()
                            .hide(mRegStep1Fragment).hide(mRegStep3Fragment).hide(mRegLoginFragment)
                            .show(mRegStep2Fragment)
                            .commit();
                    mRegStep2Fragment.flush(mPhone);
                    mRegLoginFragment.flush(mPhone);
                    mRegStep2Fragment.startCounter();
                } else if(mStep == 2) {
                    ToastUtils.getInstance().show(getString(R.string.send_success));
                }
            } else if(TAG.equals(getClass().getSimpleName() + "registerExecute")) {
                // After registering, the user goes to the separate LoginActivity rather than this
                // screen's login page.
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : (response.message));
        }
    }

    @Override
    public void onEntityError(int requestType, String TAG) {
        // Every connection failure gets the same message, whatever the request.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
    }
}

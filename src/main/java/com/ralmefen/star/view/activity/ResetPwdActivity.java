/*
 * Drives a password reset through three step pages and a result page, all held in one container.
 * Pages call back into the activity through named functions registered with a FunctionManager.
 * Each function either stores input in the shared fields mPhone, mCode and mVerifyId or starts a
 * request on the EntityPresenter. Replies arrive in onEntitySuccess, which checks that the phone
 * is registered, then requests a verification code and reveals page 2, and finally shows the
 * result page with outcome 1 or 2. The final request sends whatever mVerifyId and mCode hold at
 * that moment, so they must be filled first.
 */
package com.ralmefen.star.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.RegResetPwd;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.fragment.ResetPwdResultFragment;
import com.ralmefen.star.view.fragment.ResetPwdStep1Fragment;
import com.ralmefen.star.view.fragment.ResetPwdStep2Fragment;
import com.ralmefen.star.view.fragment.ResetPwdStep3Fragment;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.surname.function.FunctionNoParamNoResult;
import com.ralmefen.surname.function.FunctionWithParamOnly;
import com.ralmefen.surname.manager.FunctionManager;

/**
 * describe: 忘记密码
 */
public class ResetPwdActivity extends BaseTitleBarActivity implements IEntity {
    /**
     * Intent key for the phone number to prefill. The class name is joined with no separator,
     * giving "com.ralmefen.star.view.activity.ResetPwdActivityphone".
     */
    public static final String EXTRA_PHONE = ResetPwdActivity.class.getName() + "phone";

    /**
     * Names under which impFunction registers the page callbacks. A page must use the same
     * constant to reach them.
     */
    public static final String FUNCTION_SWITCH_PAGE = ResetPwdActivity.class.getName() + "switch_page";
    public static final String FUNCTION_FINISH = ResetPwdActivity.class.getName() + "finish";
    public static final String FUNCTION_GET_PHONE_CODE = ResetPwdActivity.class.getName() + "get_phone_code";
    public static final String FUNCTION_GET_PHONE_CODE_AGAIN = "get_phone_code_again";
    public static final String FUNCTION_SET_CODE = ResetPwdActivity.class.getName() + "set_code";
    public static final String FUNCTION_RESET_PWD = ResetPwdActivity.class.getName() + "reset_pwd";

    /**
     * Id from the verify-mobile reply, sent back with the reset request. It stays empty until a
     * verify request succeeds.
     */
    String mVerifyId = "";
    /**
     * Set from the intent and replaced by the number passed to FUNCTION_GET_PHONE_CODE. It becomes
     * null if the intent has no phone extra, because getStringExtra returns null for an absent
     * key.
     */
    String mPhone = "";
    String mCode = "";

    /**
     * Tells the verify-mobile reply what started it. With 1, set after the registration check,
     * page 2 is shown and its counter started. With 2, set by a resend, only a toast is shown.
     * With any other value, such as the initial 0, a successful reply only stores the id.
     */
    int mStep = 0;

    /**
     * On recreation, loadPage swaps these for the instances the fragment manager restored, so
     * later commands act on the pages actually on screen.
     */
    ResetPwdResultFragment mResetPwdResultFragment = new ResetPwdResultFragment();
    ResetPwdStep1Fragment mResetPwdStep1Fragment = new ResetPwdStep1Fragment();
    ResetPwdStep2Fragment mResetPwdStep2Fragment = new ResetPwdStep2Fragment();
    ResetPwdStep3Fragment mResetPwdStep3Fragment = new ResetPwdStep3Fragment();

    /**
     * The presenter reports back to this activity through the IEntity callbacks below.
     */
    EntityPresenter mPresenter = new EntityPresenter(this);

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_reg;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
        // All four pages are added once into the same container and later switched only by
        // hide/show, so each fragment keeps its own state between steps.
        // After recreation the pages restored by the fragment manager are reused with their
        // hidden or shown state.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(mResetPwdStep1Fragment.getTAG()) != null) {
            // Only the step 1 tag was checked. The other three are looked up without a null check,
            // relying on all four having been added in the same transaction.
            mResetPwdStep1Fragment = (ResetPwdStep1Fragment) getSupportFragmentManager().findFragmentByTag(mResetPwdStep1Fragment.getTAG());
            mResetPwdStep2Fragment = (ResetPwdStep2Fragment) getSupportFragmentManager().findFragmentByTag(mResetPwdStep2Fragment.getTAG());
            mResetPwdStep3Fragment = (ResetPwdStep3Fragment) getSupportFragmentManager().findFragmentByTag(mResetPwdStep3Fragment.getTAG());
            mResetPwdResultFragment = (ResetPwdResultFragment) getSupportFragmentManager().findFragmentByTag(mResetPwdResultFragment.getTAG());
        } else {
            // On a fresh start, step 1 is the only visible page.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl, mResetPwdStep1Fragment, mResetPwdStep1Fragment.getTAG())
                    .add(R.id.fl, mResetPwdStep2Fragment, mResetPwdStep2Fragment.getTAG())
                    .add(R.id.fl, mResetPwdStep3Fragment, mResetPwdStep3Fragment.getTAG())
                    .add(R.id.fl, mResetPwdResultFragment, mResetPwdResultFragment.getTAG())
                    .hide(mResetPwdStep2Fragment).hide(mResetPwdStep3Fragment).hide(mResetPwdResultFragment).show(mResetPwdStep1Fragment).commit();
        }
        // Runs in both branches, so step 1 shows the intent's phone, which may be null.
        mResetPwdStep1Fragment.flush(mPhone);
    }

    @Override
    public void onKeyBack() {
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
        if (null != functionManager) {
            // Shows exactly one page: 1 to 3 select the step pages and 4 the result page. Any
            // other number leaves visibility unchanged.
            functionManager.addFunction(new FunctionWithParamOnly<Integer>(FUNCTION_SWITCH_PAGE) {
                @Override
                public void function(Integer param) {
                    switch (param) {
                        case 1:
                            getSupportFragmentManager().beginTransaction().hide(mResetPwdStep2Fragment)
                                    .hide(mResetPwdStep3Fragment).hide(mResetPwdResultFragment).show(mResetPwdStep1Fragment).commit();
                            break;
                        case 2:
                            getSupportFragmentManager().beginTransaction().hide(mResetPwdStep1Fragment)
                                    .hide(mResetPwdStep3Fragment).hide(mResetPwdResultFragment).show(mResetPwdStep2Fragment).commit();
                            break;
                        case 3:
                            getSupportFragmentManager().beginTransaction().hide(mResetPwdStep1Fragment)
                                    .hide(mResetPwdStep2Fragment).hide(mResetPwdResultFragment).show(mResetPwdStep3Fragment).commit();
                            break;
                        case 4:
                            getSupportFragmentManager().beginTransaction().hide(mResetPwdStep1Fragment)
                                    .hide(mResetPwdStep2Fragment).hide(mResetPwdStep3Fragment).show(mResetPwdResultFragment).commit();
                            break;
                    }
                }
            }).addFunction(new FunctionNoParamNoResult(FUNCTION_FINISH) {
                @Override
                public void function() {
                    ResetPwdActivity.this.finish();
                }
            }).addFunction(new FunctionWithParamOnly<String>(FUNCTION_GET_PHONE_CODE) {
                @Override
                public void function(String param) {
                    // The number is stored before the check so that the later verify request and
                    // page 2 use it.
                    mPhone = param;
                    // Starts the registration check. Its reply is handled in the existMobile
                    // branch of onEntitySuccess, which requests a code only if the number is
                    // registered.
                    mPresenter.existMobile(param, -1L, true);
                }
            }).addFunction(new FunctionNoParamNoResult(FUNCTION_GET_PHONE_CODE_AGAIN) {
                @Override
                public void function() {
                    // Step 2 makes the verify reply show only a toast instead of switching pages
                    // again.
                    mStep = 2;
                    mPresenter.resetPwdVerifyMobile(mPhone);
                }
            }).addFunction(new FunctionWithParamOnly<String>(FUNCTION_SET_CODE) {
                @Override
                public void function(String param) {
                    // Only stores the code. Nothing is sent until FUNCTION_RESET_PWD runs.
                    mCode = param;
                }
            }).addFunction(new FunctionWithParamOnly<String>(FUNCTION_RESET_PWD) {
                @Override
                public void function(String param) {
                    // Sends the stored id, phone and code together with the given value. The reply
                    // decides which outcome the result page shows.
                    mPresenter.resetPwdExecute(mVerifyId, mPhone, mCode, param);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mResetPwdResultFragment = null;
        mResetPwdStep1Fragment = null;
        mResetPwdStep2Fragment = null;
        mResetPwdStep3Fragment = null;
        mPresenter.unRegister();
    }


    @Override
    public void onEntitySuccess(int requestId, EntityResponse intent, String method) {
        // Replies are matched by method key, which is the activity's simple name joined to the
        // request name, e.g. "ResetPwdActivityexistMobile". A key that matches none of the three
        // branches is ignored.
        if (method.equals(getClass().getSimpleName() + "existMobile")) {
            if (intent.success) {
                // The reply data is cast to RegResetPwd, whose valid flag says whether the number
                // is registered.
                RegResetPwd data = (RegResetPwd) intent.data;
                if (data.valid) {
                    // Marks this as the first code request, so its reply moves on to page 2.
                    mStep = 1;
                    mPresenter.resetPwdVerifyMobile(mPhone);
                } else {
                    ToastUtils.getInstance().show(getString(R.string.phone_not_reg));
                }
            } else
                ToastUtils.getInstance().show(intent.message == null ? getString(R.string.operate_failed) : intent.message);
        } else if (method.equals(getClass().getSimpleName() + "resetPwdVerifyMobile")) {
            if (intent.success) {
                RegResetPwd data = (RegResetPwd) intent.data;
                // The id is stored on every successful reply, including resends, so the reset uses
                // the latest one.
                mVerifyId = data.id;
                if (mStep == 1) {
                    // Switches to page 2, then fills it with the phone and starts its counter.
                    getSupportFragmentManager().beginTransaction()
                            .hide(mResetPwdStep1Fragment).hide(mResetPwdStep3Fragment).hide(mResetPwdResultFragment)
                            .show(mResetPwdStep2Fragment).commit();
                    mResetPwdStep2Fragment.flush(mPhone);
                    mResetPwdStep2Fragment.startCounter();
                } else if (mStep == 2)//只是 发送验证码
                    ToastUtils.getInstance().show(getString(R.string.send_success));
            } else
                ToastUtils.getInstance().show(intent.message == null ? getString(R.string.operate_failed) : intent.message);
        } else if (method.equals(getClass().getSimpleName() + "resetPwdExecute")) {
            if (intent.success)//输入正确则直接跳结果页
            {
                getSupportFragmentManager().beginTransaction().hide(mResetPwdStep1Fragment)
                        .hide(mResetPwdStep2Fragment).hide(mResetPwdStep3Fragment).show(mResetPwdResultFragment).commit();
                // The result page takes 1 for a successful reset and 2 for a failed one.
                mResetPwdResultFragment.flush(1);
            } else//跳失败页
            {
                getSupportFragmentManager().beginTransaction().hide(mResetPwdStep1Fragment)
                        .hide(mResetPwdStep2Fragment).hide(mResetPwdStep3Fragment).show(mResetPwdResultFragment).commit();
                mResetPwdResultFragment.flush(2);
            }
        }
    }

    @Override
    public void onEntityError(int requestId, String method) {
        // Every failed request, whatever its method, gets the same connection toast. No page
        // changes and mStep keeps its value.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
    }
}

/*
 * Hosts four pages in a ViewPager kept in step with a RadioGroup of tabs, and exposes named
 * functions on a FunctionManager so whoever holds it can ask this activity to re-login, check for
 * updates, or request permissions before a fragment opens a screen. The update check runs through
 * EntityPresenter. When the server build is newer and the user agrees, DownloadPresenter fetches
 * update.url to a local APK path. Its callbacks drive a non-cancelable progress dialog through
 * mHander, which finally installs the file. mSilenceUpdate, set by each check request, decides
 * whether up-to-date results and failures are shown.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Update;
import com.ralmefen.star.presenter.DownloadPresenter;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.ViewPagerFragmentAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseActivity;
import com.ralmefen.star.view.fragment.DeviceFragment;
import com.ralmefen.star.view.fragment.MyFragment;
import com.ralmefen.star.view.fragment.PostFragment;
import com.ralmefen.star.view.fragment.ProductFragment;
import com.ralmefen.star.view.iview.IDownloadView;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.function.FunctionNoParamNoResult;
import com.ralmefen.surname.function.FunctionWithParamOnly;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.AppUtils;
import com.ralmefen.surname.utils.RandomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IDownloadView, IEntity {
    /**
     * Intent extra holding the tab to open first, read once in initTab; absent means 0, and values
     * 0 to 3 also check the matching radio button.
     */
    public static final String EXTRA_TAB = "tab_index";
    /**
     * Names under which impFunction registers handlers. Callers must pass the type each handler
     * casts to: a boolean for check_update, an int view id for permission_map and permission_file,
     * and a Device for device_detail.
     */
    public static final String FUNCTION_RE_LOGIN = "re_login";
    public static final String FUNCTION_CHECK_UPDATE = "check_update";
    public static final String FUNCTION_PERMISSION_MAP = "permission_map";
    public static final String FUNCTION_PERMISSION_OFFLINE_MAP = "permission_offline_map";
    public static final String FUNCTION_PERMISSION_FILE = "permission_file";
    public static final String FUNCTION_DEVICE_DETAIL = "device_detail";

    /**
     * Message codes for mHander: progress redraw, download finished, download failed, and the
     * delayed install that follows success.
     */
    private static final int WM_UPDATE_PROGRESS = 1, WM_UPLOAD_SUCCESS = 2, WM_UPLOAD_FAIL = 3,
        WM_UPLOAD_INSTALL = 4;

    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;
    @BindView(R.id.rb_tab_location)
    BadgeRadioButton mRbTabLocation;
    @BindView(R.id.rb_tab_shop)
    BadgeRadioButton mRbTabShop;
    @BindView(R.id.rb_tab_graze)
    BadgeRadioButton mRbTabGraze;
    @BindView(R.id.rb_tab_my)
    BadgeRadioButton mRbTabMy;

    ViewPagerFragmentAdapter mViewPagerAdapter;

    SweetAlertDialog mDownloadDialog;
    /**
     * Local path of the APK being downloaded, not a remote URL; set when a download is confirmed
     * and read by the install step.
     */
    String mDownloadUrl;
    /**
     * Last progress value reported. It is used to drop repeated reports and, in onFinishDownload,
     * to judge whether the download completed.
     */
    int mProgress = 0;
    /**
     * True when the current update check was requested silently, so up-to-date results and errors
     * are not shown.
     */
    boolean mSilenceUpdate;
    /**
     * Built with the no-argument constructor on the activity's thread, so every message runs on
     * that thread's looper; progress reports reach the dialog through it.
     */
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WM_UPDATE_PROGRESS:
                    mDownloadDialog.setTitleText(String.format(getString(R.string.progress), mProgress));
                    break;
                case WM_UPLOAD_SUCCESS:
                    mDownloadDialog.setTitleText(getString(R.string.complete_download));
                    // The one-second delay leaves the completed title visible before the dialog
                    // closes and the install starts.
                    mHander.sendEmptyMessageDelayed(WM_UPLOAD_INSTALL, 1000);
                    break;
                case WM_UPLOAD_FAIL:
                    mDownloadDialog.dismiss();
                    break;
                case WM_UPLOAD_INSTALL:
                    mDownloadDialog.dismiss();
                    // Hands the file at mDownloadUrl, the path chosen when the download was
                    // confirmed, to AppUtils.installApk.
                    AppUtils.installApk(MainActivity.this, new File(mDownloadUrl));
                    break;
            }

        }
    };

    /**
     * Order matters: page index 0 to 3 is device, product, post, my, and initTab, onPageScrolled
     * and the radio children all assume this same order.
     */
    List<Fragment> mArrayFragments = new ArrayList<>();
    DeviceFragment mDeviceFragment = new DeviceFragment();
    ProductFragment mProductFragment = new ProductFragment();
    MyFragment mMyFragment = new MyFragment();
    PostFragment mPostFragment = new PostFragment();

    DownloadPresenter mDownloadPresenter = new DownloadPresenter(this);
    EntityPresenter mPresenter = new EntityPresenter(this);


    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are unregistered and pending messages removed so no delayed dismiss or
        // install runs against the destroyed activity.
        mDownloadPresenter.unRegister();
        mPresenter.unRegister();
        mHander.removeCallbacksAndMessages(null);
        mHander = null;
    }

    @Override
    protected void loadPage(final Bundle savedInstanceState) {

        initViewPager();
        initTab();

        // One progress dialog is reused for every download. It is not cancelable, so it stays up
        // until a fail or install message dismisses it.
        mDownloadDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.progress_zero));
        mDownloadDialog.setCancelable(false);
    }

    private void initViewPager() {
        mArrayFragments.add(mDeviceFragment);
        mArrayFragments.add(mProductFragment);
        mArrayFragments.add(mPostFragment);
        mArrayFragments.add(mMyFragment);

        mViewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mArrayFragments);
        mVpMain.setAdapter(mViewPagerAdapter);
        mVpMain.setCurrentItem(0);
        // Page changes are reported to onPageScrolled, which keeps the radio group in step when
        // the user swipes.
        mVpMain.setOnPageChangeListener(this);
    }

    void initTab() {

        // Each child's click jumps to the page with the same index, so the child order in rg_tab
        // must match mArrayFragments.
        for (int index = 0; index < mRgTab.getChildCount(); index++) {
            final int tabIndex = index;
            View child = mRgTab.getChildAt(index);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVpMain.setCurrentItem(tabIndex);
                }
            });
        }

        int tabIndex = getIntent().getIntExtra(EXTRA_TAB, 0);
        mVpMain.setCurrentItem(tabIndex);

        // Values outside 0 to 3 leave no radio button checked here.
        switch (tabIndex) {
            case 0:
                mRgTab.check(R.id.rb_tab_location);
                break;
            case 1:
                mRgTab.check(R.id.rb_tab_shop);
                break;
            case 2:
                mRgTab.check(R.id.rb_tab_graze);
                break;
            case 3:
                mRgTab.check(R.id.rb_tab_my);
                break;
        }

        // Spokesman rating wins over agent rating. Users who are neither keep -1, which
        // getRatingResId maps to the plain tab icon; an agent with rating 1 gets the gold icon.
        int level = -1;
        if (App.getInstance().getUserConfig().isSpokesman()) {
            level = App.getInstance().getUserConfig().getSpokesmanRating();
        } else if (App.getInstance().getUserConfig().isAgent()) {
            level = App.getInstance().getUserConfig().getAgentRating();
        }
        Drawable drawable = getResources().getDrawable(getRatingResId(level));
        // setCompoundDrawables draws nothing without bounds, so they are first set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mRbTabMy.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onKeyBack() {
        // Asks before exiting; only the confirm button ends the app, through
        // ActivityManager.exitApplication.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
            .setTitleText(getString(R.string.sure_exit_app))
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
                    ActivityManager.getInstance().exitApplication();
                }
            })
            .show();
    }

    @Override
    public void impFunction(FunctionManager functionManager) {
        if (functionManager == null) {
            return;
        }

        // addFunction returns the manager, so all six handlers are registered in one chain.
        functionManager.addFunction(new FunctionNoParamNoResult(FUNCTION_RE_LOGIN) {
            @Override
            public void function() {
                onReLogin();
            }
        }).addFunction(new FunctionWithParamOnly(FUNCTION_CHECK_UPDATE) {
            @Override
            public void function(Object param) {
                // Stored before the request so the result callbacks know whether to stay quiet; a
                // missing or non-boolean param fails on the cast.
                mSilenceUpdate = (boolean) param;
                mPresenter.getLatest();
            }
        }).addFunction(new FunctionWithParamOnly(FUNCTION_PERMISSION_MAP) {
            @Override
            public void function(Object param) {
                int id = (int) param;

                showMapPermissionDialog(id);
            }
        }).addFunction(new FunctionNoParamNoResult(FUNCTION_PERMISSION_OFFLINE_MAP) {
            @Override
            public void function() {
                showOfflineMapPermissionDialog();
            }
        }).addFunction(new FunctionWithParamOnly(FUNCTION_PERMISSION_FILE) {
            @Override
            public void function(Object param) {
                int id = (int) param;
                showFilePermissionDialog(id);
            }
        }).addFunction(new FunctionWithParamOnly(FUNCTION_DEVICE_DETAIL) {
            @Override
            public void function(Object param) {
                final Device device = (Device)param;

                showMapPermissionDialog2(device);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Both offsets are zero only when the pager rests exactly on a page, so the radio group is
        // updated once a swipe settles rather than on every frame.
        if (positionOffsetPixels == 0 && positionOffset == 0) {
            switch (position) {
                case 0:
                    mRgTab.check(R.id.rb_tab_location);
                    break;
                case 1:
                    mRgTab.check(R.id.rb_tab_shop);
                    break;
                case 2:
                    mRgTab.check(R.id.rb_tab_graze);
                    break;
                case 3:
                    mRgTab.check(R.id.rb_tab_my);
                    break;
                default:
                    break;
            }

            // The device page's tooltip is closed whenever the pager settles on any other page.
            if (position != 0) {
                mDeviceFragment.closeToolTip();
            }
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the title changes here; the dialog itself was shown when the user confirmed the
     * download.
     */
    @Override
    public void onStartDownload() {
        mDownloadDialog.setTitleText(getString(R.string.start_download));
    }

    @Override
    public void onProgress(int progress) {
        // Repeated values are dropped so the handler is not flooded; for example, two reports of
        // 37 post one redraw.
        if (mProgress == progress) {
            return;
        }

        mProgress = progress;
        // Success is posted once, by onFinishDownload, when the progress has reached 100.
        mHander.sendEmptyMessage(WM_UPDATE_PROGRESS);
    }

    @Override
    public void onFinishDownload(String file) {
        mDownloadDialog.setTitleText(getString(R.string.complete_download));

        // A download that ended short of 100, say at 98, is treated as failed: the dialog closes
        // after one second and nothing is installed.
        if (mProgress == 100) {
            mHander.sendEmptyMessage(WM_UPLOAD_SUCCESS);
        } else {
            mHander.sendEmptyMessageDelayed(WM_UPLOAD_FAIL, 1000);
        }

    }

    @Override
    public void onFail(String path, String message) {
        // The failure title stays visible for one second, then the dialog closes without
        // installing.
        mDownloadDialog.setTitleText(getString(R.string.download_failed));
        mHander.sendEmptyMessageDelayed(WM_UPLOAD_FAIL, 1000);
    }

    @Override
    public void onEntitySuccess(int id, EntityResponse entityResponse, String response) {

        if (entityResponse.success && entityResponse.data != null) {
            try {
                final Update update = (Update) entityResponse.data;

                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // The server's serialNumber is compared with the installed versionCode. Installed
                // 12 and server 12 means up to date and shows the tip; server 13 shows the update
                // prompt.
                if (packageInfo.versionCode >= update.serialNumber) {
                    // A silent check says nothing when no newer build exists.
                    if (mSilenceUpdate) {
                        return;
                    }

                    SweetAlertDialog tipDialog = new SweetAlertDialog(this)
                        .setTitleText(getString(R.string.tip_info))
                        .setContentText(String.format(getString(R.string.current_version), packageInfo.versionName));
                    tipDialog.setCancelable(true);
                    tipDialog.setCanceledOnTouchOutside(true);

                    tipDialog.show();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(String.format(getString(R.string.check_new_version), update.version))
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

                                // When UIUtils.isNeedOpenInstallPermission reports true, settings
                                // open instead and no download starts, so the user must confirm a
                                // later prompt again.
                                if (UIUtils.isNeedOpenInstallPermission(MainActivity.this)) {
                                    UIUtils.startSetting(MainActivity.this);
                                    return;
                                }

                                mDownloadDialog.show();
                                // The file name is 32 random lowercase letters under the work
                                // directory, so repeated downloads get separate files.
                                mDownloadUrl = App.getInstance().getWorkDir() + RandomUtils.getRandomLowerCaseLetters(32)
                                    + ".apk";
                                mDownloadPresenter.download(update.url, mDownloadUrl);
                            }
                        })
                        .show();
                }

            } catch (PackageManager.NameNotFoundException e1) {
                // If the app's own package cannot be found, the result is dropped apart from the
                // stack trace.
                e1.printStackTrace();
            }
        } else {
            // Failed responses toast the server message, or a generic text when it is null, unless
            // the check was silent.
            if (mSilenceUpdate) {
                return;
            }

            ToastUtils.getInstance().show(entityResponse.message == null ? getString(R.string.operate_failed) : entityResponse
                .message);
        }
    }

    @Override
    public void onEntityError(int id, String exception) {
        // Connection errors are likewise hidden for silent checks.
        if (mSilenceUpdate) {
            return;
        }

        ToastUtils.getInstance().show(getString(R.string.connect_failed));

    }

    @Override
    public void onReLogin() {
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

                    // Opens the login screen with login_type 4; this activity is not finished, so
                    // it stays on the back stack.
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("login_type", 4);
                    startActivity(intent);
                }
            })
            .show();
    }

    private void showMapPermissionDialog(final int viewId) {

        showPhoneLocationFilePermissionDialog(getResources().getString(R.string.map_sdk_camera_file_phone_permission),
            new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    // For segCtl the result is broadcast locally whether or not it was granted, so
                    // the receiver can react to a refusal too; other ids act only on a grant.
                    if (viewId == R.id.segCtl) {
                        Intent intent = new Intent("action.permission.grant");
                        intent.putExtra("extra.permission.grant", granted);
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                    } else {
                        if (granted) {
                            // Ids other than brb_fence and brb_flag do nothing after a grant.
                            if (viewId == R.id.brb_fence) {
                                mMyFragment.startFenceListActivity(MainActivity.this);
                            } else if (viewId == R.id.brb_flag) {
                                mMyFragment.startCommonAddressListActivity(MainActivity.this);
                            }
                        }
                    }
                }
            });
    }

    private void showMapPermissionDialog2(final Device device) {

        showPhoneLocationFilePermissionDialog(getResources().getString(R.string.map_sdk_camera_file_phone_permission),
            new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    // The device detail screen opens only after the permission is granted.
                    if (granted) {
                        mDeviceFragment.startDeviceDetailActivity(MainActivity.this, device);
                    }
                }
            });
    }

    private void showOfflineMapPermissionDialog() {

        showPhoneFilePermissionDialog(getResources().getString(R.string.offline_map_file_phone_permission),
            new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {

                    if (granted) {
                        mMyFragment.startOfflineMapActivity(MainActivity.this);
                    }
                }
            });
    }

    private void showFilePermissionDialog(final int viewId) {
        String tip = "";
        // Only cl_update gets a tip text here and an action after a grant; any other id gets
        // neither.
        switch (viewId) {
            case R.id.cl_update:
                tip = getResources().getString(R.string.update_file_permission);
                break;
        }

        showFilePermissionDialog(tip, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    return;
                }

                switch (viewId) {
                    case R.id.cl_update:
                        mMyFragment.update();
                        break;
                }
            }
        });
    }

    /**
     * Maps rating 0, 1 and 2 to the silver, gold and diamond tab icons; any other value, including
     * -1 for no role, gives the default icon.
     */
    private int getRatingResId(int level) {
        switch (level) {
            case 0:
                return R.drawable.selector_tab_my_silver;
            case 1:
                return R.drawable.selector_tab_my_gold;
            case 2:
                return R.drawable.selector_tab_my_diamond;
        }

        return R.drawable.selector_tab_my;
    }

}

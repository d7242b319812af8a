/*
 * Builds the "My" screen: the signed-in user's profile, wallet and rating badges, plus settings
 * for language, map type and auto-location, and entry points to order, address, fence and post
 * screens. A pull-to-refresh calls refreshPageData, which requests user info; its success callback
 * fills the profile and then requests the wallet, and only the wallet reply ends the refresh.
 * Turning auto-location on starts a separate chain guarded by mRollCallRequest: device list, then
 * device status, then a roll call to the online devices. Presenter replies come back through the
 * IEntity and IList callbacks and are told apart by tag strings made of the class simple name plus
 * the request name.
 */
package com.ralmefen.star.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.UserAccount;
import com.ralmefen.star.model.entity.Wallet;
import com.ralmefen.star.model.server.ApiClient;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.AddressListActivity;
import com.ralmefen.star.view.activity.AfterSaleListActivity;
import com.ralmefen.star.view.activity.ApplyActivity;
import com.ralmefen.star.view.activity.CommonAddressListActivity;
import com.ralmefen.star.view.activity.CouponListActivity;
import com.ralmefen.star.view.activity.EditPostActivity;
import com.ralmefen.star.view.activity.ExtensionActivity;
import com.ralmefen.star.view.activity.FenceListActivity;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MyPostListActivity;
import com.ralmefen.star.view.activity.ProductOrderListActivity;
import com.ralmefen.star.view.activity.RechargeOrderListActivity;
import com.ralmefen.star.view.activity.StatusActivity;
import com.ralmefen.star.view.activity.WalletActivity;
import com.ralmefen.star.view.activity.WebActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseRefreshFragment;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;
import com.ralmefen.surname.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the view for both presenters, which are built with this fragment and report back through
 * onEntitySuccess/onEntityError and onListSuccess/onListError.
 */
public class MyFragment extends BaseRefreshFragment implements IEntity, IList {
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;
    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.iv_rating)
    ImageView mIvRating;
    // 我的
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_extension)
    TextView mTvExtension;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;
    @BindView(R.id.tv_post)
    TextView mTvPost;
    @BindView(R.id.tv_wallet)
    TextView mTvWallet;
    //语言
    @BindView(R.id.tv_language)
    TextView mTvLanguage;
    /**
     * Shows the stored boot-time auto-location setting; the cl_auto_location click toggles it and
     * redraws this icon.
     */
    @BindView(R.id.iv_switch_auto_location)
    ImageView mIvSwitchAutoLocation;
    @BindView(R.id.ll_spokesman)
    LinearLayout mLlSpokesman;
    // 代理
    @BindView(R.id.tv_agent)
    TextView mTvAgent;
    @BindView(R.id.ll_agent)
    LinearLayout mLlAgent;
    /**
     * Entry card for applying as spokesman, shown only while the user is not yet a spokesman.
     */
    @BindView(R.id.cl_apply_spokesman)
    ConstraintLayout mClApplySpokesman;
    // 电子地图
    @BindView(R.id.brb_map_type)
    BadgeRadioButton mBrbMapType;
    /**
     * Map type labels, filled in loadPage because they need string resources; the stored map type
     * is 1-based, so stored value n shows entry n-1.
     */
    String[] mMapTypeArray;


    /**
     * 多国语言
     */
    String[] mLanguageArray = {"中文 Chinese", "蒙古语(国际) Mongolian",
            "哈萨克语 Kazakh", "哈萨克语(中国) hazah tili(zhongguo)",
            "俄语 Russian", "英语 English", "蒙古语(中国) Mongolian"};
    /**
     * Language codes parallel to mLanguageArray: both hold 7 entries in the same order, so one
     * index selects both the label and the code that is saved.
     */
    String[] mLanguageTypeArray = {"zh", "mn", "kk-kz",
    "kk-cn", "ru",
            "en", "mn-cn"};


    /**
     * Cache of the last device list fetched for a roll call; the status step writes online flags
     * into these objects before locating.
     */
    List<Device> mArrData = new ArrayList<>();
    /**
     * True while a list, status and roll-call chain is in flight, so repeated toggles do not start
     * a second one; each branch that ends the chain sets it back to false.
     */
    boolean mRollCallRequest = false;
    /**
     * Both presenters are created when the fragment object is, so they exist before any click or
     * refresh can use them.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter<>(this);

    /**
     * Picks the large avatar image for a rating: 0, 1 and 2 each get their own icon, and any other
     * value keeps the default photo image.
     */
    private int getRatingResId2(int rating) {
        int resId = R.mipmap.wd_photo_img;
        switch (rating) {
            case 0:
                resId = R.mipmap.common_tab_yinguan_active;
                break;
            case 1:
                resId = R.mipmap.common_tab_jinguan_active;
                break;
            case 2:
                resId = R.mipmap.common_tab_zhuanshi_active;
                break;
        }
        return resId;
    }

    /**
     * Picks the small rating badge; values other than 1 or 2, including 0, give the first badge
     * icon.
     */
    private int getRatingResId(int rating) {
        int resId = R.mipmap.icon_state_yinguan;
        switch (rating) {
            case 0:
                resId = R.mipmap.icon_state_yinguan;
                break;
            case 1:
                resId = R.mipmap.icon_state_jinguan;
                break;
            case 2:
                resId = R.mipmap.icon_state_zhuanshi;
                break;
        }
        return resId;
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.fragment_my;
    }

    /**
     * Applies stored user settings to the views, then starts the first data load through the base
     * class's loading and refresh setup.
     */
    @Override
    public void loadPage(Bundle savedInstanceState) {
        // Order matters: the map type picker stores index + 1, so reordering these entries changes
        // what a stored type means.
        mMapTypeArray = new String[]{getString(R.string.satellite_google),
                getString(R.string.satellite_private),
                getString(R.string.tiandi_map),
                getString(R.string.topography_google),
                getString(R.string.standard_map),
                getString(R.string.satellite_map)};
        // Reads the saved flag once here; the click handler keeps it in sync afterwards.
        mIvSwitchAutoLocation.setImageResource(App.getInstance().getUserConfig().isBootupAutoLocation() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        // Stored map type m is shown as mMapTypeArray[m - 1]; for example a stored 3 shows the
        // third label.
        if (App.getInstance().getUserConfig().getMapType() <= mMapTypeArray.length) {
            mBrbMapType.setText(mMapTypeArray[App.getInstance().getUserConfig().getMapType() - 1]);
        }

        // An unknown or missing language code falls back to index 0, the first label.
        mTvLanguage.setText(mLanguageArray[getLanguageIndex(App.getInstance().getUserConfig().getLanguage())]);

        // Spokesman users see their spokesman section and rating images, and the apply card is
        // hidden.
        if (App.getInstance().getUserConfig().isSpokesman()) {
            mLlSpokesman.setVisibility(View.VISIBLE);
            mClApplySpokesman.setVisibility(View.GONE);
            mIvPhoto.setImageResource(getRatingResId2(App.getInstance().getUserConfig().getSpokesmanRating()));
            mIvRating.setImageResource(getRatingResId(App.getInstance().getUserConfig().getSpokesmanRating()));
        } else {
            mLlSpokesman.setVisibility(View.GONE);
            mClApplySpokesman.setVisibility(View.VISIBLE);
        }
        // Runs after the spokesman block, so for a user who is both, the agent rating images
        // replace the spokesman ones.
        if (App.getInstance().getUserConfig().isAgent()) {
            mLlAgent.setVisibility(View.VISIBLE);
            mTvAgent.setVisibility(View.VISIBLE);
            mIvPhoto.setImageResource(getRatingResId2(App.getInstance().getUserConfig().getAgentRating()));
            mIvRating.setImageResource(getRatingResId(App.getInstance().getUserConfig().getAgentRating()));
        } else {
            mLlAgent.setVisibility(View.GONE);
            mTvAgent.setVisibility(View.GONE);
        }
        // The screen is a single page, so only pull-to-refresh is enabled.
        mRefresh.setEnableLoadMore(false);
        initLoadingPage(mLoadingPage);
        initRefreshLayout(mRefresh);
        loadRefreshPage();
    }

    @Override
    public String getTAG() {
        return MyFragment.class.getSimpleName();
    }

    /**
     * Releases both presenters when the fragment is destroyed, after the base class has done its
     * own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    public void startCommonAddressListActivity(Activity activity) {
        Intent intent = new Intent(activity, CommonAddressListActivity.class);
        startActivity(intent);
    }

    public void startFenceListActivity(Activity activity) {
        Intent intent = new Intent(activity, FenceListActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the intent from the application context, unlike the other launchers, which use the
     * activity.
     */
    public void startOfflineMapActivity(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), OfflineMapActivity.class);
        startActivity(intent);
    }

    /**
     * Delegates the update check to the shared FunctionManager under the "check_update" name, with
     * false as its argument.
     */
    public void update() {
        FunctionManager.getInstance().invokeFunc("check_update", false);
    }

    /**
     * Single handler for every clickable row and button on the screen, dispatched on the view id.
     */
    @OnClick({R.id.tv_extension, R.id.tv_coupon, R.id.tv_post, R.id.brb_publish,
            R.id.tv_wallet, R.id.cl_address, R.id.brb_charge, R.id.brb_shop,
            R.id.brb_offline_map, R.id.brb_map_type, R.id.btn_login_out, R.id.brb_sale_service,
            R.id.brb_spokesman_order, R.id.brb_agent_order, R.id.cl_apply_spokesman,
            R.id.cl_agreenment, R.id.brb_spokesman_state, R.id.brb_agent_state,
            R.id.brb_spokesman_protocol, R.id.brb_agent_protocol, R.id.cl_update,
            R.id.cl_auto_location, R.id.brb_fence, R.id.brb_flag, R.id.cl_language})
    void onClick(View view) {
        // Ignores a tap that UIUtils treats as too soon after the previous one, so one gesture
        // cannot open two screens or dialogs.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_language:
                // Language wheel picker styled the same way as the map type picker below.
                OptionPicker language = new OptionPicker(mActivity, mLanguageArray);
                language.setTextSize(16);
                language.setCancelText(getString(R.string.cancel));
                language.setSubmitText(getString(R.string.ok));
                WheelView.DividerConfig dConfig = new WheelView.DividerConfig();
                dConfig.setRatio(0.3f);
                dConfig.setColor(getResources().getColor(R.color.app_second_color));
                language.setTopLineColor(getResources().getColor(R.color.light_gray));
                language.setDividerConfig(dConfig);
                // Preselects by label text, so the wheel opens on the language currently shown.
                language.setSelectedItem(mTvLanguage.getText().toString());
                language.setTextColor(getResources().getColor(R.color.app_second_color));
                language.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // The picked index maps straight into the code array; for example index 5
                        // saves "en" and shows "英语 English".
                        App.getInstance().getUserConfig().setLanguage(mLanguageTypeArray[index]);
                        App.getInstance().getUserConfig().writeConfig();
                        mTvLanguage.setText(mLanguageArray[index]);
                        // Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP so the
                        // screens are rebuilt after the language change.
                        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                language.show();
                break;
            case R.id.cl_update:
                // Without file permission the request goes to FunctionManager with this view's id,
                // and the update is not run on this tap.
                if (!haveFilePermission(mActivity)) {
                    FunctionManager.getInstance().invokeFunc("permission_file", view.getId());
                    break;
                }
                update();
                break;
            case R.id.cl_auto_location:
                // Flips the saved flag and writes it before reading it back for the icon and for
                // the roll-call decision.
                App.getInstance().getUserConfig().setBootupAutoLocation(!App.getInstance().getUserConfig().isBootupAutoLocation());
                App.getInstance().getUserConfig().writeConfig();
                mIvSwitchAutoLocation.setImageResource(App.getInstance().getUserConfig().isBootupAutoLocation() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
                if (App.getInstance().getUserConfig().isBootupAutoLocation()) {
                    // Only switching the flag on starts the chain, and only when no earlier chain
                    // is still running.
                    if (!mRollCallRequest) {
                        mRollCallRequest = true;
                        // First step of the auto-location chain; the reply arrives in
                        // onListSuccess under the "deviceList" tag.
                        mListPresenter.deviceList(3, App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket());
                    }
                }
                break;
            case R.id.brb_flag:
                if (!haveLocationFilePhonePermission(mActivity)) {
                    FunctionManager.getInstance().invokeFunc("permission_map", view.getId());
                    break;
                }
                startCommonAddressListActivity(mActivity);
                break;
            case R.id.brb_fence:
                if (!haveLocationFilePhonePermission(mActivity)) {
                    FunctionManager.getInstance().invokeFunc("permission_map", view.getId());
                    break;
                }
                startFenceListActivity(mActivity);
                break;
            case R.id.brb_agent_protocol:
                startWebActivity(getResources().getString(R.string.agreement), ApiClient.AGENT_URL);
                break;
            case R.id.brb_spokesman_protocol:
                startWebActivity(getResources().getString(R.string.agreement), ApiClient.SPOKESMAN_URL);
                break;
            case R.id.brb_agent_state:
            case R.id.brb_spokesman_state:
                Intent intent1 = new Intent(mActivity, StatusActivity.class);
                // One screen serves both roles: the extra "type" is 1 for the spokesman state row
                // and 2 for the agent state row.
                intent1.putExtra("type", view.getId() == R.id.brb_spokesman_state ? 1 : 2);
                startActivity(intent1);
                break;
            case R.id.cl_agreenment:
                startWebActivity(getResources().getString(R.string.agreement), ApiClient.USER_AGENT_URL);
                break;
            case R.id.cl_apply_spokesman:
                // The reply decides between opening the apply form and a toast, in
                // onEntitySuccess.
                mEntityPresenter.spokesmanPreCheck(App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId());
                break;
            case R.id.brb_sale_service:
                Intent intent = new Intent(mActivity, AfterSaleListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login_out:
                // Asks for confirmation before signing out; cancel only closes the dialog.
                SweetAlertDialog sDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.sure_exit))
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
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Clears the saved id, ticket, user name and password and persists
                                // them before any login screen is started.
                                App.getInstance().getUserConfig().setUserId(0L);
                                App.getInstance().getUserConfig().setTicket("");
                                App.getInstance().getUserConfig().setUserName("");
                                App.getInstance().getUserConfig().setPwd("");
                                App.getInstance().getUserConfig().writeConfig();
                                // LoginActivity is started only when ActivityManager's
                                // findActivity gives a non-negative result; it is started with
                                // FLAG_ACTIVITY_NEW_TASK and a "login_type" extra of 3.
                                if (ActivityManager.getInstance().findActivity(LoginActivity.class) >= 0) {
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("login_type", 3);
                                    startActivity(intent);
                                }
                            }
                        });
                sDialog.show();
                break;
            case R.id.brb_offline_map:
                // Offline maps need file and phone permission; if either is missing the permission
                // function is invoked without a view id and nothing is opened.
                if (!haveFilePhonePermission(mActivity)) {
                    FunctionManager.getInstance().invokeFunc("permission_offline_map");
                    break;
                }
                startOfflineMapActivity(mActivity);
                break;
            case R.id.brb_map_type:
                OptionPicker picker = new OptionPicker(mActivity, mMapTypeArray);
                picker.setTextSize(16);
                picker.setCancelText(getString(R.string.cancel));
                picker.setSubmitText(getString(R.string.ok));
                WheelView.DividerConfig config = new WheelView.DividerConfig();
                config.setRatio(0.3f);//线比率
                config.setColor(getResources().getColor(R.color.app_second_color));
                picker.setTopLineColor(getResources().getColor(R.color.light_gray));
                picker.setDividerConfig(config);
                // Preselects the label currently on the button so the wheel opens on the active
                // type.
                picker.setSelectedItem(mBrbMapType.getText().toString());
                picker.setTextColor(getResources().getColor(R.color.app_second_color));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Stores a 1-based type: picking the first entry (index 0) saves 1, which
                        // loadPage turns back into label index 0.
                        App.getInstance().getUserConfig().setMapType(index + 1);
                        App.getInstance().getUserConfig().writeConfig();
                        mBrbMapType.setText(item);
                    }
                });
                picker.show();
                break;
            case R.id.brb_agent_order:
            case R.id.brb_spokesman_order:
                Intent intent2 = new Intent(mActivity, ProductOrderListActivity.class);
                // Order list source is 1 from the spokesman row and 2 from the agent row; the shop
                // row below passes 0.
                intent2.putExtra("source", view.getId() == R.id.brb_spokesman_order ? 1 : 2);
                startActivity(intent2);
                break;
            case R.id.brb_shop:
                Intent intent3 = new Intent(mActivity, ProductOrderListActivity.class);
                intent3.putExtra("source", 0);
                startActivity(intent3);
                break;
            case R.id.brb_charge:
                Intent intent4 = new Intent(mActivity, RechargeOrderListActivity.class);
                startActivity(intent4);
                break;
            case R.id.cl_address:
                Intent intent5 = new Intent(mActivity, AddressListActivity.class);
                startActivity(intent5);
                break;
            case R.id.brb_publish:
                Intent intent8 = new Intent(mActivity, EditPostActivity.class);
                startActivity(intent8);
                break;
            case R.id.tv_wallet:
                Intent intent9 = new Intent(mActivity, WalletActivity.class);
                startActivity(intent9);
                break;
            case R.id.tv_post:
                Intent intent6 = new Intent(mActivity, MyPostListActivity.class);
                startActivity(intent6);
                break;
            case R.id.tv_coupon:
                Intent intent10 = new Intent(mActivity, CouponListActivity.class);
                startActivity(intent10);
                break;
            case R.id.tv_extension:
                Intent intent7 = new Intent(mActivity, ExtensionActivity.class);
                startActivity(intent7);
                break;
        }
    }

    /**
     * Opens the in-app web view with a title and a URL, used for the three agreement links.
     */
    private void startWebActivity(String title, String url) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Called by the refresh layout; loads user info by ticket and user name, and the wallet
     * request follows from its success callback.
     */
    @Override
    public void refreshPageData(int page) {
        mEntityPresenter.userInfo(page, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserName());
    }

    /**
     * Linear search for a language code; returns 0 when there is no match, including a null
     * argument, so the first language is shown.
     */
    private int getLanguageIndex(String language) {
        for (int i = 0; i < mLanguageTypeArray.length; i++) {
            if (mLanguageTypeArray[i].equals(language)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Routes each entity reply by tag; userInfo and wallet drive the refresh, while deviceRollCall
     * and spokesmanPreCheck come from clicks.
     */
    @Override
    public void onEntitySuccess(int page, EntityResponse response, String tag) {
        // Tags are this class's simple name plus the request name, so they must match the tags the
        // presenter builds.
        if (tag.equals(MyFragment.this.getClass().getSimpleName() + "userInfo")) {
            // On a good reply the profile fields are filled and the wallet is requested next, so
            // the refresh stays open until the wallet reply arrives.
            if (response.success && response.data != null) {
                UserAccount userAccount = (UserAccount) response.data;
                mTvNickName.setText(userAccount.mobile);
                // createTime is passed to new Date, which reads it as milliseconds since the
                // epoch, and the formatted date goes into the reg_time format string.
                mTvTime.setText(String.format(getResources().getString(R.string.reg_time), DateUtils.formatDate(new Date(userAccount.createTime))));
                mTvExtension.setText(Html.fromHtml(String.format(getResources().getString(R.string.extentsion_money), userAccount.promotionIncome)));
                mTvCoupon.setText(Html.fromHtml(String.format(getResources().getString(R.string.coupon_number3), userAccount.availableCoupon)));
                mTvPost.setText(Html.fromHtml(String.format(getResources().getString(R.string.post_number), userAccount.availablePost)));
                // 钱包
                mEntityPresenter.wallet(page, App.getInstance().getUserConfig().getTicket(), App.getInstance().getUserConfig().getUserId());
            } else {
                // A failed or empty user-info reply ends the refresh as a failure and shows the
                // no_info placeholder in the profile fields.
                onLoadSuccess(page, false);
                loadEmptyUserInfo();
            }
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "deviceRollCall")) {
            // The roll call is the last step of the auto-location chain, so the guard is cleared
            // here.
            mRollCallRequest = false;
            ToastUtils.getInstance().show(mActivity.getString(R.string.cmd_send_success_online));
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "spokesmanPreCheck")) {
            // A successful pre-check opens the apply form with "apply_type" 1; otherwise the user
            // is shown the applying message.
            if (response.success) {
                Intent intent = new Intent(mActivity, ApplyActivity.class);
                intent.putExtra("apply_type", 1);
                startActivity(intent);
            } else {
                ToastUtils.getInstance().show(mActivity.getString(R.string.applying));
            }
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "wallet")) {
            // The wallet is the second and last request of a refresh, so only here does the page
            // report success.
            if (response.success && response.data != null) {
                Wallet wallet = (Wallet) response.data;
                mTvWallet.setText(Html.fromHtml(String.format(getResources().getString(R.string.wallet_balance), wallet.balance)));
                // Success is reported only after both user info and wallet have loaded.
                onLoadSuccess(page);
            } else {
                onLoadSuccess(page, false);
                loadEmptyUserInfo();
            }
        }
    }


    /**
     * Sets the five profile texts to the no_info placeholder; the wallet text is left as it was.
     */
    private void loadEmptyUserInfo() {
        mTvNickName.setText(getResources().getString(R.string.no_info));
        mTvTime.setText(getResources().getString(R.string.no_info));
        mTvExtension.setText(getResources().getString(R.string.no_info));
        mTvCoupon.setText(getResources().getString(R.string.no_info));
        mTvPost.setText(getResources().getString(R.string.no_info));
    }

    /**
     * Network failures mirror the failure branches of onEntitySuccess: refresh requests end as
     * failed, and click requests show connect_failed.
     */
    @Override
    public void onEntityError(int page, String tag) {
        // A user-info error ends the refresh at once, so no wallet request is made.
        if (tag.equals(MyFragment.this.getClass().getSimpleName() + "userInfo")) {
            onLoadSuccess(page, false);
            loadEmptyUserInfo();
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "deviceRollCall")) {
            mRollCallRequest = false;
            ToastUtils.getInstance().show(mActivity.getString(R.string.connect_failed));
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "spokesmanPreCheck")) {
            ToastUtils.getInstance().show(mActivity.getString(R.string.connect_failed));
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "wallet")) {
            onLoadSuccess(page, false);
            loadEmptyUserInfo();
        }
    }

    /**
     * List replies are the first two steps of the auto-location chain; other tags are ignored.
     */
    @Override
    public void onListSuccess(int page, List result, String tag) {
        if (tag.equals(MyFragment.this.getClass().getSimpleName() + "deviceList")) {
            onGetDeviceListResult(page, result);
        } else if (tag.equals(MyFragment.this.getClass().getSimpleName() + "deviceStatus")) {
            onGetDeviceStatusResult(page, result);
        }
    }

    /**
     * Every list request belongs to the roll-call chain, so any list error clears the guard,
     * whatever the tag.
     */
    @Override
    public void onListError(int page, String tag) {
        mRollCallRequest = false;
        ToastUtils.getInstance().show(mActivity.getString(R.string.connect_failed));
    }

    /**
     * Second step of the chain: caches the devices and asks for their online status.
     */
    public void onGetDeviceListResult(int page, List<Device> devices) {
        // No devices means nothing to locate, so the chain ends and the guard is cleared.
        if (devices == null || devices.size() == 0) {
            mRollCallRequest = false;
            return;
        }
        // Replaces the cache rather than appending, so only this reply's devices are matched in
        // the status step.
        mArrData.clear();
        mArrData.addAll(devices);
        String ids = "";
        // Joins ids with commas and no trailing separator; for example devices 12, 34 and 56 give
        // "12,34,56".
        for (int j = 0; j < devices.size(); j++) {
            Device device = devices.get(j);
            if (j == 0) {
                ids += device.deviceId;
            } else {
                ids += "," + device.deviceId;
            }
        }
        // Passes the page through so the status reply keeps the same page value.
        mListPresenter.deviceStatus(page, ids, App.getInstance().getUserConfig().getTicket());
    }

    /**
     * Third step: copies the reported online flag onto the cached device with the same id, then
     * goes on to the roll call.
     */
    public void onGetDeviceStatusResult(int page, List<Device> deviceStatusList) {
        List<Device> devices = mArrData;
        // Nested scan over both lists; a cached device missing from the status reply keeps
        // whatever online value it already had.
        for (Device p : deviceStatusList) {
            Iterator<Device> iterator = devices.iterator();
            while (iterator.hasNext()) {
                Device v = iterator.next();
                if (v.deviceId.equals(p.deviceId)) {
                    // Only the online flag is copied; every other field of the cached device is
                    // kept.
                    v.online = p.online;
                }
            }
        }
        // Receives the cache itself, so the locate step sees the updated flags.
        deviceLocate(devices);
    }

    /**
     * Last step: sends one roll call for every online device, or ends the chain when there is
     * none.
     */
    public void deviceLocate(List<Device> devices) {
        if (devices == null || devices.size() == 0) {
            mRollCallRequest = false;
            return;
        }
        String deviceIds = "";
        // Each online id is added with a leading comma; for example if 12 and 56 are online the
        // text becomes ",12,56".
        for (Device p : devices) {
            if (p.online)
                deviceIds += "," + p.deviceId;
        }
        // Removes only the first comma, so ",12,56" becomes "12,56".
        deviceIds = deviceIds.replaceFirst(",", "");
        // When no device is online the string is empty, no request is sent and the guard is
        // cleared.
        if (!deviceIds.isEmpty()) {
            mEntityPresenter.deviceRollCall(deviceIds, App.getInstance().getUserConfig().getTicket());
        } else {
            mRollCallRequest = false;
        }
    }

    /**
     * Hands session expiry to FunctionManager under the "re_login" name.
     */
    @Override
    public void onReLogin() {
        FunctionManager.getInstance().invokeFunc("re_login");
    }
}

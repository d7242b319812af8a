/*
 * Shows the user-agreement page in a WebView and an application form that stays hidden until the
 * agreement box is ticked, then collects name, phone, a province/city/county choice and an
 * address. Tapping an area field asks ListPresenter for that level's areas; the result comes back
 * in onListSuccess, is stored in the matching list and shown in a shared popup menu, and the
 * popup's click handler writes the chosen Area back. mAreaType is the state that links the
 * request, the stored list and the popup click, so it must be set before each query. Submitting
 * validates the fields and, for the spokesman type, sends the form through EntityPresenter;
 * onEntitySuccess shows a success dialog that closes the screen.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.BadgeRadioButton;
import com.ralmefen.surname.manager.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

/**
 * Acts as both the list view for area lookups and the entity view for the application submit, so
 * each presenter reports back to the same activity.
 */
public class ApplyActivity extends BaseTitleBarActivity implements IList, IEntity {

    public static final String EXTRA_APPLY_TYPE = "apply_type";

    /**
     * The two apply-type constants and the three area-type constants share values (1 and 2), but
     * they feed separate fields, mApplyType and mAreaType, and are never compared with each other.
     */
    public static final int TYPE_SPOKESMAN = 1;
    public static final int TYPE_AGENT = 2;
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_COUNTY = 3;

    BadgeRadioButton mBrbCheck;
    WebView mWvContent;
    LinearLayout mLlForm;
    EditText mEtName;
    EditText mEtPhone;
    EditText mEtAddress;
    EditText mEtProvince;
    EditText mEtCity;
    EditText mEtCountry;

    /**
     * One popup instance is reused for all three area levels; its items are replaced on every area
     * result.
     */
    PopupMenuView mMenuView;

    int mAreaType = -1;//当前查询地区类型,1、省 2、市  3、县
    int mApplyType = -1;//申请类型，1、合伙人 2、代理商

    /**
     * Selections form a chain: a city is only queried once mProvince is set, and a county only
     * once mCity is set, because each query uses the parent's id.
     */
    Area mProvince, mCity, mCounty;
    /**
     * Each list holds the last result for its level, in the same order as the popup items, so a
     * popup position indexes straight into it.
     */
    List<Area> mProvinces, mCitys, mCountys;

    /**
     * Tracks the agreement checkbox, which drives both its icon and whether the form is visible.
     */
    Boolean mChecked = false;

    /**
     * Both presenters are created with this activity as the callback target and are unregistered
     * in onDestroy.
     */
    ListPresenter mListPresenter = new ListPresenter(this);
    EntityPresenter mEntityPresenter = new EntityPresenter(this);

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {

        // Defaults to the spokesman type when the intent carries no apply type.
        mApplyType = getIntent().getIntExtra(EXTRA_APPLY_TYPE, TYPE_SPOKESMAN);
        if (mApplyType == TYPE_SPOKESMAN) {
            setTitle(getResources().getString(R.string.apply_spokesman));
            // For a spokesman the phone is filled from the logged-in user name and locked, so the
            // submitted phone is always that value.
            mEtPhone.setText(App.getInstance().getUserConfig().getUserName());
            mEtPhone.setEnabled(false);
        } else if (mApplyType == TYPE_AGENT) {
            setTitle(getResources().getString(R.string.apply_agent));
        }

        //启用支持javascript
        mWvContent.getSettings().setSupportZoom(true);
        mWvContent.getSettings().setBuiltInZoomControls(false);
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.getSettings().setDomStorageEnabled(true);
        mWvContent.getSettings().setUseWideViewPort(true);
        mWvContent.getSettings().setLoadWithOverviewMode(true);
        //设置可以支持缩放
        mWvContent.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        mWvContent.getSettings().setBuiltInZoomControls(true);
        //设置不出现缩放工具
        mWvContent.getSettings().setDisplayZoomControls(false);

        // The agreement page loads with JavaScript and DOM storage enabled and scales to the
        // screen width through the wide-viewport and overview-mode settings above.
        mWvContent.loadUrl("http://app.example/web/share/userAgreement");

        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);

        // The popup position is valid for whichever list mAreaType selects, since onListSuccess
        // built the items from that same list in order.
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                switch (mAreaType) {
                    // Choosing a new province clears both lower levels, so a stale city or county
                    // from another province can never be submitted.
                    case TYPE_PROVINCE:
                        mProvince = mProvinces.get(position);
                        mEtProvince.setText(mProvince.name);
                        mCity = null;
                        mCounty = null;
                        mEtCity.setText("");
                        mEtCountry.setText("");
                        break;
                    case TYPE_CITY:
                        mCity = mCitys.get(position);
                        mEtCity.setText(mCity.name);
                        // A new city clears only the county, while the province stays as chosen.
                        mCounty = null;
                        mEtCountry.setText("");
                        break;
                    case TYPE_COUNTY:
                        mCounty = mCountys.get(position);
                        mEtCountry.setText(mCounty.name);
                        break;
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops the presenters from calling back into a
        // finished activity.
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_apply;
    }

    @Override
    public void impFunction(FunctionManager fm) {

    }

    /**
     * Bound to the checkbox, the three area fields and the submit button; rapid repeat taps are
     * dropped by the fast-click check before any branch runs.
     */
    void onClick(View view) {
        //容错处理
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.brb_check:
                // Ticking the box shows the form and unticking hides it with GONE; the drawable
                // needs explicit bounds because setCompoundDrawables draws nothing without them.
                mChecked = !mChecked;
                Drawable left_submit = getResources().getDrawable(
                        mChecked ? R.mipmap.checkbox_selected : R.mipmap.checkbox_unselected);
                left_submit.setBounds(0, 0, left_submit.getMinimumWidth(), left_submit.getMinimumHeight());
                mBrbCheck.setCompoundDrawables(left_submit, null, null, null);
                mLlForm.setVisibility(mChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.et_province:
                mAreaType = TYPE_PROVINCE;
                // Province lookups use 0 as the parent id, while city and county lookups pass the
                // selected parent's id.
                mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), 0, mAreaType);
                break;
            case R.id.et_city:
                // Tapping the city field before a province is chosen does nothing, so no popup
                // appears.
                if (mProvince != null) {
                    mAreaType = TYPE_CITY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), mProvince.id, mAreaType);
                }
                break;
            case R.id.et_county:
                if (mCity != null) {
                    mAreaType = TYPE_COUNTY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), mCity.id, mAreaType);
                }
                break;
            case R.id.btn_submit:
                String address = mEtAddress.getText().toString();
                String name = mEtName.getText().toString();
                String phone = mEtPhone.getText().toString();
                // Only the county's area code is submitted, so a province or city alone fails the
                // area check below.
                String areaCode = mCounty != null ? mCounty.areacode : "";

                // Checks run name, phone, area, address in that order; the first empty one shows
                // its toast and stops the submit.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.name_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.phone_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(areaCode)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.select_area));
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.address_not_empty));
                    return;
                }
                // Only the spokesman type sends a request here; for the agent type the button
                // passes validation and then does nothing.
                if (mApplyType == TYPE_SPOKESMAN) {
                    mEntityPresenter.spokesmanApply(App.getInstance().getUserConfig().getTicket(),
                            App.getInstance().getUserConfig().getUserId(), phone, name, areaCode, address);
                }
                break;
        }
    }

    @Override
    public void onListSuccess(int requestId, List arrData, String tag) {
        // The tag is this class's simple name plus "areaQuery", so results from other requests are
        // ignored.
        if (tag.equals(getClass().getSimpleName() + "areaQuery")) {
            // An empty result shows a no-more-data toast and leaves both the stored list and the
            // current selection unchanged.
            if (arrData == null || arrData.size() == 0) {
                ToastUtils.getInstance().show(getString(R.string.no_more_data));
                return;
            }
            List<OptionMenu> options = new ArrayList<>();
            Area selectArea = null;
            EditText selectEdit = null;

            // mAreaType must still hold the level that was queried; the branch picks the field to
            // anchor the popup to, the current selection to tick, and the list to keep for later
            // clicks.
            switch (mAreaType) {
                case TYPE_PROVINCE:
                    selectEdit = mEtProvince;
                    selectArea = mProvince;
                    mProvinces = arrData;
                    break;
                case TYPE_CITY:
                    selectEdit = mEtCity;
                    selectArea = mCity;
                    mCitys = arrData;
                    break;
                case TYPE_COUNTY:
                    selectEdit = mEtCountry;
                    selectArea = mCounty;
                    mCountys = arrData;
                    break;
            }

            for (Object object : arrData) {
                Area area = (Area) object;
                OptionMenu popItem = new OptionMenu();
                popItem.setTitle(area.name);
                // The current choice is matched by name, ignoring case; for example, an area named
                // "Beijing" ticks a stored selection named "beijing".
                if (selectArea != null && area.name.equalsIgnoreCase(selectArea.name)) {
                    popItem.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                }
                options.add(popItem);
            }

            // selectEdit stays null only if mAreaType is not one of the three levels, and then no
            // popup is shown.
            if (selectEdit != null) {
                mMenuView.setMenuItems(options);
                mMenuView.show(selectEdit);
            }
        }
    }

    @Override
    public void onListError(int requestId, String tag) {
        if (tag.equals(getClass().getSimpleName() + "areaQuery")) {
            ToastUtils.getInstance().show(getString(R.string.connect_failed));
        }
    }

    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String tag) {
        // No tag is checked here, so any successful entity result shows the success dialog;
        // confirming it dismisses the dialog and finishes the screen through onKeyBack.
        if (response.success) {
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
            // A failed response shows the server message, falling back to a generic failure string
            // when the message is null.
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int requestId, String tag) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Cancel just closes the dialog; confirm opens the login screen with a login_type extra of
        // 4 and leaves this activity running.
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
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
                        Intent intent = new Intent(ApplyActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }

}

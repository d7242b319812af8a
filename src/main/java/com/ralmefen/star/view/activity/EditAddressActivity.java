/*
 * Screen for creating or editing an address record (contact name, mobile, second phone,
 * province/city/county, street text, remark). It fills the form from an optional Address passed in
 * the launching intent, then lets the user pick areas from popup menus loaded through
 * ListPresenter, validates the form, and submits an add or update through EntityPresenter. Area
 * picking is a round trip in three steps: onClick records the level in mAreaType and queries
 * areas, onListSuccess stores the returned list for that level and shows the popup, and the popup
 * listener reads mAreaType again to index into that stored list. After a confirmed save, onKeyBack
 * hands the returned Address back as the activity result.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Address;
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
import com.ralmefen.surname.manager.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

/**
 * Implements IEntity for the add/update callbacks and IList for the area query callbacks; the
 * annotated fields below are assigned by EditAddressActivity_ViewBinding from the ids in their
 * annotations.
 */
public class EditAddressActivity extends BaseTitleBarActivity implements IEntity, IList {
    @BindView(R.id.tv_name)
    TextView        mTvName;
    @BindView(R.id.et_name)
    EditText        mEtName;
    @BindView(R.id.tv_phone)
    TextView        mTvPhone;
    @BindView(R.id.et_phone)
    EditText        mEtPhone;
    @BindView(R.id.tv_address)
    TextView        mTvAddress;
    @BindView(R.id.et_address)
    EditText        mEtAddress;
    @BindView(R.id.et_phone2)
    EditText        mEtPhone2;
    @BindView(R.id.et_remark)
    EditText        mEtRemark;
    @BindView(R.id.et_province)
    EditText        mEtProvince;
    @BindView(R.id.et_city)
    EditText        mEtCity;
    @BindView(R.id.et_county)
    EditText        mEtCountry;

    /**
     * Intent extra key used both to receive the address to edit and to return the saved address
     * from onKeyBack.
     */
    public static final String EXTRA_ADDRESS = "address";
    /**
     * Result codes given to setResult by onKeyBack: OPERATE_SUCCESS after a confirmed save,
     * OPERATE_CANCEL otherwise.
     */
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_CANCEL = 2;
    /**
     * Area levels stored in mAreaType and passed as the level argument of areaQuery; the popup
     * listener and onListSuccess both switch on them.
     */
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_COUNTY = 3;

    /**
     * Becomes true only in the success dialog's confirm handler, and decides which result
     * onKeyBack reports.
     */
    Boolean         mHaveOperate = false;

    /**
     * Null means add mode; otherwise its id is sent to addressUpdate, and after a save it is
     * replaced by the Address from the response.
     */
    Address         mAddress;
    /**
     * Current choices per level; a lower level can only be queried while the level above is
     * non-null, and choosing a higher level resets the lower ones to null.
     */
    Area            mProvince;
    Area            mCity;
    Area            mCounty;

    /**
     * Last list returned for each level; the popup listener indexes these by menu position, so
     * menu items are built in the same order as the list.
     */
    List<Area>      mProvinces;
    List<Area>      mCitys;
    List<Area>      mCountys;

    PopupMenuView   mMenuView;

    /**
     * Level of the most recent area query, -1 before any; the list callback and the popup click
     * both rely on it still naming the level that produced the current menu.
     */
    int             mAreaType = -1;

    /**
     * Both presenters report back through this activity's callbacks and are unregistered in
     * onDestroy.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter   mListPresenter   = new ListPresenter(this);

    @Override
    public void impFunction(FunctionManager functionManager) {
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // A missing extra yields null, which selects add mode below.
        mAddress = (Address)getIntent().getSerializableExtra(EXTRA_ADDRESS);
        // Labels come from string resources through Html.fromHtml, so any markup in those strings
        // is rendered rather than shown as text.
        mTvName.setText(Html.fromHtml(getString(R.string.contact)));
        mTvPhone.setText(Html.fromHtml(getString(R.string.phone)));
        mTvAddress.setText(Html.fromHtml(getString(R.string.address)));
        if (null == mAddress) {
            setTitle(getString(R.string.add_address));
        } else {
            setTitle(getString(R.string.edit_address));
            if (!TextUtils.isEmpty(mAddress.consignee)) {
                mEtName.setText(mAddress.consignee);
            }
            if (!TextUtils.isEmpty(mAddress.mobile)) {
                mEtPhone.setText(mAddress.mobile);
            }
            if (!TextUtils.isEmpty(mAddress.phoneNumber)) {
                mEtPhone2.setText(mAddress.phoneNumber);
            }
            if (!TextUtils.isEmpty(mAddress.address)) {
                mEtAddress.setText(mAddress.address);
            }
            if (!TextUtils.isEmpty(mAddress.remark)) {
                mEtRemark.setText(mAddress.remark);
            }
            // Prefilled areas also become the current selections, so the city and county pickers
            // work without re-picking the province and a saved county's areacode is reused on
            // submit.
            if (null != mAddress.province) {
                mProvince = mAddress.province;
                mEtProvince.setText(mProvince.name);
            }
            if (null != mAddress.city) {
                mCity = mAddress.city;
                mEtCity.setText(mCity.name);
            }
            if (null != mAddress.county) {
                mCounty = mAddress.county;
                mEtCountry.setText(mCounty.name);
            }
        }

        // One popup serves all three levels; onListSuccess replaces its items on every query
        // result.
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // Choosing a province clears city and county because they were picked under the
                // old province; for example, tapping position 2 after a province query takes
                // mProvinces.get(2) and empties both lower fields. Choosing a city clears only the
                // county.
                switch (mAreaType) {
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
                    mCounty = null;
                    mEtCountry.setText("");
                    break;
                case TYPE_COUNTY:
                    mCounty = mCountys.get(position);
                    mEtCountry.setText(mCounty.name);
                    break;
                }

                return true;
            }
        });
    }

    @Override
    public void onKeyBack() {
        // Reached from the back key and from the success dialog; the address is returned only when
        // a save was confirmed.
        if (mHaveOperate) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ADDRESS, mAddress);
            setResult(OPERATE_SUCCESS, intent);
        } else {
            setResult(OPERATE_CANCEL);
        }

        finish();
    }

    @OnClick({R.id.et_province, R.id.et_city, R.id.et_county, R.id.btn_operate})
    public void onClick(View view) {
        // Taps that UIUtils.isFastClick rejects are dropped, so rapid repeats do not start
        // duplicate queries or submits.
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.et_province:
                mAreaType = TYPE_PROVINCE;
                // Provinces are queried with 0 as the parent id; cities and counties pass the id
                // of the chosen parent area.
                mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(),
                        0, mAreaType);
                break;
            case R.id.et_city:
                // With no province chosen the tap does nothing and mAreaType keeps its previous
                // value.
                if (null != mProvince) {
                    mAreaType = TYPE_CITY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(),
                            mProvince.id, mAreaType);
                }
                break;
            case R.id.et_county:
                if (null != mCity) {
                    mAreaType = TYPE_COUNTY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(),
                            mCity.id, mAreaType);
                }
                break;
            case R.id.btn_operate:
                String address = mEtAddress.getText().toString();
                String name = mEtName.getText().toString();
                String telephone = mEtPhone.getText().toString();
                String telephone2 = mEtPhone2.getText().toString();
                String remark = mEtRemark.getText().toString();

                // Only the county's areacode is sent as the zone; with no county chosen it is
                // empty and the select_area check below stops the submit, so all three levels must
                // be picked.
                final String zoneId = null != mCounty ? mCounty.areacode : "";

               // Checks run in the order name, mobile, zone, street address; the first empty one
               // shows its toast and returns. The second phone and the remark may be empty.
               if (TextUtils.isEmpty(name)) {
                   ToastUtils.getInstance().show(getResources().getString(R.string.contact_not_empty));
                   return;
               }
               if (TextUtils.isEmpty(telephone)) {
                   ToastUtils.getInstance().show(getResources().getString(R.string.phone_not_empty));
                   return;
               }
               if (TextUtils.isEmpty(zoneId)) {
                   ToastUtils.getInstance().show(getResources().getString(R.string.select_area));
                   return;
               }
               if (TextUtils.isEmpty(address)) {
                    ToastUtils.getInstance().show(getResources().getString(R.string.address_not_empty));
                    return;
                }

               // With no mAddress a new record is added; otherwise the same record is updated by
               // its id. Both calls take the user id and getTicket() value from the app's user
               // config.
               if (null == mAddress) {
                   mEntityPresenter.addressAdd(App.getInstance().getUserConfig().getTicket(),
                           App.getInstance().getUserConfig().getUserId(),
                           remark, name, telephone, telephone2, zoneId, address);
               } else {
                   mEntityPresenter.addressUpdate(App.getInstance().getUserConfig().getTicket(),
                           App.getInstance().getUserConfig().getUserId(),
                           mAddress.id, remark, name, telephone, telephone2, zoneId, address);
               }
               break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @Override
    public void onEntitySuccess(int requestCode, final EntityResponse response, String tag) {
        // On success, the result is handed back only after the user confirms the dialog;
        // response.data is cast to Address for both add and update. On failure the response
        // message is shown, or operate_failed when it is null.
        if (response.success) {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            dialog.setTitleText(getString(R.string.operate_success)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    mAddress = (Address)response.data;
                    mHaveOperate = true;
                    onKeyBack();
                }
            }).show();
        } else {
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int requestCode, String tag) {
        // Every transport failure gets the same connect_failed toast; the form keeps its contents
        // so the user can retry.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Cancel only closes the dialog; confirm opens LoginActivity with login_type 4 without
        // finishing this screen.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(getString(R.string.sure_re_login)).setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok)).showCancelButton(true)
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
                        Intent intent = new Intent(EditAddressActivity.this, com.ralmefen.star.view.activity.LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    public void onListSuccess(int requestCode, List list, String tag) {
        // Only results whose tag equals this class's simple name plus "areaQuery" are handled. A
        // null or empty list shows no_more_data and leaves the stored lists and the popup
        // unchanged.
        if (tag.equals(EditAddressActivity.this.getClass().getSimpleName() + "areaQuery")) {
            if (null == list || list.size() == 0) {
                ToastUtils.getInstance().show(getString(R.string.no_more_data));
            } else {
                List<OptionMenu> menus = new ArrayList<>();
                Area target = null;
                EditText editText = null;

                // The list is filed under the level mAreaType names; target is the current choice
                // at that level and is marked in the menu.
                switch (mAreaType) {
                    case TYPE_PROVINCE:
                        mProvinces = list;
                        target = mProvince;
                        editText = mEtProvince;
                        break;
                    case TYPE_CITY:
                        mCitys = list;
                        target = mCity;
                        editText = mEtCity;
                        break;
                    case TYPE_COUNTY:
                        mCountys = list;
                        target = mCounty;
                        editText = mEtCountry;
                        break;
                }

                for (Area areaEntity : (List<Area>)list) {
                    OptionMenu menu = new OptionMenu();
                    menu.setTitle(areaEntity.name);
                    // The current choice is matched by name, ignoring case, not by id; for
                    // example, a chosen city named "Foo" puts the check icon on a returned item
                    // named "foo".
                    if (null != target && areaEntity.name.equalsIgnoreCase(target.name)) {
                        menu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                    }

                    menus.add(menu);
                }

                // editText stays null only when mAreaType is not one of the three levels, and then
                // no popup is shown.
                if (null != editText) {
                    mMenuView.setMenuItems(menus);
                    mMenuView.show(editText);
                }
            }
        }
    }

    @Override
    public void onListError(int requestCode, String tag) {
        // Errors for other tags are ignored; only a failed area query shows connect_failed.
        if (tag.equals(EditAddressActivity.this.getClass().getSimpleName() + "areaQuery")) {
            ToastUtils.getInstance().show(getString(R.string.connect_failed));
        }
    }
}

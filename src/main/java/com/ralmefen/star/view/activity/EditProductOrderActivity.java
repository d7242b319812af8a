/*
 * Lets the user change the contact, phone, address and province/city/county of a product order
 * received as a serializable extra, then sends the update and returns the updated order. Area
 * choice is a three-level cascade. Clicking an area field sets mAreaType and asks ListPresenter
 * for the areas under a parent id. onListSuccess stores the returned list for that level and shows
 * a popup menu built from it. The menu listener then picks an entry by position from that stored
 * list. onSubmit checks the input and calls EntityPresenter, and a confirmed success dialog makes
 * onKeyBack return RESULT_SUCCESS instead of RESULT_CANCEL.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Address;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ProductOrder;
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

public class EditProductOrderActivity extends BaseTitleBarActivity implements IEntity, IList {
    /**
     * Request code used when opening the address list. onActivityResult checks it to recognise the
     * reply.
     */
    public static final int REQUEST_SELECT_ADDRESS = 1;

    /**
     * Each value is both the tag stored in mAreaType and the level argument passed to areaQuery.
     */
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_COUNTY = 3;

    public static final String EXTRA_PRODUCT_ORDER = "product_order";

    /**
     * Result codes that onKeyBack returns to whoever started this activity.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    /**
     * These views are package-private because EditProductOrderActivity_ViewBinding, which is in
     * the same package, assigns them directly. They are null before binding and after unbind.
     */
    TextView mTvContact;
    EditText mEtContact;

    TextView mTvPhone;
    EditText mEtPhone;

    TextView mTvAddress;
    EditText mEtAddress;

    EditText mEtProvince;
    EditText mEtCity;
    EditText mEtCountry;

    /**
     * Null when the extra is missing, and in that case onSubmit does nothing. After a confirmed
     * update it is replaced by the order from the server response.
     */
    private ProductOrder mProductOrder;

    /**
     * Each level keeps its current selection and the last list fetched for it. The menu listener
     * reads the list by clicked position, so the list must be the one the menu was built from.
     */
    Area mProvince;
    List<Area> mProvinces;

    Area mCity;
    List<Area> mCitys;

    Area mCounty;
    List<Area> mCountys;

    PopupMenuView mMenuViewArea;

    /**
     * Stays -1 until an area field is clicked. onClick, onListSuccess and the menu listener all
     * switch on it, and any value that is not a TYPE_ constant matches none of their cases.
     */
    int mAreaType = -1;

    /**
     * Becomes true only when the user confirms the success dialog.
     */
    Boolean mHaveOperate = false;

    /**
     * Both presenters report back to this activity through the IEntity and IList callbacks. They
     * are unregistered in onDestroy.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter(this);

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_edit_product_order;
    }

    @Override
    public void impFunction(FunctionManager function) {

    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {

        setTitle(getResources().getString(R.string.order_update_contact));

        Intent intent = getIntent();
        mProductOrder = (ProductOrder) intent.getSerializableExtra(EXTRA_PRODUCT_ORDER);

        // The labels go through Html.fromHtml, so their string resources may contain markup.
        mTvContact.setText(Html.fromHtml(getString(R.string.contact)));
        mTvPhone.setText(Html.fromHtml(getString(R.string.phone)));
        mTvAddress.setText(Html.fromHtml(getString(R.string.address)));

        if (mProductOrder != null) {
            mEtContact.setText(mProductOrder.consignee);
            mEtPhone.setText(mProductOrder.mobile);
            mEtAddress.setText(mProductOrder.address);

            // Prefilling the area selections from the order lets the city and county fields query
            // right away, using the order's province and city ids.
            if (mProductOrder.province != null) {
                mProvince = mProductOrder.province;
                mEtProvince.setText(mProvince.name);
            }

            if (mProductOrder.city != null) {
                mCity = mProductOrder.city;
                mEtCity.setText(mCity.name);
            }

            if (mProductOrder.county != null) {
                mCounty = mProductOrder.county;
                mEtCountry.setText(mCounty.name);
            }

        }

        // One popup serves all three levels. onListSuccess replaces its items each time it shows
        // the menu.
        mMenuViewArea = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuViewArea.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {

                switch (mAreaType) {
                    case TYPE_PROVINCE:
                        // Choosing a province clears city and county, and choosing a city clears
                        // county, so a lower level never stays tied to an old parent. For example,
                        // after switching province the area code is empty until a new county is
                        // picked.
                        Area tmp1 = mProvinces.get(position);
                        mProvince = tmp1;

                        mEtProvince.setText(mProvince.name);

                        mCity = null;
                        mCounty = null;

                        mEtCity.setText("");
                        mEtCountry.setText("");

                        break;
                    case TYPE_CITY:
                        Area tmp2 = mCitys.get(position);
                        mCity = tmp2;

                        mEtCity.setText(mCity.name);

                        mCounty = null;
                        mEtCountry.setText("");

                        break;

                    case TYPE_COUNTY:
                        Area tmp3 = mCountys.get(position);
                        mCounty = tmp3;

                        mEtCountry.setText(mCounty.name);

                        break;
                }

                return true;
            }
        });

    }

    @Override
    public void onKeyBack() {

        if (mHaveOperate) {

            // By this point mProductOrder holds the response.data stored by the success dialog.
            Intent result = new Intent();
            result.putExtra(EXTRA_PRODUCT_ORDER, mProductOrder);
            setResult(RESULT_SUCCESS, result);
        }
        else {
            setResult(RESULT_CANCEL);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    void onClick(View view) {

        // Returns early when UIUtils.isFastClick reports true. This check runs in addition to the
        // binding's debouncing listener.
        if (UIUtils.isFastClick(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.cl_history_address:

                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("select", true);
                // The chosen address comes back through onActivityResult under
                // REQUEST_SELECT_ADDRESS.
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);

                break;
            case R.id.et_province:

                // mAreaType must be set before the query so that onListSuccess and the menu know
                // which level the reply belongs to. Provinces are requested with parent id 0.
                mAreaType = TYPE_PROVINCE;

                mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), 0, mAreaType);
                break;

            case R.id.et_city:

                // City and county lists need a parent. Without a chosen province, or a chosen city
                // for counties, the click does nothing.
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
                onSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks contact, phone, area and address in that order. It shows a toast for the first empty
     * one and stops there. Only when all four pass does it send the update with the order id and
     * the user's ticket. The reply arrives in onEntitySuccess or onEntityError.
     */
    void onSubmit() {

        if (mProductOrder == null) {
            return;
        }

        String contact = mEtContact.getText().toString();
        String phone = mEtPhone.getText().toString();
        String address = mEtAddress.getText().toString();

        // The area code comes only from the county. For example, with a province and city picked
        // but no county it stays "", and the select_area toast is shown.
        String areacode = "";

        if (mCounty != null) {
            areacode = mCounty.areacode;
        }

        if (TextUtils.isEmpty(contact)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.contact_not_empty));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.phone_not_empty));
            return;
        }

        if (TextUtils.isEmpty(areacode)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.select_area));
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.address_not_empty));
            return;
        }

        mEntityPresenter.productUpdateContact(mProductOrder.id,
                App.getInstance().getUserConfig().getTicket(), contact, phone, address, areacode);

    }

    @Override
    public void onEntitySuccess(final int code, final EntityResponse response, String tag) {

        // When the response reports failure, the server's message is shown, or operate_failed if
        // the message is null.
        if (response.success) {

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            // The flag and the order change only when the user confirms. onKeyBack
                            // then closes the screen and returns the new order with
                            // RESULT_SUCCESS.
                            mHaveOperate = true;
                            mProductOrder = (ProductOrder) response.data;

                            onKeyBack();
                        }
                    }).show();

        }
        else {

            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int code, String tag) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onListSuccess(int code, List data, String tag) {
        // Only replies tagged with this class's simple name plus "areaQuery" are handled, for
        // example "EditProductOrderActivityareaQuery". Any other tag is ignored.
        if (tag.equals(this.getClass().getSimpleName() + "areaQuery")) {

            // On a null or empty list the menu is not shown, and the list stored earlier for that
            // level is left unchanged.
            if (data == null || data.size() == 0) {
                ToastUtils.getInstance().show(getString(R.string.no_more_data));
            }
            else {

                List<OptionMenu> options = new ArrayList<>();

                Area tmp = null;

                EditText view = null;

                // The reply is stored for the current level so the menu listener can turn a
                // clicked position back into an Area.
                switch (mAreaType) {
                    case TYPE_PROVINCE:
                        mProvinces = data;

                        tmp = mProvince;
                        view = mEtProvince;
                        break;
                    case TYPE_CITY:
                        mCitys = data;

                        tmp = mCity;
                        view = mEtCity;
                        break;
                    case TYPE_COUNTY:
                        mCountys = data;

                        tmp = mCounty;
                        view = mEtCountry;
                        break;
                }

                // Menu items follow the order of data, so item i matches data.get(i). The entry
                // whose name equals the current selection, ignoring case, gets a check mark; for a
                // selected city named "north", an entry "North" is marked.
                for (Area area : (List<Area>) data) {
                    OptionMenu optionMenu = new OptionMenu();
                    optionMenu.setTitle(area.name);

                    if (tmp != null && area.name.equalsIgnoreCase(tmp.name)) {

                        optionMenu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                    }

                    options.add(optionMenu);
                }

                // view stays null when mAreaType is not a TYPE_ constant, and then no menu is
                // shown.
                if (view != null) {
                    mMenuViewArea.setMenuItems(options);
                    mMenuViewArea.show(view);
                }

            }
        }
    }

    @Override
    public void onListError(int code, String tag) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {

        // Cancel only closes the dialog. Confirm opens LoginActivity.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.sure_re_login))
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

                        // 到登录界面
                        Intent intent = new Intent(EditProductOrderActivity.this, LoginActivity.class);

                        intent.putExtra("login_type", 4);

                        // This activity is not finished here, so it remains beneath the login
                        // screen.
                        startActivity(intent);

                    }
                })
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only replies to the address request with result code 1 are handled. Any other result is
        // ignored.
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == 1) {

            Address address = (Address) data.getSerializableExtra("address");

            // An empty field in the chosen address leaves the form's current text in place. A null
            // area level keeps the current selection, so an address without a county keeps the
            // previously selected county.
            if (!TextUtils.isEmpty(address.mobile)) {
                mEtPhone.setText(address.mobile);
            }

            if (!TextUtils.isEmpty(address.consignee)) {
                mEtContact.setText(address.consignee);
            }

            if (!TextUtils.isEmpty(address.address)) {
                mEtAddress.setText(address.address);
            }

            if (address.province != null) {
                mProvince = address.province;
                mEtProvince.setText(mProvince.name);
            }

            if (address.city != null) {
                mCity = address.city;
                mEtCity.setText(mCity.name);
            }

            if (address.county != null) {
                mCounty = address.county;
                mEtCountry.setText(mCounty.name);
            }
        }
    }
}

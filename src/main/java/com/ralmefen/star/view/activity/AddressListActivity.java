/*
 * Shows the user's saved addresses in a refreshable list and lets them add, edit or delete an
 * address. When started with the select flag, it instead lets them pick one and hands it back to
 * the caller. ListPresenter loads the list, and its results arrive in onListSuccess or
 * onListError, where they replace mArrData in full. Edits open EditAddressActivity for a result,
 * while deletes go through EntityPresenter and come back in onEntitySuccess. The per-item edit
 * callback stores the address in mAddress before opening the popup, and both popup actions act on
 * that stored address. Each successful edit or delete triggers a fresh load.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Address;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.AddressAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

public class AddressListActivity extends BaseTitleBarRefreshListActivity<Address> implements IList, IEntity, AddressAdapter.AddressItemListener {
    public static final String EXTRA_SELECT = "select";
    public static final String EXTRA_ADDRESS = "address";

    /**
     * One request code serves both adding and editing. The add icon opens the editor without an
     * address extra; the popup's edit opens it with one.
     */
    public static final int REQUEST_EDIT = 1;
    /**
     * These differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a caller must compare
     * against these constants. OPERATE_SUCCESS sharing the value 1 with REQUEST_EDIT does no harm,
     * because request and result codes are checked separately.
     */
    public static final int OPERATE_SUCCESS = 1;
    public static final int OPERATE_CANCEL = 2;

    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;
    @BindView(R.id.lv_list)
    SwipeMenuListView mListView;

    AddressAdapter mAdapter;
    /**
     * Both presenters report back to this activity, which is why it implements IList and IEntity.
     * Both are unregistered in onDestroy.
     */
    ListPresenter mListPresenter = new ListPresenter<>(this);
    EntityPresenter mEntityPresenter = new EntityPresenter(this);

    /**
     * Pick mode flag, read from EXTRA_SELECT in loadPage. It decides whether tapping an item
     * returns a result and whether back sets OPERATE_CANCEL.
     */
    boolean mSelect;
    PopupMenuView mMenuView;
    /**
     * The address whose popup is open. It is set in onEditClick and read by the popup's edit and
     * delete actions, so it stays null until an item's edit callback has fired.
     */
    Address mAddress;

    /**
     * Confirming opens LoginActivity without finishing this screen.
     */
    @Override
    public void onReLogin() {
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
                        Intent intent = new Intent(AddressListActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        mSelect = getIntent().getBooleanExtra(EXTRA_SELECT, false);
        setTitle(getString(R.string.address2));
        setMenuVisibility(View.VISIBLE);
        setMenuResId(R.mipmap.ic_add);

        // The adapter is built on mArrData itself, so onListSuccess only has to refill that list
        // and notify the adapter.
        mAdapter = new AddressAdapter(this, mArrData, R.layout.item_address);
        mListView.setAdapter(mAdapter);

        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
                    @Override
                    public boolean onOptionMenuClick(int position, OptionMenu menu) {
                        // Menu entries are told apart by their localized titles, so these strings
                        // must stay the same as the ones used to build the items in onEditClick.
                        if (menu.getTitle().equals(getResources().getString(R.string.edit))) {
                            Intent intent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                            intent.putExtra(EXTRA_ADDRESS, mAddress);
                            startActivityForResult(intent, REQUEST_EDIT);
                        } else if (menu.getTitle().equals(getResources().getString(R.string.delete))) {
                            new SweetAlertDialog(AddressListActivity.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.sure_delete))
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
                                            // Removal sends the ticket, the user id and the stored
                                            // address id; the outcome arrives in onEntitySuccess
                                            // or onEntityError.
                                            mEntityPresenter.addressRemove(
                                                    App.getInstance().getUserConfig().getTicket(),
                                                    App.getInstance().getUserConfig().getUserId(),
                                                    mAddress.id
                                            );
                                        }
                                    })
                                    .show();
                        }
                        // Every click counts as handled, including a title that matches neither
                        // entry.
                        return true;
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside pick mode, tapping a row does nothing; the popup is the only way to act
                // on an address.
                if (!mSelect) return;
                if (UIUtils.isFastClick(mListView)) return;
                Intent data = new Intent();
                // The lookup uses the adapter's item id cast to int, so it relies on that id
                // matching the row's index in mArrData. The Serializable cast throws if Address
                // does not implement that interface.
                data.putExtra(EXTRA_ADDRESS, (Serializable) mArrData.get((int) id));
                setResult(OPERATE_SUCCESS, data);
                finish();
            }
        });

        initLoadPageControl();
        // Paging is off: each response replaces the whole list in onListSuccess, so only
        // pull-to-refresh is left.
        mLayoutRefresh.setEnableLoadMore(false);
        loadRefreshPage();
    }

    @Override
    public void refreshPageData(int requestNo, int requestCount, int requestId) {
        // requestId is passed through unchanged so the response can be matched to its refresh in
        // onLoadSuccess, onLoadEmpty or onLoadError. The page number and count are not used.
        mListPresenter.addressList(
                requestId,
                App.getInstance().getUserConfig().getUserId(),
                App.getInstance().getUserConfig().getTicket()
        );
    }

    @Override
    public void onKeyBack() {
        // Only pick mode sets a result; otherwise the caller receives Android's default
        // RESULT_CANCELED.
        if (mSelect) {
            setResult(OPERATE_CANCEL);
        }
        finish();
    }

    @OnClick({R.id.iv_menu})
    public void onClick(View view) {
        // isFastClick drops repeated taps, so a single press opens only one editor.
        if (UIUtils.isFastClick(view)) return;

        switch (view.getId()) {
            case R.id.iv_menu:
                Intent intent = new Intent(this, EditAddressActivity.class);
                startActivityForResult(intent, REQUEST_EDIT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor leaves the list as it is; only a successful save reloads it.
        if (requestCode == REQUEST_EDIT && resultCode == OPERATE_SUCCESS) {
            refreshPageData(3);
        }
    }

    @Override
    public void impFunction(FunctionManager function) {

    }

    @Override
    public void onListSuccess(int requestId, List arrData, String strContent) {
        // Clearing first means a refresh replaces the list rather than appending to it. An empty
        // response shows the empty state through onLoadEmpty.
        mArrData.clear();
        mArrData.addAll(arrData);
        mAdapter.notifyDataSetChanged();
        if (mArrData.size() == 0) onLoadEmpty(requestId);
        else onLoadSuccess(requestId);
    }

    @Override
    public void onListError(int requestId, String strContent) {
        onLoadError(requestId, true);
    }

    @Override
    public void onEntitySuccess(int requestId, EntityResponse response, String strContent) {
        // Only deletes reach this callback. On success the list reloads and two App-wide
        // needs-refresh flags are set. On failure the server's message is shown, or a generic one
        // when it is null.
        if (response.success) {
            loadRefreshPage();
            App.getInstance().setDeviceDetailFenceDataNeedRefresh(true);
            App.getInstance().setDeviceListFenceDataNeedRefresh(true);
        } else {
            ToastUtils.getInstance().show(response.message != null ? response.message : getString(R.string.operate_failed));
        }
    }

    @Override
    public void onEntityError(int requestId, String strContent) {
        // A failed request leaves the list and mAddress unchanged; only a toast is shown.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onEditClick(View view, Address address) {
        // The tap guard runs before mAddress is replaced, so a dropped double tap keeps the
        // earlier address.
        if (UIUtils.isFastClick(view)) return;
        mAddress = address;
        List<OptionMenu> menuList = new ArrayList<>();
        menuList.add(new OptionMenu(getResources().getString(R.string.edit)));
        menuList.add(new OptionMenu(getResources().getString(R.string.delete)));
        // The two-entry menu is rebuilt on each open. Its titles must match those compared in the
        // click handler in loadPage.
        mMenuView.setMenuItems(menuList);
        mMenuView.show(view);
    }
}

/*
 * Shows the scheduled locate timers of one device and lets the user add or delete them. The Device
 * comes in through the intent, and each refresh asks ListPresenter for that device's timers;
 * onListSuccess replaces the shared mArrData list behind the adapter. The add button opens
 * EditLocateTimerActivity, and a result code of 1 from it triggers a reload. Delete goes through a
 * confirmation dialog and then EntityPresenter, and a successful answer reloads the list. mDevice
 * must be set before the first refresh, because both requests use its deviceId.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.LocateTimer;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.adapter.LocateTimerAdapter;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarRefreshListActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.FunctionManager;

import java.util.List;

public class LocateTimerListActivity extends BaseTitleBarRefreshListActivity<LocateTimer> implements IList,IEntity,LocateTimerAdapter.LocateTimerItemListener{
    /**
     * Intent key for the Serializable Device; it is read in loadPage and forwarded unchanged to
     * EditLocateTimerActivity.
     */
    public static final String EXTRA_DEVICE = "device";

    /**
     * Request code for the editor; onActivityResult reloads only when this code comes back
     * together with result code 1.
     */
    public static final int REQUEST_EDIT = 1;

    @BindView(R.id.loading_page)
    LoadingPage mLoadingPage;
    @BindView(R.id.lv_list)
    SwipeMenuListView mListView;

    /**
     * Raw-typed list presenter whose callbacks arrive in onListSuccess and onListError; it is
     * unregistered in onDestroy.
     */
    ListPresenter mListPresenter = new ListPresenter<>(this);
    /**
     * Used here only for deletion, so every onEntitySuccess or onEntityError call is the answer to
     * a delete.
     */
    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    LocateTimerAdapter mAdapter;

    Device mDevice;

    @Override
    protected void loadPage(Bundle savedInstanceState) {
        // Precondition: the intent must carry a Device, since refreshPageData and onDeleteClick
        // dereference mDevice.deviceId.
        mDevice = (Device) getIntent().getSerializableExtra(EXTRA_DEVICE);

        setTitle(getString(R.string.locate_ontimer));
        setMenuVisibility(View.VISIBLE);
        setMenuResId(R.mipmap.ic_add);

        // The adapter is built on the same mArrData list the activity refills, so clearing and
        // refilling it followed by notifyDataSetChanged redraws the rows; passing this makes the
        // activity receive the row delete clicks.
        mAdapter = new LocateTimerAdapter(this,mArrData,R.layout.item_locate_timer);
        mListView.setAdapter(mAdapter);

        initLoadPageControl();
        // Load-more is off because a response holds the whole list and onListSuccess replaces
        // rather than appends.
        mLayoutRefresh.setEnableLoadMore(false);
        // Starts the first load only after the device and adapter are ready.
        loadRefreshPage();
    }

    @Override
    public void refreshPageData(int loadType, int pageSize, int pageNo) {
        // Only pageNo, the session ticket and the device id are sent; loadType and pageSize are
        // not used.
        mListPresenter.fixLocList(pageNo,App.getInstance().getUserConfig().getTicket(),mDevice.deviceId);
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @OnClick({R.id.iv_menu})
    public void onClick(View view){
        if(UIUtils.isFastClick(view)){
            return;
        }
        switch (view.getId()){
            case R.id.iv_menu:
                // At most five timers: with 5 rows listed, a tap only shows a toast, while with 4
                // rows it opens the editor.
                if(mArrData.size()>=5){
                    ToastUtils.getInstance().show(getString(R.string.more_5_locate_timer));
                    return;
                }
                Intent intentEdit = new Intent(this,EditLocateTimerActivity.class);
                intentEdit.putExtra(EXTRA_DEVICE,mDevice);
                startActivityForResult(intentEdit,REQUEST_EDIT);
                break;
            default:break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering both presenters keeps their callbacks from reaching this destroyed
        // activity.
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other result code, leaves the list as it is.
        if (requestCode == REQUEST_EDIT&&resultCode==1){
            loadRefreshPage();
        }
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_locate_timer_list;
    }


    @Override
    public void onListSuccess(int loadType, List dataList, String msg) {
        // Clearing first makes the list match the server exactly, so a timer removed by a delete
        // disappears on the reload.
        mArrData.clear();
        mArrData.addAll(dataList);
        mAdapter.notifyDataSetChanged();

        // An empty answer shows the empty state instead of the list.
        if(mArrData.size()==0){
            onLoadEmpty(loadType);
        }else{
            onLoadSuccess(loadType);
        }
    }

    @Override
    public void onListError(int loadType, String msg) {
        onLoadError(loadType,true);
    }

    @Override
    public void onEntitySuccess(int requestCode, EntityResponse response, String msg) {
        // On a successful delete the list is fetched again rather than the row being removed
        // locally; a failure shows the server message, or a generic one when it is null.
        if(response.success){
            loadRefreshPage();
        }else{
            ToastUtils.getInstance().show(response.message==null?getString(R.string.operate_failed):response.message);
        }
    }

    @Override
    public void onEntityError(int requestCode, String msg) {
        // A network failure only shows a toast and leaves the list unchanged.
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onReLogin() {
        // Confirming opens LoginActivity in TYPE_TICKET mode, which locks the stored user name and
        // finishes after a successful login, returning here.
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
                        Intent intent = new Intent(LocateTimerListActivity.this,LoginActivity.class);
                        intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE,LoginActivity.TYPE_TICKET);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void onDeleteClick(View view, LocateTimer item) {
        if(UIUtils.isFastClick(view)){
            return;
        }
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                        // The timer is identified by the device id plus the item id, and the
                        // outcome arrives in onEntitySuccess or onEntityError.
                        mEntityPresenter.deleteFixLoc(App.getInstance().getUserConfig().getTicket(),mDevice.deviceId,item.id);
                    }
                })
                .show();
    }

    @Override
    public void impFunction(FunctionManager mngr) {

    }
}

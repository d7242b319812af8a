/*
 * Runs device actions for a host screen: locating, after-sale check, work-mode change, recharge,
 * SIM state, format, avatar upload and download, and loading flags with fences. Each action calls
 * a presenter, and the reply comes back through the IEntity, IList or IDownloadView callbacks.
 * Those callbacks route by tag to a matching handler, which shows a toast, starts an activity or
 * reports to the host through IDeviceComponentCallback. setDevice must come first, because the
 * per-device actions do nothing while mDevice is null. Locating and flag/fence loading can each
 * send two requests and share counters, so one outcome is shown after the last reply.
 */
package com.ralmefen.star.view.base.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.DeviceTypeEnum;
import com.ralmefen.star.model.entity.Dictionary;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.model.entity.PhoneNumberCheck;
import com.ralmefen.star.model.entity.SimState;
import com.ralmefen.star.presenter.DownloadPresenter;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.activity.EditAfterSaleActivity;
import com.ralmefen.star.view.activity.RechargeActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.iview.IDownloadView;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.star.view.widget.PictureSelect;
import com.ralmefen.surname.utils.ConvertUtils;
import com.ralmefen.surname.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the host passed to the constructor, a Fragment or Activity that also implements
 * IDeviceComponentCallback.
 */
public class DeviceComponent<T> implements IEntity,IList,PictureSelect.IPictureSelect,IDownloadView {
    Context mContext;
    SweetAlertDialog mTipDialog;
    EntityPresenter mEntityPresenter;
    ListPresenter mListPresenter;
    DownloadPresenter mDownloadPresenter;

    /**
     * Set only by setDevice; every per-device action checks it for null first.
     */
    Device mDevice;
    /** First device of the last locate request; its state words the result toast. */
    Device mLocateDevice;
    /**
     * Path of the picture sent as the avatar, deleted once the upload answers or fails.
     */
    String mSaveTmpPath;
    /**
     * Current work mode and interval as strings, used to preselect the mode picker.
     */
    String mWorkMode;
    String mFrequency;
    /**
     * Pending picker choice, copied into mWorkMode and mFrequency only after the server accepts
     * it.
     */
    String mRequestWorkMode;
    String mRequestFrequency;
    ArrayList<CommonAddress> mFlagsArray;
    ArrayList<Fence> mFencesArray;
    /**
     * Tally for one locate round: how many requests were sent, how many replies arrived, and
     * whether any of them failed.
     */
    int mTotalRequestCnt = 0;
    int mCurrentRequestCnt = 0;
    boolean mRequestFailed = false;
    /**
     * One flat list holding three groups: modes, hour intervals and minute intervals. The number
     * restarts at 0 in each group, so it does not identify an entry on its own.
     */
    public List<Dictionary> modes = new ArrayList<Dictionary>();

    /**
     * Hooks the host implements to receive results this component cannot finish by itself.
     */
    public interface IDeviceComponentCallback {
        void onSetAvatarSuccess(Device device);
        void onDownloadResult(boolean success,String saveTmpPath);
        void onSetModeSuccess(String workMode,String frequency);
        void onSimStateSuccess(Device device,SimState simState);
        void onFlagFenceSuccess(ArrayList<CommonAddress> flags,ArrayList<Fence> fences);
        void onReLogin();
    }

    IDeviceComponentCallback mCallback;
    /**
     * Casting t means a host that does not implement IDeviceComponentCallback throws
     * ClassCastException here. If t is neither a Fragment nor an Activity, mPictureSelect stays
     * null and the picture methods do nothing.
     */
    public DeviceComponent(Context context, T t){
        mContext = context;
        mEntityPresenter = new EntityPresenter(this);
        mListPresenter = new ListPresenter(this);
        mDownloadPresenter = new DownloadPresenter(this);

        mCallback = (IDeviceComponentCallback) t;
        if(t instanceof Fragment){
            mPictureSelect = new PictureSelect<Fragment>((Fragment) t,true,false,this);
        }else if(t instanceof Activity){
            mPictureSelect = new PictureSelect<Activity>((Activity) t,true,false,this);
        }
        mTipDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        // The SIM-check spinner cannot be dismissed by the user; only the SIM result or error
        // handler closes it.
        mTipDialog.setCancelable(false);
        // work modes, then upload intervals (seconds) for timed and shock modes
        modes.add(new Dictionary(0,App.getInstance().getString(R.string.manual_upload),"Manual"));
        modes.add(new Dictionary(1,App.getInstance().getString(R.string.timed_upload),"Timed"));
        modes.add(new Dictionary(2,App.getInstance().getString(R.string.shock_upload),"Shock"));

        // The single "close" entry with value "0" is the only interval offered for manual mode.
        modes.add(new Dictionary(0,App.getInstance().getString(R.string.close),"0"));
        modes.add(new Dictionary(0,App.getInstance().getString(R.string.hour_1),"3600"));
        modes.add(new Dictionary(1,App.getInstance().getString(R.string.hour_2),"7200"));
        modes.add(new Dictionary(2,App.getInstance().getString(R.string.hour_4),"14400"));
        modes.add(new Dictionary(3,App.getInstance().getString(R.string.hour_6),"21600"));
        modes.add(new Dictionary(4,App.getInstance().getString(R.string.hour_8),"28800"));
        modes.add(new Dictionary(5,App.getInstance().getString(R.string.hour_12),"43200"));
        modes.add(new Dictionary(6,App.getInstance().getString(R.string.hour_24),"86400"));

        modes.add(new Dictionary(0,App.getInstance().getString(R.string.minute_1),"60"));
        modes.add(new Dictionary(1,App.getInstance().getString(R.string.minute_5),"300"));
        modes.add(new Dictionary(2,App.getInstance().getString(R.string.minute_10),"600"));
    }

    private void showLoadingTip(String text){
        if(mTipDialog != null){
            mTipDialog.setTitleText(text);
            mTipDialog.show();
        }
    }

    private void dismissLoadingTip(){
        if(mTipDialog != null) {
            mTipDialog.dismiss();
        }
    }

    /**
     * device must not be null, since its fields are read at once. The interval is turned into a
     * string, for example 3600 becomes "3600", to match the value strings in modes.
     */
    public void setDevice(Device device){
        this.mDevice = device;
        mWorkMode = device.workingMode;
        mFrequency = ""+device.uploadFrequency;
    }

    /**
     * Unregisters all three presenters; call this when the host is torn down.
     */
    public void release(){
        mListPresenter.unRegister();
        mEntityPresenter.unRegister();
        mDownloadPresenter.unRegister();
    }

    @Override
    public void onEntitySuccess(int id, EntityResponse response, String tag) {
        // Tags are the runtime class's simple name plus an action name, and a success with an
        // unmatched tag is ignored. Roll-call and wakeup share one handler because both belong to
        // the same locate round.
        if(tag.equals(this.getClass().getSimpleName() + "deviceRollCall") || tag.equals(this.getClass().getSimpleName() + "deviceWakeup")){
            onSetDeviceLocateResult(response);
        }
        else if(tag.equals(this.getClass().getSimpleName() + "afterSaleCheck")){
            onSetDeviceAfterSaleCheckResult(response);
        }
        else if(tag.equals(this.getClass().getSimpleName()  + "setDeviceAvatar")){
            onSetDeviceAvatarResult(response);
        }
        else if(tag.equals(this.getClass().getSimpleName()  + "deviceMode")){
            onSetModeResult(response);
        }
        else if(tag.equals(this.getClass().getSimpleName()  + "checkPhoneNumber")){
            onCheckPhoneNumberResult(response);
        }
        else if(tag.equals(this.getClass().getSimpleName()  + "deviceFormat")){
            onDeviceFormatResult(response);
        }
        else if(tag.equals(this.getClass().getSimpleName()  + "simState")){
            onCheckSimStateResult(response);
        }
    }

    @Override
    public void onEntityError(int id, String tag) {
        // A locate error counts toward the locate tally instead of toasting at once. An avatar
        // error removes the temporary picture, and a SIM error closes the spinner.
        if(tag.equals(this.getClass().getSimpleName() + "deviceRollCall") || tag.equals(this.getClass().getSimpleName() + "deviceWakeup")){
            onSetDeviceLocateError();
        }else if(tag.equals(this.getClass().getSimpleName()  + "setDeviceAvatar")){
            FileUtils.deleteFile(mSaveTmpPath);
            ToastUtils.getInstance().show(mContext.getString(R.string.connect_failed));
        }else if(tag.equals(this.getClass().getSimpleName()  + "simState")){
            dismissLoadingTip();
            ToastUtils.getInstance().show(mContext.getString(R.string.connect_failed));
        }
        else{
            ToastUtils.getInstance().show(mContext.getString(R.string.connect_failed));
        }
    }

    @Override
    public void onListSuccess(int id, List items, String tag) {
        if(tag.equals(this.getClass().getSimpleName() + "commonAddressList")){
            onGetCommonAddressListResult((ArrayList<CommonAddress>) items);
        }else if(tag.equals(this.getClass().getSimpleName() + "fenceList")){
            onGetFenceListResult((ArrayList<Fence>) items);
        }
    }

    @Override
    public void onListError(int id, String tag) {
        // Any list error, for either list, counts as one reply of the flag/fence pair.
        onGetCommonAddressFenceError();
    }

    @Override
    public void onReLogin() {
        mCallback.onReLogin();
    }

    /**
     * The after-sale screen is opened only after the server approves the check in
     * onSetDeviceAfterSaleCheckResult.
     */
    public void afterSale() {
        if(mDevice != null){
            mEntityPresenter.afterSaleCheck(App.getInstance().getUserConfig().getTicket(),mDevice.deviceId);
        }
    }

    public void onSetDeviceAfterSaleCheckResult(EntityResponse response) {
        if(response.success){
            if(mDevice != null) {
                Intent intent = new Intent(mContext, EditAfterSaleActivity.class);
                intent.putExtra("device_id", mDevice.deviceId);
                mContext.startActivity(intent);
            }
        }else{
            // Shows the server's message if there is one, otherwise a generic failure text.
            ToastUtils.getInstance().show(response.message != null?response.message : mContext.getString(R.string.operate_failed));
        }
    }

    /**
     * Splits the devices by online flag into two comma-joined id lists: online ones get a
     * roll-call and offline ones a wakeup. An empty or null list sends nothing and leaves the
     * counters unchanged.
     */
    public void deviceLocate(List<Device> devices) {
        if(devices == null || devices.size() == 0)
            return;
        mLocateDevice = devices.get(0);

        String onLineIds = "";
        String offLineIds = "";

        for (Device device : devices) {
            if (device.online) {
                onLineIds += "," + device.deviceId;
            } else {
                offLineIds += "," + device.deviceId;
            }
        }
        // Each id was prefixed with a comma, so dropping the first comma turns ",7,9" into "7,9".
        // An empty string stays empty.
        onLineIds = onLineIds.replaceFirst(",", "");
        offLineIds = offLineIds.replaceFirst(",", "");

        // The counters reset before any request is sent, so this round's replies compare against
        // this round's total.
        mTotalRequestCnt = 0;
        mCurrentRequestCnt = 0;
        mRequestFailed = false;

        // The total is fixed before either request goes out, so each handler can tell which reply
        // is last.
        if(!onLineIds.isEmpty()){
            mTotalRequestCnt ++;
        }

        if(!offLineIds.isEmpty()){
            mTotalRequestCnt ++;
        }

        if(!onLineIds.isEmpty()) {
            mEntityPresenter.deviceRollCall(onLineIds, App.getInstance().getUserConfig().getTicket());
        }
        if(!offLineIds.isEmpty()) {
            mEntityPresenter.deviceWakeup(offLineIds, App.getInstance().getUserConfig().getTicket());
        }
    }

    /**
     * Example: one online and one offline device give a total of 2. The first reply raises the
     * count to 1 and shows nothing; the second raises it to 2 and shows one toast. That toast
     * reports failure if either reply failed, otherwise a generic success.
     */
    public void onSetDeviceLocateResult(EntityResponse response) {
        mCurrentRequestCnt ++;
        if(!response.success){
            mRequestFailed = true;
        }

        if(mCurrentRequestCnt == mTotalRequestCnt){
            if(mRequestFailed){
                ToastUtils.getInstance().show(mContext.getString(R.string.connect_failed));
            }else if(mTotalRequestCnt == 1) {
                if(DeviceTypeEnum.fromValue(mLocateDevice.deviceId) == DeviceTypeEnum.N4G5k){
                    ToastUtils.getInstance().show(mContext.getString(R.string.cmd_send_success_online));
                }
                else {
                    ToastUtils.getInstance().show(mContext.getString(mLocateDevice.online ? R.string.cmd_send_success_online : R.string.cmd_send_success_offline));
                }
            }else{
                ToastUtils.getInstance().show(mContext.getString(R.string.cmd_send_success));
            }
        }
    }

    /**
     * An error counts as a failed reply, so whichever reply is last shows the failure toast.
     */
    public void onSetDeviceLocateError() {
        mRequestFailed = true;
        mCurrentRequestCnt ++;
        if(mCurrentRequestCnt == mTotalRequestCnt){
            ToastUtils.getInstance().show(mContext.getString(R.string.connect_failed));
        }
    }

    /**
     * mContext is cast to Activity, so this needs an Activity context. The picker opens on the
     * current mode and interval.
     */
    public void deviceMode(){
        LinkagePicker picker = new LinkagePicker((Activity) mContext, mDataProvider);
        picker.setTextSize(16);
        picker.setCancelText(mContext.getString(R.string.cancel));
        picker.setSubmitText(mContext.getString(R.string.ok));

        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0.3f);
        config.setColor(mContext.getResources().getColor(R.color.app_second_color));
        picker.setTopLineColor((mContext.getResources().getColor(R.color.light_gray)));
        picker.setDividerConfig(config);
        picker.setCycleDisable(true);
        picker.setSelectedIndex(UIUtils.getIndexByValue(mWorkMode,modes),UIUtils.getIndexByValue(mFrequency,modes));
        picker.setTextColor(mContext.getResources().getColor(R.color.app_second_color));
        picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
            @Override
            public void onPicked(String firstVal, String sndVal, String trdVal) {
                if(mDevice == null)
                    return;

                // The picked labels are mapped back to value strings through modes. The interval
                // is sent as a long, for example "7200" becomes 7200.
                mRequestWorkMode = UIUtils.getValueByKey(firstVal,modes);
                mRequestFrequency = UIUtils.getValueByKey(sndVal,modes);
                mEntityPresenter.deviceMode(App.getInstance().getUserConfig().getTicket(),mDevice.deviceId,mRequestWorkMode,ConvertUtils.stringToLong(mRequestFrequency));
            }
        });
        picker.show();
    }

    /**
     * Only a confirmed change updates the stored mode, so a rejected choice leaves the picker's
     * next preselection unchanged.
     */
    public void onSetModeResult(EntityResponse response) {
        if(response.success){
            ToastUtils.getInstance().show(mContext.getString(R.string.operate_success));
            mWorkMode = mRequestWorkMode;
            mFrequency = mRequestFrequency;
            if(mCallback != null){
                mCallback.onSetModeSuccess(mWorkMode,mFrequency);
            }
        }else{
            ToastUtils.getInstance().show(response.message == null?mContext.getString(R.string.operate_failed):response.message);
        }
    }

    /**
     * Two linked columns: the first-column order matches the mode entries in modes. The second
     * column depends on the first: manual gets only close, timed gets hours and shock gets
     * minutes.
     */
    private LinkagePicker.DataProvider mDataProvider = new LinkagePicker.DataProvider() {

        @Override
        public boolean isOnlyTwo() {
            // Returning true marks the picker as two columns, so provideThirdData returns null.
            return true;
        }

        @Override
        public List<String> provideFirstData() {
            ArrayList<String> firstList = new ArrayList<>();
            firstList.add(mContext.getString(R.string.manual_upload));
            firstList.add(mContext.getString(R.string.timed_upload));
            firstList.add(mContext.getString(R.string.shock_upload));
            return firstList;
        }

        @Override
        public List<String> provideSecondData(int firstIndex) {
            ArrayList<String> secondList = new ArrayList<>();

            // Any index other than 0, 1 or 2 yields an empty second column.
            switch (firstIndex){
                case 0:
                    secondList.add(mContext.getString(R.string.close));
                    break;
                case 1:
                    secondList.add(mContext.getString(R.string.hour_1));
                    secondList.add(mContext.getString(R.string.hour_2));
                    secondList.add(mContext.getString(R.string.hour_4));
                    secondList.add(mContext.getString(R.string.hour_6));
                    secondList.add(mContext.getString(R.string.hour_8));
                    secondList.add(mContext.getString(R.string.hour_12));
                    secondList.add(mContext.getString(R.string.hour_24));
                    break;
                case 2:
                    secondList.add(mContext.getString(R.string.minute_1));
                    secondList.add(mContext.getString(R.string.minute_5));
                    secondList.add(mContext.getString(R.string.minute_10));
                    break;
            }

            return secondList;
        }


        @Override
        public List<String> provideThirdData(int firstIndex, int secondIndex) {
            return null;
        }
    };

    /**
     * The recharge screen is opened only after the server confirms the SIM number in
     * onCheckPhoneNumberResult.
     */
    public void charge(){
        if(mDevice != null){
            mEntityPresenter.checkPhoneNumber(App.getInstance().getUserConfig().getTicket(),mDevice.phoneNumber);
        }
    }

    public void onCheckPhoneNumberResult(EntityResponse<PhoneNumberCheck> response) {
        // A reply with no data is treated the same as a number that does not exist.
        if(response.data != null && response.data.exist){
            if(mDevice != null) {
                Intent intent = new Intent(mContext, RechargeActivity.class);
                intent.putExtra("device", mDevice);
                mContext.startActivity(intent);
            }
        }else{
            ToastUtils.getInstance().show(mContext.getString(R.string.error_sim_number));
        }
    }

    /**
     * Shows the spinner that onCheckSimStateResult or the simState error handler dismisses.
     */
    public void checkSimState() {
        if(mDevice != null){
            showLoadingTip(mContext.getResources().getString(R.string.checking_sim_state));
            mEntityPresenter.simState(App.getInstance().getUserConfig().getTicket(),mDevice.deviceId,mDevice.phoneNumber);
        }
    }

    public void onCheckSimStateResult(EntityResponse<SimState> response) {
        // The spinner closes first, whatever the outcome.
        dismissLoadingTip();
        if(response.success && response.data != null){
            if(mCallback != null){
                mCallback.onSimStateSuccess(mDevice,response.data);
            }
        }else{
            ToastUtils.getInstance().show(mContext.getString(R.string.no_sim_info));
        }
    }

    /**
     * Reply index and expected count for the fence and common-address pair.
     */
    int mRequestResultIndex = 0;
    int mRequestResultCnt = 0;
    /**
     * Both lists are requested together, and the host is told once the second reply has arrived.
     */
    public void getFlagFence(){
        mRequestResultIndex = 0;
        mRequestResultCnt = 2;

        mListPresenter.fenceList(-1,App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket());
        mListPresenter.commonAddressList(-1,App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket());
    }

    /**
     * The fence list is stored either way, but the host is called only if this is the last reply
     * of the pair.
     */
    public void onGetFenceListResult(ArrayList<Fence> fences) {
        mRequestResultIndex ++;
        mFencesArray = fences;
        if(mRequestResultIndex == mRequestResultCnt){
            mRequestResultCnt = 0;
            mCallback.onFlagFenceSuccess(mFlagsArray,mFencesArray);
        }
    }

    /**
     * Stores the addresses and reports both stored lists to the host when this is the pair's last
     * reply.
     */
    public void onGetCommonAddressListResult(ArrayList<CommonAddress> flags) {
        mRequestResultIndex ++;
        mFlagsArray = flags;
        if(mRequestResultIndex == mRequestResultCnt){
            mCallback.onFlagFenceSuccess(mFlagsArray,mFencesArray);
        }
    }

    /**
     * The failure toast shows only if the error is the last reply. If the error comes first, the
     * later success still reports to the host.
     */
    public void onGetCommonAddressFenceError() {
        mRequestResultIndex ++;
        if(mRequestResultIndex == mRequestResultCnt){
            ToastUtils.getInstance().show(mContext.getString(R.string.connect_failed));
        }

    }


    PictureSelect mPictureSelect;
    /**
     * The host must forward its activity results here so the picture selector receives the picked
     * or captured image.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mPictureSelect != null){
            mPictureSelect.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void pickFile() {
        if(mPictureSelect != null){
            mPictureSelect.pickFile();
        }
    }

    public void takePhoto() {
        if(mPictureSelect != null){
            mPictureSelect.takePhoto();
        }
    }

    /**
     * Called by the selector with the saved image. The path is kept so it can be deleted after the
     * upload finishes or fails.
     */
    @Override
    public void OnPictureSavePath(String path) {
        mSaveTmpPath = path;
        if(mDevice != null) {
            mEntityPresenter.setDeviceAvatar(App.getInstance().getUserConfig().getUserId(),
                    App.getInstance().getUserConfig().getTicket(),mDevice.deviceId, path);
        }
    }

    /**
     * The temporary picture is deleted whatever the outcome. A failed reply shows no toast here.
     */
    public void onSetDeviceAvatarResult(EntityResponse response) {
        FileUtils.deleteFile(mSaveTmpPath);

        if(response.success){
            if(mCallback != null){
                mCallback.onSetAvatarSuccess((Device) response.data);
            }
            ToastUtils.getInstance().show(mContext.getString(R.string.operate_success));
        }
    }

    public void deviceFormat() {
        if(mDevice != null){
            mEntityPresenter.deviceFormat(mDevice.deviceId,App.getInstance().getUserConfig().getTicket());
        }
    }

    /**
     * Shows the server's message on failure, otherwise a generic text.
     */
    void onDeviceFormatResult(EntityResponse response) {
        if(response.success){
            ToastUtils.getInstance().show(mContext.getString(R.string.operate_success));
        }else{
            ToastUtils.getInstance().show(response.message == null?mContext.getString(R.string.operate_failed):response.message);
        }
    }

    /**
     * The result arrives in onFinishDownload or onFail.
     */
    public void downloadAvatar(String url,String saveTmpPath) {
        mDownloadPresenter.download(url,saveTmpPath);
    }

    @Override
    public void onStartDownload() {

    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Success is judged by whether the file exists at the save path.
     */
    @Override
    public void onFinishDownload(String saveTmpPath) {
        if(mCallback != null) {
            mCallback.onDownloadResult(FileUtils.isFileExist(saveTmpPath), saveTmpPath);
        }
    }

    /**
     * The host receives false together with the failure reason.
     */
    @Override
    public void onFail(String reason, String saveTmpPath) {
        if(mCallback != null) {
            mCallback.onDownloadResult(false, reason);
        }
    }
}

/*
 * Sends the view's account, device, location, order, community, after-sale and address requests
 * through ApiHelper and routes every answer back to one IEntity view. Each request method first
 * cancels any pending call under the same ID, which getThreadID builds from the view's simple
 * class name plus a constant. It then subscribes a new subscriber that carries that ID and a
 * refresh type. On start the subscriber registers with ApiManager and records the ID in
 * mCurrentThreads, a list shared by all requests of this presenter. Results and errors reach the
 * view tagged with the refresh type and ID. unRegister drops the view, cancels each recorded ID
 * and empties the list.
 */
package com.ralmefen.star.presenter;

import android.text.TextUtils;

import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.server.ApiHelper;
import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.model.server.ApiSubscriber;
import com.ralmefen.star.model.server.UploadRequestBody;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.iview.IEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Extends BasePresenter and overrides its getThreadID and unRegister; one instance serves the
 * single IEntity view passed to its constructor.
 */
public class EntityPresenter extends BasePresenter {
    /**
     * Each constant is the suffix of a request ID: getThreadID prefixes it with the simple class
     * name of the current view, so a view class named DeviceActivity calling deviceWakeup gets the
     * ID DeviceActivitydeviceWakeup. The view receives that full ID back in onEntitySuccess and
     * onEntityError and can compare it with getThreadID of the same constant to tell which request
     * answered.
     */
    public static final String THREAD_DEVICE_FORMAT = "deviceFormat";
    public static final String THREAD_DEVICE_WAKE_UP = "deviceWakeup";
    public static final String THREAD_DEVICE_ROLL_CALL = "deviceRollCall";
    public static final String THREAD_DEVICE_MODE = "deviceMode";
    public static final String THREAD_DEVICE_REMOVE = "removeDevice";
    public static final String THREAD_PRODUCT_UPLOAD_VOUCHER = "productUploadVoucher";
    public static final String THREAD_PRODUCT_CREATE = "productCreate";
    public static final String THREAD_REGISTER_EXECUTE = "registerExecute";
    public static final String THREAD_USER_INFO = "userInfo";
    public static final String THREAD_CHECK_PHONE_NUMBER = "checkPhoneNumber";
    public static final String THREAD_SIM_STATE = "simState";
    public static final String THREAD_DELETE_DEVICE_AVATAR = "delDeviceAvatar";
    public static final String THREAD_RESET_PWD_VERIFY_MOBILE = "resetPwdVerifyMobile";
    public static final String THREAD_EXIST_MOBILE = "existMobile";
    public static final String THREAD_REGISTER_VERIFY_MOBILE = "registerVerifyMobile";
    public static final String THREAD_ADD_DEVICE = "addDevice";
    public static final String THREAD_SPOKESMAN_PRECHECK = "spokesmanPreCheck";
    public static final String THREAD_SPOKESMAN_APPLY = "spokesmanApply";
    public static final String THREAD_RESET_PWD_EXECUTE = "resetPwdExecute";
    public static final String THREAD_SPOKESMAN_STATUS = "spokesmanStatus";
    public static final String THREAD_AGENT_STATUS = "agentStatus";
    public static final String THREAD_WALLET = "wallet";
    public static final String THREAD_PRODUCT_SUBMIT = "productSubmit";
    public static final String THREAD_RECHARGE_CREATE = "rechargeCreate";
    public static final String THREAD_RECHARGE_SUBMIT = "rechargeSubmit";
    public static final String THREAD_UPDATE_DEVICE = "updateDevice";
    public static final String THREAD_AFTER_SALE_CHECK = "afterSaleCheck";
    public static final String THREAD_SET_DEVICE_AVATAR = "setDeviceAvatar";
    /**
     * These constants have package access, so only code in com.ralmefen.star.presenter can refer
     * to them by name, unlike the public constants above and below.
     */
    static final String THREAD_DELETE_FIX_LOC = "deleteFixLoc";
    static final String THREAD_ADD_FIX_LOC = "addFixLoc";
    static final String THREAD_POST_DELETE = "postDelete";
    static final String THREAD_POST_UPDATE = "postUpdate";
    static final String THREAD_POST_RELEASE = "postRelease";
    static final String THREAD_POST_DETAIL = "postDetail";
    static final String THREAD_GET_LATEST = "getLatest";
    static final String THREAD_ADD_FENCE = "addFence";
    static final String THREAD_UPDATE_COMMON_ADDRESS = "updateCommonAddress";
    static final String THREAD_ADD_COMMON_ADDRESS = "addCommonAddressList";
    static final String THREAD_REMOVE_FENCE = "removeFence";
    static final String THREAD_REMOVE_COMMON_ADDRESS = "removeCommonAddressList";
    static final String THREAD_PRODUCT_ORDER_DETAIL = "productOrderDetail";
    static final String THREAD_PRODUCT_DEFER_RECEIPT = "productDeferReceipt";
    static final String THREAD_PRODUCT_MARK_RECEIVED = "productMarkReceived";
    static final String THREAD_PRODUCT_UPDATE_CONTACT = "productUpdateContact";
    static final String THREAD_UPDATE_FENCE = "updateFence";
    static final String THREAD_PROMOTION_ACCOUNT = "promotionAccount";
    static final String THREAD_PROMOTION_CASHING = "promotionCashing";
    static final String THREAD_AFTER_SALE_DETAIL = "afterSaleDetail";
    static final String THREAD_AFTER_SALE_CLOSE = "afterSaleClose";
    static final String THREAD_AFTER_SALE_SUBMIT = "afterSaleSubmit";
    static final String THREAD_AFTER_SALE_UPDATE = "afterSaleUpdate";
    public static final String THREAD_ADDRESS_ADD = "addressAdd";
    public static final String THREAD_ADDRESS_UPDATE = "addressUpdate";
    public static final String THREAD_ADDRESS_REMOVE = "addressRemove";
    /**
     * Holds every request ID whose subscriber has started, each at most once thanks to the
     * contains check in onStart. Nothing here removes an entry when its request ends; the list is
     * emptied only in unRegister, after each ID in it has been cancelled.
     */
    List<String> mCurrentThreads = new ArrayList<>();
    /**
     * Receives every result and error from both subscriber classes; unRegister sets it to null,
     * and while it is null getThreadID returns the bare thread name.
     */
    IEntity mView;

    public EntityPresenter(IEntity view) {
        mView = view;
    }

    public void existMobile(String phone, long type, boolean existBool) {
        // Cancelling the ID before subscribing means a second existMobile call while one is
        // pending replaces it, so the view gets at most the newer answer for this ID; every
        // request method below repeats this cancel-then-subscribe order.
        ApiManager.get().cancel(getThreadID(THREAD_EXIST_MOBILE));
        // Uses the subscriber without the ticketValid check, and passes -1 as the refresh type,
        // which comes back to the view unchanged; type and existBool go to ApiHelper as given.
        ApiHelper.existMobile(phone, type, existBool).subscribe(new RegResetPwdEntityApiSubscriber(getThreadID(THREAD_EXIST_MOBILE), -1));
    }

    public void registerVerifyMobile(String phone) {
        ApiManager.get().cancel(getThreadID(THREAD_REGISTER_VERIFY_MOBILE));
        // Also answered through RegResetPwdEntityApiSubscriber, so a response with ticketValid
        // false still reaches onEntitySuccess instead of triggering onReLogin.
        ApiHelper.registerVerifyMobile(phone).subscribe(new RegResetPwdEntityApiSubscriber(getThreadID(THREAD_REGISTER_VERIFY_MOBILE), -1));
    }

    // 注册
    public void registerExecute(String phone, String VCode, String pwd, String deviceToken) {
        ApiManager.get().cancel(getThreadID(THREAD_REGISTER_EXECUTE));
        // The device token is forwarded with the phone, code and password, and the response goes
        // to the view without any ticket check.
        ApiHelper.registerExecute(phone, VCode, pwd, deviceToken).subscribe(new RegResetPwdEntityApiSubscriber(getThreadID(THREAD_REGISTER_EXECUTE), -1));
    }

    public void resetPwdVerifyMobile(String phone) {
        ApiManager.get().cancel(getThreadID(THREAD_RESET_PWD_VERIFY_MOBILE));
        // Shares the ticket-free subscriber with registration; the view tells the two flows apart
        // only by the thread ID it gets back.
        ApiHelper.resetPwdVerifyMobile(phone).subscribe(new RegResetPwdEntityApiSubscriber(getThreadID(THREAD_RESET_PWD_VERIFY_MOBILE), -1));
    }

    public void resetPwdExecute(String phone, String VCode, String pwd, String deviceToken) {
        ApiManager.get().cancel(getThreadID(THREAD_RESET_PWD_EXECUTE));
        // Same arguments and subscriber as registerExecute but under its own ID, so a reset
        // request does not cancel a pending registration.
        ApiHelper.resetPwdExecute(phone, VCode, pwd, deviceToken).subscribe(new RegResetPwdEntityApiSubscriber(getThreadID(THREAD_RESET_PWD_EXECUTE), -1));
    }

    public void addDevice(long userId, String ticket, String deviceName, String imei, String sn) {
        ApiManager.get().cancel(getThreadID(THREAD_ADD_DEVICE));
        // From here on most requests use EntityApiSubscriber: when the server marks the ticket
        // invalid, the view gets onEntityError followed by onReLogin instead of a success call.
        ApiHelper.addDevice(userId, ticket, deviceName, imei, sn).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADD_DEVICE), -1));
    }

    public void updateDevice(long userId, String ticket, String deviceName, String deviceId, String hourSystem) {
        ApiManager.get().cancel(getThreadID(THREAD_UPDATE_DEVICE));
        ApiHelper.updateDevice(userId, ticket, deviceName, deviceId, hourSystem).subscribe(new EntityApiSubscriber(getThreadID(THREAD_UPDATE_DEVICE), -1));
    }

    public void deviceFormat(String ticket, String deviceId) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_FORMAT));
        ApiHelper.deviceFormat(ticket, deviceId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DEVICE_FORMAT), -1));
    }

    public void afterSaleCheck(String ticket, String orderId) {
        ApiManager.get().cancel(getThreadID(THREAD_AFTER_SALE_CHECK));
        ApiHelper.afterSaleCheck(ticket, orderId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_AFTER_SALE_CHECK), -1));
    }

    public void setDeviceAvatar(long userId, String ticket, String deviceId, String localPath) {
        ApiManager.get().cancel(getThreadID(THREAD_SET_DEVICE_AVATAR));
        // Unlike most requests, the fields are assembled into a multipart form here so that an
        // image file part can travel with them.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The numeric userId becomes text by string concatenation, since form parts hold strings,
        // so 42 is sent as "42". The language field is read from the app-wide user configuration
        // at the moment of the call, as in every multipart request in this class.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket)
                .addFormDataPart("userId", "" + userId)
                .addFormDataPart("deviceId", deviceId)
                .addFormDataPart("language", App.getInstance().getUserConfig().getLanguage());

        // With a null or empty path no file part is added, and the request is still sent with the
        // text fields alone.
        if (!TextUtils.isEmpty(localPath)) {
            builder.addFormDataPart("file", localPath, new UploadRequestBody(new File(localPath), "image/*"));
        }

        ApiHelper.setDeviceAvatar(builder.build()).subscribe(new EntityApiSubscriber(getThreadID(THREAD_SET_DEVICE_AVATAR), -1));
    }

    public void deleteDeviceAvatar(long userId, String deviceId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_DELETE_DEVICE_AVATAR));
        ApiHelper.deleteDeviceAvatar(userId, deviceId, ticket).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DELETE_DEVICE_AVATAR), -1));
    }

    public void deviceWakeup(String ticket, String deviceId) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_WAKE_UP));
        ApiHelper.deviceWakeup(ticket, deviceId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DEVICE_WAKE_UP), -1));
    }

    public void deviceRollCall(String ticket, String deviceId) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_ROLL_CALL));
        ApiHelper.deviceRollCall(ticket, deviceId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DEVICE_ROLL_CALL), -1));
    }

    public void deviceMode(String ticket, String deviceId, String contact, long mode) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_MODE));
        ApiHelper.deviceMode(ticket, deviceId, contact, mode).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DEVICE_MODE), -1));
    }

    public void removeDevice(long userId, String deviceId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_REMOVE));
        ApiHelper.removeDevice(userId, deviceId, ticket).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DEVICE_REMOVE), -1));
    }

    public void checkPhoneNumber(String ticket, String deviceId) {
        ApiManager.get().cancel(getThreadID(THREAD_CHECK_PHONE_NUMBER));
        ApiHelper.checkPhoneNumber(ticket, deviceId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_CHECK_PHONE_NUMBER), -1));
    }

    public void simState(String ticket, String deviceId, String sn) {
        ApiManager.get().cancel(getThreadID(THREAD_SIM_STATE));
        ApiHelper.simState(ticket, deviceId, sn).subscribe(new EntityApiSubscriber(getThreadID(THREAD_SIM_STATE), -1));
    }

    public void getLatest() {
        ApiManager.get().cancel(getThreadID(THREAD_GET_LATEST));
        // getLatest sends no ticket or user and uses the subscriber without the ticketValid check.
        ApiHelper.getLatest().subscribe(new RegResetPwdEntityApiSubscriber(getThreadID(THREAD_GET_LATEST), -1));
    }

    public void removeCommonAddressList(long userId, String ticket, long contactId) {
        ApiManager.get().cancel(getThreadID(THREAD_REMOVE_COMMON_ADDRESS));
        ApiHelper.removeCommonAddress(userId, ticket, contactId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_REMOVE_COMMON_ADDRESS), -1));
    }

    public void addCommonAddress(long userId, String ticket, String commonAddressName, double latitude, double longitude, String fenceAddressName) {
        ApiManager.get().cancel(getThreadID(THREAD_ADD_COMMON_ADDRESS));
        ApiHelper.addCommonAddress(userId, ticket, commonAddressName, latitude, longitude, fenceAddressName).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADD_COMMON_ADDRESS), -1));
    }

    public void updateCommonAddress(long userId, String ticket, long commonAddressId, String commonAddressName, double latitude, double longitude, String fenceAddressName) {
        ApiManager.get().cancel(getThreadID(THREAD_UPDATE_COMMON_ADDRESS));
        ApiHelper.updateCommonAddress(userId, ticket, commonAddressId, commonAddressName, latitude, longitude, fenceAddressName).subscribe(new EntityApiSubscriber(getThreadID(THREAD_UPDATE_COMMON_ADDRESS), -1));
    }

    public void removeFence(long userId, String ticket, long commonAddressId) {
        ApiManager.get().cancel(getThreadID(THREAD_REMOVE_FENCE));
        ApiHelper.removeFence(userId, ticket, commonAddressId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_REMOVE_FENCE), -1));
    }

    public void addFence(long userId, String ticket, String fenceName, double latitude, double longitude, String fenceAddressName, String fenceRadius) {
        ApiManager.get().cancel(getThreadID(THREAD_ADD_FENCE));
        // fenceRadius travels as a string, while latitude and longitude stay doubles all the way
        // to ApiHelper.
        ApiHelper.addFence(userId, ticket, fenceName, latitude, longitude, fenceAddressName, fenceRadius).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADD_FENCE), -1));
    }

    public void updateFence(long userId, String ticket, long fenceId, String fenceName, double latitude, double longitude, String fenceAddressName, String fenceRadius) {
        ApiManager.get().cancel(getThreadID(THREAD_UPDATE_FENCE));
        ApiHelper.updateFence(userId, ticket, fenceId, fenceName, latitude, longitude, fenceAddressName, fenceRadius).subscribe(new EntityApiSubscriber(getThreadID(THREAD_UPDATE_FENCE), -1));
    }

    public void deleteFixLoc(String ticket, String deviceId, long fixLocId) {
        ApiManager.get().cancel(getThreadID(THREAD_DELETE_FIX_LOC));
        ApiHelper.deleteFixLoc(ticket, deviceId, fixLocId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_DELETE_FIX_LOC), -1));
    }

    public void addFixLoc(String ticket, String deviceId, int time, int action) {
        ApiManager.get().cancel(getThreadID(THREAD_ADD_FIX_LOC));
        // time and action are ints forwarded unchanged with the ticket and device ID.
        ApiHelper.addFixLoc(ticket, deviceId, time, action).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADD_FIX_LOC), -1));
    }

    public void rechargeCreate(String ticket, long userId, String beans) {
        ApiManager.get().cancel(getThreadID(THREAD_RECHARGE_CREATE));
        // This presenter method calls ApiHelper.chargeCreate, and beans is sent as a string.
        ApiHelper.chargeCreate(ticket, userId, beans).subscribe(new EntityApiSubscriber(getThreadID(THREAD_RECHARGE_CREATE), -1));
    }

    // 充值提交
    public void rechargeSubmit(long userId, String ticket, String orderId, int payType, long couponsId, double beans, double productFee, double couponsFee, double totalFee) {
        ApiManager.get().cancel(getThreadID(THREAD_RECHARGE_SUBMIT));
        // The nine arguments are forwarded to ApiHelper.chargeSubmit in the same order; no amount
        // is computed or compared here.
        ApiHelper.chargeSubmit(userId, ticket, orderId, payType, couponsId, beans, productFee, couponsFee, totalFee).subscribe(new EntityApiSubscriber(getThreadID(THREAD_RECHARGE_SUBMIT), -1));
    }

    public void promotionCashing(long userId, String ticket, int contact, float mode) {
        ApiManager.get().cancel(getThreadID(THREAD_PROMOTION_CASHING));
        ApiHelper.promotionCashing(userId, ticket, contact, mode).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PROMOTION_CASHING), -1));
    }

    public void promotionAccount(int refreshType, long userId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_PROMOTION_ACCOUNT));
        // refreshType is not part of the request; it only rides along in the subscriber and comes
        // back to the view with the result, so the caller can tell apart calls it made with
        // different refresh types.
        ApiHelper.promotionAccount(userId, ticket).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PROMOTION_ACCOUNT), refreshType));
    }

    public void productCreate(long userId, String ticket, List<Long> productList, List<Long> countList) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_CREATE));
        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket)
                .addFormDataPart("userId", "" + userId)
                .addFormDataPart("language", App.getInstance().getUserConfig().getLanguage());

        // One productId part is added per list entry, so the field repeats; a null or empty list
        // adds none.
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                builder.addFormDataPart("productId", "" + String.valueOf(productList.get(i)));
            }
        }

        // Quantities go into separate repeated productQuantity parts, so the two lists line up
        // only by position, and their lengths are not compared here. For productList [11, 12] and
        // countList [1, 3] the form holds productId 11, productId 12, productQuantity 1,
        // productQuantity 3.
        if (countList != null && countList.size() > 0) {
            for (int i = 0; i < countList.size(); i++) {
                builder.addFormDataPart("productQuantity", "" + String.valueOf(countList.get(i)));
            }
        }

        ApiHelper.productCreate(builder.build()).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_CREATE), -1));
    }

    // 商品提交
    public void productSubmit(long userId, String ticket, List<Long> productList, List<Long> countList,
                              String contacts, String phone, String areaCode, String detailedAddress, String promoteCode, long productCouponId,
                              double couponAmount, double account, double total, double productPrice, double productCost, double deliverCost, double beans) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_SUBMIT));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Several argument names differ from the fields they fill: contacts goes to consignee,
        // phone to mobile, areaCode to adcode, productPrice to productFee, productCost to
        // productFeeDiscount, deliverCost to shippingFee, account to amount, total to payAmount
        // and beans to balancePayAmount. Doubles are written with Java's default formatting, so 5
        // becomes "5.0" and 12.5 stays "12.5".
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket)
                .addFormDataPart("userId", "" + userId)
                .addFormDataPart("consignee", contacts)
                .addFormDataPart("mobile", phone)
                .addFormDataPart("adcode", areaCode)
                .addFormDataPart("address", detailedAddress)
                .addFormDataPart("couponId", "" + productCouponId)
                .addFormDataPart("couponAmount", "" + couponAmount)
                .addFormDataPart("promotionCode", promoteCode)
                .addFormDataPart("productFee", "" + productPrice)
                .addFormDataPart("productFeeDiscount", "" + productCost)
                .addFormDataPart("shippingFee", "" + deliverCost)
                .addFormDataPart("amount", "" + account)
                .addFormDataPart("payAmount", "" + total)
                .addFormDataPart("balancePayAmount", "" + beans)
                .addFormDataPart("language", App.getInstance().getUserConfig().getLanguage());

        // Products and quantities are written exactly as in productCreate: repeated fields paired
        // by position, skipped when a list is null or empty.
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {
                builder.addFormDataPart("productId", "" + String.valueOf(productList.get(i)));
            }
        }

        if (countList != null && countList.size() > 0) {
            for (int i = 0; i < countList.size(); i++) {
                builder.addFormDataPart("productQuantity", "" + String.valueOf(countList.get(i)));
            }
        }
        ApiHelper.productSubmit(builder.build()).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_SUBMIT), -1));
    }

    public void productUploadVoucher(long userId, String ticket, String productOrderId, List<String> picList) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_UPLOAD_VOUCHER));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket)
                .addFormDataPart("userId", "" + userId)
                .addFormDataPart("orderId", productOrderId)
                .addFormDataPart("language", App.getInstance().getUserConfig().getLanguage());

        // Each picture becomes its own voucherImg file part named by its full path; with no
        // pictures the order ID and text fields are still sent.
        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                String localPath = picList.get(i);
                builder.addFormDataPart("voucherImg", localPath, new UploadRequestBody(new File(localPath), "image/*"));
            }
        }
        ApiHelper.productUploadVoucher(builder.build()).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_UPLOAD_VOUCHER), -1));
    }

    public void productUpdateContact(String ticket, String productOrderId, String contacts, String phone, String areaCode, String detailedAddress) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_UPDATE_CONTACT));
        ApiHelper.productUpdateContact(ticket, productOrderId, contacts, phone, areaCode, detailedAddress).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_UPDATE_CONTACT), -1));
    }

    public void productDeferReceipt(String ticket, String productOrderId) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_DEFER_RECEIPT));
        ApiHelper.productDeferReceipt(ticket, productOrderId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_DEFER_RECEIPT), -1));
    }

    public void productMarkReceived(String ticket, String productOrderId) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_MARK_RECEIVED));
        ApiHelper.productMarkReceived(ticket, productOrderId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_MARK_RECEIVED), -1));
    }

    public void productOrderDetail(int refreshType, String ticket, String productOrderId) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_ORDER_DETAIL));
        // refreshType is echoed back to the view with the order detail and does not change the
        // request.
        ApiHelper.productOrderDetail(ticket, productOrderId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_PRODUCT_ORDER_DETAIL), refreshType));
    }

    public void userInfo(int refreshType, String ticket, String friendId) {
        ApiManager.get().cancel(getThreadID(THREAD_USER_INFO));
        // friendId selects whose information is fetched; the refresh type again only travels back
        // to the view.
        ApiHelper.userInfo(ticket, friendId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_USER_INFO), refreshType));
    }

    public void postDetail(int refreshType, String ticket, long postId) {
        ApiManager.get().cancel(getThreadID(THREAD_POST_DETAIL));
        ApiHelper.postDetail(ticket, postId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_POST_DETAIL), refreshType));
    }

    // 社区 发布主题帖
    public void postRelease(List<String> picList, String ticket, long userId, long topicId, int areaId1, String areaName1, int areaId2, String areaName2,
                            int areaId3, String areaName3, String title, String content) {
        ApiManager.get().cancel(getThreadID(THREAD_POST_RELEASE));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // topicId is sent under the field name categoryId.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket)
                .addFormDataPart("userId", "" + userId)
                .addFormDataPart("categoryId", "" + topicId)
                .addFormDataPart("title", title)
                .addFormDataPart("content", content)
                .addFormDataPart("language", App.getInstance().getUserConfig().getLanguage());

        // Each area is optional: its id and name are added together only when the name is
        // non-empty, so an area with an id but a blank name is left out. With areaName1 "A" and
        // areaName2 "" only areaId1 and areaName1 are sent for the first two areas.
        if (!TextUtils.isEmpty(areaName1)) {
            builder.addFormDataPart("areaId1", "" + areaId1);
            builder.addFormDataPart("areaName1", areaName1);
        }

        if (!TextUtils.isEmpty(areaName2)) {
            builder.addFormDataPart("areaId2", "" + areaId2);
            builder.addFormDataPart("areaName2", areaName2);
        }

        if (!TextUtils.isEmpty(areaName3)) {
            builder.addFormDataPart("areaId3", "" + areaId3);
            builder.addFormDataPart("areaName3", areaName3);
        }

        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                String localPath = picList.get(i);
                // Every image part is followed by a postImgTitles part holding its zero-based
                // index, so three pictures yield titles 0, 1 and 2 in upload order.
                builder.addFormDataPart("postImgs", localPath, new UploadRequestBody(new File(localPath), "image/*"));
                builder.addFormDataPart("postImgTitles", "" + i);
            }
        }

        ApiHelper.postRelease(builder.build()).subscribe(new EntityApiSubscriber(getThreadID(THREAD_POST_RELEASE), -1));
    }

    // 社区 编辑主题帖
    public void postUpdate(List<String> picList, List<Long> delList, String ticket, long postId, String content) {
        ApiManager.get().cancel(getThreadID(THREAD_POST_UPDATE));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("ticket", ticket)
                .addFormDataPart("postId", "" + postId)
                .addFormDataPart("content", content)
                .addFormDataPart("language", App.getInstance().getUserConfig().getLanguage());

        // Images get the same index titles as in postRelease, and the indexes start at 0 on every
        // edit, whatever images the post already has.
        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                String localPath = picList.get(i);
                builder.addFormDataPart("postImgs", localPath, new UploadRequestBody(new File(localPath), "image/*"));
                builder.addFormDataPart("postImgTitles", "" + i);
            }
        }

        // Images to remove are named by id in repeated postImg4DelIds parts; a null or empty
        // delList removes nothing.
        if (delList != null && delList.size() > 0) {
            for (int i = 0; i < delList.size(); i++) {
                builder.addFormDataPart("postImg4DelIds", "" + String.valueOf(delList.get(i)));
            }
        }
        ApiHelper.postUpdate(builder.build()).subscribe(new EntityApiSubscriber(getThreadID(THREAD_POST_UPDATE), -1));
    }

    // 社区 删除主题帖
    public void postDelete(String ticket, long postId) {
        ApiManager.get().cancel(getThreadID(THREAD_POST_DELETE));
        ApiHelper.postDelete(ticket, postId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_POST_DELETE), -1));
    }

    // 售后 售后详情
    public void afterSaleDetail(int refreshType, String ticket, long afsId) {
        ApiManager.get().cancel(getThreadID(THREAD_AFTER_SALE_DETAIL));
        // afsId is a long here but a String in afterSaleUpdate; each method forwards it in its own
        // type.
        ApiHelper.afterSaleDetail(ticket, afsId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_AFTER_SALE_DETAIL), refreshType));
    }

    // 售后 取消售后
    public void afterSaleClose(String ticket, long afsId, String questionType, String reason) {
        ApiManager.get().cancel(getThreadID(THREAD_AFTER_SALE_CLOSE));
        ApiHelper.afterSaleClose(ticket, afsId, questionType, reason).subscribe(new EntityApiSubscriber(getThreadID(THREAD_AFTER_SALE_CLOSE), -1));
    }

    // 售后 提交售后接口
    public void afterSaleSubmit(String ticket, long userId, String order, String contacts, String returnAddress, String goodReturnImages, String reason, String phone, String description) {
        ApiManager.get().cancel(getThreadID(THREAD_AFTER_SALE_SUBMIT));
        // goodReturnImages is a single String, so this method uploads no files, unlike the
        // multipart methods above.
        ApiHelper.afterSaleSubmit(ticket, userId, order, contacts, returnAddress, goodReturnImages, reason, phone, description).subscribe(new EntityApiSubscriber(getThreadID(THREAD_AFTER_SALE_SUBMIT), -1));
    }

    // 售后 售后修改接口
    public void afterSaleUpdate(long userId, String ticket, String afsId, String contacts, String goodReturnImages, String reason, String phone, String description) {
        ApiManager.get().cancel(getThreadID(THREAD_AFTER_SALE_UPDATE));
        ApiHelper.afterSaleUpdate(userId, ticket, afsId, contacts, goodReturnImages, reason, phone, description).subscribe(new EntityApiSubscriber(getThreadID(THREAD_AFTER_SALE_UPDATE), -1));
    }

    // 申请推客前 预校验
    public void spokesmanPreCheck(String ticket, long userId) {
        ApiManager.get().cancel(getThreadID(THREAD_SPOKESMAN_PRECHECK));
        ApiHelper.spokesmanPreCheck(ticket, userId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_SPOKESMAN_PRECHECK), -1));
    }

    // 推客申请 申请为推客
    public void spokesmanApply(String ticket, long userId, String phone, String deviceID, String email, String deviceBrand) {
        ApiManager.get().cancel(getThreadID(THREAD_SPOKESMAN_APPLY));
        ApiHelper.spokesmanApply(ticket, userId, phone, deviceID, email, deviceBrand).subscribe(new EntityApiSubscriber(getThreadID(THREAD_SPOKESMAN_APPLY), -1));
    }

    // 推客申请 查询推客申请状态
    public void spokesmanStatus(int refreshType, String ticket, long userId) {
        ApiManager.get().cancel(getThreadID(THREAD_SPOKESMAN_STATUS));
        // This status query, agentStatus and wallet each have their own ID, so they can run at the
        // same time without cancelling one another, and each returns its caller's refresh type.
        ApiHelper.spokesmanStatus(ticket, userId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_SPOKESMAN_STATUS), refreshType));
    }

    // 推客申请 查询推客等级
    public void agentStatus(int refreshType, String ticket, long userId) {
        ApiManager.get().cancel(getThreadID(THREAD_AGENT_STATUS));
        ApiHelper.agentStatus(ticket, userId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_AGENT_STATUS), refreshType));
    }

    // 推客收益 查询推客钱包
    public void wallet(int refreshType, String ticket, long userId) {
        ApiManager.get().cancel(getThreadID(THREAD_WALLET));
        ApiHelper.wallet(ticket, userId).subscribe(new EntityApiSubscriber(getThreadID(THREAD_WALLET), refreshType));
    }

    //联系地址添加接口
    public void addressAdd(String ticket, long userId,String username,String phone,String provinceId,String cityId,String regionId,String detailedAddress){
        ApiManager.get().cancel(getThreadID(THREAD_ADDRESS_ADD));
        ApiHelper.addressAdd(ticket, userId, username, phone, provinceId, cityId, regionId, detailedAddress).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADDRESS_ADD), -1));
    }

    //联系地址修改接口
    public void addressUpdate(String ticket, long userId,long contacts,String username,String phone,String provinceId,String cityId,String regionId,String detailedAddress){
        ApiManager.get().cancel(getThreadID(THREAD_ADDRESS_UPDATE));
        // The long contacts argument is forwarded between userId and username, keeping the order
        // of this method's parameters.
        ApiHelper.addressUpdate(ticket, userId, contacts,username, phone, provinceId, cityId, regionId, detailedAddress).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADDRESS_UPDATE), -1));
    }

    public void addressRemove(String ticket, long userId,long contacts){
        ApiManager.get().cancel(getThreadID(THREAD_ADDRESS_REMOVE));
        // Takes the same long contacts value as addressUpdate and, like the other address calls,
        // reports with refresh type -1.
        ApiHelper.addressRemove(ticket, userId, contacts).subscribe(new EntityApiSubscriber(getThreadID(THREAD_ADDRESS_REMOVE), -1));
    }

    @Override
    public String getThreadID(String threadName) {
        // Without a view the bare name is the ID, so requests started after unRegister use IDs
        // such as deviceWakeup. They cannot cancel requests that started with a view attached, nor
        // be cancelled by them.
        if (mView == null) {
            return threadName;
        }
        // Only the simple class name is used, so two view classes with the same simple name in
        // different packages would share IDs and cancel each other's requests.
        return mView.getClass().getSimpleName() + threadName;
    }

    @Override
    public void unRegister() {
        // Clearing the view reference first means the presenter no longer holds the view once
        // unRegister returns.
        mView = null;
        // 取消Presenter方法里面的每一条线程
        for (String threadId : mCurrentThreads) {
            ApiManager.get().cancel(threadId);
        }
        // After clearing, the presenter starts again from an empty record, though later IDs come
        // from getThreadID with no view.
        mCurrentThreads.clear();
    }

    /**
     * Subscriber for requests that carry a ticket; it records itself on start and reports to the
     * view with the refresh type and ID it was built with.
     */
    class EntityApiSubscriber<T extends EntityResponse> extends ApiSubscriber<T> {
        private String mThreadId;
        private int mRefreshType;

        public EntityApiSubscriber(String threadId, int refreshType) {
            mThreadId = threadId;
            mRefreshType = refreshType;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Registering under the thread ID lets the ApiManager cancel calls, both in the
            // request methods and in unRegister, reach this subscriber.
            ApiManager.get().add(mThreadId, this);
            // The contains check keeps one entry per ID even when the same request is made many
            // times.
            if (!mCurrentThreads.contains(mThreadId)) {
                mCurrentThreads.add(mThreadId);
            }
        }

        @Override
        public void onNext(T response) {
            // A response with ticketValid false is treated as an error followed by a re-login
            // request, and onEntitySuccess is not called for it.
            if (!response.ticketValid) {
                mView.onEntityError(mRefreshType, mThreadId);
                mView.onReLogin();
                return;
            }
            mView.onEntitySuccess(mRefreshType, response, mThreadId);
        }

        @Override
        protected void onError(String message) {
            // The message is not passed on; the view learns only the refresh type and thread ID of
            // the failed request.
            mView.onEntityError(mRefreshType, mThreadId);
        }
    }

    /**
     * Same lifecycle as EntityApiSubscriber, but it passes every response to onEntitySuccess
     * without looking at ticketValid. It is used by existMobile, registerVerifyMobile,
     * registerExecute, resetPwdVerifyMobile, resetPwdExecute and getLatest.
     */
    class RegResetPwdEntityApiSubscriber<T extends EntityResponse> extends ApiSubscriber<T> {
        private String mThreadId;
        private int mRefreshType;

        public RegResetPwdEntityApiSubscriber(String threadId, int refreshType) {
            mThreadId = threadId;
            mRefreshType = refreshType;
        }

        @Override
        public void onStart() {
            super.onStart();
            ApiManager.get().add(mThreadId, this);

            if (!mCurrentThreads.contains(mThreadId)) {
                mCurrentThreads.add(mThreadId);
            }
        }

        @Override
        public void onNext(T response) {
            // With no ticket check, any response that reaches onNext counts as a success for the
            // view, whatever its ticketValid flag.
            mView.onEntitySuccess(mRefreshType, response, mThreadId);
        }

        @Override
        protected void onError(String message) {
            // Failures are reported just as in EntityApiSubscriber, with the message dropped.
            mView.onEntityError(mRefreshType, mThreadId);
        }
    }
}

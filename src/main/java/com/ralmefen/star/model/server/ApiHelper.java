/*
 * Gives the rest of the app one static entry point for its server calls: each public method
 * forwards its arguments to a method on a service interface and returns the resulting Observable.
 * Private getters fill six static service fields lazily through ApiClient and reuse them on every
 * later call, while download services are built per call. Most wrappers append the language from
 * App's user config as the last argument. They also add subscribeOn(Schedulers.io()) and
 * observeOn(AndroidSchedulers.mainThread()), so subscription happens on an io thread and results
 * arrive on the Android main thread once the caller subscribes.
 */
package com.ralmefen.star.model.server;

import com.ralmefen.star.model.entity.Address;
import com.ralmefen.star.model.entity.AfterSale;
import com.ralmefen.star.model.entity.Agent;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.Category;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Coupon;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.model.entity.Income;
import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.entity.LocateTimer;
import com.ralmefen.star.model.entity.LoginResponse;
import com.ralmefen.star.model.entity.PhoneNumberCheck;
import com.ralmefen.star.model.entity.Point;
import com.ralmefen.star.model.entity.Post;
import com.ralmefen.star.model.entity.Product;
import com.ralmefen.star.model.entity.ProductCreate;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.model.entity.PromotionAccount;
import com.ralmefen.star.model.entity.RechargeCreate;
import com.ralmefen.star.model.entity.RechargeOrder;
import com.ralmefen.star.model.entity.RechargeSubmit;
import com.ralmefen.star.model.entity.RegResetPwd;
import com.ralmefen.star.model.entity.SimState;
import com.ralmefen.star.model.entity.Spokesman;
import com.ralmefen.star.model.entity.Status;
import com.ralmefen.star.model.entity.Update;
import com.ralmefen.star.model.entity.UserAccount;
import com.ralmefen.star.model.entity.Wallet;
import com.ralmefen.star.model.entity.WxOrderResponse;
import com.ralmefen.star.model.server.api.DeviceApi;
import com.ralmefen.star.model.server.api.DownloadApi;
import com.ralmefen.star.model.server.api.OrderApi;
import com.ralmefen.star.model.server.api.PostApi;
import com.ralmefen.star.model.server.api.ProductApi;
import com.ralmefen.star.model.server.api.UserApi;
import com.ralmefen.star.model.server.api.WxApi;
import com.ralmefen.star.view.app.App;

import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiHelper {

  /**
   * Cached service instances, one per interface, kept for the life of the class. Each starts null
   * and is set by its getter on first use; after that, every wrapper calling that getter shares
   * the same instance.
   */
  private static UserApi userApi;
  private static DeviceApi deviceApi;
  private static ProductApi productApi;
  private static PostApi postApi;
  private static OrderApi orderApi;
  private static WxApi wxApi;

  /**
   * Builds the weather address instead of making a request. BASE_URL is joined directly to
   * "weather/all", so it needs a trailing slash to keep the path separate. Locale.US keeps the
   * decimal point a dot whatever the device locale, and %f always prints six decimals, so latitude
   * 31.2 and longitude 121.5 become lat=31.200000&lng=121.500000. The token is inserted as given.
   */
  public static String getWeatherUrl(String token, double latitude, double longitude) {
    return String.format(Locale.US, "%sweather/all?ticket=%s&lat=%f&lng=%f",
        ApiClient.BASE_URL, token, latitude, longitude);
  }

  /**
   * Lazy getter. The first call builds the user service through ApiClient's one-argument
   * createApi, and every later call returns that same object.
   */
  private static UserApi getUserApi() {
    if (userApi == null) {
      userApi = new ApiClient().createApi(UserApi.class);
    }
    return userApi;
  }

  /**
   * Unlike the other getters, this one takes a Retrofit.Builder, which reaches createApi only
   * while wxApi is still null. Once the service exists, builders passed on later calls are
   * ignored, so the first unifiedorder call fixes the configuration for the rest of the run.
   */
  private static WxApi getWxApi(Retrofit.Builder httpBuilder) {
    if (wxApi == null) {
      wxApi = new ApiClient().createApi(httpBuilder, WxApi.class);
    }
    return wxApi;
  }

  /**
   * Same lazy pattern as getUserApi, for the service used by every wrapper from deviceFormat
   * through simState.
   */
  private static DeviceApi getDeviceApi() {
    if (deviceApi == null) {
      deviceApi = new ApiClient().createApi(DeviceApi.class);
    }
    return deviceApi;
  }

  /**
   * Same lazy pattern, for the service behind the wrappers from productList through
   * productOrderDetail.
   */
  private static ProductApi getProductApi() {
    if (productApi == null) {
      productApi = new ApiClient().createApi(ProductApi.class);
    }
    return productApi;
  }

  /**
   * Same lazy pattern, for the service behind postList through postUpdate, including categoryList.
   */
  private static PostApi getPostApi() {
    if (postApi == null) {
      postApi = new ApiClient().createApi(PostApi.class);
    }
    return postApi;
  }

  /**
   * Same lazy pattern, for the service behind chargeCreate through productOrderList;
   * productOrderList uses this service despite its product name.
   */
  private static OrderApi getOrderApi() {
    if (orderApi == null) {
      orderApi = new ApiClient().createApi(OrderApi.class);
    }
    return orderApi;
  }

  /**
   * Built for each call, so every download goes through the client (and progress interceptor)
   * passed in.
   */
  private static DownloadApi getDownLoadApi(OkHttpClient okHttpClient) {
    return new ApiClient().createApi(DownloadApi.class, okHttpClient);
  }

  /**
   * Returns the raw, untyped Observable from the per-call download service. No schedulers are
   * applied, so the caller picks the threads and casts the emitted items. No language is added.
   */
  public static Observable dowload(String url, OkHttpClient okHttpClient) {
    return getDownLoadApi(okHttpClient).download(url);
  }

  /**
   * Sends the caller-built body unchanged through the service from getWxApi. The body has to hold
   * every parameter, because no language is appended. The builder only matters on the first call,
   * as described on getWxApi.
   */
  public static Observable<WxOrderResponse> unifiedorder(Retrofit.Builder httpBuilder,
      RequestBody body) {
    return getWxApi(httpBuilder).unifiedorder(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Besides the credentials, passes ApiClient.SERVICE_URL, the client type "app", the encoded app
   * secret and the fixed value 15 ahead of the language. All of these are positional, so their
   * order must match the UserApi.login parameters.
   */
  public static Observable<LoginResponse> login(String mobile, String password) {
    return getUserApi().login(mobile, password, ApiClient.SERVICE_URL, "app",
        ApiClient.getEncodedAppSecret(), 15,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Registration and password reset each have a verify call returning EntityResponse<RegResetPwd>
   * and an execute call returning a bare EntityResponse. All four send "app" and the encoded app
   * secret, as login does, but no ticket or token.
   */
  public static Observable<EntityResponse<RegResetPwd>> registerVerifyMobile(String phone) {
    return getUserApi().registerVerifyMobile(phone, "app", ApiClient.getEncodedAppSecret(),
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<RegResetPwd>>
  resetPwdVerifyMobile(String phone) {
    return getUserApi().resetPwdVerifyMobile(phone, "app", ApiClient.getEncodedAppSecret(),
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> registerExecute(String phone, String invitationCode,
      String validateCode, String password) {
    return getUserApi().registerExecute(phone, invitationCode, validateCode, password,
        "app", ApiClient.getEncodedAppSecret(),
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Forwards id between the password and the "app" constant. This is the only extra value compared
   * with registerExecute, which instead sends an invitation code right after the phone.
   */
  public static Observable<EntityResponse> resetPwdExecute(String phone, String validateCode,
      String password, String id) {
    return getUserApi().resetPwdExecute(phone, validateCode, password, id,
        "app", ApiClient.getEncodedAppSecret(),
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Forwards prefix, userId and the isBrother flag in that order, followed by the same app
   * credentials as registration, and decodes the reply as RegResetPwd.
   */
  public static Observable<EntityResponse<RegResetPwd>> existMobile(
      String prefix, long userId,boolean isBrother) {
    return getUserApi().existMobile(prefix, userId,
        isBrother, "app", ApiClient.getEncodedAppSecret(),
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * addDevice and updateDevice take identical arguments and go to the user service, not the device
   * service. Only the interface method called tells them apart.
   */
  public static Observable<EntityResponse<Device>> addDevice(
      long userId, String token, String imei, String alias, String model) {
    return getUserApi().addDevice(userId, token, imei, alias, model,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Device>> updateDevice(
      long userId, String token, String imei, String alias, String model) {
    return getUserApi().updateDevice(userId, token, imei, alias, model,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Fences and common addresses are listed through the user service with userId before token.
   * Adding, updating and removing them goes through the device service, keyed by imei with no
   * token at all.
   */
  public static Observable<ListResponse<Fence>> fenceList(
      long userId, String token) {

    return getUserApi().fenceList(userId, token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ListResponse<CommonAddress>>
  commonAddressList(long userId, String token) {
    return getUserApi().commonAddressList(userId, token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The only wrapper with no arguments. No token, user or language is sent, so it needs no session
   * data.
   */
  public static Observable<EntityResponse<Update>> getLatest() {

    return getUserApi().getLatest()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The promotion wrappers put userId before token. The spokesman, agent, wallet and address
   * wrappers further down put token first. Because the two types are long and String, a swapped
   * call fails to compile instead of sending wrong values.
   */
  public static Observable<EntityResponse<PromotionAccount>>
  promotionAccount(long userId, String token) {
    return getUserApi().promotionAccount(userId, token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * pageIndex and pageSize are forwarded as given. Nothing here checks or adjusts them, so whether
   * paging starts at 0 or 1 is up to the caller and server.
   */
  public static Observable<ListResponse<Income>> promotionIncome(
      long userId, String token, int pageIndex, int pageSize) {
    return getUserApi().promotionIncome(userId, token, pageIndex, pageSize,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * bankId and amount go through unchecked. amount is a float, so a caller holding a double must
   * narrow it before calling.
   */
  public static Observable<EntityResponse> promotionCashing(
      long userId, String token, int bankId, float amount) {
    return getUserApi().promotionCashing(userId, token, bankId, amount,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The five int filters are forwarded in the order couponType, couponStatus, couponOrder, itemId,
   * limit. Adjacent ints can be swapped without a compile error, so this order and the interface's
   * must stay aligned by hand.
   */
  public static Observable<ListResponse<Coupon>> promotionCoupon(long userId,
      String token, int couponType, int couponStatus, int couponOrder, int itemId,
      int limit) {
    return getUserApi().promotionCoupon(userId, token, couponType, couponStatus,
        couponOrder, itemId, limit,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Unlike most user-service calls, ticket and userId are both Strings here, so a long id must be
   * converted by the caller.
   */
  public static Observable<EntityResponse<UserAccount>> userInfo(String ticket, String userId) {
    return getUserApi().userInfo(ticket, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The caller-built body carries every field, so no language is appended. deleteDeviceAvatar, by
   * contrast, sends userId, token and deviceId as separate values plus the language.
   */
  public static Observable<EntityResponse<Device>>
  setDeviceAvatar(RequestBody body) {
    return getUserApi().setDeviceAvatar(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> deleteDeviceAvatar(long userId, String token, String deviceId) {
    return getUserApi().deleteDeviceAvatar(userId, token, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Both area calls send the token and no user id; areaQuery adds the int parentId before the
   * language.
   */
  public static Observable<ListResponse<Area>> areaAll(String token) {
    return getUserApi().areaAll(token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ListResponse<Area>>
  areaQuery(String token, int parentId) {

    return getUserApi().areaQuery(token, parentId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * spokesmanPreCheck returns a bare EntityResponse, while spokesmanApply and spokesmanStatus
   * decode a Spokesman. The apply call forwards the name, id card, mobile and address strings as
   * given, with no trimming or validation here.
   */
  public static Observable<EntityResponse> spokesmanPreCheck(String token, long userId) {
    return getUserApi().spokesmanPreCheck(token, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Spokesman>> spokesmanApply(String token, long userId,
      String username, String idCard, String mobile, String address) {

    return getUserApi().spokesmanApply(token, userId, username, idCard, mobile, address,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Spokesman>> spokesmanStatus(String token, long userId) {

    return getUserApi().spokesmanStatus(token, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * agentStatus and wallet share the token-first signature of the spokesman calls and differ only
   * in the interface method and the entity type decoded.
   */
  public static Observable<EntityResponse<Agent>> agentStatus(String token, long userId) {

    return getUserApi().agentStatus(token, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Wallet>> wallet(String token, long userId) {

    return getUserApi().wallet(token, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Address wrappers take the token first. addressAdd forwards six text fields ahead of the
   * language, and removal needs only the long addressId.
   */
  public static Observable<ListResponse<Address>> addressList(String token, long userId) {

    return getUserApi().addressList(token, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Address>> addressAdd(final String token, long userId,
      String name, String tel, String province, String city, String county, String detail) {
    return getUserApi().addressAdd(token, userId, name, tel, province, city, county,
        detail, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * addrId comes right after userId to name the record. The six text fields then follow in the
   * same order as in addressAdd.
   */
  public static Observable<EntityResponse<Address>> addressUpdate(final String token,
      long userId, long addrId, String name, String tel, String province, String city, String county,
      String detail) {
    return getUserApi().addressUpdate(token, userId, addrId, name, tel, province, city, county,
        detail, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> addressRemove(final String token, long userId,
      long addressId) {
    return getUserApi().addressRemove(token, userId, addressId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * deviceFormat, deviceWakeup and deviceRollCall address the device by imei, while removeDevice,
   * deviceStatus and deviceTrack use a deviceId. Both identifiers are Strings, so passing one for
   * the other compiles.
   */
  public static Observable<EntityResponse> deviceFormat(String token, String imei) {
    return getDeviceApi().deviceFormat(token, imei,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ListResponse<Device>> deviceList(long userId, String token) {
    return getDeviceApi().deviceList(userId, token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * A single deviceId still yields a ListResponse<Device>, so callers receive a list wrapper
   * rather than an EntityResponse.
   */
  public static Observable<ListResponse<Device>> deviceStatus(String token, String deviceId) {
    return getDeviceApi().deviceStatus(token, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * startTime and endTime are Strings forwarded unparsed. Their format is whatever the caller
   * builds, and nothing here checks it.
   */
  public static Observable<ListResponse<Point>> deviceTrack(String ticket, String deviceId,
      String startTime, String endTime) {
    return getDeviceApi().deviceTrack(ticket, deviceId, startTime, endTime,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * removeDevice goes to the device service, while addDevice is on the user service; both take
   * userId and token.
   */
  public static Observable<EntityResponse> removeDevice(long userId, String token, String deviceId) {
    return getDeviceApi().removeDevice(userId, token, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> deviceWakeup(String token, String imei) {
    return getDeviceApi().deviceWakeup(token, imei,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> deviceRollCall(String token, String imei) {
    return getDeviceApi().deviceRollCall(token, imei,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Latitude and longitude are doubles forwarded unchanged next to a free-text address. No range
   * check is made, so values outside ±90 and ±180 reach the server as given.
   */
  public static Observable<EntityResponse<CommonAddress>> addCommonAddress(long userId,
      String imei, String name, double latitude, double longitude, String address) {
    return getDeviceApi().addCommonAddress(userId, imei, name, latitude, longitude,
        address, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<CommonAddress>> updateCommonAddress(long userId,
      String imei, long commonAddressId, String name, double latitude, double longitude,
      String address) {
    return getDeviceApi().updateCommonAddress(userId, imei, commonAddressId, name,
        latitude, longitude, address, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> removeCommonAddress(long userId,
      String imei, long commonAddressId) {
    return getDeviceApi().removeCommonAddress(userId, imei, commonAddressId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * radius is a String rather than a number, so its unit and format are the caller's choice.
   * updateFence repeats these fields with fenceId inserted after imei.
   */
  public static Observable<EntityResponse<Fence>> addFence(long userId,
      String imei, String name, double latitude, double longitude, String address,
      String radius) {
    return getDeviceApi().addFence(userId, imei, name, latitude, longitude,
        address, radius, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Fence>> updateFence(long userId,
      String imei, long fenceId, String name, double latitude,
      double longitude, String address, String radius) {
    return getDeviceApi().updateFence(userId, imei, fenceId, name, latitude, longitude,
        address, radius, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> removeFence(long userId, String imei, long fenceId) {
    return getDeviceApi().removeFence(userId, imei, fenceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The only device call whose Observable emits a bare Status instead of an EntityResponse or
   * ListResponse wrapper.
   */
  public static Observable<Status> getSettingStatus(String ticket, String deviceId) {
    return getDeviceApi().getSettingStatus(ticket, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * interval is a long forwarded unchanged. deviceMode sends the same kind of interval after its
   * working string. Here the first argument is named token where neighbouring calls say ticket,
   * but it is forwarded in the same first position.
   */
  public static Observable<EntityResponse>
  setUploadFrequency(String token, String deviceId, long interval) {
    return getDeviceApi().setUploadFrequency(token, deviceId, interval,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> deviceMode(String ticket, String deviceId,
      String working, long interval) {

    return getDeviceApi().deviceMode(ticket, deviceId, working, interval,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * setOnline and setOffline have identical signatures and differ only in the interface method
   * they call.
   */
  public static Observable<EntityResponse> setOnline(String ticket, String deviceId) {
    return getDeviceApi().setOnline(ticket, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> setOffline(String ticket, String deviceId) {
    return getDeviceApi().setOffline(ticket, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ListResponse<LocateTimer>>
  fixLocList(String ticket, String deviceId) {
    return getDeviceApi().fixLocList(ticket, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * hour and minute are sent as separate ints with no range check, so a value such as 25 reaches
   * the server unchanged. deleteFixLoc identifies a timer by its long timerId.
   */
  public static Observable<EntityResponse<LocateTimer>> addFixLoc(String ticket, String deviceId,
      int hour, int minute) {
    return getDeviceApi().addFixLoc(ticket, deviceId, hour, minute,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> deleteFixLoc(String ticket, String deviceId,
      long timerId) {
    return getDeviceApi().deleteFixLoc(ticket, deviceId, timerId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * checkPhoneNumber needs only the ticket and number. simState also takes the deviceId, placed
   * before the phone number.
   */
  public static Observable<EntityResponse<PhoneNumberCheck>> checkPhoneNumber(String ticket,
      String phoneNumber) {
    return getDeviceApi().checkPhoneNumber(ticket, phoneNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<SimState>>
  simState(String ticket, String deviceId, String phoneNumber) {
    return getDeviceApi().simState(ticket, deviceId, phoneNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The three charge wrappers use the order service. chargeSubmit and chargeMarkPaid forward to
   * rechargeSubmit and rechargeMarkPaid on the interface, so a search by wrapper name will not
   * find the interface methods.
   */
  public static Observable<EntityResponse<RechargeCreate>>
  chargeCreate(String token, long userId, String deviceId) {
    return getOrderApi().chargeCreate(token, userId, deviceId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Unlike chargeCreate, userId comes before token here. The four prices are doubles forwarded
   * exactly as the caller computed them, and no total is recomputed or checked against its parts.
   */
  public static Observable<EntityResponse<RechargeSubmit>> chargeSubmit(long userId,
      String token, String deviceId, int totalMonth, long cardId,
      double monthWorry, double totalPrice, double cardPrice, double deviceSetPrice) {
    return getOrderApi().rechargeSubmit(userId, token, deviceId, totalMonth, cardId,
        monthWorry, totalPrice, cardPrice, deviceSetPrice,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Keyed by orderNumber, with the token second; this is the reverse of most order calls.
   */
  public static Observable<EntityResponse<RechargeSubmit>>
  chargeMarkPaid(String orderNumber, String token) {
    return getOrderApi().rechargeMarkPaid(orderNumber, token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * afterSaleList and rechargeList both page through results, but rechargeList takes userId before
   * token and names its paging arguments page and size.
   */
  public static Observable<ListResponse<AfterSale>>
  afterSaleList(String token, long userId, int pageIndex, int pageSize) {
    return getOrderApi().afterSaleList(token, userId, pageIndex, pageSize,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<AfterSale>>
  afterSaleClose(String token, long userId, String reason, String orderId) {
    return getOrderApi().afterSaleClose(token, userId, reason, orderId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * afterSaleDetail looks records up by the long afterSaleId, while afterSaleClose and
   * afterSaleCheck take String order identifiers.
   */
  public static Observable<EntityResponse<AfterSale>>
  afterSaleDetail(String token, long afterSaleId) {
    return getOrderApi().afterSaleDetail(token, afterSaleId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ListResponse<RechargeOrder>> rechargeList(
      long userId, String token, int page, int size) {

    return getOrderApi().rechargeList(userId, token, page, size,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse>
  afterSaleCheck(String token, String orderNumber) {
    return getOrderApi().afterSaleCheck(token, orderNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * images is a single String, so several images must already be combined into one value by the
   * caller. All eight text fields are Strings, so the compiler cannot catch a swapped pair.
   */
  public static Observable<EntityResponse<AfterSale>> afterSaleSubmit(String token,
      long userId, String orderNumber, String images, String mobile,
      String reason, String description, String functionStatus, String faultInfo) {
    return getOrderApi().afterSaleSubmit(token, userId, orderNumber, images, mobile,
        reason, description, functionStatus, faultInfo,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Puts userId first and identifies the record by afsNo at the end. afterSaleSubmit, by contrast,
   * starts with token and uses orderNumber.
   */
  public static Observable<EntityResponse<AfterSale>> afterSaleUpdate(long userId,
      String token, String availableStock, String images, String reason,
      String remark, String mobile, String afsNo) {
    return getOrderApi().afterSaleUpdate(userId, token, availableStock, images, reason,
        remark, mobile, afsNo, App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * status comes before the paging pair. All three are ints, so their order is kept by hand.
   */
  public static Observable<ListResponse<ProductOrder>> productOrderList(
      String token, long userId, int status, int pageIndex, int pageSize) {
    return getOrderApi().productOrderList(token, userId, status, pageIndex, pageSize,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * userId is an int here, narrower than the long used elsewhere. Callers holding a long id must
   * cast, and ids above Integer.MAX_VALUE would not fit.
   */
  public static Observable<ListResponse<Product>> productList(int userId, String token,
      int status, int page) {
    return getProductApi().productList(userId, token, status, page,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Sends no token. orderStatus and orderNumber are both Strings, and the reply is a list wrapper
   * rather than a single entity.
   */
  public static Observable<ListResponse<Product>> productDetail(String orderStatus,
      String orderNumber) {
    return getProductApi().productDetail(orderStatus, orderNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The three body-based product calls send the caller-built RequestBody untouched and add neither
   * token nor language. Anything else the server needs must already be inside the body.
   */
  public static Observable<EntityResponse<ProductCreate>> productCreate(RequestBody body) {
    return getProductApi().productCreate(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<ProductOrder>> productSubmit(RequestBody body) {
    return getProductApi().productSubmit(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse> productUploadVoucher(RequestBody body) {
    return getProductApi().productUploadVoucher(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * provinceId and cityId are passed as Strings, unlike the long region ids that postList takes.
   */
  public static Observable<EntityResponse<ProductOrder>> productUpdateContact(String token,
      String orderId, String contactName, String contactPhone, String provinceId,
      String cityId) {
    return getProductApi().productUpdateContact(token, orderId, contactName, contactPhone,
        provinceId, cityId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * productMarkReceived, productDeferReceipt and productOrderDetail share the (token, orderNumber)
   * signature and each decodes a ProductOrder; only the interface method differs.
   */
  public static Observable<EntityResponse<ProductOrder>>
  productMarkReceived(String token, String orderNumber) {
    return getProductApi().productMarkReceived(token, orderNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<ProductOrder>>
  productDeferReceipt(String token, String orderNumber) {
    return getProductApi().productDeferReceipt(token, orderNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<ProductOrder>>
  productOrderDetail(String token, String orderNumber) {
    return getProductApi().productOrderDetail(token, orderNumber,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The arguments after the token go positionally: pageIndex, view, categoryId, provinceId,
   * cityId, sort, pageSize, postId. The four longs and the ints can each be swapped without a
   * compile error, so the order must match the interface.
   */
  public static Observable<ListResponse<Post>> postList(String token, int pageIndex,
      String view, long categoryId, long provinceId, long cityId, long sort, int pageSize,
      int postId) {
    return getPostApi().postList(token, pageIndex, view, categoryId, provinceId, cityId, sort,
        pageSize, postId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<ListResponse<Category>>
  categoryList(String token) {

    return getPostApi().categoryList(token,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * postRelease and postUpdate send a caller-built body with no language added, like the product
   * body calls.
   */
  public static Observable<EntityResponse<Post>> postRelease(RequestBody body) {
    return getPostApi().postRelease(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Takes the same view, paging and postId arguments as postList, adds userId, and drops the
   * category, region and sort filters.
   */
  public static Observable<ListResponse<Post>> postMy(String token, long userId,
      String view, int pageIndex, int pageSize, int postId) {
    return getPostApi().postMy(token, userId, view, pageIndex, pageSize, postId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * postId is a long here, whereas postList and postMy take postId as an int.
   */
  public static Observable<EntityResponse> postDelete(String token, long postId) {
    return getPostApi().postDelete(token, postId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Returns a single Post; the long argument named userId is forwarded as given, after the token.
   */
  public static Observable<EntityResponse<Post>>
  postDetail(String token,long userId) {
    return getPostApi().postDetail(token, userId,
        App.getInstance().getUserConfig().getLanguage())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public static Observable<EntityResponse<Post>> postUpdate(RequestBody body) {
    return getPostApi().postUpdate(body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}

/*
 * Declares the Retrofit endpoints for accounts and user data: login, registration, password reset,
 * profile, devices, wallet, regions, shipping addresses, agent and spokesman status, promotion
 * coupons and income, fences and app updates. Each method issues a POST and returns an RxJava 1
 * Observable whose value is a LoginResponse, ListResponse or EntityResponse wrapper. Values travel
 * as @Query parameters, except in setDeviceAvatar, which posts a caller-built RequestBody, and
 * getLatest, which takes nothing. Login, registration and reset calls carry appId and appSecret in
 * place of a ticket, and all but those two carry a language value.
 */
package com.ralmefen.star.model.server.api;

import com.ralmefen.star.model.entity.Address;
import com.ralmefen.star.model.entity.Agent;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Coupon;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.model.entity.Income;
import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.entity.LoginResponse;
import com.ralmefen.star.model.entity.PromotionAccount;
import com.ralmefen.star.model.entity.RegResetPwd;
import com.ralmefen.star.model.entity.Spokesman;
import com.ralmefen.star.model.entity.Update;
import com.ralmefen.star.model.entity.UserAccount;
import com.ralmefen.star.model.entity.Wallet;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {
    /**
     * Signs in with mobile and password sent as query parameters, together with service, the app
     * credentials and the numeric appSN; the LoginResponse comes back as is, without an
     * EntityResponse wrapper.
     */
    @POST("ticket/mobile2")
    Observable<LoginResponse> login(@Query("mobile") String mobile, @Query("password") String password,
                                    @Query("service") String service, @Query("appId") String appId,
                                    @Query("appSecret") String appSecret, @Query("appSN") int appSN,
                                    @Query("language") String language);

    /**
     * Starts registration for a mobile number; registerExecute then takes a verifyId and code for
     * the same mobile to complete it.
     */
    @POST("register/verify/mobile")
    Observable<EntityResponse<RegResetPwd>> registerVerifyMobile(@Query("mobile") String mobile, @Query("appId") String appId,
                                                                 @Query("appSecret") String appSecret, @Query("language") String language);

    /**
     * Checks a mobile number, also sending a numeric id and a boolean exist flag; the payload uses
     * the same RegResetPwd type as the verify calls.
     */
    @POST("exist/mobile")
    Observable<EntityResponse<RegResetPwd>> existMobile(@Query("mobile") String mobile, @Query("id") long id,
                                                        @Query("exist") boolean exist, @Query("appId") String appId, @Query("appSecret") String appSecret,
                                                        @Query("language") String language);

    /**
     * Completes registration with the verifyId, the code and the chosen password; the untyped
     * EntityResponse carries only the wrapper fields.
     */
    @POST("register/execute")
    Observable<EntityResponse> registerExecute(@Query("verifyId") String verifyId, @Query("mobile") String mobile,
                                               @Query("code") String code, @Query("password") String password,
                                               @Query("appId") String appId, @Query("appSecret") String appSecret,
                                               @Query("language") String language);

    /**
     * Mirrors registerVerifyMobile for password reset, with the same parameters and result type,
     * and pairs with resetPwdExecute below.
     */
    @POST("resetPwd/verify/mobile")
    Observable<EntityResponse<RegResetPwd>> resetPwdVerifyMobile(@Query("mobile") String mobile, @Query("appId") String appId,
                                                                 @Query("appSecret") String appSecret, @Query("language") String language);

    @POST("resetPwd/execute")
    Observable<EntityResponse> resetPwdExecute(@Query("verifyId") String verifyId, @Query("mobile") String mobile,
                                               @Query("code") String code, @Query("password") String password,
                                               @Query("appId") String appId, @Query("appSecret") String appSecret,
                                               @Query("language") String language);

    /**
     * Fetches the account by ticket and mobile; no userId is passed, unlike most signed-in calls
     * here.
     */
    @POST("user/info")
    Observable<EntityResponse<UserAccount>> userInfo(@Query("ticket") String ticket, @Query("mobile") String mobile,
                                                     @Query("language") String language);

    /**
     * Takes exactly the same parameters as addDevice below, so only the path decides whether a
     * device record is changed or created.
     */
    @POST("user/device/update")
    Observable<EntityResponse<Device>> updateDevice(@Query("userId") long userId, @Query("deviceId") String deviceId,
                                                    @Query("phoneNumber") String phoneNumber,
                                                    @Query("nickname") String nickname, @Query("ticket") String ticket,
                                                    @Query("language") String language);

    @POST("user/device/add")
    Observable<EntityResponse<Device>> addDevice(@Query("userId") long userId, @Query("deviceId") String deviceId,
                                                 @Query("phoneNumber") String phoneNumber,
                                                 @Query("nickname") String nickname, @Query("ticket") String ticket,
                                                 @Query("language") String language);

    /**
     * The only call here that posts a prebuilt RequestBody with no query parameters, so any
     * identifiers must travel inside that body.
     */
    @POST("user/device/setAvatar")
    Observable<EntityResponse<Device>> setDeviceAvatar(@Body RequestBody request);

    @POST("wallet")
    Observable<EntityResponse<Wallet>> wallet(@Query("ticket") String ticket, @Query("userId") long userId,
                                              @Query("language") String language);

    /**
     * The Java argument parentId is sent under the lowercase query name parentid, and that name is
     * what the server receives; renaming either side changes the request.
     */
    @POST("area/query")
    Observable<ListResponse<Area>> areaQuery(@Query("ticket") String ticket, @Query("parentid") int parentId,
                                             @Query("language") String language);

    /**
     * Returns the full area list in one response, with no parent filter or paging.
     */
    @POST("area/all")
    Observable<ListResponse<Area>> areaAll(@Query("ticket") String ticket, @Query("language") String language);

    @POST("user/shippingAddress/list")
    Observable<ListResponse<Address>> addressList(@Query("ticket") String ticket, @Query("userId") long userId,
                                                  @Query("language") String language);

    /**
     * Creates a shipping address for userId; mobile and phoneNumber are separate parameters, and
     * adcode carries the region next to the free-text address.
     */
    @POST("user/shippingAddress/add")
    Observable<EntityResponse<Address>> addressAdd(@Query("ticket") String ticket, @Query("userId") long userId,
                                                   @Query("remark") String remark,
                                                   @Query("consignee") String consignee, @Query("mobile") String mobile,
                                                   @Query("phoneNumber") String phoneNumber,
                                                   @Query("adcode") String adcode, @Query("address") String address,
                                                   @Query("language") String language);

    /**
     * Same fields as addressAdd plus id, which selects the existing address to overwrite.
     */
    @POST("user/shippingAddress/update")
    Observable<EntityResponse<Address>> addressUpdate(@Query("ticket") String ticket, @Query("userId") long userId,
                                                      @Query("id") long id, @Query("remark") String remark,
                                                      @Query("consignee") String consignee,
                                                      @Query("mobile") String mobile,
                                                      @Query("phoneNumber") String phoneNumber,
                                                      @Query("adcode") String adcode, @Query("address") String address,
                                                      @Query("language") String language);

    /**
     * Deletes by address id and userId; the untyped EntityResponse returns no address.
     */
    @POST("user/shippingAddress/remove")
    Observable<EntityResponse> addressRemove(@Query("ticket") String ticket, @Query("userId") long userId,
                                             @Query("id") long id, @Query("language") String language);

    @POST("agent/status")
    Observable<EntityResponse<Agent>> agentStatus(@Query("ticket") String ticket, @Query("userId") long userId,
                                                  @Query("language") String language);

    @POST("spokesman/status")
    Observable<EntityResponse<Spokesman>> spokesmanStatus(@Query("ticket") String ticket, @Query("userId") long userId,
                                                          @Query("language") String language);

    /**
     * Takes the same parameters as spokesmanStatus but returns an untyped EntityResponse, so only
     * the wrapper fields tell the outcome.
     */
    @POST("spokesman/apply/precheck")
    Observable<EntityResponse> spokesmanPreCheck(@Query("ticket") String ticket, @Query("userId") long userId,
                                                 @Query("language") String language);

    /**
     * Submits the application with contact mobile, name, region adcode and registered address, and
     * returns the resulting Spokesman record.
     */
    @POST("spokesman/apply")
    Observable<EntityResponse<Spokesman>> spokesmanApply(@Query("ticket") String ticket, @Query("userId") long userId,
                                                         @Query("mobile") String mobile, @Query("name") String name,
                                                         @Query("adcode") String adcode, @Query("registeredAddress") String registeredAddress,
                                                         @Query("language") String language);

    @POST("promotion/account")
    Observable<EntityResponse<PromotionAccount>> promotionAccount(@Query("userId") long userId, @Query("ticket") String ticket,
                                                                  @Query("language") String language);

    /**
     * Removes a device avatar using userId and deviceId as query parameters, unlike
     * setDeviceAvatar, which uses a body.
     */
    @POST("user/device/delAvatar")
    Observable<EntityResponse> deleteDeviceAvatar(@Query("userId") long userId, @Query("deviceId") String deviceId,
                                                  @Query("ticket") String ticket, @Query("language") String language);

    @POST("user/fence/list")
    Observable<ListResponse<Fence>> fenceList(@Query("userId") long userId, @Query("ticket") String ticket,
                                              @Query("language") String language);

    /**
     * The int filters type, cashed and expired are passed straight through, and page and size
     * drive paging of the ListResponse.
     */
    @POST("promotion/coupon")
    Observable<ListResponse<Coupon>> promotionCoupon(@Query("userId") long userId, @Query("ticket") String ticket,
                                                     @Query("type") int type, @Query("cashed") int cashed,
                                                     @Query("expired") int expired, @Query("page") int page,
                                                     @Query("size") int size, @Query("language") String language);

    /**
     * Pages income records with page and size; no filters are sent.
     */
    @POST("promotion/income")
    Observable<ListResponse<Income>> promotionIncome(@Query("userId") long userId, @Query("ticket") String ticket,
                                                     @Query("page") int page, @Query("size") int size,
                                                     @Query("language") String language);

    /**
     * amount is a float and travels as the text of that float in the query string; the untyped
     * response carries only the wrapper fields.
     */
    @POST("promotion/cashing")
    Observable<EntityResponse> promotionCashing(@Query("userId") long userId, @Query("ticket") String ticket,
                                                @Query("type") int type, @Query("amount") float amount,
                                                @Query("language") String language);

    @POST("user/commonAddress/list")
    Observable<ListResponse<CommonAddress>> commonAddressList(@Query("userId") long userId, @Query("ticket") String ticket,
                                                              @Query("language") String language);

    /**
     * The only call with no parameters at all, not even ticket or language, so calling it needs no
     * ticket.
     */
    @POST("app/getLatest")
    Observable<EntityResponse<Update>> getLatest();

}

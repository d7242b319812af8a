/*
 * Declares the Retrofit endpoints that manage a user's tracking devices: device removal, status
 * and track queries, remote device commands, timed locating, fences, saved addresses, the device
 * list and SIM checks. Every method is a POST that puts all its arguments in the URL query and
 * sends no body. Each returns an RxJava Observable that makes the request when subscribed.
 * Relative paths resolve against the base URL, whose trailing slash keeps its path segment, so
 * user/device/remove is appended after it. ticket and language recur on every call.
 */
package com.ralmefen.star.model.server.api;

import com.ralmefen.star.model.entity.CommonAddress;
import com.ralmefen.star.model.entity.Device;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.Fence;
import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.entity.LocateTimer;
import com.ralmefen.star.model.entity.PhoneNumberCheck;
import com.ralmefen.star.model.entity.Point;
import com.ralmefen.star.model.entity.SimState;
import com.ralmefen.star.model.entity.Status;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DeviceApi {

    /**
     * userId and deviceId together identify what is removed; the response carries no typed
     * payload.
     */
    @POST("user/device/remove")
    Observable<EntityResponse> removeDevice(@Query("userId") long userId, @Query("deviceId") String deviceId,
                                            @Query("ticket") String ticket, @Query("language") String language);

    /**
     * Wrapped in ListResponse even though it takes a single deviceId, so callers read the device
     * out of the returned list.
     */
    @POST("device/status")
    Observable<ListResponse<Device>> deviceStatus(@Query("deviceId") String deviceId,
                                                  @Query("ticket") String ticket, @Query("language") String language);

    /**
     * startTime and endTime pass through as strings untouched, so the caller supplies the format;
     * a null bound is left out of the URL by Retrofit.
     */
    @POST("device/track")
    Observable<ListResponse<Point>> deviceTrack(@Query("deviceId") String deviceId,
                                                @Query("startTime") String startTime,
                                                @Query("endTime") String endTime,
                                                @Query("ticket") String ticket,
                                                @Query("language") String language);

    /**
     * rollcall, wakeup and format share one signature and differ only in the path that names the
     * command.
     */
    @POST("device/setting/rollcall")
    Observable<EntityResponse> deviceRollCall(@Query("deviceId") String deviceId, @Query("ticket") String ticket,
                                              @Query("language") String language);

    @POST("device/setting/wakeup")
    Observable<EntityResponse> deviceWakeup(@Query("deviceId") String deviceId, @Query("ticket") String ticket,
                                            @Query("language") String language);

    @POST("device/setting/format")
    Observable<EntityResponse> deviceFormat(@Query("deviceId") String deviceId, @Query("ticket") String ticket,
                                            @Query("language") String language);

    /**
     * seconds is a primitive long, so it is sent with every mode change alongside the mode string.
     */
    @POST("device/setting/mode")
    Observable<EntityResponse> deviceMode(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                          @Query("mode") String mode, @Query("seconds") long seconds,
                                          @Query("language") String language);

    @POST("device/setting/uploadFrequency")
    Observable<EntityResponse> setUploadFrequency(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                                  @Query("seconds") long seconds, @Query("language") String language);

    /**
     * The second query name is spelled minitus in the URL; renaming the Java parameter is
     * harmless, but the annotation string decides what the server receives.
     */
    @POST("device/setting/fixLoc/add")
    Observable<EntityResponse<LocateTimer>> addFixLoc(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                                      @Query("hour") int hour, @Query("minitus") int minitus,
                                                      @Query("language") String language);

    @POST("device/setting/fixLoc/delete")
    Observable<EntityResponse> deleteFixLoc(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                            @Query("id") long id, @Query("language") String language);

    @POST("device/setting/fixLoc/list")
    Observable<ListResponse<LocateTimer>> fixLocList(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                                     @Query("language") String language);

    /**
     * Returns Status directly rather than inside EntityResponse, so the response JSON is parsed
     * straight into that entity.
     */
    @POST("device/setting/status")
    Observable<Status> getSettingStatus(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                        @Query("language") String language);

    @POST("device/setting/offline")
    Observable<EntityResponse> setOffline(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                          @Query("language") String language);

    @POST("device/setting/online")
    Observable<EntityResponse> setOnline(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                         @Query("language") String language);

    /**
     * lng and lat are doubles turned into text with String.valueOf; coords is an opaque string
     * whose format this interface does not define.
     */
    @POST("user/fence/add")
    Observable<EntityResponse<Fence>> addFence(@Query("userId") long userId, @Query("ticket") String ticket,
                                          @Query("name") String name, @Query("lng") double lng,
                                          @Query("lat") double lat, @Query("address") String address,
                                          @Query("coords") String coords, @Query("language") String language);

    /**
     * Takes the same fields as addFence plus the id of the fence being updated.
     */
    @POST("user/fence/update")
    Observable<EntityResponse<Fence>> updateFence(@Query("userId") long userId, @Query("ticket") String ticket,
                                             @Query("id") long id, @Query("name") String name,
                                             @Query("lng") double lng, @Query("lat") double lat,
                                             @Query("address") String address, @Query("coords") String coords,
                                             @Query("language") String language);

    @POST("user/fence/remove")
    Observable<EntityResponse> removeFence(@Query("userId") long userId, @Query("ticket") String ticket,
                                          @Query("id") long id, @Query("language") String language);

    @POST("user/commonAddress/add")
    Observable<EntityResponse<CommonAddress>> addCommonAddress(@Query("userId") long userId, @Query("ticket") String ticket,
                                                               @Query("name") String name, @Query("lng") double lng,
                                                               @Query("lat") double lat, @Query("address") String address,
                                                               @Query("language") String language);

    /**
     * Mirrors addCommonAddress with the id of the address being updated added after ticket.
     */
    @POST("user/commonAddress/update")
    Observable<EntityResponse<CommonAddress>> updateCommonAddress(@Query("userId") long userId, @Query("ticket") String ticket,
                                                                  @Query("id") long id, @Query("name") String name,
                                                                  @Query("lng") double lng, @Query("lat") double lat,
                                                                  @Query("address") String address, @Query("language") String language);

    @POST("user/commonAddress/remove")
    Observable<EntityResponse> removeCommonAddress(@Query("userId") long userId, @Query("ticket") String ticket,
                                                   @Query("id") long id, @Query("language") String language);

    /**
     * Unlike most calls here it takes no deviceId; the user's devices come back as a list.
     */
    @POST("user/device/list")
    Observable<ListResponse<Device>> deviceList(@Query("userId") long userId, @Query("ticket") String ticket, @Query("language") String language);

    /**
     * simState needs both deviceId and phoneNumber, while checkPhoneNumber below takes only the
     * number.
     */
    @POST("inventory/simState")
    Observable<EntityResponse<SimState>> simState(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                                  @Query("phoneNumber") String phoneNumber, @Query("language") String language);

    @POST("inventory/checkPhoneNumber")
    Observable<EntityResponse<PhoneNumberCheck>> checkPhoneNumber(@Query("ticket") String ticket,
                                                                  @Query("phoneNumber") String phoneNumber,
                                                                  @Query("language") String language);
}

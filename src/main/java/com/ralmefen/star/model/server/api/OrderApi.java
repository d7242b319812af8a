/*
 * Declares the Retrofit endpoints for after-sale service orders, recharge orders and product
 * orders. Each method issues a POST that puts every argument in the URL query and sends no request
 * body. Each returns an RxJava Observable that performs the call when subscribed. Gson parses
 * single results into EntityResponse and pages into ListResponse.
 */
package com.ralmefen.star.model.server.api;

import com.ralmefen.star.model.entity.AfterSale;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.model.entity.RechargeCreate;
import com.ralmefen.star.model.entity.RechargeOrder;
import com.ralmefen.star.model.entity.RechargeSubmit;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderApi {
    /**
     * page and size select a slice of the user's after-sale orders; both are primitives and are
     * therefore always sent.
     */
    @POST("order/afterSale/list")
    Observable<ListResponse<AfterSale>> afterSaleList(@Query("ticket") String ticket, @Query("userId") long userId,
                                                      @Query("page") int page, @Query("size") int size,
                                                      @Query("language") String language);

    @POST("order/afterSale/detail")
    Observable<EntityResponse<AfterSale>> afterSaleDetail(@Query("ticket") String ticket, @Query("orderId") long orderId
            , @Query("language") String language);

    /**
     * Uses the raw EntityResponse with no typed payload, and identifies the device by deviceId
     * rather than by an order id.
     */
    @POST("order/afterSale/preCheck")
    Observable<EntityResponse> afterSaleCheck(@Query("ticket") String ticket, @Query("deviceId") String deviceId,
                                              @Query("language") String language);

    /**
     * Retrofit leaves null string arguments such as backTrackingNo out of the URL instead of
     * sending them as empty values.
     */
    @POST("order/afterSale/submit")
    Observable<EntityResponse<AfterSale>> afterSaleSubmit(@Query("ticket") String ticket, @Query("userId") long userId,
                                                          @Query("deviceId") String deviceId, @Query("issue") String issue,
                                                          @Query("backCourier") String backCourier,
                                                          @Query("backTrackingNo") String backTrackingNo,
                                                          @Query("contactName") String contactName,
                                                          @Query("contactMobile") String contactMobile,
                                                          @Query("contactAddress") String contactAddress,
                                                          @Query("language") String language);

    /**
     * closeSide and closeRemark travel as plain strings in the query, like every other argument.
     */
    @POST("order/afterSale/close")
    Observable<EntityResponse<AfterSale>> afterSaleClose(@Query("ticket") String ticket, @Query("orderId") long orderId,
                                                         @Query("closeSide") String closeSide, @Query("closeRemark") String closeRemark,
                                                         @Query("language") String language);

    /**
     * Argument order differs from afterSaleSubmit: orderId comes first and there is no userId or
     * deviceId, so positional callers cannot reuse the submit argument list.
     */
    @POST("order/afterSale/update")
    Observable<EntityResponse<AfterSale>> afterSaleUpdate(@Query("orderId") long orderId, @Query("ticket") String ticket,
                                                          @Query("issue") String issue, @Query("backCourier") String backCourier,
                                                          @Query("backTrackingNo") String backTrackingNo,
                                                          @Query("contactName") String contactName,
                                                          @Query("contactMobile") String contactMobile,
                                                          @Query("contactAddress") String contactAddress,
                                                          @Query("language") String language);

    /**
     * Uses the same paging pair as afterSaleList, but userId comes before ticket in the argument
     * list.
     */
    @POST("order/recharge/list")
    Observable<ListResponse<RechargeOrder>> rechargeList(@Query("userId") long userId, @Query("ticket") String ticket,
                                                         @Query("page") int page, @Query("size") int size,
                                                         @Query("language") String language);

    /**
     * Starts a recharge for phoneNumber and returns a RechargeCreate payload.
     */
    @POST("order/recharge/create")
    Observable<EntityResponse<RechargeCreate>> chargeCreate(@Query("ticket") String ticket, @Query("userId") long userId,
                                                            @Query("phoneNumber") String phoneNumber,
                                                            @Query("language") String language);

    /**
     * source, page and size are all primitives and so are always present in the query.
     */
    @POST("order/product/list")
    Observable<ListResponse<ProductOrder>> productOrderList(@Query("ticket") String ticket, @Query("userId") long userId,
                                                            @Query("source") int source, @Query("page") int page,
                                                            @Query("size") int size, @Query("language") String language);

    /**
     * Amounts are doubles turned into text with String.valueOf, so 12.5 is sent as 12.5 and 100 as
     * 100.0; couponId and couponAmount are primitives and are sent even when no coupon is chosen.
     */
    @POST("order/recharge/submit")
    Observable<EntityResponse<RechargeSubmit>> rechargeSubmit(@Query("userId") long userId, @Query("ticket") String ticket,
                                                              @Query("phoneNumber") String phoneNumber,
                                                              @Query("numberOfMonth") int numberOfMonth,
                                                              @Query("couponId") long couponId,
                                                              @Query("couponAmount") double couponAmount,
                                                              @Query("amount") double amount,
                                                              @Query("payAmount") double payAmount,
                                                              @Query("balancePayAmount") double balancePayAmount,
                                                              @Query("language") String language);

    /**
     * orderId is a String here, while the after-sale calls take a long; the response reuses the
     * RechargeSubmit payload type.
     */
    @POST("order/recharge/markPaid")
    Observable<EntityResponse<RechargeSubmit>> rechargeMarkPaid(@Query("ticket") String ticket, @Query("orderId") String orderId,
                                                                @Query("language") String language);
}

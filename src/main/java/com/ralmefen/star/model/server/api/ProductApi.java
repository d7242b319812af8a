/*
 * Declares the Retrofit endpoints for products and product orders, each returning an RxJava 1
 * Observable that callers compose and subscribe to. Every method uses POST, yet most send their
 * values as URL query parameters through @Query. Create, submit and voucher upload instead send a
 * caller-built okhttp3 RequestBody. Results come wrapped in ListResponse for collections or
 * EntityResponse for single items, and every query-parameter method carries a ticket and a
 * language value next to its own parameters.
 */
package com.ralmefen.star.model.server.api;

import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.entity.Product;
import com.ralmefen.star.model.entity.ProductCreate;
import com.ralmefen.star.model.entity.ProductOrder;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductApi {

    @POST("product/list")
    Observable<ListResponse<Product>> productList(@Query("type") int type, @Query("ticket") String ticket,
                                                  @Query("page") int page, @Query("size") int size, @Query("language") String language);

    /**
     * Although it fetches one product by productId, the result is typed as ListResponse<Product>,
     * so callers read the product out of the list payload.
     */
    @POST("product/detail")
    Observable<ListResponse<Product>> productDetail(@Query("productId") String productId,
                                                    @Query("ticket") String ticket, @Query("language") String language);

    /**
     * The caller builds the request body, so field names and encoding are not fixed here; submit
     * and voucher upload below follow the same pattern.
     */
    @POST("order/product/create")
    Observable<EntityResponse<ProductCreate>> productCreate(@Body RequestBody request);

    @POST("order/product/submit")
    Observable<EntityResponse<ProductOrder>> productSubmit(@Body RequestBody request);

    @POST("order/product/detail")
    Observable<EntityResponse<ProductOrder>> productOrderDetail(@Query("orderId") String orderId,
                                                                @Query("ticket") String ticket,
                                                                @Query("language") String language);


    /**
     * Changes the contact on the order picked by orderId, with the region sent as adcode next to
     * the free-text address; the updated order comes back.
     */
    @POST("order/product/updateContact")
    Observable<EntityResponse<ProductOrder>> productUpdateContact(@Query("orderId") String orderId,
                                                                  @Query("ticket") String ticket,
                                                                  @Query("consignee") String consignee,
                                                                  @Query("mobile") String mobile,
                                                                  @Query("address") String address,
                                                                  @Query("adcode") String adcode,
                                                                  @Query("language") String language);

    /**
     * Uses the raw EntityResponse type, so no payload type is declared and only the wrapper fields
     * mean anything to callers.
     */
    @POST("order/product/uploadVoucher")
    Observable<EntityResponse> productUploadVoucher(@Body RequestBody request);

    @POST("order/product/deferReceipt")
    Observable<EntityResponse<ProductOrder>> productDeferReceipt(@Query("orderId") String orderId,
                                                                 @Query("ticket") String ticket,
                                                                 @Query("language") String language);

    @POST("order/product/markReceived")
    Observable<EntityResponse<ProductOrder>> productMarkReceived(@Query("orderId") String orderId,
                                                                 @Query("ticket") String ticket,
                                                                 @Query("language") String language);
}

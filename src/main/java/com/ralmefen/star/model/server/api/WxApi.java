/*
 * Declares a single Retrofit POST to pay/unifiedorder, sending a caller-built body and emitting a
 * WxOrderResponse.
 */
package com.ralmefen.star.model.server.api;

import com.ralmefen.star.model.entity.WxOrderResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface WxApi {
    @POST("pay/unifiedorder")
    Observable<WxOrderResponse> unifiedorder(@Body RequestBody request);
}

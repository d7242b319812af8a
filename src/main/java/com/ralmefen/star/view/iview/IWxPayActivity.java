/*
 * Callbacks for an order request's response or its error, plus a re-login signal.
 */
package com.ralmefen.star.view.iview;

import com.ralmefen.star.model.entity.WxOrderResponse;

public interface IWxPayActivity {
    void onReLogin();

    void onUnifiedorderResult(WxOrderResponse response);

    void onUnifiedorderError();
}

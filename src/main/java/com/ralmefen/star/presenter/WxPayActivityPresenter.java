/*
 * Builds a unified-order request as an XML document from the given fields and posts it through a
 * Retrofit builder set up with the payment API's base URL, an RxJava call adapter and a SimpleXML
 * converter. The parsed response or a failure is passed to the attached view. Each request's
 * subscriber registers itself in ApiManager under a fixed key. Both a new unifiedorder call and
 * unRegister cancel whatever is held under that key.
 */
package com.ralmefen.star.presenter;

import com.ralmefen.star.model.entity.WxOrderResponse;
import com.ralmefen.star.model.server.ApiHelper;
import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.model.server.ApiSubscriber;
import com.ralmefen.star.view.iview.IWxPayActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class WxPayActivityPresenter {
    /**
     * Built once in the constructor and handed to ApiHelper on every unifiedorder call.
     */
    Retrofit.Builder mRetrofitBuilder;
    IWxPayActivity mView;
    /**
     * Key used with ApiManager for both add and cancel, made of the class name plus a fixed
     * suffix.
     */
    static String THREAD_UNIFIEDORDER = WxPayActivityPresenter.class.getName()+".THREAD_UNIFIEDORDER";

    public WxPayActivityPresenter(IWxPayActivity view){
        this.mView = view;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.mch.weixin.qq.com/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create());
        this.mRetrofitBuilder = builder;
    }

    public void unifiedorder(String appid,String body,String mch_id,
                 String nonce_str,String notify_url,String out_trade_no,String sign,
                 String spbill_create_ip,int total_fee,String trade_type){
        // Cancels whatever ApiManager holds under the key before a new request is built, so a
        // repeated call replaces the earlier request.
        ApiManager.get().cancel(THREAD_UNIFIEDORDER);
        // Each field becomes one XML element. Values are escaped for XML before they are
        // inserted.
        String appidItem = "<appid>"+escapeXml(appid)+"</appid>\n";
        String bodyItem = "<body>"+escapeXml(body)+"</body>\n";
        String mchIdItem = "<mch_id>"+escapeXml(mch_id)+"</mch_id>\n";
        String nonceStrItem = "<nonce_str>"+escapeXml(nonce_str)+"</nonce_str>\n";
        String notifyUrlItem = "<notify_url>"+escapeXml(notify_url)+"</notify_url>\n";
        String outTradeNoItem = "<out_trade_no>"+escapeXml(out_trade_no)+"</out_trade_no>\n";
        String signItem ="<sign>"+escapeXml(sign)+"</sign>\n";
        String spbillCreateIpItem = "<spbill_create_ip>"+escapeXml(spbill_create_ip)+"</spbill_create_ip>\n";
        // total_fee is an int, so it is written as plain decimal text without escaping, e.g. 100
        // gives <total_fee>100</total_fee>.
        String totalFeeItem = "<total_fee>"+total_fee+"</total_fee>\n";
        String tradeTypeItem = "<trade_type>"+escapeXml(trade_type)+"</trade_type>\n";

        // The whole XML document is the request body, encoded with the platform default charset.
        RequestBody xmlBody = RequestBody.create(MediaType.parse("xml/*"),("<xml>\n"
                +appidItem
                +bodyItem
                +mchIdItem
                +nonceStrItem
                +notifyUrlItem
                +outTradeNoItem
                +signItem
                +spbillCreateIpItem
                +totalFeeItem
                +tradeTypeItem
                +"</xml>").getBytes());
        ApiHelper.unifiedorder(mRetrofitBuilder, xmlBody)
                .subscribe(new ApiSubscriber<WxOrderResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Registered only once the subscription starts, so the cancel calls in
                        // unifiedorder and unRegister can reach this subscriber.
                        ApiManager.get().add(THREAD_UNIFIEDORDER,this);
                    }

                    @Override
                    public void onNext(WxOrderResponse response) {
                        // Hands the response, already parsed from XML by the SimpleXML converter,
                        // straight to the view.
                        mView.onUnifiedorderResult(response);
                    }

                    @Override
                    protected void onError(String status) {
                        // The status string is dropped, so the view only learns that the request
                        // failed.
                        mView.onUnifiedorderError();
                    }

                    @Override
                    public void onFinally() {
                        super.onFinally();
                    }
                });
    }

    /**
     * Detaches the view first and then cancels the pending request registered under the shared
     * key.
     */
    public void unRegister(){
        mView = null;
        ApiManager.get().cancel(THREAD_UNIFIEDORDER);
    }

    private static String escapeXml(String s){
        // A null value stays null, and string concatenation then writes it into the element as the
        // text null.
        if (s == null) return null;
        // The ampersand is replaced first so the entities added by later replacements are not
        // escaped again, e.g. a<b becomes a&lt;b rather than a&amp;lt;b.
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
                .replace("\"","&quot;").replace("'","&apos;");
    }
}

/*
 * Holds the shared HTTP setup for the app's Retrofit services and the server constants they use.
 * The package-private constructor prepares one Retrofit builder bound to BASE_URL, with RxJava
 * call adaptation and Gson conversion. It also prepares one OkHttp builder with 30-second timeouts
 * and body-level logging routed through HttpLogInterceptor. Each createApi overload attaches an
 * OkHttp client to a Retrofit builder and returns a generated implementation of the given
 * interface.
 */
package com.ralmefen.star.model.server;

import com.ralmefen.star.utils.MyAppSecretEncoder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Shared by every createApi overload that does not take its own client; each such call builds
     * a fresh OkHttpClient from it, so settings added later apply only to services created
     * afterwards.
     */
    private OkHttpClient.Builder mOkHttpClientBuilder;
    private Retrofit.Builder mRetrofitBuilder;
    private Retrofit.Builder mRetrofitBuilderDownload;

    ApiClient() {

        this.mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        this.mOkHttpClientBuilder = new OkHttpClient.Builder();
        this.mOkHttpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        this.mOkHttpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        this.mOkHttpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogInterceptor());
        // BODY level logs request and response lines, headers and full bodies, so every payload
        // passes through HttpLogInterceptor.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        this.mOkHttpClientBuilder.addInterceptor(loggingInterceptor);
    }

    <S> S createApi(Retrofit.Builder builder, Class<S> service){
        // The caller's builder is changed and still holds this client after the call returns.
        return builder.client(this.mOkHttpClientBuilder.build()).build().create(service);
    }

    <S> S createApi(Class<S> service) {
        // Setting the client on the shared builder replaces whatever client an earlier call left
        // there, so a client passed to the two-argument overload below does not carry over into
        // this one.
        return mRetrofitBuilder.client(this.mOkHttpClientBuilder.build()).build().create(service);
    }

    <S> S createApi(Class<S> service, OkHttpClient client) {
        return mRetrofitBuilder.client(client).build().create(service);
    }

    public static String getEncodedAppSecret()
    {
        return new MyAppSecretEncoder().encode(APP_SECRET);
    }

    /**
     * Must stay declared above BASE_URL: static fields initialize in text order, and BASE_URL is
     * not a compile-time constant, so it reads this value during class initialization.
     */
    private static boolean mTest = false;
    public static final String BASE_URL = mTest ? "http://203.0.113.10:9090/api/" : "http://api.tracker.example:9090/api/";
    public static final String APP_ID = "app";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final int APP_SN = 15;

    /**
     * Derived from BASE_URL, appending "cas" directly after its trailing slash.
     */
    public static final String SERVICE_URL = BASE_URL + "cas";

    public static final String USER_AGENT_URL = mTest ? "http://203.0.113.10:8080/web/share/userAgreement" : "http://web.tracker.example/web/share/userAgreement";

    public static final String SPOKESMAN_URL = mTest ? "http://203.0.113.10:8080/web/share/spokesmanAgreement" : "http://web.tracker.example/web/share/spokesmanAgreement";

    public static final String AGENT_URL = mTest ? "http://203.0.113.10:8080/web/share/agentAgreement" : "http://web.tracker.example/web/share/agentAgreement";


    public static final String WX_ORDER_NOTIFY_URL = mTest ? "http://203.0.113.10:8080/web/wxpay/notify/unifiedOrder" : "http://web.tracker.example/web/wxpay/notify/unifiedOrder";

    /**
     * Format template with four integer slots, filled in order with the server index and then the
     * values for the x, y and l parameters.
     */
    public static final String TIANDI_MAP_URL = "http://t%d.tianditu.com/DataServer?T=img_w&x=%d&y=%d&l=%d&tk=YOUR_TIANDITU_KEY";

    /**
     * Template slots are, in order, a server index (%d), the lyrs and hl values (%s), then x, y
     * and z (%d); APP_ID is joined in at compile time.
     */
    public static final String GOOGLE_MAP_URL = "http://mt%d.google.cn/maps/vt/lyrs=%s&hl=%s&gl=cn&src="+APP_ID+"&x=%d&y=%d&z=%d&scale=4";

    public static final String TAOBAO_URL = "https://c.tb.cn/c.0Xjkf8";
}

/*
 * Forwards each line from OkHttp's logging interceptor to Android's debug log under the tag
 * HttpLogInfo.
 */
package com.ralmefen.star.model.server;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("HttpLogInfo", message);
    }
}

package com.ralmefen.star.model.server;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Base subscriber of all API calls: turns a failure into a readable message for
 * {@link #onError(String)}, and calls {@link #onFinally()} once the call has ended either way.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
        onFinally();
    }

    @Override
    public void onError(Throwable e) {
        try {
            onError(getErrorMessage(e));
        } finally {
            onFinally();
        }
    }

    /**
     * The call failed; errorMsg says why (timeout, no network, HTTP status, bad response, ...).
     */
    protected abstract void onError(String errorMsg);

    /**
     * Runs after onCompleted and after onError.
     */
    public void onFinally() {
    }

    private static String getErrorMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "Connection timed out";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "Network unavailable";
        } else if (e instanceof HttpException) {
            return "HTTP error " + ((HttpException) e).code();
        } else if (e instanceof JsonParseException) {
            return "Invalid response";
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}

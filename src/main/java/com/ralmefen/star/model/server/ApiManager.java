/*
 * Keeps one process-wide registry of RxJava subscriptions keyed by caller-chosen tags, so requests
 * can be cancelled by tag or all at once. get lazily creates the single instance, and add, cancel
 * and the removal methods all act on its one HashMap.
 */
package com.ralmefen.star.model.server;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

public class ApiManager {

    private static ApiManager sInstance;

    public static ApiManager get() {
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    private ApiManager() {}

    /**
     * A second add with an equal tag overwrites the earlier entry, and that earlier subscription
     * is not unsubscribed here.
     */
    private HashMap<Object, Subscription> maps = new HashMap<>();

    public void add(Object tag, Subscription subscription) {
        maps.put(tag, subscription);
    }

    public void remove(Object tag) {
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    /**
     * Matches by equals against the stored tags, so it only finds entries whose tag is a String
     * equal to url.
     */
    public boolean contain(String url){
        if (!maps.isEmpty()){
            return maps.containsKey(url) ;
        }
        return false;
    }

    /**
     * Drops every entry without unsubscribing it; cancelAll also stops the requests.
     */
    public void removeAll() {
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }

    /**
     * Unsubscribes and forgets the entry for tag; an unknown tag does nothing.
     */
    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        if (maps.get(tag) == null) {
            return;
        }
        if (!maps.get(tag).isUnsubscribed()) {
            maps.get(tag).unsubscribe();
            maps.remove(tag);
        }
    }

    /**
     * 取消所有的请求操作
     */
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        for (Object key : new ArrayList<>(maps.keySet())) {
            cancel(key);
        }
    }
}

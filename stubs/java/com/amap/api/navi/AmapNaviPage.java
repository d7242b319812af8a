/**
 * Stand-in for AMap navigation's built-in route page: there is no such page here, so showing it
 * only records the parameters (see getRouteParams).
 */
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private AmapNaviParams routeParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        routeParams = params;
    }

    /** The params of the last showRouteActivity call, or null. */
    public AmapNaviParams getRouteParams() {
        return routeParams;
    }
}

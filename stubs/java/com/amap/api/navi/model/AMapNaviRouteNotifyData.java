/** Stand-in for AMap navigation's AMapNaviRouteNotifyData: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}

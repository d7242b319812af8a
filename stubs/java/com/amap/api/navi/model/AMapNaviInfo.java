/** Stand-in for AMap navigation's AMapNaviInfo: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}

/** Stand-in for AMap navigation's AMapNaviCross: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class AMapNaviCross {
}

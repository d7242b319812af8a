/** Stand-in for AMap navigation's AMapNaviLocation: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}

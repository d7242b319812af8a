/** Stand-in for AMap navigation's AMapNaviTrafficFacilityInfo: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}

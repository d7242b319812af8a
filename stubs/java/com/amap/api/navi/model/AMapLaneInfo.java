/** Stand-in for AMap navigation's AMapLaneInfo: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class AMapLaneInfo {
}

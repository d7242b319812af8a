/** Stand-in for AMap navigation's NaviInfo: a listener parameter type the stand-in never sends. */
package com.amap.api.navi.model;

public class NaviInfo {
}

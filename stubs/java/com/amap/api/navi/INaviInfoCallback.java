/** Stand-in for AMap navigation's built-in page callback (the app passes null). */
package com.amap.api.navi;

public interface INaviInfoCallback {
}

/** Stand-in for AMap navigation's travel modes (order matters: the app indexes values()). */
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}

/** Stand-in for AMap navigation's built-in page kinds. */
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE
}

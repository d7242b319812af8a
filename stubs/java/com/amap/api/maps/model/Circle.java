/** Stand-in for AMap's Circle: a circle drawn on the map (AMap keeps the list of them). */
package com.amap.api.maps.model;

public final class Circle {
}

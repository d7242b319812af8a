/** Stand-in for AMap's marker RotateAnimation: only the type of an unused field of the app. */
package com.amap.api.maps.model.animation;

public class RotateAnimation {
}

/**
 * Stand-in for AMap's Projection: a flat projection around the camera. The view centre is the
 * camera target; one pixel is 360 / (256 * 2^zoom) degrees of longitude and that times
 * cos(latitude) degrees of latitude (tilt and bearing are ignored).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double degreesPerPixel(float zoom) {
        return 360 / (256 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double deg = degreesPerPixel(camera.zoom);
        LatLng t = camera.target;
        return new LatLng(t.latitude - (point.y - height / 2.0) * deg * Math.cos(Math.toRadians(t.latitude)),
                t.longitude + (point.x - width / 2.0) * deg);
    }

    public Point toScreenLocation(LatLng latLng) {
        double deg = degreesPerPixel(camera.zoom);
        LatLng t = camera.target;
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - t.longitude) / deg),
                (int) Math.round(height / 2.0 - (latLng.latitude - t.latitude) / deg / Math.cos(Math.toRadians(t.latitude))));
    }
}

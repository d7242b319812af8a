/** Stand-in for AMap's CameraUpdateFactory: builds the camera changes AMap.moveCamera applies. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Each method sets only its own fields on a new CameraUpdate; the NaN zoom, tilt and bearing and
 * the null target and bounds it leaves make apply keep the current camera values for those parts.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        CameraUpdate update = new CameraUpdate();
        update.target = target;
        return update;
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate update = new CameraUpdate();
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate changeTilt(float tilt) {
        CameraUpdate update = new CameraUpdate();
        update.tilt = tilt;
        return update;
    }

    public static CameraUpdate changeBearing(float bearing) {
        CameraUpdate update = new CameraUpdate();
        update.bearing = bearing;
        return update;
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdate update = new CameraUpdate();
        if (position != null) {
            update.target = position.target;
            update.zoom = position.zoom;
            update.tilt = position.tilt;
            update.bearing = position.bearing;
        }
        return update;
    }

    /** Centres on the bounds and zooms so that they fit inside the view less {@code padding} px. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.padding = padding;
        return update;
    }
}

/** Stand-in for AMap's CameraUpdate: the parts of the camera a move changes (unset parts stay). */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN;
    float tilt = Float.NaN;
    float bearing = Float.NaN;
    LatLngBounds bounds;
    int padding;

    CameraUpdate() {
    }

    /** The camera after this update, for a view of the given size (0 = not laid out yet). */
    CameraPosition apply(CameraPosition from, int width, int height) {
        LatLng newTarget = target != null ? target : from.target;
        float newZoom = Float.isNaN(zoom) ? from.zoom : zoom;
        if (bounds != null && bounds.southwest != null) {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            newTarget = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double w = width > 0 ? Math.max(width - 2 * padding, 1) : 256;
            double h = height > 0 ? Math.max(height - 2 * padding, 1) : 256;
            // Largest zoom at which the span fits (same scale as Projection); infinite for one point.
            double byWidth = Math.log(w * Projection.degreesPerPixel(0) / (ne.longitude - sw.longitude));
            double byHeight = Math.log(h * Projection.degreesPerPixel(0)
                    * Math.cos(Math.toRadians(newTarget.latitude)) / (ne.latitude - sw.latitude));
            newZoom = (float) (Math.min(byWidth, byHeight) / Math.log(2));
        }
        return new CameraPosition(newTarget, newZoom, Float.isNaN(tilt) ? from.tilt : tilt,
                Float.isNaN(bearing) ? from.bearing : bearing);
    }
}

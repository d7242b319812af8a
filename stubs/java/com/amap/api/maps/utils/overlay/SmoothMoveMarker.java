/**
 * Stand-in for AMap's SmoothMoveMarker: a marker that steps along the given points on the main
 * looper, one point per (total duration / segments), telling the listener the distance left
 * (0 at the end).
 */
package com.amap.api.maps.utils.overlay;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    public interface MoveListener {
        void move(double distance);
    }

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private BitmapDescriptor descriptor;
    private int totalDuration = 10;
    private List<LatLng> points = new ArrayList<>();
    private int index;
    private Marker marker;
    private MoveListener moveListener;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    /** Seconds for the whole way. */
    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    /** Stops any move and puts the marker (made anew if removed) on the first point. */
    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
        index = 0;
        if (this.points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().icon(descriptor));
        }
        marker.setPosition(this.points.get(0));
    }

    public void startSmoothMove() {
        handler.removeCallbacks(step);
        if (marker != null && index < points.size() - 1) {
            handler.postDelayed(step, stepMillis());
        }
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public Marker getMarker() {
        return marker;
    }

    /** Index of the point the marker is at. */
    public int getIndex() {
        return index;
    }

    public void stopMove() {
        handler.removeCallbacks(step);
    }

    public void removeMarker() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Every segment gets the same time whatever its length, at least 1 ms: 10 s over 5 points
     * gives 10000 / 4 = 2500 ms a step. The SDK instead glides the marker continuously along the
     * path.
     */
    private long stepMillis() {
        return Math.max(1L, totalDuration * 1000L / (points.size() - 1));
    }

    /**
     * The marker jumps straight to the next point, with no in-between positions, unlike the SDK.
     */
    private void step() {
        index++;
        marker.setPosition(points.get(index));
        double left = 0;
        float[] metres = new float[1];
        for (int i = index; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, metres);
            left += metres[0];
        }
        if (index < points.size() - 1) {
            handler.postDelayed(step, stepMillis());
        }
        if (moveListener != null) {
            moveListener.move(left);
        }
    }
}

/**
 * Stand-in for AMap's Marker: a point overlay with title, snippet and icon. It lives while it is
 * in its map's marker list; its info window is drawn by the map (one at a time).
 */
package com.amap.api.maps.model;

import java.util.Collection;
import java.util.function.Consumer;

public final class Marker {
    private final Collection<Marker> owner;
    private final Consumer<Marker> infoWindowChanged;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker; {@code infoWindowChanged} is told when the info window opens or closes. */
    public Marker(MarkerOptions options, Collection<Marker> owner, Consumer<Marker> infoWindowChanged) {
        this.owner = owner;
        this.infoWindowChanged = infoWindowChanged;
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /** Opens (or redraws) the info window; ignored once the marker is removed. */
    public void showInfoWindow() {
        if (owner.contains(this)) {
            infoWindowShown = true;
            infoWindowChanged.accept(this);
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            infoWindowChanged.accept(this);
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        hideInfoWindow();
    }
}

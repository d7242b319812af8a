/** Stand-in for AMap's TileOverlay: a tile layer that is visible until hidden. */
package com.amap.api.maps.model;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private boolean visible = true;

    public TileOverlay(TileOverlayOptions options) {
        tileProvider = options.tileProvider;
    }

    /** The provider whose getTileUrl would name the tiles. */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

/** Stand-in for AMap's TileOverlayOptions: a chained value object; the cache settings are kept, not used. */
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    boolean diskCacheEnabled;
    String diskCacheDir;
    int diskCacheSize;
    boolean memoryCacheEnabled;
    int memCacheSize;
    float zIndex;

    /**
     * TileOverlay reads only the provider, and no tile is fetched or shown from it, unlike the
     * SDK, which loads tiles through it.
     */
    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }

    public TileOverlayOptions diskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions diskCacheDir(String dir) {
        diskCacheDir = dir;
        return this;
    }

    public TileOverlayOptions diskCacheSize(int size) {
        diskCacheSize = size;
        return this;
    }

    public TileOverlayOptions memoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions memCacheSize(int size) {
        memCacheSize = size;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}

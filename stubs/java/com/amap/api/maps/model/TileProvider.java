/** Stand-in for AMap's TileProvider: the type of a tile source (tiles are never fetched here). */
package com.amap.api.maps.model;

public interface TileProvider {
}

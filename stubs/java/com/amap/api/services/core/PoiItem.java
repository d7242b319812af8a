/** Stand-in for AMap search's PoiItem: one place of the shipped places file. */
package com.amap.api.services.core;

public class PoiItem {
    final String title;
    final String type;
    final String address;
    final String province;
    final String city;
    final String district;
    final LatLonPoint point;
    final int distance;

    /**
     * Package-private here; the SDK's public constructor takes an id, point, title and snippet.
     */
    PoiItem(String title, String type, String address, String province, String city, String district,
            LatLonPoint point, int distance) {
        this.title = title;
        this.type = type;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.point = point;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    /** Metres from the search centre. */
    public int getDistance() {
        return distance;
    }
}

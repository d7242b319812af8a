/*
 * Holds one geofence: id, name, address, centre point, and polygon coordinates in both converted
 * and original form, plus a selected flag that is not annotated.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fence implements Serializable {

//   [{"id":1440,"name":"哈哈","address":"帅得掉渣","lat":35.01,"lng":121.01,"coords":"[{'lat':33.870661,'lng':117.798772},{'lat':33.611818,'lng':117.786141},{'lat':34.169318,'lng':118.350398},{'lat':34.209199,'lng':118.528581},{'lat':34.221261,'lng':118.672525},{'lat':34.456451,'lng':118.647697},{'lat':34.425095,'lng':118.504102},{'lat':34.278811,'lng':118.390952},{'lat':34.266386,'lng':118.304792},{'lat':34.257702,'lng':118.215886}]"},

    @SerializedName("id")
    public long id;


    @SerializedName("name")
    public String name;


    @SerializedName("address")
    public String address;

    /**
     * lat and lng are boxed Double and may be null, while originalLat and originalLng are
     * primitives that fall back to 0.
     */
    @SerializedName("lat")
    public Double lat;

    @SerializedName("lng")
    public Double lng;

    /**
     * The polygon is itself a string holding a JSON-like list with single-quoted keys, as in the
     * example above, so callers must parse it a second time to get points.
     */
    @SerializedName("coords")
    public String coords;

    @SerializedName("originalCoords")
    public String originalCoords;

    @SerializedName("originalLat")
    public double originalLat;

    @SerializedName("originalLng")
    public double originalLng;

    public boolean selected;
}

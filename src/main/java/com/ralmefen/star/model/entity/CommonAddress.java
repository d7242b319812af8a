package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved "flag" place of the user: the point-only sibling of {@link Fence}.
 */
public class CommonAddress implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("address")
    public String address;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    /**
     * Original GPS (WGS-84) coordinates, used for map type 3.
     */
    @SerializedName("originalLat")
    public double originalLat;

    @SerializedName("originalLng")
    public double originalLng;

    /**
     * UI state only: the entry highlighted in the list.
     */
    public boolean selected;
}

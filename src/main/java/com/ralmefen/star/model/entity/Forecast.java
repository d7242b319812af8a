/*
 * Groups the hourly, minutely and daily forecast sections, each parsed into its own type.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Forecast implements Serializable {
    @SerializedName("hourly")
    public Hourly hourly;
    @SerializedName("minutely")
    public Minutely minutely;
    @SerializedName("daily")
    public Daily daily;

}

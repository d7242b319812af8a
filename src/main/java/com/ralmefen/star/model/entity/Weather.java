package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day of the daily forecast; temperature items fill date/max/min, skycon items date/value.
 */
public class Weather implements Serializable {

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("date")
    public String date;

    @SerializedName("max")
    public double max;

    @SerializedName("min")
    public double min;

    /**
     * Sky condition code, e.g. "CLEAR_DAY".
     */
    @SerializedName("value")
    public String value;
}

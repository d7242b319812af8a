/*
 * Gson parses a weather reply into a success flag and two nested objects; the JSON key realtime
 * feeds the field realTime.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeatherResponse implements Serializable {
    @SerializedName("success")
    public boolean success;

    @SerializedName("realtime")
    public RealTime realTime;

    @SerializedName("forecast")
    public Forecast forecast;
}

/*
 * Holds current weather and air readings: humidity, temperature, pollutants, wind, cloud rate,
 * visibility, sky condition and AQI.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RealTime implements Serializable {

//    "humidity": 0.96,
//            "o3": 32.49,
//            "serverTime": 1486542718991,
//            "temperature": -0.29,
//            "pm25": 87.41,
//            "so2": 14.08,
//            "wind": {
//        "direction": 66.58,
//                "speed": 0.91
//    },
//    "pm10": 118.3,
//            "cloudrate": 0.81,
//            "visibility": 9.18,
//            "skycon": "CLOUDY",
//            "aqi": 123.15

    @SerializedName("humidity")
    public double humidity;
    @SerializedName("o3")
    public double o3;
    /**
     * The example sends a number, and Gson reads a numeric token into a String field as its text.
     */
    @SerializedName("serverTime")
    public String serverTime;
    @SerializedName("temperature")
    public double temperature;
    @SerializedName("pm25")
    public double pm25;
    @SerializedName("so2")
    public double so2;
    /**
     * The Java name is wnd, but the JSON key is wind.
     */
    @SerializedName("wind")
    public Wind wnd;
    @SerializedName("pm10")
    public double pm10;
    @SerializedName("cloudrate")
    public double cloudrate;
    @SerializedName("visibility")
    public double visibility;
    @SerializedName("skycon")
    public String skycon;
    @SerializedName("aqi")
    public double aqi;

}

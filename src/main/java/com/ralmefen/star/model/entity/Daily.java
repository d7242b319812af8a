/*
 * Holds the daily part of a Forecast as two arrays of Weather entries.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Daily implements Serializable {

    /**
     * The Java names are plural, but the JSON keys are temperature and skycon.
     */
    @SerializedName("temperature")
    public Weather[] temperatures;
    @SerializedName("skycon")
    public Weather[] skycons;

}

/*
 * Holds the minute-level precipitation series and its description.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Minutely implements Serializable {

    @SerializedName("precipitation")
    public double[] precipitations;
    @SerializedName("description")
    public String description;
}

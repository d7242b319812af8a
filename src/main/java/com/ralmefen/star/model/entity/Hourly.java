/*
 * Holds only the hourly forecast description text.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hourly implements Serializable {

    @SerializedName("description")
    public String description;
}

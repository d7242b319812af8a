/*
 * Holds a Gson-parsed JSON object with version, url and serialNumber keys; absent keys stay null
 * or 0.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Update implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("url")
    public String url;

    @SerializedName("serialNumber")
    public int serialNumber;
}

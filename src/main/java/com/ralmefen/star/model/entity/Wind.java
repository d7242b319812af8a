/*
 * Holds two description strings that Gson reads from the speedDesp and directionDesp keys.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wind implements Serializable {

    @SerializedName("speedDesp")
    public String speedDesp;

    @SerializedName("directionDesp")
    public String directionDesp;
}

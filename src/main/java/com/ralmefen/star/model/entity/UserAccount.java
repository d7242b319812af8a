/*
 * Receives one JSON account object through Gson, each key bound by @SerializedName to a public
 * field; the numeric keys must hold values Gson can convert to long, int or double.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAccount implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("username")
    public String username;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("availablePost")
    public int availablePost;

    @SerializedName("availableCoupon")
    public int availableCoupon;

    @SerializedName("promotionIncome")
    public double promotionIncome;
}

/*
 * Holds the result of submitting a recharge: id, submit time, pay deadline, amount and paid time.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeSubmit implements Serializable {

//    "id": "2016112514302797925",
//            "submitTime": 1480053027979,
//            "payDeadline": 1480053607979,
//            "payAmount": 180,
//            "paidTime": 1480053127000

    @SerializedName("id")
    public String id;

    @SerializedName("submitTime")
    public long submitTime;

    /**
     * In the example, payDeadline minus submitTime is 580000 ms.
     */
    @SerializedName("payDeadline")
    public long payDeadline;

    @SerializedName("payAmount")
    public double payAmount;

    /**
     * Primitive long, so a null or missing value is not kept as null.
     */
    @SerializedName("paidTime")
    public long paidTime;
}

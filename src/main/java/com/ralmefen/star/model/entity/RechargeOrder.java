/*
 * Holds a recharge order's id, status, submit time, pay deadline, amount, pay time and phone
 * number.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeOrder implements Serializable {

//    "id": "2016112518055291556",
//            "status": "待支付",
//            "submitTime": 1480068352915,
//            "payDeadline": 1480068752915,
//            "payAmount": 0.02,
//            "payTime": null,

    @SerializedName("id")
    public String id;

    @SerializedName("status")
    public String status;

    @SerializedName("submitTime")
    public long submitTime;

    /**
     * In the example, payDeadline minus submitTime is 400000 ms.
     */
    @SerializedName("payDeadline")
    public long payDeadline;

    @SerializedName("payAmount")
    public double payAmount;

    /**
     * Boxed, because an unpaid order sends null, as the example shows.
     */
    @SerializedName("payTime")
    public Long payTime;

    @SerializedName("phoneNumber")
    public String phoneNumber;

}

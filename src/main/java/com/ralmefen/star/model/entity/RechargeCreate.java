package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The comments above call balance a string; Gson reads a quoted number into this double as well.
 */
public class RechargeCreate implements Serializable {

    ///balance	is	string	账户余额
    // numberOfMonth	is	number	月份数
    //amount	is	number	充值金额

    @SerializedName("balance")
    public double balance;

    @SerializedName("numberOfMonth")
    public int numberOfMonth;

    @SerializedName("amount")
    public double amount;
}

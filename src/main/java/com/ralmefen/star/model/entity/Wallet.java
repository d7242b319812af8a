/*
 * Gson fills these ten double fields from the same-named JSON keys, and a missing key leaves 0.0.
 * Nothing here ties total to the other amounts or a balance to its total; each value is kept
 * exactly as sent.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Wallet implements Serializable {
    @SerializedName("balance")
    public double balance;

    @SerializedName("cashCouponBalance")
    public double cashCouponBalance;

    @SerializedName("cashCouponTotal")
    public double cashCouponTotal;

    @SerializedName("shoppingCouponBalance")
    public double shoppingCouponBalance;

    @SerializedName("shoppingCouponTotal")
    public double shoppingCouponTotal;

    @SerializedName("total")
    public double total;

    @SerializedName("promotionBalance")
    public double promotionBalance;

    @SerializedName("promotionTotal")
    public double promotionTotal;

    @SerializedName("spokesmanBalance")
    public double spokesmanBalance;

    @SerializedName("spokesmanTotal")
    public double spokesmanTotal;
}

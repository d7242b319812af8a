/*
 * Holds a promotion account's totals and balances for promotion, shopping coupon and cash coupon,
 * plus a cashing ratio.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionAccount implements Serializable {

    //{"promotionCode":"1000000","promotionTotal":400.00,"shoppingCouponTotal":100.00,"promotionBalance":12.00,"shoppingCouponBalance":0.00,"cashCouponTotal":0.00,"cashCouponBalance":0.00,"cashingCouponRatio":0.10}]}

    @SerializedName("promotionCode")
    public String promotionCode;
    @SerializedName("promotionTotal")
    public float promotionTotal;
    @SerializedName("shoppingCouponTotal")
    public float shoppingCouponTotal;
    @SerializedName("promotionBalance")
    public float promotionBalance;
    @SerializedName("shoppingCouponBalance")
    public float shoppingCouponBalance;
    @SerializedName("cashCouponTotal")
    public float cashCouponTotal;
    @SerializedName("cashCouponBalance")
    public float cashCouponBalance;
    /**
     * The example shows 0.10; this is a float like every amount here.
     */
    @SerializedName("cashingCouponRatio")
    public float cashingCouponRatio;
}

/*
 * Holds the fee breakdown returned when a product order is prepared: product fee, discounted fee,
 * shipping fee with text, and balance.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductCreate implements Serializable {

    ///"productFee": 180,
    //"productFeeDiscount": 180,
    //"shippingFee": 0,
    //"shippingFeeInfo": "免运费",
    //"balance": 0.60

	@SerializedName("productFee")
	public double productFee;
	@SerializedName("productFeeDiscount")
	public double productFeeDiscount;
	@SerializedName("shippingFee")
	public double shippingFee;
	/**
	 * A text label shown alongside shippingFee; in the example the fee is 0 and the label is
	 * "免运费".
	 */
	@SerializedName("shippingFeeInfo")
	public String shippingFeeInfo;
	@SerializedName("balance")
	public double balance;
}

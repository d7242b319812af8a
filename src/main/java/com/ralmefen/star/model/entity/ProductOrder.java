/*
 * Holds one product order. It carries payment and deadline times, amounts, the consignee with
 * nested Area levels, status, line items, shipping records, coupon data and device id. Nullable
 * times are boxed Long, while other numbers fall back to 0.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOrder implements Serializable {
	/**
	 * payTime and payDeadline are boxed so an unpaid order can carry null.
	 */
	@SerializedName("payTime")
	public Long payTime;
	@SerializedName("mobile")
	public String mobile;
	@SerializedName("amount")
	public double amount;
	@SerializedName("deferReceiptTimes")
	public int deferReceiptTimes;
	@SerializedName("consignee")
	public String consignee;
	@SerializedName("phoneNumber")
	public String phoneNumber;
	@SerializedName("submitTime")
	public long submitTime;
	@SerializedName("province")
	public Area province;
	@SerializedName("city")
	public Area city;
	@SerializedName("county")
	public Area county;
	@SerializedName("address")
	public String address;
	/**
	 * The order id is a string, unlike most other ids here.
	 */
	@SerializedName("id")
	public String id;
	@SerializedName("productId")
	public long productId;
	@SerializedName("productNumber")
	public int productNumber;
	/**
	 * receiptTime, receiptDeadline and refundTime stay unparsed text, while submitTime is numeric.
	 */
	@SerializedName("receiptTime")
	public String receiptTime;
    @SerializedName("receiptDeadline")
    public String receiptDeadline;
	@SerializedName("paymentVoucher")
	public PaymentVoucher paymentVoucher;
	@SerializedName("userId")
	public long userId;
	@SerializedName("status")
	public String status;
	/**
	 * items and shippingInfos are null when the JSON lacks them, so check before iterating.
	 */
	@SerializedName("items")
	public ProductItem[] items;
	@SerializedName("shippingInfos")
	public ShippingInfo[] shippingInfos;

    @SerializedName("payAmount")
    public double payAmount;
	@SerializedName("payDeadline")
	public Long payDeadline;

	@SerializedName("couponId")
	public long couponId;

    @SerializedName("couponAmount")
    public double couponAmount;

	@SerializedName("deviceId")
	public String deviceId;
	@SerializedName("refundTime")
	public String refundTime;
}

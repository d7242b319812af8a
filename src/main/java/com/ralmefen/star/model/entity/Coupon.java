package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one coupon as Gson parses it: validity window, type code with its description, amount,
 * code, and expired and cashed flags.
 */
public class Coupon implements Serializable {
	/**
	 * The validity dates are kept as unparsed strings.
	 */
	@SerializedName("validityEndDate")
	public String validityEndDate;
	@SerializedName("validityStartDate")
	public String validityStartDate;
	@SerializedName("type")
	public int type;
	@SerializedName("expired")
	public boolean expired;
	@SerializedName("typeDesp")
	public String typeDesp;
	/**
	 * float, so large or finely divided amounts lose precision.
	 */
	@SerializedName("amount")
	public float amount;
	@SerializedName("id")
	public long id;
	@SerializedName("code")
	public String code;
	@SerializedName("cashed")
	public boolean cashed;

}

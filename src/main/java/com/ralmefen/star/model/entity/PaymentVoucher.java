/*
 * Holds a payment voucher file reference: url, id and filename.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentVoucher implements Serializable {

	@SerializedName("url")
	public String url;
	@SerializedName("id")
	public long id;
	@SerializedName("filename")
	public String filename;
}

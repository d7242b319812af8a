/*
 * Holds one income entry: amount, id and order time as text.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Income implements Serializable {
	// "amount": 0,
	// "id": 308600,
	// "orderTime": "2016-02-14 11:30:14"
	@SerializedName("amount")
	public float amount;
	@SerializedName("id")
	public long id;
	@SerializedName("orderTime")
	public String orderTime;
}

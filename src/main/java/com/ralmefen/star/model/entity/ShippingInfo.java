/*
 * Holds one shipment record: courier, tracking number, delivery time and id.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The productOrderId key in the example has no matching field, so Gson skips it.
 */
public class ShippingInfo implements Serializable {
	// "productOrderId":"201602271645014448000",
	// "courier":"wo",
	// "trackingNo":"fs",
	// "deliveryTime":1456620406354,
	// "id":32600
	@SerializedName("courier")
	public String courier;
	@SerializedName("trackingNo")
	public String trackingNo;
	/**
	 * Boxed, so it stays null when no delivery time is given.
	 */
	@SerializedName("deliveryTime")
	public Long deliveryTime;
	@SerializedName("id")
	public long id;
}

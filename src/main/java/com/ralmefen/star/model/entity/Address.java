/*
 * Holds one address record read from JSON through Gson, with each key bound to its public field by
 * @SerializedName. Province, city and county are nested Area objects; the remaining fields are
 * plain text apart from the numeric id.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
	@SerializedName("adcode")
	public String adcode;
	@SerializedName("address")
	public String address;
	@SerializedName("adname")
	public String adname;
	@SerializedName("city")
	public Area city;
	@SerializedName("consignee")
	public String consignee;
	@SerializedName("county")
	public Area county;
	/**
	 * Because this is a primitive long, an id missing from the JSON is left as 0, not null.
	 */
	@SerializedName("id")
	public long id;
	@SerializedName("mobile")
	public String mobile;
	@SerializedName("phoneNumber")
	public String phoneNumber;
	@SerializedName("province")
	public Area province;
	@SerializedName("remark")
	public String remark;
}

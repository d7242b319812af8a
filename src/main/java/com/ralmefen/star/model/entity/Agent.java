/*
 * Holds one agent's profile as Gson reads it: sales count, rating, area code, contact and
 * registration data.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Agent implements Serializable {
	@SerializedName("cumulativeSold")
	public int cumulativeSold;
	@SerializedName("adcode")
	public String adcode;
	@SerializedName("mobile")
	public String mobile;
	/**
	 * lastOrderTime and approveTime are kept as raw strings, and nothing in this class parses
	 * them.
	 */
	@SerializedName("lastOrderTime")
	public String lastOrderTime;
	@SerializedName("userId")
	public long userId;
	@SerializedName("rating")
	public int rating;
	@SerializedName("registeredAddress")
	public String registeredAddress;
	@SerializedName("approveTime")
	public String approveTime;
	@SerializedName("name")
	public String name;
}

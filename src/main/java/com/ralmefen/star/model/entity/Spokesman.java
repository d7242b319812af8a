/*
 * Holds a spokesman's profile: rating, cumulative and upgrade sales counts, contact data, and the
 * last apply, approve and order times.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Spokesman implements Serializable {
	/**
	 * Both sold counts are primitives, and nothing in this class compares them.
	 */
	@SerializedName("upgradeRequiredSold")
	public int upgradeRequiredSold;
	@SerializedName("lastCumulativeSold")
	public int lastCumulativeSold;
	@SerializedName("currentRating")
	public int currentRating;
	@SerializedName("mobile")
	public String mobile;
	/**
	 * The time fields are unparsed strings.
	 */
	@SerializedName("lastApproveTime")
	public String lastApproveTime;
	@SerializedName("name")
	public String name;
	@SerializedName("lastOrderTime")
	public String lastOrderTime;
	@SerializedName("userId")
	public long userId;
	@SerializedName("lastApplyTime")
	public String lastApplyTime;
	@SerializedName("registeredAddress")
	public String registeredAddress;
}

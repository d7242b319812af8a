/*
 * Holds one track point: time, segment distance text, running totals, and two coordinate pairs.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Point implements Serializable {
	//"time":"2016-09-20 00:10:28","distance":"13公里","totalDistance":82.813,"totalTimeSpan":"950分钟"
	@SerializedName("time")
	public String time;
	/**
	 * distance is display text such as "13公里", while totalDistance is numeric; the example gives
	 * 82.813.
	 */
	@SerializedName("distance")
	public String distance;
	@SerializedName("totalDistance")
	public double totalDistance;
	@SerializedName("totalTimeSpan")
	public String totalTimeSpan;
	@SerializedName("lat")
	public double lat;
	@SerializedName("lng")
	public double lng;
	@SerializedName("originalLat")
	public double originalLat;
	@SerializedName("originalLng")
	public double originalLng;
}

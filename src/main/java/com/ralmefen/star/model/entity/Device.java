/*
 * Holds one tracked device's latest state as Gson parses it. That covers identity and nickname,
 * report time and elapsed span, battery, working mode, address text, an array of Point track
 * entries, online flag and two coordinate pairs. Most display values stay as preformatted strings,
 * such as "48米" for nearby.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Device implements Serializable {
	// "history": "[]",
	// "time": "2016-07-20 00:43:28 周三",
	// "nearby": "48米",
	// "workingMode": "正常",
	// "deviceId": "6030000001717",
	// "timeSpan": "7151分钟",
	// "address": "信息产业部电子标准化研究所(杭行路)",
	// "battery": "7%",
	// "rawBattery": "25",
	// "nickname": "昵称"
    // "online": true
	@SerializedName("deviceId")
	public String deviceId;
	@SerializedName("phoneNumber")
	public String phoneNumber;
	@SerializedName("nickname")
	public String nickname;
	@SerializedName("time")
	public String time;
	@SerializedName("timeSpan")
	public String timeSpan;
	/**
	 * battery is a display string such as "7%", and rawBattery below is the separate numeric
	 * reading.
	 */
	@SerializedName("battery")
	public String battery;
	@SerializedName("nearby")
	public String nearby;
	@SerializedName("workingMode")
	public String workingMode;
	@SerializedName("address")
	public String address;
	/**
	 * The example carries rawBattery quoted as "25"; Gson's int reading accepts a numeric string
	 * like that.
	 */
	@SerializedName("rawBattery")
	public int rawBattery;
	@SerializedName("points")
	public Point[] points;
	@SerializedName("online")
    public boolean online;
	/**
	 * lat/lng and originalLat/originalLng are two separate coordinate pairs, and both are filled
	 * from JSON.
	 */
	@SerializedName("lat")
	public double lat;
	@SerializedName("lng")
	public double lng;
	@SerializedName("originalLat")
	public double originalLat;
	@SerializedName("originalLng")
	public double originalLng;
	/**
	 * Primitive long, so it is 0 when the key is missing.
	 */
	@SerializedName("uploadFrequency")
	public long uploadFrequency;
	@SerializedName("avatarUrl")
	public String avatarUrl;
}

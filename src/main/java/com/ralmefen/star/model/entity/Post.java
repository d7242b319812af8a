/*
 * Holds one post read through Gson. It carries title and content, three area levels with ids and
 * names, the source, the reviewing state, a nested Category and an Image array. Every timestamp
 * here is a primitive long and falls back to 0 when absent.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Post implements Serializable {
	@SerializedName("updateTime")
	public long updateTime;
	/**
	 * areaId1–3 go with areaName1–3 level by level; the Image example shows 110000, 110100 and
	 * 110101.
	 */
	@SerializedName("areaId1")
	public long areaId1;
	@SerializedName("title")
	public String title;
	@SerializedName("reviewedCount")
	public int reviewedCount;
	@SerializedName("content")
	public String content;
	@SerializedName("postTime")
	public long postTime;
	@SerializedName("areaId2")
	public long areaId2;
	@SerializedName("source")
	public String source;
	@SerializedName("areaId3")
	public long areaId3;
	@SerializedName("userId")
	public long userId;
	@SerializedName("category")
	public Category category;
	@SerializedName("reviewed")
	public boolean reviewed;
	@SerializedName("passed")
	public boolean passed;
	@SerializedName("sourceId")
	public int sourceId;
	@SerializedName("reviewOpinions")
	public String reviewOpinions;
	@SerializedName("areaName1")
	public String areaName1;
	@SerializedName("id")
	public long id;
	@SerializedName("areaName2")
	public String areaName2;
	/**
	 * null when the JSON has no imgs key.
	 */
	@SerializedName("imgs")
	public Image[] imgs;
	@SerializedName("areaName3")
	public String areaName3;
	@SerializedName("reviewTime")
	public long reviewTime;
}

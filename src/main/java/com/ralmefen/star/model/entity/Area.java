/*
 * Holds one administrative area node: numeric id, area code text, parent id and display name.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Area implements Serializable {
	// "province": {
	// "id": 110000,
	// "areacode": "110000",
	// "pareantid": 100000,
	// "name": "北京市"
	// },
	@SerializedName("id")
	public int id;
	@SerializedName("areacode")
	public String areacode;
	/**
	 * The key is spelled pareantid and must match exactly; in the example above, area 110000
	 * points to parent 100000.
	 */
	@SerializedName("pareantid")
	public int pareantid;
	@SerializedName("name")
	public String name;
}

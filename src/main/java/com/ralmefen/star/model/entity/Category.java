/*
 * Holds an id and name pair, nested inside Post.category.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable {

	@SerializedName("id")
	public long id;
	@SerializedName("name")
	public String name;

}

/*
 * Holds an id string and a valid flag.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegResetPwd implements Serializable {
	// id: 186900, valid: false
	@SerializedName("id")
	public String id;
	@SerializedName("valid")
	public boolean valid;
}

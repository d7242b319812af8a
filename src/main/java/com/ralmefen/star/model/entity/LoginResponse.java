/*
 * Wraps a Login payload with success and message only, without the ticketValid and ticket fields
 * found in EntityResponse.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse implements Serializable {
	//status: 200, msg: "SUCCESS",
	//dataEntity: {userId: 1007025, ticket: "TICKET_PLACEHOLDER",
	@SerializedName("dataEntity")
	public Login data;
    @SerializedName("success")
	public boolean success;
	@SerializedName("message")
	public String message;
}

/*
 * Gson maps one JSON object onto these public fields by their @SerializedName keys, and Status
 * holds one as its ticket field. Absent keys leave false, 0 or null.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ticket implements Serializable {
    @SerializedName("ticket")
    public String ticket;

    @SerializedName("success")
    public boolean success;

    @SerializedName("ticketUrl")
    public String ticketUrl;

    @SerializedName("timeToKillInSeconds")
    public long timeToKillInSeconds;

    @SerializedName("numberOfUses")
    public int numberOfUses;

    @SerializedName("expireDate")
    public long expireDate;
}

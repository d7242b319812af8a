/*
 * Carries a JSON status reply that Gson fills field by field from the keys named in
 * @SerializedName; a key missing from the JSON leaves false, 0 or null. The nested ticket object
 * is parsed with Ticket's own mappings.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Status implements Serializable {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("ticket")
    public Ticket ticket;

    @SerializedName("ticketValid")
    public boolean ticketValid;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("workingMode")
    public String workingMode;

    @SerializedName("uploadFrequency")
    public long uploadFrequency;
}

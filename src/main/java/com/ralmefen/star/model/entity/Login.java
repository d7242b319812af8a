/*
 * Holds the data returned by login. That covers the user id and session ticket, agent and
 * spokesman ratings with their role flags, and several URLs.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Login implements Serializable {
    // userId: 1007025, ticket: "TICKET_PLACEHOLDER",
    @SerializedName("userId")
    public long userId;
    /**
     * The session ticket string; the response wrappers also carry a separate ticket field.
     */
    @SerializedName("ticket")
    public String ticket;

    @SerializedName("spokesmanRating")
    public int spokesmanRating;
    @SerializedName("agentRating")
    public int agentRating;
    @SerializedName("isAgent")
    public boolean isAgent;


    @SerializedName("isSpokesman")
    public boolean isSpokesman;

    @SerializedName("privateMapUrl")
    public String privateMapUrl;

    @SerializedName("googleMapUrl")
    public String googleMapUrl;

    @SerializedName("taobaoUrl")
    public String taobaoUrl;

}

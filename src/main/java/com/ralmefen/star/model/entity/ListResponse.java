/*
 * Wraps an array payload, read from key dataList, with the same status fields as EntityResponse;
 * unlike that class, it does not implement Serializable.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

public class ListResponse<T> {
    /**
     * Gson needs the concrete element type, for example through a TypeToken, to fill this generic
     * array.
     */
    @SerializedName("dataList")
    public T[] data;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("ticketValid")
    public boolean ticketValid;
    @SerializedName("ticket")
    public Ticket ticket;
}

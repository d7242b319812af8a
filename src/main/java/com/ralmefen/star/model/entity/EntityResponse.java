/*
 * Wraps a single payload of type T, read from key dataEntity, together with a success flag,
 * message, ticketValid flag and ticket.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntityResponse<T> implements Serializable {
    @SerializedName("dataEntity")
    public T data;
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("ticketValid")
    public boolean ticketValid;
    @SerializedName("ticket")
    public Ticket ticket;
}

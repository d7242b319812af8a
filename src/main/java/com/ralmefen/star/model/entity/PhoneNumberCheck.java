/*
 * Holds the single exist flag from a phone number check.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneNumberCheck implements Serializable {

    @SerializedName("exist")
    public boolean exist;
}

/*
 * Holds one after-sale case parsed by Gson. It carries the device and contact details, the times
 * and courier data for the returned and sent-back shipments, the close state and free-text issue
 * and processing notes. All fields are public and have no logic attached.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AfterSale implements Serializable {

    @SerializedName("id")
    public long id;
    @SerializedName("userId")
    public long userId;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("contactName")
    public String contactName;
    @SerializedName("contactMobile")
    public String contactMobile;
    @SerializedName("contactAddress")
    public String contactAddress;
    /**
     * Boxed Long, so receiptTime and returnTime stay null when the JSON omits them or sends null;
     * submitTime below is a primitive and falls back to 0 instead.
     */
    @SerializedName("receiptTime")
    public Long receiptTime;
    @SerializedName("returnTime")
    public Long returnTime;
    @SerializedName("returnCourier")
    public String returnCourier;
    /**
     * The JSON key is spelled returnTarckingNo, and the annotation must keep that exact spelling
     * or the value is never bound.
     */
    @SerializedName("returnTarckingNo")
    public String returnTarckingNo;
    @SerializedName("submitTime")
    public long submitTime;
    @SerializedName("closeSide")
    public String closeSide;
    /**
     * Left false when the key is absent.
     */
    @SerializedName("closed")
    public boolean closed;
    @SerializedName("closeRemark")
    public String closeRemark;
    @SerializedName("issue")
    public String issue;
    @SerializedName("processing")
    public String processing;
    @SerializedName("backCourier")
    public String backCourier;
    @SerializedName("backTrackingNo")
    public String backTrackingNo;

}

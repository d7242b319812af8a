/*
 * Holds SIM state text: query period bounds, recharge period bounds, cycle, cNo and state.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimState implements Serializable {

//    endPeriodStr: "2016-03-30"
//    rechargeEndDateStr: null
//    rechargeStartDateStr: null
//    startPeriodStr: "2016-02-29"
//    cycle: "查询周期内"
//    state: "基本正常"

    @SerializedName("endPeriodStr")
    public String endPeriodStr;

    /**
     * The recharge dates can arrive as null, as the example shows, and every field here is a
     * string.
     */
    @SerializedName("rechargeEndDateStr")
    public String rechargeEndDateStr;

    @SerializedName("rechargeStartDateStr")
    public String rechargeStartDateStr;

    @SerializedName("startPeriodStr")
    public String startPeriodStr;

    @SerializedName("cycle")
    public String cycle;

    @SerializedName("cNo")
    public String cNo;

    @SerializedName("state")
    public String state;

}

/*
 * Holds one scheduled locate time as an id, hour and minute.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocateTimer implements Serializable {

//    {
//        "id": 99,
//            "hour": 21,
//            "minitus": 19
//    }

    @SerializedName("id")
    public long id;
    @SerializedName("hour")
    public int hour;
    /**
     * The JSON key is spelled minitus and must stay that way to bind.
     */
    @SerializedName("minitus")
    public int minitus;

}

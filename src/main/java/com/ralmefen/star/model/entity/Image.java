package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The example above is a whole post; this class maps only the entries of its imgs array.
 */
public class Image implements Serializable {
	// {"imgs":[{"url":"","id":53100}],
	// "updateTime":"2016-01-13 15:41:14",
	// "areaId1":110000,
	// "title":"测试",
	// "reviewedCount":0,
	// "content":"B端发贴用户9位",
	// "postTime":"2016-01-14 10:29:20",
	// "areaId2":110100,
	// "source":"B",
	// "areaId3":110101,
	// "userId":1007177,
	// "reviewed":false,
	// "passed":false,
	// "sourceId":0,
	// "category":{"id":4100,"name":"青苗基地"},
	// "reviewOpinions":"",
	// "id":12700,
	// "areaName1":"北京市",
	// "areaName2":"北京市",
	// "areaName3":"东城区",
	// "reviewTime":"",
	// "reviewedCount":8}]}
	@SerializedName("url")
	public String url;
	@SerializedName("id")
	public long id;
	@SerializedName("filename")
	public String filename;
    /**
     * Primitive, so entries without it read 0.
     */
    @SerializedName("sequenceNumber")
    public int sequenceNumber;
}

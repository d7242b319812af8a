/*
 * Holds one product: description, name, base and discount prices, images and thumbnails, a
 * group-buy threshold and price, and three tiers each of agent and spokesman price.
 */
package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("desp")
	public String desp;
	@SerializedName("name")
	public String name;
	@SerializedName("id")
	public long id;
	@SerializedName("price")
	public double price;
	@SerializedName("url")
	public String url;

	@SerializedName("discountAmount")
	public double discountAmount;
	@SerializedName("discountPrice")
	public double discountPrice;

	@SerializedName("imgs")
	public Image[] imgs;

	@SerializedName("type")
	public String type;

    @SerializedName("thumbnailSmallUrl")
    public String thumbnailSmallUrl;

    @SerializedName("thumbnailLargeUrl")
    public String thumbnailLargeUrl;

    /**
     * groupMinQuantity pairs with groupPrice, and both are 0 when absent.
     */
    @SerializedName("groupMinQuantity")
    public int groupMinQuantity;

    @SerializedName("groupPrice")
    public double groupPrice;

    /**
     * agentPrice1–3 and spokesmanPrice1–3 are independent values; no logic here picks a tier.
     */
    @SerializedName("agentPrice1")
    public double agentPrice1;

    @SerializedName("agentPrice2")
    public double agentPrice2;

    @SerializedName("agentPrice3")
    public double agentPrice3;


    @SerializedName("spokesmanPrice1")
    public double spokesmanPrice1;

    @SerializedName("spokesmanPrice2")
    public double spokesmanPrice2;

    @SerializedName("spokesmanPrice3")
    public double spokesmanPrice3;
}

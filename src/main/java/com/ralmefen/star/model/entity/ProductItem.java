package com.ralmefen.star.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * productId repeats product.id, as in the example where both are 3800. product is null when
 * absent.
 */
public class ProductItem implements Serializable {
	// "productId":3800,
	// "quantity":3,
	// "id":47100,
	// "product":{"Source":"","desp":"哈哈",
	// "name":"4G5000mAh 充电器",
	// "imgs":[{"url":"","id":54899},
	// {"url":"","id":54799},
	// {"url":"","id":54799},
	// {"url":"","id":54799},
	// {"url":"","id":54799},
	// {"url":"","id":54799},
	// {"url":"","id":54900}],
	// "price":0,
	// "discount":0,
	// "id":3800,
	// "Amount":0}}
	@SerializedName("productId")
	public long productId;
	@SerializedName("quantity")
	public int quantity;
	@SerializedName("id")
	public long id;
	@SerializedName("product")
	public Product product;
}

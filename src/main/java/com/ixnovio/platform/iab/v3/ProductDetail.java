/*
 * Immutable record of one product's id, price, title and description as read from the billing
 * service's answer; the price is kept as the string that was given, not as a number.
 */
package com.ixnovio.platform.iab.v3;

/**
 * A product as the billing service describes it.
 */
public class ProductDetail {

	private final String productId;
	private final String price;
	private final String title;
	private final String description;

	public ProductDetail(String productId, String price, String title, String description) {
		this.productId = productId;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}

/*
 * Plain holder of the two ids of a charge request; both stay null until set, and nothing here
 * checks them.
 */
package com.ixnovio.platform.api.charge;

/**
 * What a game asks to charge: its own order id and the market's product id.
 */
public class ChargeItem {

	private String orderId;
	private String productId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}

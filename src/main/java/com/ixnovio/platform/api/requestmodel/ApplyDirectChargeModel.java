/*
 * Names the direct-charge path and stores the order and product ids as query parameters for toUrl.
 */
package com.ixnovio.platform.api.requestmodel;

/**
 * Asks the platform server to charge the player's game coin for a product.
 */
public class ApplyDirectChargeModel extends BaseRequestModel {

	public ApplyDirectChargeModel() {
		super("pay/apply_direct_charge");
	}

	public void setThirdOrderId(String orderId) {
		put("third_order_id", orderId);
	}

	public void setProductId(String productId) {
		put("product_id", productId);
	}

	/**
	 * Reads the stored parameter back, so it is null until setProductId has run.
	 */
	public String getProductId() {
		return get("product_id");
	}
}

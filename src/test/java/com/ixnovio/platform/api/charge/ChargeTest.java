/*
 * Tests Charge against a stub billing service and the local platform server. Product details are
 * read by id from an InAppBillingService that is bound in place of the store's service. Direct
 * charges go out as a GET that carries the signed-in user, the token, the order and the product.
 * Both listeners write into got: the product listener adds a list or a message, and the charge
 * listener adds a reply or an Error. The error cases check the code and whether any request
 * reached the server.
 */
package com.ixnovio.platform.api.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.android.vending.billing.InAppBillingService;
import com.ixnovio.platform.PlatformTest;
import com.ixnovio.platform.api.Error;
import com.ixnovio.platform.iab.v3.ProductDetail;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChargeTest extends PlatformTest {

	/**
	 * Adds either the product list or the error message to got, so a String entry marks a failure.
	 */
	private final Charge.ChargeProductDetailListener productListener = new Charge.ChargeProductDetailListener() {
		@Override
		public void onComplete(ArrayList<ProductDetail> productList) {
			got.add(productList);
		}

		@Override
		public void onError(String message) {
			got.add(message);
		}
	};

	/**
	 * On success paymentId holds the server's whole reply body, which is why the assertions below
	 * compare it with the full JSON.
	 */
	private final Charge.DirectChargeListener chargeListener = new Charge.DirectChargeListener() {
		@Override
		public void onComplete(String paymentId) {
			got.add(paymentId);
		}

		@Override
		public void onError(Error error) {
			got.add(error);
		}
	};

	@Test
	public void rechargeProductsComeFromTheBillingService() throws Exception {
		// Three products are offered but only two are asked for, to show that only the requested
		// ids come back.
		InAppBillingService billing = new InAppBillingService();
		billing.addProduct("coins_100", "$0.99", "100 coins", "A bag of coins");
		billing.addProduct("coins_500", "$3.99", "500 coins", "A chest of coins");
		billing.addProduct("gems_10", "$1.99", "10 gems", "Some gems");
		// Registering this component name makes the shadow hand back billing when the platform
		// binds the store service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), billing);

		Charge.getRechargeProducts(new ArrayList<String>(Arrays.asList("coins_500", "gems_10")), productListener);
		awaitGot(1);

		@SuppressWarnings("unchecked")
		ArrayList<ProductDetail> products = (ArrayList<ProductDetail>) got.get(0);
		assertEquals(2, products.size());
		// The results keep the order of the requested ids: coins_500 first, then gems_10.
		assertEquals("coins_500", products.get(0).getProductId());
		assertEquals("$3.99", products.get(0).getPrice());
		assertEquals("500 coins", products.get(0).getTitle());
		assertEquals("gems_10", products.get(1).getProductId());
		assertEquals("$1.99", products.get(1).getPrice());
	}

	@Test
	public void rechargeProductsWithoutABoundServiceGiveAnError() throws Exception {
		// No service is registered for binding here, so the listener is expected to get a message
		// instead of a list.
		Charge.getRechargeProducts(new ArrayList<String>(Arrays.asList("coins_100")), productListener);
		awaitGot(1);
		assertTrue(got.get(0) instanceof String);
	}

	@Test
	public void directChargeSendsTheOrderToThePlatformServer() throws Exception {
		answer(200, "{\"error\":\"0\",\"payment_id\":\"p-9\"}");
		ChargeItem item = new ChargeItem();
		item.setOrderId("order-1");
		item.setProductId("coins_100");

		Charge.directChargeForGameCoin(item, chargeListener);
		awaitGot(1);

		HttpUrl url = request().getRequestUrl();
		assertEquals("/pay/apply_direct_charge", url.encodedPath());
		assertEquals("7", url.queryParameter("uid"));
		assertEquals("k9-token", url.queryParameter("token"));
		// uid and token come from the setup, and appid 1001 comes from GameActivity's init call.
		// The type value 3 is fixed by the charge call itself.
		assertEquals("3", url.queryParameter("type"));
		assertEquals("order-1", url.queryParameter("third_order_id"));
		assertEquals("coins_100", url.queryParameter("product_id"));
		assertEquals("1001", url.queryParameter("appid"));
		assertEquals("{\"error\":\"0\",\"payment_id\":\"p-9\"}", got.get(0));
	}

	@Test
	public void directChargeErrors() throws Exception {
		// With no product id set, the call fails at once with -6 and the bad-response string. got
		// is read without waiting, so this failure must arrive synchronously, and no request is
		// sent.
		ChargeItem item = new ChargeItem();
		item.setOrderId("order-2");
		Charge.directChargeForGameCoin(item, chargeListener);
		assertEquals(-6, ((Error) got.get(0)).getCode());
		assertEquals(game.getString(com.ixnovio.platform.R.string.k9_openapi_bad_response), ((Error) got.get(0)).getMessage());
		assertEquals(0, server.getRequestCount());

		// Once a product id is present, a 500 reply from the server becomes code -3.
		answer(500, "{}");
		item.setProductId("coins_100");
		Charge.directChargeForGameCoin(item, chargeListener);
		awaitGot(2);
		assertEquals(-3, ((Error) got.get(1)).getCode());
	}
}

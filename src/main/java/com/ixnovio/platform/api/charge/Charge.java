/*
 * Gets in-app billing product details off the main thread, and sends a direct charge request for
 * game coin to the server. For a direct charge, ApplyDirectChargeModel is filled with basic
 * params, the item's order and product ids on the listed markets, and the stored uid and token. A
 * non-cancelable progress dialog is then shown on the UI thread while a Volley request is sent.
 * Both network callbacks dismiss the dialog and report through the static listener field, so each
 * call replaces the listener and dialog used by calls still in flight.
 */
package com.ixnovio.platform.api.charge;

import android.app.Activity;

import com.ixnovio.platform.KNPlatform;
import com.ixnovio.platform.android.volley.RequestQueue;
import com.ixnovio.platform.android.volley.Response;
import com.ixnovio.platform.android.volley.VolleyError;
import com.ixnovio.platform.android.volley.toolbox.Volley;
import com.ixnovio.platform.api.requestmodel.ApplyDirectChargeModel;
import com.ixnovio.platform.helper.KLog;
import com.ixnovio.platform.helper.http.CustomVolleyRequest;
import com.ixnovio.platform.helper.ui.CustomProgressDialog;
import com.ixnovio.platform.iab.v3.IABV3Helper;
import com.ixnovio.platform.iab.v3.ProductDetail;
import com.ixnovio.platform.login.VariableManager;
import com.ixnovio.platform.resource.KNPlatformResource;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class Charge {

	/**
	 * Passed unchanged to IABV3Helper.iabGetPurchaseDetail, which alone delivers the product list
	 * or the error message.
	 */
	public interface ChargeProductDetailListener {
		void onComplete(ArrayList<ProductDetail> productList);

		void onError(String message);
	}

	/**
	 * Get product detail
	 * 
	 * @param productIds
	 * @param listener
	 */
	public static void getRechargeProducts(final ArrayList<String> productIds, final ChargeProductDetailListener listener) {
		// Runs on a new thread because the body blocks for a second; the caller returns at once
		// and gets results only through listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed bind is only printed; the wait and the product lookup still go ahead.
				try {
					IABV3Helper.getInstance()
							.bindBillingService(KNPlatform.getInstance().getRootActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// give the billing service time to bind
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				IABV3Helper.getInstance().iabGetPurchaseDetail(KNPlatform.getInstance()
						.getRootActivity(), productIds, listener);
			}
		}).start();
	}

	// response listener
	public static interface DirectChargeListener {
		public void onComplete(String paymentId);

		public void onError(com.ixnovio.platform.api.Error mError);
	}

	/**
	 * Each direct charge call overwrites this field, and the network callbacks read it when they
	 * fire, so they report to the listener of the most recent call.
	 */
	public static DirectChargeListener listener;

	/**
	 * Direct charge for sdk (Kick9) in-game coin
	 * 
	 * @param item
	 * @param directChargeListener
	 */
	public static void directChargeForGameCoin(ChargeItem item, DirectChargeListener directChargeListener) {
		_directChargeForGameCoin(item, directChargeListener);
	}

	private static void _directChargeForGameCoin(ChargeItem item, DirectChargeListener directChargeListener) {
		// Stored before any check, so even the early -6 return leaves this field set to the new
		// listener.
		listener = directChargeListener;

		ApplyDirectChargeModel model = new ApplyDirectChargeModel();
		model.setBasicParams();

		// True when any one of the seven market flags is set; only then are the order and product
		// ids copied and a product id required, and on other markets the model carries neither.
		boolean isIab = false;
		if (KNPlatform.getInstance().isGooglePlayMarket()
				|| KNPlatform.getInstance().isAmazonMarket()
				|| KNPlatform.getInstance().isPlayPhoneMarket()
				|| KNPlatform.getInstance().isApusMarket()
				|| KNPlatform.getInstance().isMyCardMarket()
				|| KNPlatform.getInstance().isSamsungMarket()
				|| KNPlatform.getInstance().is9AppsMarket()){
			isIab = true;
		}
		if (isIab) {
			if (item != null){
				model.setThirdOrderId(item.getOrderId());
				model.setProductId(item.getProductId());
			}
			// Checked on the model rather than on item, so a null item and an item with a null
			// product id both fail here with code -6. directChargeListener gets the error
			// synchronously, and no dialog or request follows.
			if (model.getProductId() == null){
				com.ixnovio.platform.api.Error error = new com.ixnovio.platform.api.Error();
				error.setCode(-6);
				error.setMessage(KNPlatformResource.getInstance().getString(KNPlatform.getInstance()
						.getRootActivity(), "k9_openapi_bad_response"));
				directChargeListener.onError(error);
				return;
			}
		}

		// Read at call time and passed on without a null check.
		String uid = VariableManager.getInstance().getUserId();
		String token = VariableManager.getInstance().getToken();

		model.setUid(uid);
		model.setToken(token);
		model.setType(3);

		KLog.d(TAG, model.toUrl());

		final Activity activity = KNPlatform.getInstance().getRootActivity();
		// The dialog is built and shown on the UI thread, and the request is queued without
		// waiting for it; an exception from show() is printed and the charge still goes on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog = new CustomProgressDialog(activity);
				loadingDialog.setCancelable(false);
				loadingDialog.setCanceledOnTouchOutside(false);
				try {
					loadingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Any Volley error becomes code -3 with the same resource message as the -6 path; the
		// VolleyError itself is not passed on.
		Response.ErrorListener error_listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				com.ixnovio.platform.api.Error err = new com.ixnovio.platform.api.Error();
				err.setCode(-3);
				err.setMessage(KNPlatformResource.getInstance().getString(KNPlatform.getInstance()
						.getRootActivity(), "k9_openapi_bad_response"));
				listener.onError(err);
			}
		};

		// The second argument is an empty map, not null as in the id lookup request.
		CustomVolleyRequest request = new CustomVolleyRequest(model.toUrl(), new HashMap<String, String>(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							loadingDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The whole response JSON text is passed as paymentId; no field is taken
						// out of it.
						listener.onComplete(response.toString());
					}
				},
				error_listener);

		// A new queue is created and started for every charge call.
		RequestQueue mQueue = Volley.getInstance()
				.newRequestQueue(KNPlatform.getInstance().getRootActivity().getApplicationContext());
		mQueue.add(request);
		mQueue.start();
	}

	static CustomProgressDialog loadingDialog;
	private static final String TAG = "Charge";
}

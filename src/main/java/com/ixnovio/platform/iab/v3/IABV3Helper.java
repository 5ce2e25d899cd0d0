/*
 * Binds Google Play's billing service and answers product-detail queries through it.
 * bindBillingService must run first: the binding completes asynchronously, and only after
 * onServiceConnected stores the service can iabGetPurchaseDetail get an answer; before that, or
 * after a disconnect, a query ends in onError. Each query is one getSkuDetails call, whose JSON
 * entries become ProductDetail objects for the listener.
 */
package com.ixnovio.platform.iab.v3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.ixnovio.platform.api.charge.Charge.ChargeProductDetailListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play's in-app billing, version 3: binds the billing service and asks it for products.
 */
public class IABV3Helper {

	private static IABV3Helper instance;

	/**
	 * volatile so that a write from the connection callbacks is seen by a query running on any
	 * thread.
	 */
	private volatile IInAppBillingService mService;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public static synchronized IABV3Helper getInstance() {
		if (instance == null) {
			instance = new IABV3Helper();
		}
		return instance;
	}

	public void bindBillingService(Context context) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The explicit package restricts the bind to Google Play's own service; newer Android
		// versions refuse to bind a service through an implicit intent.
		intent.setPackage("com.android.vending");
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Asks the bound service for the in-app products' details: one ProductDetail for each that it
	 * knows. Not bound, a response code other than 0 (OK) or a failed call give onError.
	 */
	public void iabGetPurchaseDetail(Activity activity, ArrayList<String> productIds, ChargeProductDetailListener listener) {
		// Read once into a local, so a disconnect during the query cannot turn the service null
		// halfway through.
		IInAppBillingService service = mService;
		if (service == null) {
			listener.onError("The billing service is not bound");
			return;
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", productIds);
		try {
			// 3 is the billing API version and inapp the product type; this is a blocking call
			// into the service's process.
			Bundle answer = service.getSkuDetails(3, activity.getPackageName(), "inapp", query);
			int code = answer.getInt("RESPONSE_CODE");
			if (code != 0) {
				listener.onError("The billing service answered " + code);
				return;
			}
			ArrayList<ProductDetail> products = new ArrayList<ProductDetail>();
			for (String details : answer.getStringArrayList("DETAILS_LIST")) {
				JSONObject json = new JSONObject(details);
				// optString gives an empty string for a missing key, so an entry with fields
				// missing still becomes a ProductDetail.
				products.add(new ProductDetail(json.optString("productId"), json.optString("price"),
						json.optString("title"), json.optString("description")));
			}
			listener.onComplete(products);
		} catch (RemoteException e) {
			listener.onError(e.toString());
		} catch (JSONException e) {
			listener.onError(e.toString());
		}
	}
}

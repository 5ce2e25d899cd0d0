// Stand-in for Google Play's in-app billing service (not reachable here): it knows only the
// products that a test adds, and answers getSkuDetails from them.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {

	private final Map<String, JSONObject> products = new LinkedHashMap<>();

	public void addProduct(String productId, String price, String title, String description) throws JSONException {
		products.put(productId, new JSONObject().put("productId", productId).put("type", "inapp").put("price", price)
				.put("title", title).put("description", description));
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(productId)) {
				details.add(products.get(productId).toString());
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}

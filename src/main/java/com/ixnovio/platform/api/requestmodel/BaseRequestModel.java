/*
 * Collects a request's parameters in insertion order and turns them into one url, together with
 * the server url from KNPlatform and the subclass's path.
 */
package com.ixnovio.platform.api.requestmodel;

import android.net.Uri;

import com.ixnovio.platform.KNPlatform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the platform server: a path under the server url and its parameters, sent as the
 * url's query.
 */
public abstract class BaseRequestModel {

	private final String path;
	/**
	 * A LinkedHashMap keeps the query in the order the setters ran; setting a key again replaces
	 * its value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	protected BaseRequestModel(String path) {
		this.path = path;
	}

	protected void put(String key, String value) {
		params.put(key, value);
	}

	protected String get(String key) {
		return params.get(key);
	}

	/** The parameters that every request carries: the game's app id. */
	public void setBasicParams() {
		// The app id is read when this method runs, so it must come after KNPlatform.init; called
		// earlier it stores null, and toUrl then leaves appid out.
		put("appid", KNPlatform.getInstance().getAppId());
	}

	public void setUid(String uid) {
		put("uid", uid);
	}

	public void setToken(String token) {
		put("token", token);
	}

	public void setType(int type) {
		put("type", String.valueOf(type));
	}

	/** The server url, the path, and the parameters that are set as the query. */
	public String toUrl() {
		// appendEncodedPath adds the path as given after a slash, while appendQueryParameter
		// encodes each key and value; for example server S, path pay/apply_direct_charge, appid A
		// and product_id P give S/pay/apply_direct_charge?appid=A&product_id=P.
		Uri.Builder builder = Uri.parse(KNPlatform.getInstance().getServerUrl()).buildUpon().appendEncodedPath(path);
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Null values are dropped rather than sent as empty parameters.
			if (param.getValue() != null) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}
		}
		return builder.build().toString();
	}
}

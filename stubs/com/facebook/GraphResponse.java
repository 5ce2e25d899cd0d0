// Stand-in for the Facebook SDK's GraphResponse: the JSON object that Graph answered, or none and
// a FacebookRequestError when the request failed.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {

	private final int statusCode;
	private final JSONObject jsonObject;
	private final FacebookRequestError error;

	GraphResponse(int statusCode, JSONObject jsonObject, FacebookRequestError error) {
		this.statusCode = statusCode;
		this.jsonObject = jsonObject;
		this.error = error;
	}

	static GraphResponse fromBody(int statusCode, String body) {
		JSONObject json;
		try {
			// A body that is a JSON array becomes an error here, while the SDK's GraphResponse
			// accepts arrays and offers getJSONArray.
			json = new JSONObject(body);
		} catch (JSONException e) {
			return new GraphResponse(statusCode, null, new FacebookRequestError(statusCode, -1, body));
		}
		JSONObject error = json.optJSONObject("error");
		if (error != null || statusCode >= 400) {
			error = error == null ? new JSONObject() : error;
			return new GraphResponse(statusCode, null,
					new FacebookRequestError(statusCode, error.optInt("code", -1), error.optString("message", body)));
		}
		return new GraphResponse(statusCode, json, null);
	}

	public JSONObject getJSONObject() {
		return jsonObject;
	}

	public FacebookRequestError getError() {
		return error;
	}

	@Override
	public String toString() {
		return "{Response: responseCode: " + statusCode + ", graphObject: " + jsonObject + ", error: " + error + "}";
	}
}

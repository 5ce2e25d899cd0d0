/*
 * Requests a url and hands the answer, parsed as one JSON object, to a listener on success, or
 * wraps the failure as the SDK's VolleyError for the error listener. Volley runs
 * parseNetworkResponse on its network thread and later passes the parsed object to
 * deliverResponse.
 */
package com.ixnovio.platform.helper.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixnovio.platform.android.volley.Response;
import com.ixnovio.platform.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose answer is a JSON object. With params it is a POST of them as a form; with null
 * params it is a GET.
 */
public class CustomVolleyRequest extends Request<JSONObject> {

	private final Map<String, String> params;
	private final Response.Listener<JSONObject> listener;

	public CustomVolleyRequest(String url, Map<String, String> params, Response.Listener<JSONObject> listener,
			final Response.ErrorListener errorListener) {
		// Volley's error is wrapped here, so the caller's listener still gets the network
		// response, with the original error as its cause.
		super(params == null ? Method.GET : Method.POST, url, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				errorListener.onErrorResponse(new VolleyError(error));
			}
		});
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is decoded with the charset named in the Content-Type header; a body that
			// is not a JSON object, such as an array or empty text, throws JSONException and
			// becomes a ParseError for the error listener.
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The cache entry is built from the response's caching headers, so the disk cache
			// keeps or drops the answer by what the server sent.
			return com.android.volley.Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return com.android.volley.Response.error(new ParseError(e));
		} catch (JSONException e) {
			return com.android.volley.Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}

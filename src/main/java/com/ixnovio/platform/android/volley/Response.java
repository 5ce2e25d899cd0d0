/*
 * Groups the two request callbacks; because ErrorListener takes the SDK's VolleyError, Volley's
 * error has to be wrapped before it is delivered.
 */
package com.ixnovio.platform.android.volley;

/**
 * The callbacks of a request: Listener is Volley's own, ErrorListener gets the SDK's VolleyError.
 */
public class Response {

	public interface Listener<T> extends com.android.volley.Response.Listener<T> {
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}
}

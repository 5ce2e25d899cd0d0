/*
 * Wraps a Volley error, keeping its network response and chaining the original as the cause.
 */
package com.ixnovio.platform.android.volley;

/**
 * A failed request, wrapping the error that Volley gave.
 */
public class VolleyError extends com.android.volley.VolleyError {

	public VolleyError(com.android.volley.VolleyError cause) {
		super(cause.networkResponse);
		initCause(cause);
	}
}

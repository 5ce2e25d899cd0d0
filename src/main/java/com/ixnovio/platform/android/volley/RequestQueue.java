/*
 * Subclasses Volley's request queue only to give it the SDK's own type; the constructor hands both
 * parts straight to Volley.
 */
package com.ixnovio.platform.android.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * Volley's request queue.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

	public RequestQueue(Cache cache, Network network) {
		super(cache, network);
	}
}

/*
 * Builds a new request queue on each call, with its disk cache in a volley folder under the app's
 * cache directory.
 */
package com.ixnovio.platform.android.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.ixnovio.platform.android.volley.RequestQueue;

import java.io.File;

/**
 * Builds request queues on Volley's disk cache and HttpURLConnection stack.
 */
public class Volley {

	private static Volley instance;

	public static synchronized Volley getInstance() {
		if (instance == null) {
			instance = new Volley();
		}
		return instance;
	}

	/**
	 * The queue comes back unstarted: requests added to it are not dispatched until the caller
	 * calls start(), and each call makes a separate queue with its own cache and, once started,
	 * its own threads.
	 */
	public RequestQueue newRequestQueue(Context context) {
		File cacheDir = new File(context.getCacheDir(), "volley");
		return new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
	}
}

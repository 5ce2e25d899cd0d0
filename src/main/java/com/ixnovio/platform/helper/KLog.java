/*
 * Forwards each call unchanged to the matching android.util.Log level with no filtering, so debug
 * messages are written in every build.
 */
package com.ixnovio.platform.helper;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class KLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

// Stand-in for AdTrack, the ad-tracking service (not reachable here): an event is only logged.
package com.ixnovio.platform.api.ad;

import android.util.Log;

public class AdTrack {

	public static void trackEventWithValue(String event, String value) {
		Log.d("AdTrack", event + "=" + value);
	}
}

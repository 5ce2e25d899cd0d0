/*
 * A minimal game activity: its onCreate passes itself, app id 1001, market googleplay and
 * serverUrl to KNPlatform.init. Tests change serverUrl before building it.
 */
package com.ixnovio.platform.example;

import android.app.Activity;
import android.os.Bundle;

import com.ixnovio.platform.KNPlatform;

/**
 * A game's part, as a game writes it: its own activity starts the platform with itself as the
 * root activity, the game's app id, its market and the platform server's url.
 */
public class GameActivity extends Activity {

	public static String serverUrl = "http://127.0.0.1:8080/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KNPlatform.getInstance().init(this, "1001", "googleplay", serverUrl);
	}
}

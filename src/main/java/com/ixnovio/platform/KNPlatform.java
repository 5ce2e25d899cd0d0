/*
 * Keeps, in one process-wide instance, the state a game sets once through init and the SDK reads
 * later: the activity its screens start from, the app id that requests carry, the server url they
 * are built on, and the market string. The market queries compare that string to fixed names
 * without regard to case, so before init, while market is still null, every one of them returns
 * false. init also checks the launching activity for a pending game request and, when it finds
 * one, starts the share activity at once to open it.
 */
package com.ixnovio.platform;

import android.app.Activity;
import android.content.Intent;

import com.ixnovio.platform.share.activity.KNPlatformShareActivity;
import com.ixnovio.platform.share.facebook.FacebookFriendInviteController;

/**
 * The platform's state for one game: the root activity that the SDK's screens start from, the
 * game's app id, the market it ships in and the platform server's url.
 */
public class KNPlatform {

	/**
	 * Created on the first getInstance call and kept for the life of the process; getInstance is
	 * synchronized so two threads cannot each create one.
	 */
	private static KNPlatform instance;

	private Activity rootActivity;
	private String appId;
	private String market;
	private String serverUrl;

	public static synchronized KNPlatform getInstance() {
		if (instance == null) {
			instance = new KNPlatform();
		}
		return instance;
	}

	/**
	 * The start that a game calls from its own activity. When that activity was launched from a
	 * Facebook game request (a URI with request_ids), the request is opened at once.
	 */
	public void init(Activity root, String appId, String market, String serverUrl) {
		// The fields are set before the intent check, so the getters already return the new values
		// when the started activity runs.
		this.rootActivity = root;
		this.appId = appId;
		this.market = market;
		this.serverUrl = serverUrl;
		if (FacebookFriendInviteController.getInstance().hasIntent(root)) {
			root.startActivity(new Intent(root, KNPlatformShareActivity.class));
		}
	}

	public Activity getRootActivity() {
		return rootActivity;
	}

	public String getAppId() {
		return appId;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public boolean isGooglePlayMarket() {
		return "googleplay".equalsIgnoreCase(market);
	}

	public boolean isAmazonMarket() {
		return "amazon".equalsIgnoreCase(market);
	}

	public boolean isPlayPhoneMarket() {
		return "playphone".equalsIgnoreCase(market);
	}

	public boolean isApusMarket() {
		return "apus".equalsIgnoreCase(market);
	}

	public boolean isMyCardMarket() {
		return "mycard".equalsIgnoreCase(market);
	}

	public boolean isSamsungMarket() {
		return "samsung".equalsIgnoreCase(market);
	}

	public boolean is9AppsMarket() {
		return "9apps".equalsIgnoreCase(market);
	}
}

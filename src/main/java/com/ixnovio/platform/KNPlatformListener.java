/*
 * Keeps one callback per event type in a single shared registry: the game fills it with
 * setPlatformCallback and the SDK reads it with getPlatformCallback when the event happens.
 */
package com.ixnovio.platform;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the callbacks that a game registers, one for each TYPE of event.
 */
public class KNPlatformListener {

	public enum TYPE {
		FACEBOOK_FRIEND_INVITE
	}

	/**
	 * onFacebookFriendInviteGift gets the gift named in a request's deep link,
	 * onFacebookFriendInviteData the data that the request carries on Facebook.
	 */
	public interface PlatformCallback {
		void onFacebookFriendInviteGift(String gift);

		void onFacebookFriendInviteData(String data);
	}

	private static KNPlatformListener instance;

	/**
	 * An EnumMap keyed by TYPE, so setting a type again replaces its callback and a type never set
	 * gives null, which readers must check before calling.
	 */
	private final Map<TYPE, PlatformCallback> callbacks = new EnumMap<TYPE, PlatformCallback>(TYPE.class);

	public static synchronized KNPlatformListener getInstance() {
		if (instance == null) {
			instance = new KNPlatformListener();
		}
		return instance;
	}

	public PlatformCallback getPlatformCallback(TYPE type) {
		return callbacks.get(type);
	}

	public void setPlatformCallback(TYPE type, PlatformCallback callback) {
		callbacks.put(type, callback);
	}
}

/*
 * Runs a Facebook login and turns its outcome into a FacebookShareBindCallback. Each login first
 * registers the callback on a new CallbackManager and then starts the login, and the hosting
 * activity must pass its onActivityResult on to getCallbackManager for the outcome to arrive.
 * Because each call replaces the manager, only the callback of the latest login can fire.
 */
package com.ixnovio.platform.login.facebook;

import android.app.Activity;
import android.os.Handler;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Logs the player in to Facebook before a share or a request needs a token. The activity that
 * hosts the login forwards its results to getCallbackManager().
 */
public class FacebookShareBindController {

	public interface FacebookShareBindCallback {
		/** The login succeeded: go on with the share. */
		void share();

		void error(int code, String msg);
	}

	private static FacebookShareBindController instance;

	/**
	 * Null until the first login, so a caller that forwards results must check it first, as
	 * KNPlatformShareActivity does.
	 */
	private CallbackManager callbackManager;

	public static synchronized FacebookShareBindController getInstance() {
		if (instance == null) {
			instance = new FacebookShareBindController();
		}
		return instance;
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	/**
	 * Logs in with read permissions; withFriends also asks for the friend list, which the game
	 * request and friend flows need. The handler is the caller's; the login posts nothing to it.
	 */
	public void login(Activity activity, Handler handler, boolean withFriends, FacebookShareBindCallback callback) {
		// Registering comes before the login starts, so the manager is already in place when the
		// result comes back.
		register(callback);
		LoginManager.getInstance().logInWithReadPermissions(activity,
				withFriends ? Arrays.asList("public_profile", "user_friends") : Arrays.asList("public_profile"));
	}

	/** Asks for the permission to publish for the player. */
	public void requestPublishPermissions(Activity activity, FacebookShareBindCallback callback) {
		register(callback);
		LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
	}

	/** A cancelled login is an error with code -7, like a cancelled dialog; a failed one has -1. */
	private void register(final FacebookShareBindCallback callback) {
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				callback.share();
			}

			@Override
			public void onCancel() {
				callback.error(-7, "cancel");
			}

			@Override
			public void onError(FacebookException error) {
				callback.error(-1, error.getMessage());
			}
		});
	}
}

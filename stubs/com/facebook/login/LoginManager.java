// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in can't be had here): a login
// starts ACTION for result with the permissions asked for (EXTRA_PERMISSIONS, and EXTRA_PUBLISH for
// publish permissions); an OK result carries the token, app id and user id, which become the
// current AccessToken.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

	public static final int REQUEST_CODE = 64206;
	public static final String ACTION = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_PUBLISH = "publish";
	public static final String EXTRA_TOKEN = "access_token";
	public static final String EXTRA_APPLICATION_ID = "application_id";
	public static final String EXTRA_USER_ID = "user_id";

	private static LoginManager instance;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
			AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
					data.getStringExtra(EXTRA_APPLICATION_ID), data.getStringExtra(EXTRA_USER_ID));
			AccessToken.setCurrentAccessToken(token);
			return new LoginResult(token);
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, false);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, true);
	}

	/**
	 * Permissions are not checked here, while the SDK's LoginManager throws FacebookException when
	 * read and publish permissions are mixed up.
	 */
	private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
		Intent intent = new Intent(ACTION).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions))
				.putExtra(EXTRA_PUBLISH, publish);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}

// Stand-in for the Facebook SDK's dialog base (Facebook's dialogs can't be had here): show starts
// an activity for result with the request code that the callback was registered with, and the
// result that comes back reaches the callback through the CallbackManager.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {

	private final Activity activity;
	private int requestCode;

	protected FacebookDialogBase(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback, int requestCode) {
		this.requestCode = requestCode;
		callbackManager.registerCallback(requestCode, callback, this::parseResult);
	}

	public void show(CONTENT content) {
		// Without registerCallback first, requestCode stays 0, while the SDK's dialogs start with
		// their own default request code.
		activity.startActivityForResult(createIntent(content), requestCode);
	}

	protected abstract Intent createIntent(CONTENT content);

	protected abstract RESULT parseResult(Intent data);
}

// Stand-in for the Facebook SDK's CallbackManager (Facebook's dialogs and sign-in can't be had
// here). A dialog or login registers its callback under its request code; the activity result that
// comes back for that code becomes onSuccess (RESULT_OK), onError (any other result carrying
// EXTRA_ERROR_MESSAGE) or onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {

	public static final String EXTRA_ERROR_MESSAGE = "com.facebook.error_message";

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private interface ResultHandler {
		void onResult(int resultCode, Intent data);
	}

	private final Map<Integer, ResultHandler> handlers = new HashMap<>();

	public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Function<Intent, R> parser) {
		handlers.put(requestCode, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(parser.apply(data));
			} else if (data != null && data.hasExtra(EXTRA_ERROR_MESSAGE)) {
				callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR_MESSAGE)));
			} else {
				callback.onCancel();
			}
		});
	}

	/** True when a callback was registered for requestCode and got the result. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ResultHandler handler = handlers.get(requestCode);
		if (handler == null) {
			return false;
		}
		handler.onResult(resultCode, data);
		return true;
	}
}

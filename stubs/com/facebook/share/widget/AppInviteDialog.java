// Stand-in for the Facebook SDK's AppInviteDialog (Facebook's dialogs can't be had here): it
// starts ACTION for result with the app link and preview image; an OK result's extras are its data.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {

	public static final String ACTION = "com.facebook.APP_INVITE";

	public AppInviteDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected Intent createIntent(AppInviteContent content) {
		return new Intent(ACTION).putExtra("app_link_url", content.getApplinkUrl())
				.putExtra("preview_image_url", content.getPreviewImageUrl());
	}

	@Override
	protected Result parseResult(Intent data) {
		return new Result(data == null ? null : data.getExtras());
	}

	public static final class Result {
		private final Bundle data;

		private Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}
}

// Stand-in for the Facebook SDK's GameRequestDialog (Facebook's dialogs can't be had here): it
// starts ACTION for result with the content as extras; an OK result carries the request id
// (EXTRA_REQUEST) and its recipients (EXTRA_TO).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

	public static final String ACTION = "com.facebook.GAME_REQUEST";
	public static final String EXTRA_REQUEST = "request";
	public static final String EXTRA_TO = "to";

	public GameRequestDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected Intent createIntent(GameRequestContent content) {
		return new Intent(ACTION).putExtra("message", content.getMessage()).putExtra("title", content.getTitle())
				.putExtra(EXTRA_TO, content.getTo()).putExtra("data", content.getData())
				.putExtra("action_type", content.getActionType()).putExtra("object_id", content.getObjectId());
	}

	@Override
	protected Result parseResult(Intent data) {
		ArrayList<String> to = data.getStringArrayListExtra(EXTRA_TO);
		return new Result(data.getStringExtra(EXTRA_REQUEST), to == null ? new ArrayList<String>() : to);
	}

	public static final class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		private Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}
}

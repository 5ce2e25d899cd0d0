/*
 * Runs one Facebook action per launch and finishes itself when that action ends. onCreate picks
 * the action from the intent and hands most of them to FacebookFriendInviteController or
 * FacebookLeaderboardController; feed posts are built and sent here, and their outcome reaches the
 * game through Share's static listener. Dialog and login outcomes come back through
 * onActivityResult, which passes them to both callback managers.
 */
package com.ixnovio.platform.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.ixnovio.platform.api.Error;
import com.ixnovio.platform.api.share.FacebookFriendInviteItem;
import com.ixnovio.platform.api.share.Share;
import com.ixnovio.platform.login.facebook.FacebookShareBindController;
import com.ixnovio.platform.login.facebook.FacebookShareBindController.FacebookShareBindCallback;
import com.ixnovio.platform.share.facebook.FacebookFriendInviteController;
import com.ixnovio.platform.share.facebook.FacebookLeaderboardController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen without a view that carries Share's Facebook flows: one branch per Share type, read
 * from the "type" extra. With no type it opens the game request that launched the game. Facebook's
 * dialogs and logins answer as activity results, which go to the callback managers in play.
 */
public class KNPlatformShareActivity extends Activity {

	/**
	 * A Handler on the main looper, handed to the controller calls that take one.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		FacebookFriendInviteController controller = FacebookFriendInviteController.getInstance();
		if (type == null) {
			// No type means KNPlatform.init started this activity for a launch from a game
			// request, so the app link is read and the request intent is handled.
			controller.getAppLink(this);
			controller.getIntent(this, handler);
		} else if (type.equals(Share.FACEBOOK_SHARE_LINK_TYPE) || type.equals(Share.FACEBOOK_SHARE_PHOTO_TYPE)
				|| type.equals(Share.FACEBOOK_SHARE_VIDEO_TYPE)) {
			// The three post types share publishFeed, which tells them apart by the type again.
			publishFeed(type);
		} else if (type.equals(Share.FACEBOOK_INVITE_FRIEND_TYPE)) {
			controller.inviteFriendDialog(this, handler, inviteItem(intent));
		} else if (type.equals(Share.FACEBOOK_SEND_GIFT_TYPE)) {
			controller.inviteFriendDialogWithSendGift(this, handler, inviteItem(intent));
		} else if (type.equals(Share.FACEBOOK_ASKFOR_HELP_TYPE)) {
			controller.inviteFriendDialogWithAskForHelp(this, handler, inviteItem(intent));
		} else if (type.equals(Share.FACEBOOK_AUTH_FRIEND_TYPE)) {
			// the same whole-list page that Share.getFacebookInvitableFriendList asks for
			controller.facebookAuthFriendListWithLogin(this, handler, "1000", "0");
		} else if (type.equals(Share.FACEBOOK_PUBLISH_PERMISSIONS)) {
			// The activity finishes whether the permission is granted or refused; no listener
			// hears the outcome in this branch.
			FacebookShareBindController.getInstance().requestPublishPermissions(this, new FacebookShareBindCallback() {
				@Override
				public void share() {
					finish();
				}

				@Override
				public void error(int code, String msg) {
					finish();
				}
			});
		} else if (type.equals(Share.FACEBOOK_SET_LEADERBOARD)) {
			// The score travels as a string extra, and the result goes to Share's static
			// leaderboard listener.
			FacebookLeaderboardController.getInstance().setLeaderboardScore(this, intent.getStringExtra("score"),
					Share.facebookSetLeaderboardScoreListener);
		} else if (type.equals(Share.FACEBOOK_APP_INVITE)) {
			controller.appInvite(this, intent.getStringExtra("appLinkUrl"), intent.getStringExtra("previewImageUrl"));
		} else {
			// An unknown type has nothing to do, so the activity closes at once instead of staying
			// open with no view.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both managers; the order does not matter, because a CallbackManager
		// acts only on request codes it holds a callback for.
		forward(FacebookShareBindController.getInstance().getCallbackManager(), requestCode, resultCode, data);
		forward(FacebookFriendInviteController.getInstance().getCallbackManager(), requestCode, resultCode, data);
	}

	private static void forward(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
		// Either manager may still be null, as the bind controller's is before its first login.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	private static FacebookFriendInviteItem inviteItem(Intent intent) {
		// A missing extra leaves its field null, and the item goes to the controller as built.
		FacebookFriendInviteItem item = new FacebookFriendInviteItem();
		item.setTitle(intent.getStringExtra("title"));
		item.setMessage(intent.getStringExtra("message"));
		item.setData(intent.getStringExtra("data"));
		item.setObjectId(intent.getStringExtra("object_id"));
		item.setTo(intent.getStringExtra("to"));
		return item;
	}

	/**
	 * Posts the item to me/feed (link), me/photos (one post a photo) or me/videos, asking first for
	 * the publish permission when there is no token. Every post carries the place, the tagged people
	 * and the link.
	 */
	private void publishFeed(final String type) {
		// With no token, the publish permission is asked for first and publishFeed runs again from
		// share(), so posting starts only once a token exists; a refusal reports the login's code
		// through shareError.
		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().requestPublishPermissions(this, new FacebookShareBindCallback() {
				@Override
				public void share() {
					publishFeed(type);
				}

				@Override
				public void error(int code, String msg) {
					shareError(new Error(code, msg));
				}
			});
			return;
		}
		Intent intent = getIntent();
		Bundle common = new Bundle();
		// putExtra copies only extras that were actually sent, so an absent place or link is left
		// out of the request rather than sent as null.
		putExtra(common, "place", intent, "placeId");
		putExtra(common, "link", intent, "contentUrl");
		ArrayList<String> peopleIds = intent.getStringArrayListExtra("peopleIds");
		if (peopleIds != null) {
			// Tagged ids are joined with commas, so a list holding 12 and 34 becomes 12,34.
			common.putString("tags", TextUtils.join(",", peopleIds));
		}
		List<Bundle> posts = new ArrayList<Bundle>();
		String path;
		if (type.equals(Share.FACEBOOK_SHARE_PHOTO_TYPE)) {
			path = "me/photos";
			ArrayList<String> photos = intent.getStringArrayListExtra("photos");
			for (int i = 0; photos != null && i < photos.size(); i++) {
				// Each photo gets its own copy of the shared parameters plus its url, so three
				// photos make three posts with the same place, tags and link.
				Bundle post = new Bundle(common);
				post.putString("url", photos.get(i));
				posts.add(post);
			}
		} else if (type.equals(Share.FACEBOOK_SHARE_VIDEO_TYPE)) {
			path = "me/videos";
			// Video and link fields go into the shared bundle itself, since those types make a
			// single post.
			putExtra(common, "title", intent, "contentTitle");
			putExtra(common, "description", intent, "contentDescription");
			putExtra(common, "file_url", intent, "videoUrl");
			putExtra(common, "thumb", intent, "previewPhoto");
		} else {
			path = "me/feed";
			putExtra(common, "name", intent, "contentTitle");
			putExtra(common, "description", intent, "contentDescription");
			putExtra(common, "picture", intent, "imageUrl");
		}
		// When no photo posts were built, which includes a photo share whose list is missing or
		// empty, the shared bundle alone is sent as one post.
		if (posts.isEmpty()) {
			posts.add(common);
		}
		post(path, posts, 0);
	}

	private static void putExtra(Bundle params, String param, Intent intent, String extra) {
		if (intent.hasExtra(extra)) {
			params.putString(param, intent.getStringExtra(extra));
		}
	}

	/** Posts posts[index] and then the ones after it; the first Graph error ends the share. */
	private void post(final String path, final List<Bundle> posts, final int index) {
		// Each request is sent only from the previous one's callback, so the posts go out in
		// order, one at a time.
		new GraphRequest(AccessToken.getCurrentAccessToken(), path, posts.get(index), HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (response.getError() != null) {
					// Graph errors are reported with code -3; posts already sent stay published
					// and later ones are not tried, so with three photos an error on the second
					// leaves the first posted and never sends the third.
					shareError(new Error(-3, response.getError().getErrorMessage()));
				} else if (index + 1 < posts.size()) {
					post(path, posts, index + 1);
				} else {
					// shareListener is a static field that may be unset, so it is checked before
					// each use.
					if (Share.shareListener != null) {
						Share.shareListener.onComplete();
					}
					finish();
				}
			}
		}).executeAsync();
	}

	/**
	 * Reports the error when a listener is set and always closes the activity, so a failed share
	 * never leaves it open.
	 */
	private void shareError(Error error) {
		if (Share.shareListener != null) {
			Share.shareListener.onError(error);
		}
		finish();
	}
}

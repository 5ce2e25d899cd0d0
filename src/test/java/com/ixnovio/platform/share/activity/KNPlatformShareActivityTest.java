/*
 * Runs the share flows that take place inside KNPlatformShareActivity. Each Share call starts that
 * activity from the game, and the test builds it from the started intent. The test then either
 * lets the activity's Graph POST reach the local server or answers the Facebook dialog it started
 * for result. The checks cover the form fields of each post, the extras of each dialog intent, the
 * codes and messages passed to listeners, and that the share activity finishes at the end. Login
 * and permission paths are reached by clearing the token or clicking the permission dialog, and a
 * deep link into GameActivity is followed as it reads and deletes a game request.
 */
package com.ixnovio.platform.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.ixnovio.platform.KNPlatformListener;
import com.ixnovio.platform.PlatformTest;
import com.ixnovio.platform.R;
import com.ixnovio.platform.api.Error;
import com.ixnovio.platform.api.share.FacebookFriend;
import com.ixnovio.platform.api.share.FacebookFriendInviteItem;
import com.ixnovio.platform.api.share.FacebookShareLinkItem;
import com.ixnovio.platform.api.share.FacebookSharePhotoItem;
import com.ixnovio.platform.api.share.FacebookShareVideoItem;
import com.ixnovio.platform.api.share.Share;
import com.ixnovio.platform.api.share.ThirdShareItem;
import com.ixnovio.platform.example.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class KNPlatformShareActivityTest extends PlatformTest {

	/**
	 * Records complete or the Error, one entry for each finished share.
	 */
	private final Share.FacebookShareListener shareListener = new Share.FacebookShareListener() {
		@Override
		public void onComplete() {
			got.add("complete");
		}

		@Override
		public void onError(Error error) {
			got.add(error);
		}
	};

	private final Share.FacebookFriendInviteListener inviteListener = new Share.FacebookFriendInviteListener() {
		@Override
		public void onComplete(String requestID) {
			got.add(requestID);
		}

		@Override
		public void onError(Error error) {
			got.add(error);
		}
	};

	/** The form that a POST carried, read as a query, after checking where it went. */
	private HttpUrl form(String path) throws InterruptedException {
		// Graph sends POST parameters as a form body. Putting a dummy URL in front lets HttpUrl
		// parse the body like a query, so score=120 reads back as 120.
		RecordedRequest request = request();
		assertEquals("POST", request.getMethod());
		assertEquals(path, request.getRequestUrl().encodedPath());
		return HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
	}

	private static ArrayList<String> list(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}

	@Test
	public void feedPostsLinksPhotosAndVideos() throws Exception {
		answer(200, "{\"id\":\"p1\"}");
		FacebookShareLinkItem link = new FacebookShareLinkItem();
		link.setContentTitle("High score");
		link.setContentDescription("I won");
		link.setImageUrl("https://img/1");
		link.setContentUrl("https://game/");
		link.setPlaceId("place-1");
		link.setPeopleIds(list("1", "2"));
		Share.publishFacebookFeed(link, shareListener);
		// The activity is built before waiting on got, because the post checked below is expected
		// to come from this activity.
		Activity activity = startedShareActivity();
		awaitGot(1);
		HttpUrl form = form("/me/feed");
		assertEquals("fb-token", form.queryParameter("access_token"));
		assertEquals("High score", form.queryParameter("name"));
		assertEquals("I won", form.queryParameter("description"));
		assertEquals("https://img/1", form.queryParameter("picture"));
		assertEquals("https://game/", form.queryParameter("link"));
		assertEquals("place-1", form.queryParameter("place"));
		// People ids are joined with commas into tags. The title, description and image are sent
		// as name, description and picture.
		assertEquals("1,2", form.queryParameter("tags"));
		assertEquals("complete", got.get(0));
		assertTrue(activity.isFinishing());

		answer(200, "{\"id\":\"p2\"}");
		// Two photos need two replies, since each URL is posted to /me/photos on its own. The
		// listener is still called only once for the whole share.
		answer(200, "{\"id\":\"p3\"}");
		FacebookSharePhotoItem photos = new FacebookSharePhotoItem();
		photos.setPhotos(list("https://img/a", "https://img/b"));
		Share.publishFacebookFeed(photos, shareListener);
		startedShareActivity();
		awaitGot(2);
		assertEquals("https://img/a", form("/me/photos").queryParameter("url"));
		assertEquals("https://img/b", form("/me/photos").queryParameter("url"));

		answer(200, "{\"id\":\"p4\"}");
		FacebookShareVideoItem video = new FacebookShareVideoItem();
		video.setVideoUrl("https://video/1");
		video.setContentTitle("Boss fight");
		Share.publishFacebookFeed(video, shareListener);
		startedShareActivity();
		awaitGot(3);
		form = form("/me/videos");
		// The video URL goes out as file_url and the title as title.
		assertEquals("https://video/1", form.queryParameter("file_url"));
		assertEquals("Boss fight", form.queryParameter("title"));
		assertEquals(Arrays.asList("complete", "complete", "complete"), got);
	}

	@Test
	public void feedErrorsAndTextShare() throws Exception {
		// A 400 reply with a Graph error body gives -3 together with that error's message.
		answer(400, "{\"error\":{\"message\":\"Duplicate status\",\"code\":506}}");
		Share.publishFacebookFeed(new FacebookShareLinkItem(), shareListener);
		startedShareActivity();
		awaitGot(1);
		// Reads this request off the server so that the next one read belongs to the text share.
		form("/me/feed");
		assertEquals(-3, ((Error) got.get(0)).getCode());
		assertEquals("Duplicate status", ((Error) got.get(0)).getMessage());

		answer(200, "{\"id\":\"p5\"}");
		ThirdShareItem text = new ThirdShareItem();
		text.setShareContent("Play with me");
		text.setShareUrl("https://game/");
		// The Facebook text share uses the same feed post, with the content sent as description
		// and the url as link.
		Share.shareText(game, text, Share.ShareType.FACEBOOK);
		Activity activity = startedShareActivity();
		HttpUrl form = form("/me/feed");
		assertEquals("Play with me", form.queryParameter("description"));
		assertEquals("https://game/", form.queryParameter("link"));
		// Waits on finishing rather than on got, because no listener is attached to this share.
		await(activity::isFinishing);
	}

	@Test
	public void gameRequestDialogs() throws Exception {
		FacebookFriendInviteItem item = new FacebookFriendInviteItem();
		item.setMessage("Join me");
		item.setTitle("Invite");
		item.setTo("1,2");
		item.setData("level3");
		Share.inviteFacebookFriend(item, inviteListener);
		Activity activity = startedShareActivity();
		// RESULT_OK with a request id in EXTRA_REQUEST completes the invite with that id.
		Intent dialog = answerResult(activity, Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST, "req-1"));
		assertEquals(GameRequestDialog.ACTION, dialog.getAction());
		assertEquals("Join me", dialog.getStringExtra("message"));
		assertEquals("Invite", dialog.getStringExtra("title"));
		assertEquals("1,2", dialog.getStringExtra("to"));
		assertEquals("level3", dialog.getStringExtra("data"));
		// A plain invite sets no action type.
		assertNull(dialog.getSerializableExtra("action_type"));
		assertEquals("req-1", got.get(0));
		assertTrue(activity.isFinishing());

		item.setObjectId("obj-9");
		// The gift version sets ActionType SEND and passes the object id. A cancelled result gives
		// -7 with the message cancel, and the activity still finishes.
		Share.inviteFacebookFriendWithSendGift(item, inviteListener);
		activity = startedShareActivity();
		dialog = answerResult(activity, Activity.RESULT_CANCELED, null);
		assertEquals(GameRequestContent.ActionType.SEND, dialog.getSerializableExtra("action_type"));
		assertEquals("obj-9", dialog.getStringExtra("object_id"));
		assertEquals(-7, ((Error) got.get(1)).getCode());
		assertEquals("cancel", ((Error) got.get(1)).getMessage());
		assertTrue(activity.isFinishing());

		// Ask-for-help uses ASKFOR with the same item, and the object id set earlier is kept.
		Share.inviteFacebookFriendWithAskForHelp(item, inviteListener);
		dialog = answerResult(startedShareActivity(), Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST, "req-3"));
		assertEquals(GameRequestContent.ActionType.ASKFOR, dialog.getSerializableExtra("action_type"));
		assertEquals("req-3", got.get(2));
	}

	@Test
	public void gameRequestLogsInFirstWithoutAToken() throws Exception {
		// With no token, the share activity first starts the Facebook login for result and asks
		// for user_friends.
		AccessToken.setCurrentAccessToken(null);
		Share.inviteFacebookFriend(new FacebookFriendInviteItem(), inviteListener);
		Activity activity = startedShareActivity();
		Intent login = answerResult(activity, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "new-token")
				.putExtra(LoginManager.EXTRA_APPLICATION_ID, "fb-app").putExtra(LoginManager.EXTRA_USER_ID, "fb-user"));
		assertEquals(LoginManager.ACTION, login.getAction());
		assertTrue(login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).contains("user_friends"));
		// The login result's extras become the current token before the request dialog opens.
		assertEquals("new-token", AccessToken.getCurrentAccessToken().getToken());

		// This second result answers the request dialog that opened after login, so only its id
		// reaches the listener.
		Intent dialog = answerResult(activity, Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST, "req-4"));
		assertEquals(GameRequestDialog.ACTION, dialog.getAction());
		assertEquals(Arrays.asList("req-4"), got);
	}

	@Test
	public void friendsWhoPlayComeWithTheirPlatformIds() throws Exception {
		answer(200, "{\"data\":" + FRIENDS + ",\"summary\":{\"total_count\":3}}");
		// The platform reply maps Facebook ids 1 and 3 to platform ids and id 2 to an empty
		// string. Only the two friends with non-empty ids are expected back, so Bob is left out.
		answer(200, "{\"error\":\"0\",\"data\":{\"1\":\"k9-1\",\"2\":\"\",\"3\":\"k9-3\"}}");
		Share.getFacebookAuthFriendList(new Share.FacebookAuthFriendListListener() {
			@Override
			public void onComplete(List<FacebookFriend> friends, int count) {
				got.add(friends);
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		});
		Activity activity = startedShareActivity();
		awaitGot(1);

		HttpUrl friends = request().getRequestUrl();
		assertEquals("/me/friends", friends.encodedPath());
		// Friends are read in a single page of 1000 from offset 0, before the id lookup.
		assertEquals("1000", friends.queryParameter("limit"));
		assertEquals("0", friends.queryParameter("offset"));
		assertEquals("/user/facebook_ids", request().getRequestUrl().encodedPath());
		@SuppressWarnings("unchecked")
		List<FacebookFriend> players = (List<FacebookFriend>) got.get(0);
		assertEquals(2, players.size());
		assertEquals("Ann", players.get(0).getName());
		assertEquals("k9-1", players.get(0).getK9id());
		assertEquals("k9-3", players.get(1).getK9id());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void appInvite() throws Exception {
		Share.FacebookInviteListener listener = new Share.FacebookInviteListener() {
			@Override
			public void onComplete() {
				got.add("complete");
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		};
		// An empty app link fails at once with -6 and starts no activity.
		Share.facebookAppInvite("", "https://img/1", listener);
		assertEquals(-6, ((Error) got.get(0)).getCode());
		assertNull(shadowOf(game).getNextStartedActivity());

		Share.facebookAppInvite("https://app/link", "https://img/1", listener);
		Activity activity = startedShareActivity();
		Intent dialog = answerResult(activity, Activity.RESULT_OK, new Intent());
		assertEquals(AppInviteDialog.ACTION, dialog.getAction());
		assertEquals("https://app/link", dialog.getStringExtra("app_link_url"));
		assertEquals("complete", got.get(1));
		assertTrue(activity.isFinishing());

		Share.facebookAppInvite("https://app/link", "https://img/1", listener);
		// Cancelling the app invite dialog gives -1 with the message Cancel, unlike -7 with cancel
		// from the request dialog.
		answerResult(startedShareActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(-1, ((Error) got.get(2)).getCode());
		assertEquals("Cancel", ((Error) got.get(2)).getMessage());
	}

	@Test
	public void leaderboardScoreIsPosted() throws Exception {
		Share.FacebookSetLeaderboardScoreListener listener = new Share.FacebookSetLeaderboardScoreListener() {
			@Override
			public void onComplete() {
				got.add("complete");
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		};
		answer(200, "{\"success\":true}");
		Share.setFacebookLeaderboardScore("120", listener);
		Activity activity = startedShareActivity();
		awaitGot(1);
		assertEquals("120", form("/me/scores").queryParameter("score"));
		assertEquals("complete", got.get(0));
		assertTrue(activity.isFinishing());

		// A 403 reply with a Graph error passes that error's message on to the listener.
		answer(403, "{\"error\":{\"message\":\"No permission\",\"code\":200}}");
		Share.setFacebookLeaderboardScore("130", listener);
		startedShareActivity();
		awaitGot(2);
		assertEquals("No permission", ((Error) got.get(1)).getMessage());
	}

	@Test
	public void publishPermissionsAreAskedForAfterTheDialog() {
		// A dialog with the permission title, tip and OK button appears first. Only clicking OK
		// starts the share activity, which then opens a publish login asking for publish_actions
		// alone.
		Share.requestPublishPermissions();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.k9_facebook_permission_title), shadowOf(dialog).getTitle());
		assertEquals(game.getString(R.string.k9_facebook_permission_tip), shadowOf(dialog).getMessage());
		assertEquals(game.getString(R.string.k9_facebook_permission_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles so that the work the click posted to the main looper runs before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Activity activity = startedShareActivity();
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginManager.ACTION, login.getAction());
		assertTrue(login.getBooleanExtra(LoginManager.EXTRA_PUBLISH, false));
		assertEquals(Arrays.asList("publish_actions"), login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
	}

	@Test
	public void deepLinkOpensTheGameRequest() throws Exception {
		// The setup launch, which has no link, is expected to start nothing.
		assertNull(shadowOf(game).getNextStartedActivity());
		KNPlatformListener.getInstance().setPlatformCallback(KNPlatformListener.TYPE.FACEBOOK_FRIEND_INVITE,
				new KNPlatformListener.PlatformCallback() {
					@Override
					public void onFacebookFriendInviteGift(String gift) {
						got.add("gift " + gift);
					}

					@Override
					public void onFacebookFriendInviteData(String data) {
						got.add("data " + data);
					}
				});
		// The first reply answers the read of request 111, and the second answers its delete.
		answer(200, "{\"id\":\"111\",\"data\":\"bonus\"}");
		answer(200, "{\"success\":true}");
		// request_ids carries 111,222 and content carries gift:coins. The gift callback is
		// expected to receive coins, and the data callback the request's data field, bonus.
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("kngame://open?request_ids=111,222&content=gift:coins"));
		// A new GameActivity launched with the link initialises the platform again, which then
		// starts the share activity.
		game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
		Activity activity = startedShareActivity();
		awaitGot(2);

		// The gift callback fires before the data callback.
		assertEquals(Arrays.asList("gift coins", "data bonus"), got);
		RecordedRequest read = request();
		assertEquals("GET", read.getMethod());
		assertEquals("/111", read.getRequestUrl().encodedPath());
		RecordedRequest delete = request();
		assertEquals("DELETE", delete.getMethod());
		assertEquals("/111", delete.getRequestUrl().encodedPath());
		// The request is read with a GET and then removed with a DELETE on the same id, after
		// which the activity finishes.
		assertTrue(activity.isFinishing());
	}
}

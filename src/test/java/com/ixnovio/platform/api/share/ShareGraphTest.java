/*
 * Tests the Graph-backed parts of Share and the id lookup on the platform server. Each test queues
 * replies on the local server in the order its calls will send requests. A reply queued up front
 * that the first call does not use serves a second call, which checks the error path, usually
 * ending in code -3. Listeners record into got, and the friend list listener's three values per
 * call decide the indices read later. Other tests cover the like-button popup, the login check on
 * the current token, and text sharing by mail and SMS intents.
 */
package com.ixnovio.platform.api.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.facebook.AccessToken;
import com.facebook.share.widget.LikeView;
import com.ixnovio.platform.PlatformTest;
import com.ixnovio.platform.api.Error;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.Test;

public class ShareGraphTest extends PlatformTest {

	/**
	 * A complete app request with sender, receiver and application, shaped as Graph returns it.
	 */
	private static final String REQUEST = "{\"id\":\"r1\",\"data\":\"gift\",\"message\":\"Help!\",\"created_time\":\"t\","
			+ "\"to\":{\"id\":\"fb-user\",\"name\":\"Me\"},\"from\":{\"id\":\"1\",\"name\":\"Ann\"},"
			+ "\"application\":{\"id\":\"fb-app\",\"name\":\"Game\",\"namespace\":\"game\"}}";
	/**
	 * The same request shape without the data and from fields. In a list it is still read, but
	 * fetched by its own id it produces an error.
	 */
	private static final String REQUEST_WITHOUT_FROM = "{\"id\":\"r2\",\"message\":\"Hi from the game\",\"to\":{\"id\":\"fb-user\",\"name\":\"Me\"},"
			+ "\"application\":{\"id\":\"fb-app\",\"name\":\"Game\",\"namespace\":\"game\"}}";

	/**
	 * Adds the friends, then count, then total, so one call fills three slots in got.
	 */
	private final Share.FacebookFriendListListener friendListener = new Share.FacebookFriendListListener() {
		@Override
		public void onComplete(List<FacebookFriend> friends, int count, int total) {
			got.add(friends);
			got.add(count);
			got.add(total);
		}

		@Override
		public void onError(Error error) {
			got.add(error);
		}
	};

	private final Share.FacebookGetRequestDetailListener detailListener = new Share.FacebookGetRequestDetailListener() {
		@Override
		public void onComplete(FacebookRequestItem requestItem) {
			got.add(requestItem);
		}

		@Override
		public void onError(Error error) {
			got.add(error);
		}
	};

	@Test
	public void facebookIdsBecomePlatformIds() throws Exception {
		// The second reply, a 500, is for the later lookup that checks the error path.
		answer(200, "{\"error\":\"0\",\"data\":{\"11\":\"k9-1\"}}");
		answer(500, "{}");
		Share.FindKick9IDsFromFaceBookIDsListener listener = new Share.FindKick9IDsFromFaceBookIDsListener() {
			@Override
			public void onComplete(String id) {
				got.add(id);
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		};
		FaceBookID2Kick9ID.getK9IdsFromFacebookIds(new java.util.ArrayList<String>(Arrays.asList("11", "12")), listener);
		awaitGot(1);

		HttpUrl url = request().getRequestUrl();
		assertEquals("7", url.queryParameter("uid"));
		assertEquals("k9-token", url.queryParameter("token"));
		// The ids arrive Base64-encoded in the content parameter and decode to a JSON array of the
		// ids, here 11 and 12.
		String content = new String(android.util.Base64.decode(url.queryParameter("content"), 0));
		assertEquals(new JSONArray(Arrays.asList("11", "12")).toString(), content);
		// The listener receives the raw reply body, not a parsed map.
		assertEquals("{\"error\":\"0\",\"data\":{\"11\":\"k9-1\"}}", got.get(0));

		FaceBookID2Kick9ID.getK9IdsFromFacebookIds(new java.util.ArrayList<String>(Arrays.asList("11")), listener);
		awaitGot(2);
		assertEquals(-3, ((Error) got.get(1)).getCode());
	}

	@Test
	public void friendListComesInOnePage() throws Exception {
		answer(200, "{\"data\":" + FRIENDS + ",\"summary\":{\"total_count\":3}}");
		// A limit of 25 from offset 0, with a total of 3, fits in one page, so count and total are
		// both 3.
		Share.getFacebookFriendList(25, 0, friendListener);
		awaitGot(3);

		RecordedRequest request = request();
		assertEquals("/me/friends", request.getRequestUrl().encodedPath());
		// Graph requests carry the current token as access_token.
		assertEquals("fb-token", request.getRequestUrl().queryParameter("access_token"));
		assertEquals(Arrays.asList(3, 3), got.subList(1, 3));
		FacebookFriend ann = ((List<FacebookFriend>) got.get(0)).get(0);
		assertEquals("1", ann.getId());
		assertEquals("Ann", ann.getName());
		assertEquals("https://pic/1", ann.getPicture());
		assertEquals("https://fb/1", ann.getLink());
		assertEquals("L", ann.getLast_name());
	}

	@Test
	public void friendListAsksAgainForTheWholeTotal() throws Exception {
		// The first reply has no entries but a total of 40, which makes the list ask again with
		// limit 40. The second reply supplies three friends. The third reply, which has no
		// summary, is for the last call in this test.
		answer(200, "{\"data\":[],\"summary\":{\"total_count\":40}}");
		answer(200, "{\"data\":" + FRIENDS + ",\"summary\":{\"total_count\":3}}");
		answer(200, "{\"data\":" + FRIENDS + "}");
		Share.getFacebookFriendList(25, 10, friendListener);
		awaitGot(3);

		assertEquals("25", request().getRequestUrl().queryParameter("limit"));
		assertEquals("40", request().getRequestUrl().queryParameter("limit"));
		// count is expected as 13, which equals offset 10 plus the 3 friends returned. total
		// follows the second reply's value of 3.
		assertEquals(Arrays.asList(13, 3), got.subList(1, 3));

		got.clear();
		Share.getFacebookFriendList(25, 0, friendListener);
		// A reply without a summary is expected to fail with code 1 rather than -3.
		awaitGot(1);
		assertEquals(1, ((Error) got.get(0)).getCode());
	}

	@Test
	public void invitableFriends() throws Exception {
		answer(200, "{\"data\":[" + friend("a", "Di") + "," + friend("b", "Ed") + "]}");
		// Invitable friends take no paging arguments but still report through the three-value
		// listener.
		Share.getFacebookInvitableFriendList(friendListener);
		awaitGot(3);

		assertEquals("/me/invitable_friends", request().getRequestUrl().encodedPath());
		List<FacebookFriend> friends = (List<FacebookFriend>) got.get(0);
		assertEquals("Ed", friends.get(1).getName());
		assertEquals("https://pic/b", friends.get(1).getPicture());
	}

	@Test
	public void receivedRequestsAreListed() throws Exception {
		// The second reply holds an entry with only an id, and it serves the error check further
		// down.
		answer(200, "{\"data\":[" + REQUEST + "," + REQUEST_WITHOUT_FROM + "]}");
		answer(200, "{\"data\":[{\"id\":\"r3\"}]}");
		Share.FacebookGetRequestListListener listener = new Share.FacebookGetRequestListListener() {
			@Override
			public void onComplete(List<FacebookRequestItem> requestItems) {
				got.add(requestItems);
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		};
		Share.getCurrentFacebookRequestList(listener);
		awaitGot(1);

		assertEquals("/me/apprequests", request().getRequestUrl().encodedPath());
		List<FacebookRequestItem> items = (List<FacebookRequestItem>) got.get(0);
		assertEquals("r1", items.get(0).getId());
		// The sender's name is read from the from object. r2 has no from object, yet it is still
		// listed.
		assertEquals("Ann", items.get(0).getFromName());
		assertEquals("fb-app", items.get(0).getApplicationId());
		assertEquals("r2", items.get(1).getId());
		assertEquals("Hi from the game", items.get(1).getMessage());
		assertEquals("Me", items.get(1).getToName());

		Share.getCurrentFacebookRequestList(listener);
		awaitGot(2);
		// A list whose entry has only an id gives -3.
		assertEquals(-3, ((Error) got.get(1)).getCode());
	}

	@Test
	public void requestDetail() throws Exception {
		answer(200, REQUEST);
		answer(200, REQUEST_WITHOUT_FROM);
		Share.getFacebookRequestDetailById("r1", detailListener);
		awaitGot(1);
		FacebookRequestItem item = (FacebookRequestItem) got.get(0);
		// The detail call uses the request id as the path.
		assertEquals("/r1", request().getRequestUrl().encodedPath());
		assertEquals("gift", item.getData());
		assertEquals("1", item.getFromId());
		assertEquals("game", item.getApplicationNameSpace());

		Share.getFacebookRequestDetailById("r2", detailListener);
		awaitGot(2);
		assertEquals(-3, ((Error) got.get(1)).getCode());
	}

	@Test
	public void deleteRequest() throws Exception {
		answer(200, "{\"success\":true}");
		Share.deleteFacebookRequestById("r1", new Share.FacebookDeleteRequestListener() {
			@Override
			public void onComplete() {
				got.add("deleted");
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		});
		awaitGot(1);
		RecordedRequest request = request();
		// Deleting sends an HTTP DELETE to the request id's path, and a {"success":true} reply
		// counts as done.
		assertEquals("DELETE", request.getMethod());
		assertEquals("/r1", request.getRequestUrl().encodedPath());
		assertEquals("deleted", got.get(0));
	}

	@Test
	public void likeButtonShowsOnceUntilHidden() {
		// The button is placed at x 10, y 20 with width 200 and height 80, and no listener is
		// given.
		Share.createFacebookLikeButton(10, 20, 200, 80, "https://fb/page", null);
		PopupWindow first = shadowOf(game.getApplication()).getLatestPopupWindow();
		assertTrue(first.isShowing());
		assertTrue(first.getContentView() instanceof LikeView);

		Share.createFacebookLikeButton(0, 0, 100, 40, "https://fb/other", null);
		// While a button is showing, a second create call keeps the first popup rather than adding
		// another.
		assertSame(first, shadowOf(game.getApplication()).getLatestPopupWindow());

		Share.hideFacebookLikeButton();
		assertFalse(first.isShowing());
		Share.createFacebookLikeButton(10, 20, 200, 80, "https://fb/page", null);
		PopupWindow second = shadowOf(game.getApplication()).getLatestPopupWindow();
		// After hiding, the next create call makes a new popup.
		assertNotSame(first, second);
		assertTrue(second.isShowing());
		// Hidden again so the popup does not stay shown after the test.
		Share.hideFacebookLikeButton();
	}

	@Test
	public void loginStateFollowsTheToken() {
		// The logged-in state depends only on whether a current token exists.
		assertTrue(Share.isFacebookLogined());
		AccessToken.setCurrentAccessToken(null);
		assertFalse(Share.isFacebookLogined());
	}

	@Test
	public void textGoesByMailAndSms() {
		ThirdShareItem item = new ThirdShareItem();
		item.setShareContent("Play with me");
		// Mail goes out as ACTION_SENDTO to mailto: with the text in EXTRA_TEXT. SMS uses smsto:
		// with the text under sms_body.
		Share.shareText(game, item, Share.ShareType.EMAIL);
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Play with me", mail.getStringExtra(Intent.EXTRA_TEXT));

		Share.shareText(game, item, Share.ShareType.SMS);
		Intent sms = shadowOf(game).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Play with me", sms.getStringExtra("sms_body"));
	}

	@Test
	public void leaderboardScores() throws Exception {
		answer(200, "{\"data\":[{\"user\":{\"id\":\"1\",\"name\":\"Ann\"},\"score\":300},"
				+ "{\"user\":{\"id\":\"2\",\"name\":\"Bob\"},\"score\":120}]}");
		Share.getFacebookLeaderboardScores(new Share.FacebookGetLeaderboardScoresListener() {
			@Override
			public void onComplete(List<FacebookScoreItem> facebookScoreItems) {
				got.add(facebookScoreItems);
			}

			@Override
			public void onError(Error error) {
				got.add(error);
			}
		});
		awaitGot(1);

		// The path is built from the app id fb-app in the setup token.
		assertEquals("/fb-app/scores", request().getRequestUrl().encodedPath());
		List<FacebookScoreItem> scores = (List<FacebookScoreItem>) got.get(0);
		assertEquals("Bob", scores.get(1).getName());
		assertEquals(120, scores.get(1).getScore());
		assertEquals(300, scores.get(0).getScore());
	}
}

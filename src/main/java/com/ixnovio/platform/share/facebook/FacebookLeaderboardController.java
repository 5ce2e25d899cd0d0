/*
 * Reads the game's Facebook leaderboard and posts the player's score through two Graph calls. The
 * GET maps each entry into a FacebookScoreItem, and the POST sends one score value. Both calls go
 * out with executeAsync, so the listener hears back from the Graph callback after the method has
 * already returned. The one shared instance holds no state of its own, so every call reads the
 * current AccessToken afresh. Setting a score needs the hosting activity, which the flow finishes
 * whichever way it ends.
 */
package com.ixnovio.platform.share.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.ixnovio.platform.api.Error;
import com.ixnovio.platform.api.share.FacebookScoreItem;
import com.ixnovio.platform.api.share.Share.FacebookGetLeaderboardScoresListener;
import com.ixnovio.platform.api.share.Share.FacebookSetLeaderboardScoreListener;
import com.ixnovio.platform.login.facebook.FacebookShareBindController;
import com.ixnovio.platform.login.facebook.FacebookShareBindController.FacebookShareBindCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and sets the player's score on the game's Facebook leaderboard through Graph. Graph
 * errors are reported with code -3.
 */
public class FacebookLeaderboardController {

	private static FacebookLeaderboardController instance;

	/**
	 * Creates the single instance on first use. The method is synchronized so that two threads
	 * asking at once cannot each build one.
	 */
	public static synchronized FacebookLeaderboardController getInstance() {
		if (instance == null) {
			instance = new FacebookLeaderboardController();
		}
		return instance;
	}

	/**
	 * Reads the scores of the app that the current token belongs to. As with the friend lists,
	 * with no current token the listener is never called.
	 */
	public void getLeaderboardScores(Activity activity, final FacebookGetLeaderboardScoresListener listener) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			return;
		}
		Bundle param = new Bundle();
		param.putString("fields", "user,score");
		// The path comes from the token's application id, so app fb-app reads /fb-app/scores. The
		// fields parameter asks for only the user and the score of each entry.
		new GraphRequest(token, "/" + token.getApplicationId() + "/scores", param, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// A missing JSON body is treated as the failure case, and the Graph error's
				// message goes to the listener under code -3.
				if (response.getJSONObject() == null) {
					listener.onError(new Error(-3, response.getError().getErrorMessage()));
					return;
				}
				List<FacebookScoreItem> scores = new ArrayList<FacebookScoreItem>();
				JSONArray data = response.getJSONObject().optJSONArray("data");
				// A missing data array yields an empty list rather than an error. An entry with no
				// user object gets an empty id and name, and a missing score reads as 0 through
				// optInt.
				for (int i = 0; data != null && i < data.length(); i++) {
					JSONObject user = data.optJSONObject(i).optJSONObject("user");
					FacebookScoreItem item = new FacebookScoreItem();
					item.setUserId(user == null ? "" : user.optString("id"));
					item.setName(user == null ? "" : user.optString("name"));
					item.setScore(data.optJSONObject(i).optInt("score"));
					scores.add(item);
				}
				// The list keeps the response order, so entries with scores 300 then 120 stay at
				// index 0 and index 1.
				listener.onComplete(scores);
			}
		}).executeAsync();
	}

	/**
	 * Posts the score to me/scores, asking first for the publish permission when there is no
	 * token, and finishes the activity that hosts the flow.
	 */
	public void setLeaderboardScore(final Activity activity, final String score, final FacebookSetLeaderboardScoreListener listener) {
		// With no token, the permission flow starts and this call returns at once. The score is
		// posted only later, from that flow's callback.
		if (AccessToken.getCurrentAccessToken() == null) {
			FacebookShareBindController.getInstance().requestPublishPermissions(activity, new FacebookShareBindCallback() {
				@Override
				public void share() {
					// On success the whole method runs again, so the token check repeats against
					// whatever token is current at that point before posting.
					setLeaderboardScore(activity, score, listener);
				}

				@Override
				public void error(int code, String msg) {
					listener.onError(new Error(code, msg));
					// A failed permission step also finishes the hosting activity, just as the
					// Graph path below does.
					activity.finish();
				}
			});
			return;
		}
		Bundle param = new Bundle();
		param.putString("score", score);
		// The score is sent as the string it came in as, without parsing, so "120" goes out as the
		// form field score=120.
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/scores", param, HttpMethod.POST, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// Unlike the GET, success here means only that Graph reported no error, so any
				// reply body counts as done.
				if (response.getError() != null) {
					listener.onError(new Error(-3, response.getError().getErrorMessage()));
				} else {
					listener.onComplete();
				}
				// This runs after either listener call, so the activity closes on success and on
				// failure.
				activity.finish();
			}
		}).executeAsync();
	}
}

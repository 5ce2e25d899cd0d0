/*
 * Sets up each Robolectric test of the platform. It starts a MockWebServer and points both Graph
 * and the game's server URL at it. It then installs a Facebook token and a signed-in platform
 * user, and only after that builds GameActivity, so the platform starts with these values.
 * Subclasses queue replies with answer, read what arrived with request, and run the main looper
 * through await or awaitGot until their listeners have filled got. The server sends replies in the
 * order they were queued, so each test queues them in the order its requests will go out.
 */
package com.ixnovio.platform;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.ixnovio.platform.example.GameActivity;
import com.ixnovio.platform.login.VariableManager;
import com.ixnovio.platform.share.activity.KNPlatformShareActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The game started as GameActivity, with a signed-in player and a Facebook token, and Graph and
 * the platform server on one local server. got collects what the listeners are called with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTest {

	protected MockWebServer server;
	protected GameActivity game;
	/**
	 * Listeners add to this list in call order, and tests read it by index. A listener that adds
	 * several values per call therefore moves the indices of everything after it.
	 */
	protected final List<Object> got = new ArrayList<Object>();

	@Before
	public void startGame() throws Exception {
		server = new MockWebServer();
		server.start();
		// This is set before the activity is built, so every Graph request made in the test
		// reaches the local server.
		System.setProperty(GraphRequest.GRAPH_URL_PROPERTY, server.url("/").toString());
		GameActivity.serverUrl = server.url("/").toString();
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-user"));
		VariableManager.getInstance().setUserId("7");
		VariableManager.getInstance().setToken("k9-token");
		// The activity is built last because its onCreate reads serverUrl and the user and token
		// set above.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	/**
	 * Three friends with ids 1, 2 and 3, written as a JSON array ready to drop into a data field.
	 */
	protected static final String FRIENDS = "[" + friend("1", "Ann") + "," + friend("2", "Bob") + "," + friend("3", "Cy") + "]";

	/** A Graph friend with all the fields that the friend lists read. */
	protected static String friend(String id, String name) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"first_name\":\"" + name + "\",\"last_name\":\"L\",\"gender\":\"x\","
				+ "\"link\":\"https://fb/" + id + "\",\"picture\":{\"data\":{\"url\":\"https://pic/" + id + "\"}}}";
	}

	protected void answer(int code, String body) {
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
	}

	protected RecordedRequest request() throws InterruptedException {
		// Waits up to 10 seconds. Requests come back in the order they arrived, so repeated calls
		// step through them one by one.
		RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
		assertNotNull("no request reached the server", request);
		return request;
	}

	/** Runs the main looper until done, for 10 s at most. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling the main looper delivers the callbacks posted to it. The short sleep gives
			// background requests time to finish between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected void awaitGot(int count) throws InterruptedException {
		// Waits until got holds at least count entries. For example, awaitGot(3) suits a friend
		// list listener, which adds three values per call.
		await(() -> got.size() >= count);
	}

	/** Builds the KNPlatformShareActivity that the game started last. */
	protected KNPlatformShareActivity startedShareActivity() {
		// Each call uses up the next started intent, so there must be one call for each activity
		// the game starts.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return Robolectric.buildActivity(KNPlatformShareActivity.class, intent).setup().get();
	}

	/** Answers the activity that activity started for result last, as Facebook's app would. */
	protected static Intent answerResult(Activity activity, int resultCode, Intent data) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertNotNull("no activity started for result", started);
		// Idles after delivering the result, so any handling posted to the main looper has run
		// before the test checks got.
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return started.intent;
	}
}

/*
 * Base for tests that run the app's screens against a local server. The server starts once per
 * test class, and the App session fields are cleared before every test. call and succeed send one
 * HttpRequest method with a main-looper Handler and wait for its message. registerParent chains
 * three succeed calls, reading the SMS code from the server between them. Helpers that take
 * intents off Robolectric's started-activity queue consume them, so each one sees the next start.
 */
package com.bradaria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.android.volley.toolbox.NetworkImageView;
import com.bradaria.app.net.HttpRequest;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import server.StandInServer;

/**
 * Starts the stand-in server for a test class and points the app at it; replies come on the app's
 * own worker threads, so {@link #waitUntil} runs the main looper until the screen shows them.
 */
public abstract class ServerTestBase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		// The port is read back from the server rather than fixed.
		server = StandInServer.start(0);
		// Set before any test in the class builds a screen, and cleared after the class, so the
		// next class points at its own server.
		System.setProperty("bradaria.server", "http://127.0.0.1:" + server.getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("bradaria.server");
	}

	/** The session lives in static fields, which outlast one test. */
	@Before
	public void clearSession() {
		// Cleared so one test's login can't carry into the next; tests that need a session set it
		// again through LoginUtil.
		App.id = null;
		App.typeId = null;
		App.name = null;
		App.logo = null;
	}

	protected static void waitUntil(BooleanSupplier condition) {
		// Ten seconds per wait. The condition is checked after each idle, so one that already
		// holds returns without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every message queued on the main looper, including replies posted there from
			// worker threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// A short pause lets worker threads post before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the screen to start the next one, after the server's reply. */
	protected static Intent nextStarted(Activity activity) {
		// peek leaves the intent queued while waiting; getNextStartedActivity then removes it, so
		// a second call waits for a new start.
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps a view and returns the intent of the screen it starts, checked to be the expected one. */
	protected static Intent tap(Activity screen, View view, Class<?> expected) {
		view.performClick();
		// No waiting here: the click must start the screen synchronously, otherwise next is null
		// and the line below throws.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The URL a row's image view was last given; null once cleared. */
	protected static String imageUrl(View row, int id) {
		return ((NetworkImageView) row.findViewById(id)).getImageURL();
	}

	/** Volley's network threads now running: each request queue starts four and keeps them. */
	protected static long volleyThreads() {
		// Counts threads across the whole JVM, so dispatchers left by earlier tests are included.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** Sends one request through the app's HttpRequest as the screens do and returns the server's reply. */
	protected static JSONObject call(Consumer<Handler> request) {
		// A one-element array lets the anonymous handler hand back the reply; null means none has
		// arrived.
		String[] reply = new String[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A null obj becomes the text null, which ends the wait and then fails the JSON
				// parse with that text as the message.
				reply[0] = String.valueOf(msg.obj);
			}
		});
		waitUntil(() -> reply[0] != null);
		try {
			return new JSONObject(reply[0]);
		} catch (JSONException e) {
			throw new AssertionError(reply[0], e);
		}
	}

	/** {@link #call} for a step the test builds on, whose reply must carry resultCode 0. */
	protected static JSONObject succeed(Consumer<Handler> request) {
		JSONObject reply = call(request);
		// A missing resultCode reads as -1 and fails; the reply text is the failure message.
		assertEquals(reply.toString(), 0, reply.optInt("resultCode", -1));
		return reply;
	}

	/**
	 * Counter behind newMobile, shared by every test in the run.
	 */
	private static int mobiles;

	/** A mobile number not handed out before in this run, for a parent registered in passing. */
	protected static String newMobile() {
		// Eight zero-padded digits after 139: the first call gives 13900000001.
		return String.format("139%08d", ++mobiles);
	}

	/** Registers a parent through the server's SMS steps, as the three registration screens do; returns the id. */
	protected static String registerParent(String mobile, String name) {
		HttpRequest http = HttpRequest.getInstance();
		// register must come first so that server.smsCode has a code for this mobile; each step
		// must succeed before the next is sent.
		succeed(h -> http.register(mobile, h));
		succeed(h -> http.checkMobilCode(server.smsCode(mobile), mobile, "1234", h));
		// The new parent's id is the id field of the registerInfo reply.
		return succeed(h -> http.registerInfo(null, name, "11801", mobile, "1234", h)).optString("id");
	}
}

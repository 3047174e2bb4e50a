package com.bradaria.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;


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
		server = StandInServer.start(0);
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
		App.id = null;
		App.typeId = null;
		App.name = null;
		App.logo = null;
	}

	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

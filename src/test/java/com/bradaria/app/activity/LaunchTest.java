/*
 * Drives the app's start-up routing against the test server. launch builds StartActivity, runs the
 * main looper until the activity finishes itself, and returns the intent it started; tests then
 * open or inspect that intent. Routing depends on the bradaria_first preference that seenGuide
 * sets and on the saved login that the application's onCreate reloads. Each test therefore sets
 * these up before calling launch.
 */
package com.bradaria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bradaria.app.App;
import com.bradaria.app.ServerTestBase;
import com.bradaria.app.fragment.FaxianFragment;
import com.bradaria.app.fragment.MainFragment;
import com.bradaria.app.fragment.SpaceTeacherFragment;
import com.bradaria.app.net.URL;
import com.bradaria.app.util.LoginUtil;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTestBase {

	/** Starts StartActivity as the launcher does and returns the screen it moves on to. */
	static Intent launch() {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		// Each check advances the main looper by one simulated second, so the version check's
		// reply and any delayed hand-off get to run. StartActivity finishing itself marks the end
		// of routing.
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return start.get().isFinishing();
		});
		// Takes the intent StartActivity started off the shadow's queue. The caller gets null if
		// the activity finished without starting one.
		return shadowOf(start.get()).getNextStartedActivity();
	}

	static MainActivity open(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The first-run guide was seen before. */
	static void seenGuide() {
		RuntimeEnvironment.getApplication().getSharedPreferences("bradaria_first", 0).edit().putBoolean("notFirst", true).commit();
	}

	@Test
	public void firstRunShowsGuideThenGuestLandsOnDiscoverTab() {
		Intent guide = launch();
		assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
		welcome.findViewById(com.bradaria.app.R.id.welcome_iv2).performClick();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("pageIndex", -1));
		// A fresh launch after the guide's button goes straight to MainActivity, so the tap must
		// have recorded the guide as seen.
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
		MainActivity main = open(next);
		assertTrue(main.getFragmentManager().findFragmentById(com.bradaria.app.R.id.base_container) instanceof FaxianFragment);
		// The static flag is asserted to equal the page index 1 that the guide passed on.
		assertEquals(1, MainFragment.flag);
	}

	@Test
	public void savedTeacherLoginLandsOnTeacherSpaceTab() {
		seenGuide();
		LoginUtil.saveAccout(RuntimeEnvironment.getApplication(), "11", "10802", "王老师", null, URL.getHttpUrl());
		// The app's process starts again: the saved login is the session.
		RuntimeEnvironment.getApplication().onCreate();
		// The restarted application has loaded the saved id and type into App's static fields.
		assertEquals("11", App.id);
		assertEquals("10802", App.typeId);
		Intent next = launch();
		assertEquals(0, next.getIntExtra("pageIndex", -1));
		MainActivity main = open(next);
		assertTrue(main.getFragmentManager().findFragmentById(com.bradaria.app.R.id.base_container) instanceof SpaceTeacherFragment);
	}

	@Test
	public void unreachableOrFailingServerShowsAToastAndLeadsOn() throws Exception {
		// Binding port 0 gets a free port. Closing it again before launch means connections to it
		// are refused.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("bradaria.server", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		try {
			seenGuide();
			Intent next = launch();
			assertEquals("网络异常，请检查您的网络设置", ShadowToast.getTextOfLatestToast());
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

			// A server that answers every request with 404
			System.setProperty("bradaria.server", "http://127.0.0.1:" + server.getPort() + "/none");
			// The version check now gets 404 answers, yet routing still moves on to MainActivity.
			assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
			assertEquals("获取最新软件版本信息失败", ShadowToast.getTextOfLatestToast());
		} finally {
			// The property lasts for the whole JVM, so it must point back at the shared server or
			// later tests would hit the closed port.
			System.setProperty("bradaria.server", "http://127.0.0.1:" + server.getPort());
		}
	}
}

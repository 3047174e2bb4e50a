/*
 * Robolectric tests that each drive one app helper through a real boundary and check what comes
 * out, not its internals. Back key presses go to a real activity built from ChildScreen. The
 * upload test reads the raw request body through an in-process JDK HttpServer on a free loopback
 * port. The file tests write into the application's cache folder, and the image test runs the main
 * looper until the error callback arrives there.
 */
package com.bradaria.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.bradaria.app.activity.base.BaseChildActivity;
import com.bradaria.app.net.HttpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared helpers that screens build on: keys, uploads, file copies, day counts, image loads, crops. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * This is the smallest concrete BaseChildActivity: layout resource 0 and a null title bar.
	 * Whatever the back test sees therefore comes from the base class itself.
	 */
	public static class ChildScreen extends BaseChildActivity {
		@Override
		public int rootViewRes() {
			return 0;
		}

		@Override
		public TitleBar initTitlebar() {
			return null;
		}
	}

	@Test
	public void backLeavesAChildScreen() {
		ChildScreen screen = Robolectric.buildActivity(ChildScreen.class).setup().get();
		// Both the down and the up event are sent, as a real press would, so a base class that
		// reacts on either one passes.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// isFinishing turns true once finish() has been called, so this holds whichever path the
		// base class takes to close the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void twoUploadedFilesAreSeparateParts() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress() when
		// the URL is built.
		HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This is a one-slot array because the handler lambda cannot assign a local, and it hands
		// the body back to the test thread.
		String[] body = new String[1];
		capture.createContext("/", ex -> {
			// ISO-8859-1 maps every byte to one char, so the multipart bytes become text without
			// decoding errors.
			body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			// A length of -1 means no response body. Closing the exchange ends the reply so the
			// upload call can return.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		capture.start();
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		Map<String, File> files = new LinkedHashMap<String, File>();
		files.put("one", Files.write(new File(dir, "one.txt").toPath(), "first".getBytes()).toFile());
		files.put("two", Files.write(new File(dir, "two.txt").toPath(), "second".getBytes()).toFile());
		HttpUtils.uploadFile("http://127.0.0.1:" + capture.getAddress().getPort() + "/up", null, files);
		capture.stop(0);
		// Each file's content must sit between its part's blank header line and the next boundary,
		// for example "\r\n\r\nfirst\r\n--", so both files packed into one part would fail. The
		// captured body is the failure message.
		assertTrue(body[0], body[0].contains("\r\n\r\nfirst\r\n--") && body[0].contains("\r\n\r\nsecond\r\n--"));
	}

	@Test
	public void copyKeepsAnExistingDestinationWithoutRewriteAndTheSourceWhenItFails() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File src = Files.write(new File(dir, "src.txt").toPath(), "new".getBytes()).toFile();
		File dest = Files.write(new File(dir, "dest.txt").toPath(), "old".getBytes()).toFile();
		// With both flags false and dest.txt already present, the call must return false and leave
		// the destination's bytes as "old".
		assertFalse(Utils.copyFile(src.getPath(), dest.getPath(), false, false));
		assertEquals("old", new String(Files.readAllBytes(dest.toPath())));
		File folder = new File(dir, "folder");
		// mkdirs on folder/inside makes the destination a non-empty folder, so even with both
		// flags true the copy is expected to fail.
		new File(folder, "inside").mkdirs();
		assertFalse(Utils.copyFile(src.getPath(), folder.getPath(), true, true));
		// After the failed call the source file must still be there.
		assertTrue(src.exists());
	}

	@Test
	public void daysBetweenDatesOfDifferentYears() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The dates span a year end: the answer is 2, whereas a day-of-year difference would give
		// 2 - 365 = -363.
		assertEquals(2, Utils.getDaysBetweenTwoDate(format.parse("2025-12-31"), format.parse("2026-01-02")));
		// A second date before the first gives a negative count: 2023-12-31 to 2025-01-01 is 1 +
		// 366 (2024 is a leap year) = 367 days.
		assertEquals(-367, Utils.getDaysBetweenTwoDate(format.parse("2025-01-01"), format.parse("2023-12-31")));
	}

	@Test
	public void anEmptyImageNameIsReportedOnceOnTheMainThread() throws Exception {
		// The list is synchronized because the callback may come from a worker thread; it records
		// the thread of each error call.
		List<Thread> errors = Collections.synchronizedList(new ArrayList<Thread>());
		new ImageDownloader().downLoadImage("", new ImageDownloader.OnImageDownloadListener() {
			@Override
			public void onImageDownloadOk(String url, Bitmap bitmap) {
			}

			@Override
			public void onImageDownloadErr(String url) {
				errors.add(Thread.currentThread());
			}
		}, null);
		// The loop polls up to 500 times at 20 ms, about 10 s. Each round runs the queued
		// main-looper tasks, because Robolectric's paused looper runs posted work only when idled.
		for (int i = 0; i < 500 && !errors.contains(Looper.getMainLooper().getThread()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Comparing with a one-element list fails both on a report made twice and on a report from
		// another thread.
		assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), errors);
	}

	@Test
	public void cropAsksForTheCallersRatioAndSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Ratio 4:3 and output 400x300 are four distinct values, so a swapped or fixed extra shows
		// up in the comparison.
		new CameraController(activity).doCropPhotoAction(activity, Uri.parse("file:///photo.jpg"), 4, 3, 400, 300);
		// Robolectric records started intents instead of launching them; this takes the crop
		// intent the call started.
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(Arrays.asList(4, 3, 400, 300), Arrays.asList(crop.getIntExtra("aspectX", 0),
				crop.getIntExtra("aspectY", 0), crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0)));
	}
}

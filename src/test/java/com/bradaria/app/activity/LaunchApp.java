/*
 * Walks the real launch route through LaunchTest.launch, builds whichever activity the returned
 * intent names, lets it load for a while, then renders its window into a PNG file.
 */
package com.bradaria.app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bradaria.app.ServerTestBase;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher (README): starts the stand-in server and StartActivity as Android's launcher does,
 * lets it check the version and route (the first run shows the guide), and saves the screen it
 * reaches as target/launch.png.
 * Run it with {@code mvn -B test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends ServerTestBase {

	@Test
	public void launch() throws Exception {
		Intent next = LaunchTest.launch();
		// The class comes from the intent's component, so the picture shows whichever screen the
		// routing chose: the guide on a first run, MainActivity after that.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Fifty rounds of 100 simulated milliseconds give the screen five simulated seconds. The
		// real 40 ms sleep between rounds gives server replies time to arrive before the next
		// round runs them.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(40);
		}
		View decor = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Each test starts the stub server, which points this JVM's HTTP proxy at itself. It then creates
 * and resumes the activity and polls the screen's own loaded condition. Last it writes the
 * screenshot under target and stops the server. The @Config qualifiers and native graphics mode
 * give the window a TV-sized layout and real drawing.
 */
package com.selmetra.mztj;

import android.app.Activity;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Starts a screen under Robolectric with the server stand-in, waits until it has loaded, and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStart {
	private static void start(Class<? extends Activity> screen, Predicate<Activity> loaded, String png) throws Exception {
		HttpServer server = StubServer.start(StubServer.SAMPLE_DATA);
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Fails the test with an AssertionError if the condition is not met within 15 s of
		// wall-clock time.
		Host.until(() -> loaded.test(activity));
		Host.screenshot(activity, new File("target", png));
		server.stop(0);
	}

	@Test
	public void film() throws Exception {
		start(com.selmetra.filmrecommend.MainActivity.class,
				a -> a.findViewById(R.id.mimageView).getVisibility() == View.VISIBLE
						&& new File(a.getCacheDir(), "sports_live.png").exists(),
				"film-screen.png");
	}

	@Test
	public void grid() throws Exception {
		start(com.example.testgridview.MainActivity.class,
				a -> a.findViewById(R.id.hover_image).getVisibility() == View.VISIBLE, "grid-screen.png");
	}
}

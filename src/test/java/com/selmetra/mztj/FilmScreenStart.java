package com.selmetra.mztj;

import com.selmetra.filmrecommend.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Starts the film-recommend screen under Robolectric with the server stand-in, and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilmScreenStart {
	@Test
	public void start() throws Exception {
		HttpServer server = StubServer.start(StubServer.SAMPLE_DATA);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.until(() -> activity.findViewById(R.id.mimageView).getVisibility() == android.view.View.VISIBLE);
		Host.until(() -> new File(activity.getCacheDir(), "sports_live.png").exists());
		Host.screenshot(activity, new File("target/film-screen.png"));
		server.stop(0);
	}
}

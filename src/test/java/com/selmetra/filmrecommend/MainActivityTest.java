/*
 * Robolectric tests of the feed activity in this package, started against a stub HTTP server on a
 * folder. The sample data serves four films with their icons and APKs, plus an update entry, while
 * an empty folder answers 404 to everything. The tests check the grid, downloads into apkstore,
 * the update dialog and its download into qipo, and how the version code is parsed.
 */
package com.selmetra.filmrecommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selmetra.mztj.Host;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;

	private MainActivity start(File root) throws Exception {
		server = StubServer.start(root);
		// setup runs the lifecycle through create, start, resume and visible in one call.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private MainActivity startLoaded() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		// A selected package means the feed has arrived and the first tile is selected.
		Host.until(() -> activity.selectedPackage != null);
		return activity;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static Intent nextStarted(MainActivity activity) {
		Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static AlertDialog updateDialog() {
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void gridFillsFromFeedWithIconsAndSelectsFirstTile() throws Exception {
		MainActivity activity = startLoaded();
		// Four films give four tiles, and the loading progress is hidden.
		assertEquals(4, activity.recommendGrid.getAdapter().getCount());
		assertEquals(View.GONE, activity.recommendProgress.getVisibility());
		for (int i = 0; i < 4; i++) {
			// Icons arrive after the grid does, and the test waits for each of the four. One of
			// them is cached by its file name in the cache folder.
			ImageView icon = activity.recommendGrid.getChildAt(i).findViewById(R.id.iv_subcategory_img);
			Host.until(() -> icon.getDrawable() != null);
		}
		assertTrue(new File(activity.getCacheDir(), "kids_tv.png").exists());
		// Tile 0 holds the first film.
		assertEquals("com.example.moviehall", activity.selectedPackage);
		assertEquals(View.VISIBLE, activity.selectorImage.getVisibility());
	}

	@Test
	public void selectingTileMovesSelectorAndKeepsPackage() throws Exception {
		MainActivity activity = startLoaded();
		activity.recommendGrid.requestFocus();
		// One step right selects tile 1, the second film.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		Host.until(() -> "com.example.kidstv".equals(activity.selectedPackage));
		assertEquals(activity.recommendGrid.getChildAt(1), activity.selectedView);
	}

	@Test
	public void clickingTileDownloadsApkAndStartsInstaller() throws Exception {
		MainActivity activity = startLoaded();
		View tile = activity.recommendGrid.getChildAt(2);
		// Tile 2 is the third film, and its title names the file in apkstore.
		activity.recommendGrid.performItemClick(tile, 2, 2);
		Host.until(() -> activity.downloadDialog != null);
		Intent install = nextStarted(activity);
		File apk = new File(activity.getFilesDir(), "apkstore/Music Box");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getData().toString());
		assertArrayEquals(Files.readAllBytes(new File(StubServer.SAMPLE_DATA, "apk/music_box.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		// The APK is left owner-writable and readable and executable by all.
		assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
	}

	@Test
	public void clickingInstalledTileLaunchesIt() throws Exception {
		MainActivity activity = startLoaded();
		// The package is installed with a launcher activity so its launch intent resolves. The
		// click then starts that activity and opens no download dialog.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.moviehall";
		shadowOf(activity.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName("com.example.moviehall", "com.example.moviehall.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		activity.recommendGrid.performItemClick(activity.recommendGrid.getChildAt(0), 0, 0);
		assertEquals(launcher, nextStarted(activity).getComponent());
		assertNull(activity.downloadDialog);
	}

	@Test
	public void noCancelsDownload() throws Exception {
		MainActivity activity = startLoaded();
		// The test uses film 3, with the task's fields set by hand.
		activity.selectedFilm = (FilmEntry) activity.films.get(3);
		Dialog dialog = new Dialog(activity);
		dialog.show();
		activity.downloadDialog = dialog;
		activity.downloadProgress = new ProgressBar(activity);
		new DownloadDialogListener(activity).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		// Run after the negative button, the task leaves 1024 bytes in the file and starts no
		// installer.
		new ApkDownloadTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1024, new File(activity.getFilesDir(), "apkstore/Sports Live").length());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadRefusesTitleLeavingApkstore() throws Exception {
		MainActivity activity = startLoaded();
		FilmEntry film = (FilmEntry) activity.films.get(0);
		// A title that climbs out of apkstore is refused. Nothing is written beside the folder,
		// the dialog closes and no installer starts.
		film.title = "../escape";
		activity.selectedFilm = film;
		activity.downloadDialog = new Dialog(activity);
		activity.downloadDialog.show();
		new ApkDownloadTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(activity.getFilesDir(), "escape").exists());
		assertFalse(activity.downloadDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuKeyAsksToUninstallSelectedPackage() throws Exception {
		MainActivity activity = startLoaded();
		// With the first tile selected, the menu key asks to delete that package.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.example.moviehall", intent.getDataString());
	}

	@Test
	public void newerVersionYesDownloadsAndStartsInstaller() throws Exception {
		// Uncaught errors from background threads are gathered and checked once the download
		// threads end.
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		AlertDialog dialog = updateDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted(activity);
		// The update lands in qipo, named by its version: 4216 bytes with rwxr-xr-x permissions.
		File apk = new File(activity.getFilesDir(), "qipo/mztj-2.apk");
		assertEquals("file://" + apk, install.getDataString());
		assertEquals(4216, apk.length());
		assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
		// The test waits for every DownloadThread to end before the default handler is restored,
		// so a late error is still counted.
		Host.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DownloadThread));
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), errors);
	}

	@Test
	public void newerVersionNoClosesDialog() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		AlertDialog dialog = updateDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.until(() -> !dialog.isShowing());
		// Answering no downloads nothing, so the qipo folder is never created.
		assertFalse(new File(activity.getFilesDir(), "qipo").exists());
	}

	@Test
	public void noNewerVersionNoDialog() throws Exception {
		File root = folder.getRoot();
		// An update entry at version 1 brings no dialog.
		Files.write(new File(root, "zbinterfaceonlineupdate.php").toPath(),
				"<update><data><versioncode>1</versioncode><name>a.apk</name><url>http://u.example/a.apk</url></data></update>".getBytes());
		MainActivity activity = start(root);
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionCodeIsReadTrimmedAndOneNotNumericCountsAsNone() throws Exception {
		File update = new File(folder.getRoot(), "zbinterfaceonlineupdate.php");
		String entry = "<update><data><versioncode>%s</versioncode><name>a.apk</name><url>http://u.example/a.apk</url></data></update>";
		// A version code of "two" is not a number and counts as no update. A 2 with a leading
		// space and a trailing newline is trimmed and offers the update.
		Files.write(update.toPath(), String.format(entry, "two").getBytes());
		MainActivity activity = start(folder.getRoot());
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Files.write(update.toPath(), String.format(entry, " 2\n").getBytes());
		new UpdateChecker(activity).checkUpdate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedThatAnswers404LeavesGridEmpty() throws Exception {
		MainActivity activity = start(folder.getRoot());
		// A feed answering 404 yields an empty list rather than null. The grid then gets no
		// adapter and the progress stays visible.
		ArrayList films = RecommendFetcher.fetchRecommendations();
		assertNotNull(films);
		assertEquals(0, films.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.recommendGrid.getAdapter());
		assertEquals(View.VISIBLE, activity.recommendProgress.getVisibility());
	}
}

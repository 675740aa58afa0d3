/*
 * Robolectric tests drive the launcher activity against a stub HTTP server started on a folder.
 * start installs twelve launchable apps, answers the update offer and walks the lifecycle until a
 * tile is current. An empty folder stands for a failed feed. The tests then press keys or send
 * broadcasts and check the activity's shared fields, such as visibleApps, currentApp, currentPage
 * and the page indicators.
 */
package com.example.testgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.testgridview.model.AppInfo;
import com.example.testgridview.wedgit.PageAdapter;
import com.example.testgridview.wedgit.PageWheelLinearLayout;

import com.selmetra.mztj.Host;
import com.selmetra.mztj.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TV)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private ActivityController<MainActivity> controller;

	// Twelve installed apps beside this one, and the feed's four: 17 apps, two pages.
	private MainActivity start(File root) throws Exception {
		for (int i = 0; i < 12; i++) {
			Host.installLaunchable(RuntimeEnvironment.getApplication(), "com.example.installed" + i);
		}
		// The update offer is answered: its dialog would take the keys.
		RuntimeEnvironment.getApplication().getSharedPreferences("alilive", 0).edit()
				.putString("update", "yes").putInt("version", 2).commit();
		server = StubServer.start(root);
		// The apps are collected before the window's first layout, as a quick or failed feed leaves them.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity activity = controller.get();
		// The test goes on once the pages are built or message 1 is waiting for the first layout,
		// so the later lifecycle steps find the apps already collected.
		Host.until(() -> activity.gridAdapter != null || activity.messageHandler.hasMessages(1));
		controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
		// A current app means message 2 has hovered the first tile, so key presses now reach a
		// focused grid.
		Host.until(() -> activity.currentApp != null);
		return activity;
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static int resId(ImageView view) {
		// Drawables are compared by the resource they were made from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startFillsPagesAndHoversFirstTile() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		// There are 13 installed apps (this one plus the twelve added) and the feed's 4. Only the
		// installed apps enter appList.
		assertEquals(17, activity.visibleApps.size());
		assertEquals(13, activity.appList.size());
		assertTrue(activity.currentApp == activity.visibleApps.get(0));
		// 17 apps at 15 a page give two pages, each with an indicator, and only the first is lit.
		assertEquals(2, activity.wheelLayout.getChildCount());
		assertEquals(2, activity.pageLogoLayout.getChildCount());
		assertEquals(R.drawable.light, resId((ImageView) activity.pageLogoLayout.getChildAt(0)));
		assertEquals(R.drawable.unlight, resId((ImageView) activity.pageLogoLayout.getChildAt(1)));
		assertEquals(View.VISIBLE, activity.hoverImage.getVisibility());
		assertEquals(View.GONE, activity.loadingImage.getVisibility());
		// The default active network is connected and is not Wi-Fi, so getNetworkType returns
		// index 2.
		assertEquals(activity.networkIcons[2], resId(activity.networkImage));
	}

	@Test
	public void movingPastLastRowScrollsToNextPage() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		Host.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(activity.currentApp == activity.visibleApps.get(1));
		// Two rows down from column 1 with five columns gives 1 + 5 + 5 = 11, in the last row of
		// page 0.
		Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(activity.currentApp == activity.visibleApps.get(11));
		// One more row down, the next page's grid takes the focus. Page 1 holds only apps 15 and
		// 16, so column 1 maps to app 16.
		Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, activity.currentPage);
		assertTrue(activity.currentApp == activity.visibleApps.get(16));
		assertEquals(R.drawable.light, resId((ImageView) activity.pageLogoLayout.getChildAt(1)));
		// Going back up lands on the same column in the last row of page 0.
		Host.press(activity, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, activity.currentPage);
		assertTrue(activity.currentApp == activity.visibleApps.get(11));
	}

	@Test
	public void clickingInstalledAppStartsIt() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		// App 1 is installed, so clicking it starts its launch intent.
		Host.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		AppInfo app = (AppInfo) activity.visibleApps.get(1);
		assertFalse(app.remote);
		assertEquals(app.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void clickingFeedAppDownloadsAndInstallerFollows() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		// Two rows down and three steps right reach index 13, the first feed app after the 13
		// installed ones.
		Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		Host.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 3; i++) {
			Host.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals("Movie Hall", activity.currentApp.apkName);
		Host.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		// The download runs on its own thread, and the installer start marks its end.
		Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		File apk = new File(activity.getFilesDir(), "apkstore/Movie Hall");
		assertEquals("file://" + apk, shadowOf(activity).getNextStartedActivity().getDataString());
		assertArrayEquals(Files.readAllBytes(new File(StubServer.SAMPLE_DATA, "apk/movie_hall.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertTrue(activity.canNavigate);
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(View.GONE, activity.downloadImage.getVisibility());

		// Back from the installer: the tile shows whether the app is installed now.
		View background = activity.selectedItemView.findViewById(R.id.grid_item_bg);
		assertEquals(R.drawable.grid_item_bg, shadowOf(background.getBackground()).getCreatedFromResId());
		Host.installLaunchable(activity, "com.example.moviehall");
		controller.pause().resume();
		assertEquals(R.drawable.grid_item_bg_o, shadowOf(background.getBackground()).getCreatedFromResId());
	}

	@Test
	public void cancelStopsDownloadAndNavigationComesBack() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		// Index 14 is the second feed app. The fields the task touches are set by hand in place of
		// the click flow.
		activity.currentApp = (AppInfo) activity.visibleApps.get(14);
		activity.downloadImage = (ImageView) activity.selectedItemView.findViewById(R.id.download_image);
		activity.progressBar = new ProgressBar(activity);
		activity.progressDialog = new AlertDialog.Builder(activity).create();
		activity.downloading = true;
		activity.canNavigate = false;
		// The cancel clears the flag before the task runs, so its loop reads nothing. The file is
		// created but stays empty, message 5 carries 0, and no installer starts.
		new DownloadCancelListener(activity).onClick(activity.progressDialog, DialogInterface.BUTTON_NEGATIVE);
		new DownloadTask(activity).run();
		// Runs the queued messages 3 and 5, so the dialog opens and then closes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.canNavigate);
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(0, new File(activity.getFilesDir(), "apkstore/Kids TV").length());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuKeyAsksToUninstallAppUnderFocus() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		Host.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The menu key sends a delete intent for the package of the app under focus, which is app
		// 1.
		Host.press(activity, KeyEvent.KEYCODE_MENU);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:" + ((AppInfo) activity.visibleApps.get(1)).packageName, intent.getDataString());
	}

	@Test
	public void connectivityChangeSwapsIconAndPackageChangeRefreshesGrid() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network makes getNetworkType return 1, which shows the Wi-Fi icon.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.wlan, resId(activity.networkImage));

		Host.installLaunchable(activity, "com.example.added");
		// Any action other than the connectivity one is handled as a package change.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
		shadowOf(Looper.getMainLooper()).idle();
		// 18 apps still fit in two pages, and the rebuild goes back to page 0.
		assertEquals(18, activity.visibleApps.size());
		assertTrue(activity.appList.contains("com.example.added"));
		assertEquals(2, activity.wheelLayout.getChildCount());
		assertEquals(2, activity.pageLogoLayout.getChildCount());
		assertEquals(0, activity.currentPage);
	}

	@Test
	public void pagesHoldFifteenAppsAndShortLastPageClampsSelection() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		// Trimming the list to 15 apps leaves one page, so there is one indicator.
		activity.visibleApps = activity.visibleApps.subList(0, 15);
		MainActivity.initPageIndicators(activity);
		assertEquals(1, activity.pageLogoLayout.getChildCount());
		// Moving down from position 13 (column 3): with 17 apps page 1 holds two tiles, so the
		// target is clamped to the last one, 1. With 30 apps the same column, 3, is kept.
		assertEquals(1, MainActivity.previousOffset(13, 1, 17));
		assertEquals(3, MainActivity.previousOffset(13, 1, 30));
	}

	@Test
	public void wheelMadeInCodeStopsAtLastRowOfLongList() throws Exception {
		MainActivity activity = start(StubServer.SAMPLE_DATA);
		PageWheelLinearLayout wheel = new PageWheelLinearLayout(activity);
		// 90 copies of one app give six pages. Eight scrolls of 100 pixels stop the wheel at
		// position 4.
		wheel.setAdapter(new PageAdapter(activity, new ArrayList(Collections.nCopies(90, activity.visibleApps.get(0))),
				activity.appList, null, null, null));
		for (int i = 0; i < 8; i++) {
			wheel.smoothScrollPage(100);
		}
		assertEquals(4, wheel.getPosition());
	}

	@Test
	public void failedFeedLeavesInstalledApps() throws Exception {
		// An empty folder gives no feed, so only the 13 installed apps appear, none of them
		// remote, on a single page.
		MainActivity activity = start(folder.getRoot());
		assertEquals(13, activity.visibleApps.size());
		for (Object app : activity.visibleApps) {
			assertFalse(((AppInfo) app).remote);
		}
		assertEquals(1, activity.pageLogoLayout.getChildCount());
	}
}

/*
 * Builds the app lists on a worker thread, then sends message 1 so the handler can build the
 * pages. collectApps fills visibleApps with tile data and appList with the package names of
 * launchable installed apps. The network receiver also calls it on package changes, which is why
 * both lists are cleared first.
 */
package com.example.testgridview;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.example.testgridview.model.AppInfo;
import com.selmetra.filmrecommend.FilmEntry;
import com.selmetra.filmrecommend.RecommendFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class InitTask implements Runnable {

	final MainActivity activity;

	InitTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		collectApps(activity);
		activity.messageHandler.sendEmptyMessage(1);
	}

	// The installed launchable apps, then the feed's apps that are not installed.
	static void collectApps(MainActivity activity) {
		PackageManager pm = activity.getPackageManager();
		if (activity.appList == null) {
			activity.appList = new ArrayList();
		}
		activity.appList.clear();
		activity.visibleApps.clear();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			// Only packages that have a launch intent become tiles.
			if (pm.getLaunchIntentForPackage(info.packageName) != null) {
				AppInfo app = new AppInfo();
				app.packageName = info.packageName;
				app.label = info.applicationInfo.loadLabel(pm).toString();
				app.icon = info.applicationInfo.loadIcon(pm);
				activity.visibleApps.add(app);
				activity.appList.add(info.packageName);
			}
		}

		List films = RecommendFetcher.fetchRecommendations();
		// A null feed leaves just the installed apps.
		if (films == null) {
			return;
		}
		for (Object entry : films) {
			FilmEntry film = (FilmEntry) entry;
			// Feed entries that are already installed are skipped, since they have a tile above.
			if (MainActivity.isPackageInstalled(activity, film.packageName)) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.remote = true;
			app.packageName = film.packageName;
			app.label = film.title;
			// The title doubles as the download file name, which DownloadTask checks stays inside
			// its folder.
			app.apkName = film.title;
			app.url = film.downloadUrl;
			// An icon that fails to download leaves the tile without one, but the app stays in the
			// list.
			try {
				byte[] bytes = MainActivity.downloadBytes(film.imageUrl);
				if (bytes != null) {
					app.icon = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.visibleApps.add(app);
		}
	}
}

/*
 * Runs on its own thread to download the selected film's package into an "apkstore" folder under
 * the app's files directory, named after the trimmed title. It stores that folder in
 * activity.downloadDir, which installApk reads later. After each read it sends message 3 for
 * progress, and it sends message 4 at end of stream to trigger the install. It stops early when
 * the dialog's button sets downloadCancelled. The dialog is dismissed at the end in every case,
 * including after a caught exception.
 */
package com.selmetra.filmrecommend;

import android.text.Html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask implements Runnable {

final MainActivity activity;
ApkDownloadTask(MainActivity activity){
this.activity =activity;
	
}
@Override
public final void run() {
	try {

		String dir = activity.getFilesDir().toString() + "/";
		activity.downloadDir = dir + "apkstore";
		File apkFile = new File(activity.downloadDir,  activity.selectedFilm.title.trim());
		String basePath = new File(activity.downloadDir).getCanonicalPath();
		// The canonical path must lie strictly inside the folder, so a title such as "../x" is
		// rejected. The IOException goes to the catch below, so nothing is downloaded and the
		// dialog still closes.
		if (!apkFile.getCanonicalPath().startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file name: " + activity.selectedFilm.title);
		}
		// The feed's URL goes through Html.fromHtml so entities such as &amp; become plain
		// characters before parsing.
		URL url = new URL(Html.fromHtml( activity.selectedFilm.downloadUrl).toString());

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.connect();

		int max = conn.getContentLength();
		InputStream is = conn.getInputStream();

		File file = new File(activity.downloadDir);
		if (!file.exists()) {
			file.mkdir();
			MainActivity.makeExecutable(file.getAbsolutePath());
		}
		apkFile.createNewFile();
		MainActivity.makeExecutable(apkFile.getAbsolutePath());
		FileOutputStream fos = new FileOutputStream(apkFile);
		int length = 1024;
		byte[] buffer = new byte[length];
		int count = 0;
		while (true) {
			int numRead = is.read(buffer);

			count += numRead;
			 // Percentage of the reported content length; for example, 51200 of 102400 bytes gives
			 // 50.
			 activity.downloadPercent = (int) (((float) count / max) * 100);
			activity.handler.sendEmptyMessage(3);
			if (numRead > 0) {
				fos.write(buffer, 0, numRead);
			} else {
				 // A read of zero or less counts as the end of the stream; message 4 makes
				 // MainHandler record the event and start installApk.
				 activity.handler.sendEmptyMessage(4);
				break;
			}
			// Cancellation is checked after the chunk is written, so a partial file stays on disk
			// and message 4 is never sent.
			if ( activity.downloadCancelled) {
				break;
			}
		}
		fos.close();
		is.close();

	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}

	 activity.downloadDialog.dismiss();
}
}

/*
 * Copies the selected feed app's APK into the apkstore folder on a worker thread and reports to
 * the activity's message handler. Message 3 opens the progress dialog, message 4 pushes the
 * percent, and message 5 closes the dialog and carries whether the copy finished. The loop
 * re-reads the shared downloading flag before each read, so the cancel listener can stop it
 * mid-stream.
 */
package com.example.testgridview;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask implements Runnable {

	final MainActivity activity;

	DownloadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean complete = false;
		activity.messageHandler.sendEmptyMessage(3);
		try {
			activity.downloadDir = activity.getFilesDir().toString() + "/apkstore";
			File apkFile = new File(activity.downloadDir, activity.currentApp.apkName.trim());
			String basePath = new File(activity.downloadDir).getCanonicalPath();
			// The canonical path must lie strictly inside the folder. A name such as "../x" lands
			// in the catch below, and the result then goes out as not complete.
			if (!apkFile.getCanonicalPath().startsWith(basePath + File.separator)) {
				throw new IOException("Invalid file name: " + activity.currentApp.apkName);
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(activity.currentApp.url).openConnection();
			conn.connect();
			int max = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File dir = new File(activity.downloadDir);
			if (!dir.exists()) {
				dir.mkdir();
				MainActivity.grantExecutePermission(dir.getAbsolutePath());
			}
			apkFile.createNewFile();
			MainActivity.grantExecutePermission(apkFile.getAbsolutePath());
			FileOutputStream fos = new FileOutputStream(apkFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			while (activity.downloading) {
				int numRead = is.read(buffer);
				if (numRead <= 0) {
					complete = true;
					break;
				}
				fos.write(buffer, 0, numRead);
				count += numRead;
				// This is the percent of the reported content length: 512 of 2048 bytes gives (512
				// / 2048) * 100 = 25.
				activity.progress = (int) (((float) count / max) * 100);
				activity.messageHandler.sendEmptyMessage(4);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is reached on success, cancel and failure alike, so message 5 always follows. Its
		// arg1 is 1 only when a read hit the end of the stream.
		activity.downloading = false;
		Message msg = activity.messageHandler.obtainMessage(5, complete ? 1 : 0, 0);
		activity.messageHandler.sendMessage(msg);
	}
}

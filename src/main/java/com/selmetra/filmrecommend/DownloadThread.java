/*
 * Downloads the package described by updater.updateInfo on a background thread into a folder under
 * the app's files directory, reporting progress and completion to updater.handler. The loop stops
 * early when downloadCancelled is set, and progressDialog is dismissed after the loop or after a
 * caught URL or I/O error.
 */
package com.selmetra.filmrecommend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {
	private final UpdateChecker updater;

	DownloadThread(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {
		try {
			String desDir = updater.context.getFilesDir().toString();
			desDir += "/";
			updater.downloadDir = desDir + "qipo";
			String fpath = (String) updater.updateInfo.get("url");

			URL myURL = new URL(fpath);

			HttpURLConnection conn = (HttpURLConnection) myURL
					.openConnection();

			conn.connect();

			int fileSize = conn.getContentLength();

			InputStream is = conn.getInputStream();

			File file = new File(updater.downloadDir);

			if (!file.exists()) {
				file.mkdir();
				UpdateChecker.makeExecutable(file.getAbsolutePath());
			}

			// The file name is the last path segment of the trimmed "name" entry; UpdateHandler
			// rebuilds this same path to install it.
			String apkPath = updater.downloadDir + "/"+ PathUtils.getFileName(((String) updater.updateInfo.get("name")).trim());
			
			File apkFile = new File(apkPath);
			apkFile.createNewFile();
			UpdateChecker.makeExecutable(apkFile.getAbsolutePath());

			FileOutputStream fos = new FileOutputStream(apkPath);

			int count = 0;

			byte buffer[] = new byte[1024];

			do {

				int numread = is.read(buffer);

				count += numread;

				// Percent of getContentLength: 1024 of 2048 bytes read gives 50.
				updater.progress = (int) (((float) count / fileSize) * 100);

				updater.handler.sendEmptyMessage(1);

				// A non-positive read marks the end of the stream; message 2 makes UpdateHandler
				// start the install.
				if (numread <= 0) {


					updater.handler.sendEmptyMessage(2);

					break;
				}

				fos.write(buffer, 0, numread);

			} while (!updater.downloadCancelled);

			fos.close();

			is.close();

		}

		catch (MalformedURLException e) {

			e.printStackTrace();

		}

		catch (IOException e) {

			e.printStackTrace();

		}


		updater.progressDialog.dismiss();
	}
}

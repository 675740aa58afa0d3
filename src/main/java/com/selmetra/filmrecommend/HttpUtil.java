/*
 * Opens a GET connection and returns its body stream, which the caller must close. An HTTP error
 * status shows up as an IOException from getInputStream.
 */
package com.selmetra.filmrecommend;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {

	public static InputStream openStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		return conn.getInputStream();
	}
}

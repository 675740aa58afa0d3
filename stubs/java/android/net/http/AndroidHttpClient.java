/*
 * Stand-in for the phone platform's android.net.http.AndroidHttpClient, which the Robolectric host
 * lacks. Only the members the app calls; it hands on to Apache HttpClient 4.5, which follows the
 * proxy setting (http.proxyHost / http.proxyPort). Plain HTTP only: the host's android-all holds old
 * org.apache.http.conn.ssl classes that Apache's TLS socket factory can't load beside.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public final class AndroidHttpClient {
	private final CloseableHttpClient client;

	private AndroidHttpClient(String userAgent) {
		// Only the "http" scheme is registered, so an https request fails here, unlike the
		// platform client, which serves https too.
		client = HttpClientBuilder.create().useSystemProperties().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException ignored) {
		}
	}
}

/*
 * Fetches a URL with an HTTP GET and returns its body as UTF-8 text, failing on any non-200
 * status. The connection is always disconnected, whether the call succeeds or throws.
 */
package net.galnoren.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetUtils {
	private NetUtils() {
	}

	/**
	 * The body of a GET as UTF-8 text. A status other than 200 throws IOException.
	 */
	public static String getString(final String url) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Both timeouts are 10000 ms, i.e. 10 seconds, to connect and then to wait between
			// reads. When one passes, an IOException is thrown.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// A redirect left unfollowed or a 204 also fails here, since only exactly 200 is
			// accepted.
			if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
				throw new IOException(url + ": " + connection.getResponseCode());
			}
			// loadText reads to the end and closes the stream before disconnect runs.
			return StreamUtils.loadText(connection.getInputStream(), StringUtils.UTF_8);
		} finally {
			connection.disconnect();
		}
	}
}

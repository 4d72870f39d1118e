package net.galnoren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
	private StreamUtils() {
	}

	/**
	 * Reads the stream to its end in the given charset, and closes it.
	 */
	public static String loadText(final InputStream inputStream, final String charsetName) throws IOException {
		try {
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			int length;
			while (-1 != (length = inputStream.read(buffer))) {
				outputStream.write(buffer, 0, length);
			}
			return outputStream.toString(charsetName);
		} finally {
			inputStream.close();
		}
	}
}

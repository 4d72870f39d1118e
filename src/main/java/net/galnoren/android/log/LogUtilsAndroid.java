/*
 * Thin static wrappers that pass a tag and a message to Android's Log at error and warning level.
 */
package net.galnoren.android.log;

import android.util.Log;

public final class LogUtilsAndroid {
	private LogUtilsAndroid() {
	}

	public static void e(final String tag, final String message) {
		Log.e(tag, message);
	}

	public static void w(final String tag, final String message) {
		Log.w(tag, message);
	}
}

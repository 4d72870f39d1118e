/*
 * Reads and writes strings and longs in the app's default shared preferences. Each getter falls
 * back to "" or 0 when the key is absent, and each setter writes a single key and applies it.
 */
package net.galnoren.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the application's default shared preferences. Nothing stored reads as "" or 0.
 */
public final class PreferenceUtils {
	private PreferenceUtils() {
	}

	/**
	 * Every call goes through the default shared preferences, so all keys in the app share one
	 * namespace.
	 */
	private static SharedPreferences getPreferences(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(final Context context, final String key) {
		// A key stored as a long and read here throws ClassCastException; keys must be read with
		// the type they were written with.
		return getPreferences(context).getString(key, "");
	}

	public static void putString(final Context context, final String key, final String value) {
		// apply updates memory at once and writes to disk later without blocking. Passing a null
		// value removes the key, so the next getString returns "".
		getPreferences(context).edit().putString(key, value).apply();
	}

	public static long getLong(final Context context, final String key) {
		// 0L is returned both for a stored zero and for a missing key; callers cannot tell them
		// apart.
		return getPreferences(context).getLong(key, 0L);
	}

	public static void putLong(final Context context, final String key, final long value) {
		getPreferences(context).edit().putLong(key, value).apply();
	}
}

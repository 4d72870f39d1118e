package net.galnoren.util;

/**
 * String helpers whose positions count code points, so a surrogate pair is one character.
 */
public final class CodePointUtils {
	private CodePointUtils() {
	}

	public static String substring(final String value, final int beginIndex) {
		return value.substring(value.offsetByCodePoints(0, beginIndex));
	}

	public static String substring(final String value, final int beginIndex, final int endIndex) {
		return value.substring(value.offsetByCodePoints(0, beginIndex), value.offsetByCodePoints(0, endIndex));
	}
}

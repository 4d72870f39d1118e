/*
 * Returns value unless it is null, otherwise defaultValue, which may itself be null.
 */
package net.galnoren.util;

public final class GenericUtils {
	private GenericUtils() {
	}

	public static <T> T toNotNull(final T value, final T defaultValue) {
		return null != value ? value : defaultValue;
	}
}

package net.galnoren.util;

import java.util.List;

public final class ListUtils {
	private ListUtils() {
	}

	/**
	 * Null for a null or empty list.
	 */
	public static <T> T getFirst(final List<T> list) {
		return (null == list || list.isEmpty()) ? null : list.get(0);
	}
}

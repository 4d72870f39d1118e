package net.galnoren.util;

import java.text.DecimalFormat;
import java.util.Random;

public final class NumberUtils {
	private static final Random s_random = new Random();

	private NumberUtils() {
	}

	/**
	 * With grouping: 1234567 gives "1,234,567".
	 */
	public static String format(final long value) {
		return new DecimalFormat("#,##0").format(value);
	}

	/**
	 * A DecimalFormat pattern: 0.75 with "00.00%" gives "75.00%".
	 */
	public static String format(final double value, final String pattern) {
		return new DecimalFormat(pattern).format(value);
	}

	public static long parseLong(final String value, final long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * True with a chance of enableValue in targetValue: (1, 4) is true one time in four, and a
	 * targetValue of 0 or less is never true.
	 */
	public static boolean isRandomEnabled(final int enableValue, final int targetValue) {
		return 0 < targetValue && s_random.nextInt(targetValue) < enableValue;
	}
}

package net.galnoren.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates are stored as text in FORMAT_DATE_TIME, so text comparison orders them as
 * dates; a null date formats to "" and "" parses back to null.
 */
public final class DateUtils {
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private DateUtils() {
	}

	/**
	 * The month is given as written: (2015, 3, 15) is March 15th, 2015, at midnight.
	 */
	public static Date getInstance(final int year, final int month, final int day) {
		final Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTime();
	}

	/**
	 * A null date counts from now.
	 */
	public static Date getAddedDate(final Date date, final int years, final int months, final int days) {
		final Calendar calendar = Calendar.getInstance();
		if (null != date) {
			calendar.setTime(date);
		}
		calendar.add(Calendar.YEAR, years);
		calendar.add(Calendar.MONTH, months);
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}

	/**
	 * A null date is never in the future.
	 */
	public static boolean isFuture(final Date date) {
		return null != date && date.after(new Date());
	}

	/**
	 * Whether the date moved on by amount of the Calendar field is still in the future, e.g.
	 * (updatedAt, Calendar.DATE, 8) is true for eight days after updatedAt.
	 */
	public static boolean isFuture(final Date date, final int field, final int amount) {
		if (null == date) {
			return false;
		}
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return isFuture(calendar.getTime());
	}

	public static String format(final String pattern, final Date date) {
		return null == date ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String formatDateTime(final Date date) {
		return format(FORMAT_DATE_TIME, date);
	}

	public static String formatDate(final Date date) {
		return format(FORMAT_DATE, date);
	}

	/**
	 * Null, empty or unreadable text gives null.
	 */
	public static Date parse(final String pattern, final String value) {
		if (StringUtils.isNullOrEmpty(value)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseFromDateTime(final String value) {
		return parse(FORMAT_DATE_TIME, value);
	}

	public static Date parseFromDate(final String value) {
		return parse(FORMAT_DATE, value);
	}
}

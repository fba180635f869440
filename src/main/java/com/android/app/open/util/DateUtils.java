/*
 * Formats and parses dates with fixed patterns, computes whole elapsed seconds, minutes or days
 * between two millisecond timestamps, and checks the current hour in the Asia/Shanghai zone. Every
 * formatting and parsing method uses the shared static formatters.
 */
package com.android.app.open.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

	public DateUtils() {
	}

	public static final SimpleDateFormat DATE_DB_YMDHMS = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat DATE_DB_YYYYMMDD = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	public static final SimpleDateFormat DATE_DB_HHMM = new SimpleDateFormat(
			"HH:mm", Locale.CHINA);

	public static final long OneSecond = 1000;
	public static long OneMinute = OneSecond * 60;
	public static final long halfHour = 30 * OneMinute;
	public static final long OneHour = 60 * OneMinute;

	public static final Date getDateTime(String dateTime) {
		Date date;
		try {
			date = DATE_DB_YMDHMS.parse(dateTime);
		} catch (ParseException e) {
			// An unparsable string yields the current time instead of an exception, so callers
			// cannot tell bad input from now.
			date = new Date();
		}
		return date;
	}

	public static final Date getCurDateTime() {

		return new Date(System.currentTimeMillis());
	}

	public static final String getStringyyyyMMdd(Date date) {
		return DATE_DB_YYYYMMDD.format(date);
	}

	public static final String getStringYMDMS(Date date) {
		return DATE_DB_YMDHMS.format(date);
	}

	public static final String getStringyyyyMMdd() {
		return DATE_DB_YYYYMMDD.format(new Date(System.currentTimeMillis()));
	}

	public static final String getStringHHMM() {
		return DATE_DB_HHMM.format(new Date(System.currentTimeMillis()));
	}

	public static final String getStringNowtime() {
		return DATE_DB_YMDHMS.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Returns 0 when the arguments are reversed; otherwise it truncates, so 359,000 ms gives 5
	 * minutes.
	 */
	public static long getMinutes(long larger, long smaller) {
		if (smaller > larger) {
			return 0L;
		}
		return (larger - smaller) / OneSecond / 60;
	}

	/**
	 * 86,400 seconds per day; 431,999,000 ms, just under five days, gives 4.
	 */
	public static long getDay(long larger, long smaller) {
		if (smaller > larger) {
			return 0L;
		}
		return (larger - smaller) / OneSecond / 86400;
	}

	public static long getSeconds(long larger, long smaller) {
		if (smaller > larger) {
			return 0L;
		}
		return (larger - smaller) / OneSecond;
	}

	public static boolean isLateNight() {
		boolean lateNight = false;
		try {
			TimeZone china = TimeZone.getTimeZone("Asia/Shanghai");
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(china);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Hours 0 through 8 count, that is 00:00 to 08:59 Shanghai time; if anything throws,
			// the result stays false.
			if (hour >= 0 && hour <= 8) {
				lateNight = true;
			} else {
				lateNight = false;
			}
		} catch (Exception e) {
		}
		return lateNight;
	}

	public static void setChinaTimeZone() {
		try {
			TimeZone china = TimeZone.getTimeZone("Asia/Shanghai");
			// Changes the default zone for the whole process, which affects Calendar instances and
			// formatters created afterwards.
			TimeZone.setDefault(china);
		} catch (Exception e) {
		}
	}

	public static boolean equalToday(String dateTime) {
		boolean result = false;
		// Null or shorter strings are never today; otherwise the leading yyyy-MM-dd part is
		// compared with today's date, so "2013-07-20 18:51:16" matches only on that day.
		if (dateTime != null && dateTime.length() >= 10) {
			String time = dateTime.substring(0, 10);
			result = StringUtils.stringEquals(time, getStringyyyyMMdd());
		}
		return result;
	}
	
	public static void main(String[] args) {
		// 18:51:16 minus 18:45:17 is 359 seconds, so this prints minute->5.
		Date date1 = getDateTime("2013-07-20 18:51:16");
		Date date2 = getDateTime("2013-07-20 18:45:17");
		long minute =  DateUtils.getMinutes(date1.getTime(), date2.getTime());
		System.out.println("minute->"+minute);
	}
}

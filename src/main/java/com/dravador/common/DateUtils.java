package com.dravador.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {
	private static final String FORMAT = "yyyyMMdd";

	public static String getCurrentDate() {
		// Formats in the device's default time zone.
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/** Whole days between two yyyyMMdd dates, either way round; an unreadable date counts as Integer.MAX_VALUE days. */
	public static int daysBetween(String from, String to) {
		// SimpleDateFormat is not thread-safe, so a fresh one is made per call.
		SimpleDateFormat format = new SimpleDateFormat(FORMAT);
		// UTC keeps every day exactly 86400000 ms, so a 10-day gap gives 10, and swapping the
		// arguments still gives 10.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return (int) Math.abs((format.parse(to).getTime() - format.parse(from).getTime()) / 86400000L);
		} catch (ParseException e) {
			return Integer.MAX_VALUE;
		}
	}
}

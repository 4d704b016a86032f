/*
 * Turns strings into numbers leniently, returning a fixed fallback value instead of throwing.
 */
package com.dravador.common;

public final class NumberParser {

	public static int parseIntOrZero(String strNum) {
		int number = 0;
		// Null becomes empty so that parsing fails and 0 is returned; an out-of-range value such
		// as 3000000000 also gives 0.
		strNum = (strNum == null ? "" : strNum);
		try {
			number = Integer.parseInt(strNum);
		}
		catch (Exception e) {
		}
		return number;
	}

	public static long parseLongOrZero(String strNum) {
		long number = 0;
		strNum = (strNum == null ? "" : strNum);
		try {
			number = Long.parseLong(strNum);
		}
		catch (Exception e) {
		}
		return number;
	}

	/** returns 1 for a null or empty string, 0 for an unparsable one */
	public static int parseIntOrOne(String strNum) {
		// Unlike the two methods above, a null or empty input never reaches the parser.
		if (strNum == null || strNum.length() == 0) {
			return 1;
		}
		int number = 0;
		try {
			number = Integer.parseInt(strNum);
		}
		catch (NumberFormatException e) {
		}
		return number;
	}
}

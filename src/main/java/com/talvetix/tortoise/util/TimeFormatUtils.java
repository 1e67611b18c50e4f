package com.talvetix.tortoise.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
	public static String formatTime(long millis) {
		return formatTime(String.valueOf(millis), "", "");
	}

	/**
	 * millis is a time in milliseconds as text; a non-empty datePattern or timePattern replaces
	 * the default "yyyy-MM-dd" or "HH:mm". Text that is not a number comes back unchanged.
	 */
	public static String formatTime(String millis, String datePattern, String timePattern) {
		long time;
		try {
			time = Long.parseLong(millis);
		} catch (NumberFormatException e) {
			return millis;
		}
		String pattern = (StringUtils.isEmpty(datePattern) ? "yyyy-MM-dd" : datePattern) + " "
				+ (StringUtils.isEmpty(timePattern) ? "HH:mm" : timePattern);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}

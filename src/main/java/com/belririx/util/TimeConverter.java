package com.belririx.util;

import java.util.Locale;

/**
 * Converts 24-hour time text to the 12-hour form shown to the user.
 */
public class TimeConverter {

	private TimeConverter() {
	}

	/**
	 * "17" or "17:30" gives "5:00 PM" or "5:30 PM"; text that is not a time comes back unchanged.
	 */
	public static String convertTime(String pTime) {
		if (pTime == null) {
			return null;
		}
		try {
			String[] l_parts = pTime.trim().split(":");
			int l_hour = Integer.parseInt(l_parts[0].trim());
			int l_minute = l_parts.length > 1 ? Integer.parseInt(l_parts[1].trim()) : 0;
			if (l_hour < 0 || l_hour > 23 || l_minute < 0 || l_minute > 59) {
				return pTime;
			}
			int l_hour12 = l_hour % 12 == 0 ? 12 : l_hour % 12;
			return String.format(Locale.US, "%d:%02d %s", l_hour12, l_minute, l_hour < 12 ? "AM" : "PM");
		} catch (NumberFormatException e) {
			return pTime;
		}
	}
}

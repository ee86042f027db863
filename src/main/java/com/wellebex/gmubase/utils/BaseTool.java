package com.wellebex.gmubase.utils;

import java.util.Calendar;
import java.util.Locale;

/** Small helpers of the GMU modules. */
public class BaseTool {
	/**
	 * Compares dotted versions part by part ("1.10.0" against "1.9"): negative when v1 is older,
	 * 0 when equal, positive when newer. Missing or non-numeric parts count as 0.
	 */
	public static long compareVersion(String v1, String v2) {
		String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
		String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long diff = part(a, i) - part(b, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static long part(String[] parts, int i) {
		return i < parts.length ? stringToInt(parts[i], 0) : 0;
	}

	/** The calendar's date as "yyyyMMdd". */
	public static String getDateByCalendar(Calendar calendar) {
		return String.format(Locale.ENGLISH, "%04d%02d%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	public static int stringToInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}

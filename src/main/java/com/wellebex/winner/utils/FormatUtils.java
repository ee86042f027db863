package com.wellebex.winner.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Display formats for trade screens: fixed decimals (half up), percents, share counts,
 * yyyyMMdd dates and HHmmss times.
 */
public class FormatUtils {

	public static String formatDecimal(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/** Two decimals. */
	public static String formatDecimal(double value) {
		return formatDecimal(value, 2);
	}

	/** A number given as text with two decimals; text that is no number is returned as is. */
	public static String formatDecimalText(String value) {
		try {
			return formatDecimal(Double.parseDouble(value.trim()));
		} catch (RuntimeException e) {
			return value;
		}
	}

	/** A money amount with two decimals. */
	public static String formatAmount(double value) {
		return formatDecimal(value);
	}

	/** A share count. */
	public static String formatAmount(long value) {
		return String.valueOf(value);
	}

	/** The ratio as a percent with two decimals, e.g. 0.0123 gives "1.23%". */
	public static String formatPercent(double ratio) {
		return formatDecimal(ratio * 100) + "%";
	}

	/** A numeric code shorter than five digits padded with zeros, e.g. "700" gives "00700". */
	public static String formatStockCode(String code) {
		if (code == null) {
			return null;
		}
		String c = code.trim();
		if (c.matches("\\d{1,4}")) {
			c = "00000".substring(c.length()) + c;
		}
		return c;
	}

	/** yyyyMMdd as yyyy-MM-dd. */
	public static String formatDate(String date) {
		return formatDate(date, "-");
	}

	/** yyyyMMdd with the separator between its parts; other text is returned as is. */
	public static String formatDate(String date, String separator) {
		if (date == null || !date.trim().matches("\\d{8}")) {
			return date;
		}
		String d = date.trim();
		return d.substring(0, 4) + separator + d.substring(4, 6) + separator + d.substring(6);
	}

	/** HHmmss (leading zero optional) as HH:mm:ss; other text is returned as is. */
	public static String formatTime(String time) {
		if (time == null || !time.trim().matches("\\d{5,6}")) {
			return time;
		}
		String t = time.trim();
		if (t.length() == 5) {
			t = "0" + t;
		}
		return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4);
	}
}

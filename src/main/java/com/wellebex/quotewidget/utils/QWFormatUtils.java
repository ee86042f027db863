package com.wellebex.quotewidget.utils;

import com.wellebex.quotewidget.item.Stock;

import java.util.Locale;

/** Number formatting of the quote widgets. */
public class QWFormatUtils {
	private static final String EMPTY = "--";

	/** value with the given number of decimals. */
	public static String format(int precision, float value) {
		return String.format(Locale.ENGLISH, "%." + Math.max(precision, 0) + "f", value);
	}

	public static int getPricePrecision(String codeType) {
		return QWQuoteBase.getPricePrecision(codeType);
	}

	public static String formatPrice(String codeType, float price) {
		return format(getPricePrecision(codeType), price);
	}

	public static String formatPrice(Stock stock, float price) {
		return formatPrice(stock == null ? null : stock.getCodeType(), price);
	}

	public static String formatPriceChange(Stock stock, float change) {
		return formatPrice(stock, change);
	}

	/** A ratio as a percentage: 0.05 gives "5.00%". */
	public static String formatPercent(float ratio) {
		return format(2, ratio * 100) + "%";
	}

	/** Whole numbers below 10 000 as they are, larger ones in 万 (10^4) or 亿 (10^8). */
	public static String formatBigNumber(long value) {
		return formatBigNumber((double) value, 0);
	}

	public static String formatBigNumber(float value) {
		return formatBigNumber((double) value, 0);
	}

	public static String formatBigNumber(Float value) {
		return value == null ? EMPTY : formatBigNumber(value.floatValue());
	}

	/** Like formatBigNumber, with two decimals below 10 000 (for money). */
	public static String formatBigDouble(float value) {
		return formatBigNumber((double) value, 2);
	}

	public static String formatStockVolume(Stock stock, float volume) {
		return formatBigNumber(volume);
	}

	private static String formatBigNumber(double value, int smallPrecision) {
		double abs = Math.abs(value);
		if (abs >= 1e8) {
			return String.format(Locale.ENGLISH, "%.2f亿", value / 1e8);
		}
		if (abs >= 1e4) {
			return String.format(Locale.ENGLISH, "%.2f万", value / 1e4);
		}
		return String.format(Locale.ENGLISH, "%." + smallPrecision + "f", value);
	}

	/**
	 * A number given as text (thousands separators allowed), with a 万/亿 unit and the given
	 * decimals; "--" when not a number.
	 */
	public static String numberToStringWithUnit(String number, int precision) {
		try {
			double value = Double.parseDouble(number.replace(",", "").trim());
			double abs = Math.abs(value);
			if (abs >= 1e8) {
				return String.format(Locale.ENGLISH, "%." + precision + "f亿", value / 1e8);
			}
			if (abs >= 1e4) {
				return String.format(Locale.ENGLISH, "%." + precision + "f万", value / 1e4);
			}
			return String.format(Locale.ENGLISH, "%." + precision + "f", value);
		} catch (RuntimeException e) {
			return EMPTY;
		}
	}

	/** Like numberToStringWithUnit, but counts below 10 000 stay whole (share counts). */
	public static String numberToStringWithUnit2(String number, int precision) {
		String text = numberToStringWithUnit(number, precision);
		if (EMPTY.equals(text) || text.endsWith("万") || text.endsWith("亿")) {
			return text;
		}
		return String.format(Locale.ENGLISH, "%.0f", Double.parseDouble(number.replace(",", "").trim()));
	}

	/** Reads formatBigNumber's text back: "1.23亿" gives 123000000; text that is no number gives 0. */
	public static long stringAmountReturnLNumberValue(String amount) {
		if (amount == null) {
			return 0;
		}
		String text = amount.trim();
		double unit = 1;
		if (text.endsWith("亿")) {
			unit = 1e8;
		} else if (text.endsWith("万")) {
			unit = 1e4;
		}
		if (unit != 1) {
			text = text.substring(0, text.length() - 1);
		}
		try {
			return Math.round(Double.parseDouble(text) * unit);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A trade time HHmmssSSS ("93015000") as "09:30:15"; other text is returned as it is. */
	public static String formatZhubiTime(String time) {
		if (time == null || !time.matches("\\d{1,9}")) {
			return time;
		}
		String padded = String.format(Locale.ENGLISH, "%09d", Long.parseLong(time));
		return padded.substring(0, 2) + ":" + padded.substring(2, 4) + ":" + padded.substring(4, 6);
	}
}

/*
 * Turns numbers and numeric strings into display text: fixed-decimal values, grouped thousands,
 * amounts scaled to 万/亿/千亿 with a suffix, percentages, dashed dates, colon times, relative times
 * and masked card numbers. All formatting shares the static DecimalFormat instances, which the
 * static block sets to HALF_UP rounding. String inputs that are empty, zero or unparseable usually
 * come back as "--", a caller default, or the input unchanged.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.tools.WinnerUtils;
import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NumberFormatter {
	/**
	 * Grouped patterns always print the fixed decimal count with comma grouping. The loose "#.##"
	 * pattern drops trailing zeros, and "#" prints whole numbers without grouping.
	 */
	private static DecimalFormat decimal3Grouped = new DecimalFormat(
			"###,##0.000");
	private static DecimalFormat decimal2Grouped = new DecimalFormat(
			"###,##0.00");
	private static DecimalFormat integerGrouped = new DecimalFormat("###,##0");
	private static DecimalFormat decimalLoose = new DecimalFormat("#.##");
	private static DecimalFormat integerPlain = new DecimalFormat("#");

	private static final DecimalFormat int0Padded = new DecimalFormat("#0");
	private static final DecimalFormat oneDecimal = new DecimalFormat("#0.0");
	private static final DecimalFormat twoDecimal = new DecimalFormat("#0.00");
	private static final DecimalFormat threeDecimal = new DecimalFormat("#0.000");

	static {
		// DecimalFormat rounds HALF_EVEN by default. With HALF_UP, 0.125 formatted by twoDecimal
		// gives "0.13" instead of "0.12".
		decimal3Grouped.setRoundingMode(RoundingMode.HALF_UP);
		decimal2Grouped.setRoundingMode(RoundingMode.HALF_UP);
		integerGrouped.setRoundingMode(RoundingMode.HALF_UP);
		decimalLoose.setRoundingMode(RoundingMode.HALF_UP);
		integerPlain.setRoundingMode(RoundingMode.HALF_UP);

		int0Padded.setRoundingMode(RoundingMode.HALF_UP);
		oneDecimal.setRoundingMode(RoundingMode.HALF_UP);
		twoDecimal.setRoundingMode(RoundingMode.HALF_UP);
		threeDecimal.setRoundingMode(RoundingMode.HALF_UP);
	}

	/**
	 * Formats only when precision is 1, 2 or 3. Any other precision, or an orig that doesn't
	 * parse, returns orig unchanged. For example, ("3.14159", 2) gives "3.14".
	 */
	public static String formatPrecision(final String orig, int precision) {
		try {
			if (precision > 0) {
				final double d = Double.valueOf(orig);
				if (precision == 0) {
					return int0Padded.format(d);
				} else if (precision == 1) {
					return oneDecimal.format(d);
				} else if (precision == 2) {
					return twoDecimal.format(d);
				} else if (precision == 3) {
					return threeDecimal.format(d);
				}
			}
		} catch (Exception e) {
		}
		return orig;
	}

	/**
	 * The parsed value is multiplied by scale before formatting, so ("0.0123", 100, 2) gives
	 * "1.23".
	 */
	public static String formatScaled(final String orig, final int scale,
			int precision) {
		try {
			if (precision > 0) {
				final double d = Double.valueOf(orig) * scale;
				if (precision == 0) {
					return int0Padded.format(d);
				} else if (precision == 1) {
					return oneDecimal.format(d);
				} else if (precision == 2) {
					return twoDecimal.format(d);
				} else if (precision == 3) {
					return threeDecimal.format(d);
				}
			}
		} catch (Exception e) {
		}
		return orig;
	}

	/**
	 * Unlike formatPrecision this also accepts precision 0, so ("2.5", 0) gives "3" under HALF_UP.
	 */
	public static String formatPrecisionForced(final String orig, int precision) {
		try {
			final double d = Double.valueOf(orig);
			if (precision == 0) {
				return int0Padded.format(d);
			} else if (precision == 1) {
				return oneDecimal.format(d);
			} else if (precision == 2) {
				return twoDecimal.format(d);
			} else if (precision == 3) {
				return threeDecimal.format(d);
			}
		} catch (Exception e) {
		}
		return orig;
	}

	public static String formatScaledForced(final String orig,
			final int scale, int precision) {
		try {
			final double d = Double.valueOf(orig) * scale;
			if (precision == 0) {
				return int0Padded.format(d);
			} else if (precision == 1) {
				return oneDecimal.format(d);
			} else if (precision == 2) {
				return twoDecimal.format(d);
			} else if (precision == 3) {
				return threeDecimal.format(d);
			}
		} catch (Exception e) {
		}
		return orig;
	}

	/**
	 * Double.MIN_VALUE and Float.MIN_VALUE act as no-value markers and give "--". The thresholds
	 * use >=, and the 万 branch starts at 1,000,000 while dividing by 10,000. So 2,500,000 gives
	 * "250.00万" and 500,000 gives "500,000.00".
	 */
	public static String formatAmount(double v) {
		if (v != Double.MIN_VALUE && v != Float.MIN_VALUE) {
			if (Math.abs(v / 100000000000.0) >= 1) {
				return decimal2Grouped.format(v / 100000000000.0) + "千亿";
			} else if (Math.abs(v / 100000000.0) >= 1) {
				return decimal2Grouped.format(v / 100000000.0) + "亿";
			} else if (Math.abs(v / 1000000.0) >= 1) {
				return decimal2Grouped.format(v / 10000.0) + "万";
			} else
				return decimal2Grouped.format(v);
		} else
			return "--";
	}
	
	/**
	 * The thresholds are strictly greater than 1, so exactly 100,000,000 falls to the 万 branch as
	 * "10,000.00万". 12,345 gives "1.23万", and zero gives "--".
	 */
	public static String formatAmountOrDash(double v) {
		if (v == 0) {
			return "--";
		}
		if (Math.abs(v / 100000000000.0) > 1) {
			return decimal2Grouped.format(v / 100000000000.0) + "千亿";
		}
		else if (Math.abs(v / 100000000.0) > 1) {
			return decimal2Grouped.format(v / 100000000.0) + "亿";
		}
		else if (Math.abs(v / 10000.0) > 1) {
			return decimal2Grouped.format(v / 10000.0) + "万";
		}
		return decimal2Grouped.format(v);
	}

	/**
	 * Same as formatAmountOrDash, except values up to 10,000 print as grouped whole numbers, so
	 * 9,876.5 gives "9,877".
	 */
	public static String formatAmountWhole(double v) {
		if (v == 0) {
			return "--";
		}
		if (Math.abs(v / 100000000000.0) > 1) {
			return decimal2Grouped.format(v / 100000000000.0) + "千亿";
		}
		else if (Math.abs(v / 100000000.0) > 1) {
			return decimal2Grouped.format(v / 100000000.0) + "亿";
		}
		else if (Math.abs(v / 10000.0) > 1) {
			return decimal2Grouped.format(v / 10000.0) + "万";
		}
		return integerGrouped.format(v);
	}
	
	/**
	 * A parse failure falls back to Double.MIN_VALUE, which is then shown as "--".
	 */
	public static String formatAmountText(String str) {
		if (TextUtils.isEmpty(str))
			return "--";
		double oldVaule = WinnerUtils.parseDoubleOrDefault(str, Double.MIN_VALUE);
		if (oldVaule == Double.MIN_VALUE)
			return "--";
		if (Math.abs(oldVaule / 100000000000.0) >= 1) {
			return decimal2Grouped.format(oldVaule / 100000000000.0) + "千亿";
		}
		else if (Math.abs(oldVaule / 100000000.0) >= 1) {
			return decimal2Grouped.format(oldVaule / 100000000.0) + "亿";
		}
		else if (Math.abs(oldVaule / 1000000.0) >= 1) {
			return decimal2Grouped.format(oldVaule / 10000.0) + "万";
		}
		return decimal2Grouped.format(oldVaule);
	}
	
	/**
	 * Unparseable text becomes 0.0, which formatAmountOrDash shows as "--".
	 */
	public static String formatAmountTextOrDash(String str) {
		if (TextUtils.isEmpty(str))
			return "--";
		double oldVaule = WinnerUtils.parseDoubleOrDefault(str, 0.0);
		return formatAmountOrDash(oldVaule);
	}
	
	/**
	 * v is already in percent units, so 12.5 gives "12.50%".
	 */
	public static String formatPercent(double v) {
		return decimal2Grouped.format(v) + "%";
	}
	
	public static String formatPercentOrDash(double v) {
		if (v == 0) {
			return "--";
		}
		return decimal2Grouped.format(v) + "%";
	}
	
	/**
	 * v is a ratio, scaled ×100, and the locale's decimal separator is normalised to '.' so the
	 * split below works. "^0+?" removes one leading zero and "0+?$" removes all trailing zeros.
	 * For example, 0.005 gives "0.50", then "0.5%"; -0.5 gives "-50%". More than three integer
	 * digits drops the decimals, so 12.3456 gives "1234%". A negative value that rounds to zero
	 * gives "0%".
	 */
	public static String formatPercentCompact(double v) {
		String percentStr = twoDecimal.format(v * 100).replace(
				twoDecimal.getDecimalFormatSymbols().getDecimalSeparator(), '.');
		boolean isPositive = true;
		if (percentStr.startsWith("-")) {
			percentStr = percentStr.substring(1);
			isPositive = false;
		}
		String intStr = percentStr.substring(0, percentStr.indexOf("."));
		String decStr = percentStr.substring(percentStr.indexOf(".") + 1);
		intStr = intStr.replaceAll("^0+?", "");
		decStr = decStr.replaceAll("0+?$", "");
		if (intStr.length() > 3) {
			decStr = "";
		}
		if (decStr.equals("")) {
			if (intStr.equals("")) {
				return "0%";
			} else {
				return ((isPositive) ? intStr + "%" : "-" + intStr + "%");
			}
		} else {
			if (intStr.equals("")) {
				return "0." + decStr + "%";
			} else {
				return ((isPositive) ? intStr + "." + decStr + "%" : "-"
						+ intStr + "." + decStr + "%");
			}
		}
	}
	
	/**
	 * Zero gives "--". For other decimal counts the pattern gets that many zeros: 3 builds
	 * "###,##0.000", and 0 or fewer leaves an integer pattern. The new DecimalFormat keeps the
	 * default HALF_EVEN rounding.
	 */
	public static String formatDecimals(double v, final int decimals) {
		if (v == 0){
			return "--";
		}
		if (decimals == 2){
			return decimal2Grouped.format(v);
		}
		String pattern = "###,##0";
		if (decimals > 0) {
			pattern += "." + String.format("%0" + decimals + "d", 0);
		}
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(v);
	}
	
	public static String formatGrouped(double v) {
		return integerGrouped.format(v);
	}
	
	public static String formatAmountTextWhole(String str) {
		if (TextUtils.isEmpty(str))
			return "--";
		double oldVaule = WinnerUtils.parseDoubleOrDefault(str, 0.0);
		if (oldVaule == 0)
			return "--";
		if (Math.abs(oldVaule / 100000000000.0) > 1) {
			return decimal2Grouped.format(oldVaule / 100000000000.0) + "千亿";
		}
		else if (Math.abs(oldVaule / 100000000.0) > 1) {
			return decimal2Grouped.format(oldVaule / 100000000.0) + "亿";
		}
		else if (Math.abs(oldVaule / 10000.0) > 1) {
			return decimal2Grouped.format(oldVaule / 10000.0) + "万";
		}
		return integerGrouped.format(oldVaule);
	}
	
	/**
	 * Zero gives defVal; anything else is a grouped whole number.
	 */
	public static String formatOrDefault(double v, String defVal) {
		if (v != 0){
			return integerGrouped.format(v);
		}
		return defVal;
	}
	
	/**
	 * Empty, unparseable or zero input all give defVal.
	 */
	public static String formatStringOrDefault(String numStr, String defVal) {
		if (!TextUtils.isEmpty(numStr)){
			try {
				double v = Double.valueOf(numStr);
				if (v != 0){
					return integerGrouped.format(v);
				}
			} catch (Exception e) {
			}
		}
		return defVal;
	}
	
	/**
	 * Scaled values are rounded to whole units, so 123,456 gives "12万".
	 */
	public static String formatAmountInt(double v) {
		if (v == 0)
			return "--";
		if (Math.abs(v / 100000000000.0) > 1) {
			return integerGrouped.format(v / 100000000000.0) + "千亿";
		}
		else if (Math.abs(v / 100000000.0) > 1) {
			return integerGrouped.format(v / 100000000.0) + "亿";
		}
		else if (Math.abs(v / 10000.0) > 1) {
			return integerGrouped.format(v / 10000.0) + "万";
		}
		return integerGrouped.format(v);
	}

	/**
	 * <p>
	 * 增加日期间隔，原格式为20141210格式，转换后为2014-12-10
	 * </p>
	 *
	 * @param exDate 原日期
	 * @return 转换后日期
	 */
	public static String formatDateDashes(String exDate) {
		// Input shorter than 4 characters, or already containing '-', is returned as is. A
		// 6-character "201412" becomes "2014-12-" because the second dash still fits at index 7.
		if (exDate != null && exDate.length() >= 4) {
			if (!exDate.contains("-")) {
				StringBuffer sb = new StringBuffer(exDate);
				sb.insert(4, "-");
				if (sb.length() >= 7) {
					sb.insert(7, "-");
				}
				exDate = sb.toString();
			}
		}
		return exDate;
	}

	/**
	 * 格式化数字为5位，如果为空或0则不处理，直接返回
	 * @param numStr 数字
     */
	public static String formatPadded5(String numStr) {
		// Zero or unparseable input is returned unchanged. "123" gives "00123", and -12 gives
		// "-0012".
		int num = WinnerUtils.parseIntOrDefault(numStr, 0);
		if (num == 0) {
			return numStr;
		} else {
			return String.format("%05d", num);
		}
	}

	/**
	 * 格式化时间，增加间隔符
	 * @param time 时间
     */
	public static String formatTimeColons(String time) {
		// Colons are inserted counting from the right, and one zero is prefixed if the result is
		// shorter than 8 characters. "93015" becomes "9:3015", then "9:30:15", then "09:30:15".
		if (time != null && time.length() >= 5) {
			if (!time.contains(":")) {
				time = time.trim();
				StringBuffer sb = new StringBuffer(time);
				sb.insert(time.length() - 4, ":");
				sb.insert(time.length() - 1, ":");
				if (sb.length() < 8) {
					sb.insert(0, "0");
				}
				time = sb.toString();
			}
		}
		return time;
	}

	/**
	 * Uses float division with the loose pattern, so 123,456 gives "12.35万". Values up to 10,000
	 * print as plain digits.
	 */
	public static String formatLargeNumber(long number) {
		if (Math.abs(number / 100000000000.0f) > 1)
			return decimalLoose.format(number / 100000000000.0f) + "千亿";
		else if (Math.abs(number / 100000000.0f) > 1)
			return decimalLoose.format(number / 100000000.0f) + "亿";
		else if (Math.abs(number / 10000.0f) > 1)
			return decimalLoose.format(number / 10000.0f) + "万";
		else
			return String.valueOf(number);
	}

	/**
	 * Reformats only when there are at least four digits after the point. "1.23456" gives "1.235",
	 * while "1.234" is returned unchanged. Larger values get a unit suffix, as in the other amount
	 * formatters.
	 */
	public static String formatFixed3(String str) {
		if (TextUtils.isEmpty(str)) {
			return "--";
		}

		int index = str.indexOf(".");
		if (index != -1 && str.length() - index > 4) {
			double oldVaule = WinnerUtils.parseDoubleOrDefault(str, 0.0);

			if (Math.abs(oldVaule / 100000000000.0) > 1) {
				return decimal3Grouped.format(oldVaule / 100000000000.0) + "千亿";
			} else if (Math.abs(oldVaule / 100000000.0) > 1) {
				return decimal3Grouped.format(oldVaule / 100000000.0) + "亿";
			} else if (Math.abs(oldVaule / 10000.0) > 1) {
				return decimal3Grouped.format(oldVaule / 10000.0) + "万";
			}
			return decimal3Grouped.format(oldVaule);
		}
		return str;
	}
	
	/**
	 * Unparseable input prints as "0", and "12.5" gives "13" under HALF_UP.
	 */
	public static String formatInteger(String str) {
		if (TextUtils.isEmpty(str)) {
			return "--";
		}
		double oldVaule = WinnerUtils.parseDoubleOrDefault(str, 0.0);
		return integerPlain.format(oldVaule);
	}
	
	/**
	 * The string is read as epoch milliseconds, and zero or unparseable input gives "". A
	 * different year shows the full date; a day-of-year gap of 2 or more shows month-day; a gap of
	 * 1 shows 昨天 with the time. On the same day, under a minute gives 刚刚, up to an hour gives
	 * whole minutes (125,000 ms gives "2分钟前"), and anything later shows HH:mm. A timestamp from
	 * last year's final day therefore shows the full date.
	 */
	public static String formatRelativeTime(String str) {
		long time = WinnerUtils.parseLongOrDefault(str, 0L);
		if (time == 0)
			return "";
		Calendar orig = Calendar.getInstance(Locale.CHINA);
		orig.setTimeInMillis(time);
		Calendar today = Calendar.getInstance(Locale.CHINA);
		
		SimpleDateFormat sdf;
        
		if (orig.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
        	sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (today.get(Calendar.DAY_OF_YEAR) - orig.get(Calendar.DAY_OF_YEAR) >= 2) { 	
        	sdf = new SimpleDateFormat("MM-dd HH:mm");
        } else if (today.get(Calendar.DAY_OF_YEAR) - orig.get(Calendar.DAY_OF_YEAR) >= 1) { 	
        	sdf = new SimpleDateFormat("昨天  HH:mm");
        } else {
        	long diff = today.getTimeInMillis() - orig.getTimeInMillis();
        	if (diff <= 60 * 60 * 1000) {
        		if (diff < 60 * 1000)
        			return "刚刚";
        		else
        			return (diff / 1000 / 60) + "分钟前";
        	}
        	sdf = new SimpleDateFormat("HH:mm");
        }
        return sdf.format(orig.getTime());
	}
	
	/**
	 * Only the last four characters are kept, so "1234567890123456" gives "**** **** **** 3456".
	 * Null or shorter input is returned unchanged.
	 */
	public static String maskCardNumber(String cardNum){
		if (cardNum != null && cardNum.length() >= 4){
			return "**** **** **** " + cardNum.subSequence(cardNum.length() - 4, cardNum.length());
		}
		return cardNum;
	}
}

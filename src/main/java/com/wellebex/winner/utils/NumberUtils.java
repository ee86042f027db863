package com.wellebex.winner.utils;

import com.wellebex.armo.sdk.common.config.Contract;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Number checks and formats; the lenient parsers are WinnerUtils.parseXxxOrDefault.
 */
public class NumberUtils {

	/** "true"/"1" give true and "false"/"0" give false (case ignored); anything else the default. */
	public static boolean parseBoolean(String value, boolean defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		String v = value.trim();
		if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
			return true;
		}
		if ("false".equalsIgnoreCase(v) || "0".equals(v)) {
			return false;
		}
		return defaultValue;
	}

	/** The value with exactly the given number of decimals, rounded half up. */
	public static String format(double value, long decimals) {
		return BigDecimal.valueOf(value).setScale((int) decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/** A mainland mobile number: 11 digits entered, starting with 1 (spaces ignored). */
	public static boolean isValidPhone(int digitCount, String phone) {
		return digitCount == 11 && phone != null && phone.replace(" ", "").matches("1\\d{10}");
	}

	/** A number above zero. */
	public static boolean isValidAmount(String amount) {
		return amount != null && amount.matches("\\d+(\\.\\d+)?") && Double.parseDouble(amount) > 0;
	}

	/** The count of digits after the decimal point, 0 when there is none. */
	public static int getDecimalPlaces(String number) {
		int dot = number == null ? -1 : number.indexOf('.');
		return dot < 0 ? 0 : number.length() - dot - 1;
	}

	/**
	 * Server addresses "host:port" separated by ';' or ','; entries without a numeric port are
	 * skipped. Null or empty text gives an empty list.
	 */
	public static List<Contract> parseContracts(String addresses) {
		List<Contract> contracts = new ArrayList<Contract>();
		if (addresses == null) {
			return contracts;
		}
		for (String entry : addresses.split("[;,]")) {
			int colon = entry.lastIndexOf(':');
			if (colon > 0) {
				try {
					contracts.add(new Contract(entry.substring(0, colon).trim(),
							Integer.parseInt(entry.substring(colon + 1).trim())));
				} catch (NumberFormatException e) {
					// not an address
				}
			}
		}
		return contracts;
	}
}

/*
 * Validates entered price, balance and amount strings, returning 0 when acceptable or the resource
 * id of a message for the first problem found, and tests whether a code looks like an OTC code.
 * Price and balance follow the same steps with their own messages; amount accepts whole numbers
 * only.
 */
package com.wellebex.winner.tools;

import com.wellebex.hsnet.maidanbao.R;

public class ValueValidator {

	/**
	 * 检查含有小数点的价格
	 * */
	public static int checkPrice(String price) {
		// Splits on "." and requires every part to be digits only, so "12.5" goes on to parsing
		// while "1.2.3" passes the split but fails to parse and gives priceiserror.
		int warningCode = 0;
		if (!WinnerUtils.isBlank(price)) {
			String[] temp = price.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				if (!WinnerUtils.isDigitsOnly(temp[i])) {
					warningCode = R.string.priceiserror;
					break;
				}
			}
			if (warningCode == 0) {
				try {
					double priceValue = Double.parseDouble(price);
					// Values within 0.0001 of zero count as zero, e.g. "0.00001" gives
					// priceiszero.
					if (priceValue < 0.0001 && priceValue > -0.0001) {
						warningCode = R.string.priceiszero;
					} else if (priceValue <= -0.0001) {
						warningCode = R.string.priceisnegative;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					warningCode = R.string.priceiserror;
				}
			}
		} else {
			warningCode = R.string.priceisnull;
		}
		return warningCode;
	}

	public static int checkBalance(String balance) {
		// Same steps as checkPrice with the balance messages.
		int warningCode = 0;
		if (!WinnerUtils.isBlank(balance)) {
			String[] temp = balance.split("\\.");
			for (int i = 0; i < temp.length; i++) {
				if (!WinnerUtils.isDigitsOnly(temp[i])) {
					warningCode = R.string.balanceiserror;
					break;
				}
			}
			if (warningCode == 0) {
				try {
					double balanceValue = Double.parseDouble(balance);
					if (balanceValue < 0.0001 && balanceValue > -0.0001) {
						warningCode = R.string.balanceiszero;
					} else if (balanceValue <= -0.0001) {
						warningCode = R.string.balanceisnegative;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					warningCode = R.string.balanceiserror;
				}
			}
		} else {
			warningCode = R.string.balanceisnull;
		}
		return warningCode;
	}

	public static int checkAmount(String amount) {
		// Starts as the error code, so any non-blank text that is not digits only, such as "1.5",
		// keeps amountiserror.
		int warningCode = R.string.amountiserror;
		if (WinnerUtils.isBlank(amount)) {
			warningCode = R.string.amountisnull;
		} else {
			if (WinnerUtils.isDigitsOnly(amount)) {
				try {
					Double amountValue = Double.parseDouble(amount);
					if (amountValue > -0.0001 && amountValue < 0.0001) {
						warningCode = R.string.amountiszero;
					} else if (amountValue <= -0.0001) {
						warningCode = R.string.amountisnegative;
					} else {
						warningCode = 0;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return warningCode;
	}

	public static boolean isOtcCode(String code) {
		// True for a six-character code starting with "43", e.g. "430001".
		return !WinnerUtils.isBlank(code) && code.length() == 6
				&& code.startsWith("43");
	}

}

/*
 * Shared base layout for order-entry forms: it trims an edited amount by one trailing character
 * when it exceeds digit limits, and reports whether the foreground screen is a stock trading tab.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.trade.main.TradeMainActivity;

public class PolicyLinearLayout extends LinearLayout {

	public PolicyLinearLayout(Context context) {
		super(context);
	}

	public PolicyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolicyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Removes at most one character per call, so it relies on being run after each edit; it
	 * returns false only when the decimals overflow. Example: "12.345" with maxDeciLength 2 has 3
	 * decimals, so the 5 is dropped and false is returned.
	 */
	protected boolean trimDecimalDigits(Editable editable,
			boolean isSharesSmallQty, int maxIntLength, int maxDeciLength) {

		boolean isLegal = true;
		String s = editable.toString();

		int index = s.indexOf(".");
		int length = editable.length();

		// 若不包含小数位，则限制整数长度，不大于maxIntLength
		if (index < 0) {
			// Integer overflow is trimmed only when isSharesSmallQty is set, and this case still
			// returns true.
			if (isSharesSmallQty && length > maxIntLength && length > 0) {
				editable.delete(length - 1, length);
			}
		}
		// 小数位超过maxDeciLength位则限制小数位数位maxDeciLength
		else if (length - index - 1 > maxDeciLength) {
			editable.delete(length - 1, length);
			isLegal = false;
		}

		return isLegal;
	}

	/**
	 * True only when the top activity is TradeMainActivity and it is showing a maidan tab page.
	 */
	protected boolean isInStockTradePage() {
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity instanceof TradeMainActivity) {
			TradeMainActivity mainActivity = (TradeMainActivity) activity;
			return mainActivity.getCurrentTabPage() instanceof AbstractMDTabPage;
		}
		return false;
	}
}

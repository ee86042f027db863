package com.wellebex.quotationbase.consts;

/** Switches of the quote pages. */
public class QuoteKeys {
	/** Swipe gestures on the stock detail page move to the previous or next stock. */
	public static final boolean USE_GESTURE = true;
}

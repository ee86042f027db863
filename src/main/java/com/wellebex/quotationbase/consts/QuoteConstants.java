package com.wellebex.quotationbase.consts;

/** Broadcast actions of the quote connection. */
public class QuoteConstants {
	/** The network is back and the quote sessions were rebuilt: pages reload their data. */
	public static final String RESET_ACTIONS = "com.wellebex.quotationbase.RESET_ACTIONS";
	/** The network was lost: pages stop requesting. */
	public static final String REQUEST_ACTIONS = "com.wellebex.quotationbase.REQUEST_ACTIONS";
}

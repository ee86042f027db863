package com.wellebex.winner.packet.mdb;

/**
 * Price (stop profit/loss) order strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class CurrentPriceOrderPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public CurrentPriceOrderPacket() {
		super(FUNCTION_ID);
	}
}

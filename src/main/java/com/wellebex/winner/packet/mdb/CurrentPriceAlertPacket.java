package com.wellebex.winner.packet.mdb;

/**
 * Price alert strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class CurrentPriceAlertPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public CurrentPriceAlertPacket() {
		super(FUNCTION_ID);
	}
}

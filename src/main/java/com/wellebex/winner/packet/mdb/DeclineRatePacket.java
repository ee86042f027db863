package com.wellebex.winner.packet.mdb;

/**
 * Fall-rate sell strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class DeclineRatePacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public DeclineRatePacket() {
		super(FUNCTION_ID);
	}

	public void setDeclineRate(String value) {
		setParam("decline_rate", value);
	}

	public void setEntrustPriceOffset(String value) {
		setParam("entrust_price_offset", value);
	}

	public void setOriginalPrice(String value) {
		setParam("original_price", value);
	}

	public void setOriginalPriceEnable(String value) {
		setParam("original_price_enable", value);
	}
}

package com.wellebex.winner.packet.mdb;

/**
 * Grid (range) trading strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class GridOrderPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public GridOrderPacket() {
		super(FUNCTION_ID);
	}

	public void setBasePrice(String value) {
		setField("base_price", value);
	}

	public void setIncrease(String value) {
		setField("increase", value);
	}

	public void setDiscrease(String value) {
		setField("decrease", value);
	}

	public void setMaxAmount(String value) {
		setField("max_amount", value);
	}

	public void setMaximumInterval(String value) {
		setField("maximum_interval", value);
	}

	public void setMaximumMode(String value) {
		setField("maximum_mode", value);
	}

	public void setMinimumInterval(String value) {
		setField("minimum_interval", value);
	}

	public void setMinimumMode(String value) {
		setField("minimum_mode", value);
	}

	public void setTradeMultiple(String value) {
		setField("trade_multiple", value);
	}
}

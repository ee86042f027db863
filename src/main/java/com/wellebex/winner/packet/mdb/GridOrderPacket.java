/*
 * Builds a grid trading strategy order. Function 700 is shared by every strategy packet here, so
 * the fields set on it, not the id, tell the strategies apart. The setters add the base price, the
 * rise and fall steps, the interval bounds and their modes, the maximum amount and the trade
 * multiple.
 */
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
		setParam("base_price", value);
	}

	public void setIncrease(String value) {
		setParam("increase", value);
	}

	/**
	 * The method name is setDiscrease, but the field it writes is "decrease".
	 */
	public void setDiscrease(String value) {
		setParam("decrease", value);
	}

	public void setMaxAmount(String value) {
		setParam("max_amount", value);
	}

	public void setMaximumInterval(String value) {
		setParam("maximum_interval", value);
	}

	public void setMaximumMode(String value) {
		setParam("maximum_mode", value);
	}

	public void setMinimumInterval(String value) {
		setParam("minimum_interval", value);
	}

	public void setMinimumMode(String value) {
		setParam("minimum_mode", value);
	}

	public void setTradeMultiple(String value) {
		setParam("trade_multiple", value);
	}
}

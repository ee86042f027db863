/*
 * Builds an index-linked strategy order on function 700. The index code, its market and a mode
 * flag pick the index, and the condition value and continuous time set the trigger. Holding
 * amount, convert price and price type describe the order.
 */
package com.wellebex.winner.packet.mdb;

/**
 * Index-linked strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class IndexConditionPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public IndexConditionPacket() {
		super(FUNCTION_ID);
	}

	public void setConditionValue(String value) {
		setParam("condition_value", value);
	}

	public void setContinuousTime(String value) {
		setParam("continuous_time", value);
	}

	public void setConvertPrice(String value) {
		setParam("convert_price", value);
	}

	public void setHoldingAmount(String value) {
		setParam("holding_amount", value);
	}

	public void setIndexCode(String value) {
		setParam("index_code", value);
	}

	public void setIndexMarket(String value) {
		setParam("index_market", value);
	}

	public void setIndexModeFlag(String value) {
		setParam("index_mode_flag", value);
	}

	/**
	 * price_type is the same field name that ReboundOrderPacket writes.
	 */
	public void setPriceType(String value) {
		setParam("price_type", value);
	}
}

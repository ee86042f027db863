package com.wellebex.winner.packet.mdb;

/**
 * Rebound buy strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class ReboundOrderPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public ReboundOrderPacket() {
		super(FUNCTION_ID);
	}

	public void setConditionType(String value) {
		setField("condition_type", value);
	}

	public void setEffectivePrice(String value) {
		setField("effective_price", value);
	}

	public void setMarketCode(String value) {
		setField("market_code", value);
	}

	public void setPolicyPrice(String value) {
		setField("policy_price", value);
	}

	public void setPolicyPriceType(String value) {
		setField("policy_price_type", value);
	}

	public void setPriceOffset(String value) {
		setField("price_offset", value);
	}

	public void setPriceReference(String value) {
		setField("price_reference", value);
	}

	public void setPriceType(String value) {
		setField("price_type", value);
	}

	public void setReboundRate(String value) {
		setField("rebound_rate", value);
	}

	public void setToken(String value) {
		setField("token", value);
	}
}

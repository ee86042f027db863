/*
 * Builds a rebound strategy order on function 700. The setters carry the condition type and
 * rebound rate, together with the policy price, its type and its reference. They also carry the
 * price offset, effective price, market code, price type and a token. All values are strings in
 * the shared request.
 */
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
		setParam("condition_type", value);
	}

	public void setEffectivePrice(String value) {
		setParam("effective_price", value);
	}

	public void setMarketCode(String value) {
		setParam("market_code", value);
	}

	public void setPolicyPrice(String value) {
		setParam("policy_price", value);
	}

	public void setPolicyPriceType(String value) {
		setParam("policy_price_type", value);
	}

	public void setPriceOffset(String value) {
		setParam("price_offset", value);
	}

	public void setPriceReference(String value) {
		setParam("price_reference", value);
	}

	/**
	 * Like IndexConditionPacket, this writes price_type, so both strategies use the same field
	 * name for it.
	 */
	public void setPriceType(String value) {
		setParam("price_type", value);
	}

	public void setReboundRate(String value) {
		setParam("rebound_rate", value);
	}

	public void setToken(String value) {
		setParam("token", value);
	}
}

package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Exchange rate of a market (function 219): the request names the market ("hk"), the reply holds
 * the rate as text.
 */
public class ExchangeRateQuery extends MacsPacket {

	public static final int FUNCTION_ID = 219;

	public ExchangeRateQuery() {
		super(FUNCTION_ID);
	}

	public ExchangeRateQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setMarket(String market) {
		setParam("market", market);
	}

	public String getExchangeRate() {
		return getString("exchange_rate");
	}
}

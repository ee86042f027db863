package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fund (capital) query, function 405: one row per money type.
 */
public class AccountQueryResponse extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public AccountQueryResponse() {
		super(FUNCTION_ID);
	}

	public AccountQueryResponse(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getAssetBalance() {
		return getString("asset_balance");
	}

	public String getMarketValue() {
		return getString("market_value");
	}

	public String getEnableBalance() {
		return getString("enable_balance");
	}
}

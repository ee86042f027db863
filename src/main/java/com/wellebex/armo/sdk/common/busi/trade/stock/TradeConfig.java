package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Order entrust on a seat, function 302.
 */
public class TradeConfig extends TradePacket {

	public static final int FUNCTION_ID = 302;

	public TradeConfig() {
		super(FUNCTION_ID);
	}

	public TradeConfig(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setAccountCode(String value) {
		setField("fund_account", value);
	}

	public void setStockCode(String value) {
		setField("stock_code", value);
	}

	public void setEntrustAmount(String value) {
		setField("entrust_amount", value);
	}

	public void setEntrustProp(String value) {
		setField("entrust_prop", value);
	}

	public void setEntrustBs(String value) {
		setField("entrust_bs", value);
	}

	public void setEntrustWay(String value) {
		setField("entrust_way", value);
	}

	public void setSeatNo(String value) {
		setField("seat_no", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getErrorCode() {
		return getString("error_no");
	}
}

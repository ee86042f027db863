/*
 * Builds a function 302 order for a seat from fund account, code, amount, entrust_prop, direction,
 * entrust_way and seat_no parameters. It reads entrust_no and error_no from the reply.
 */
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

	/**
	 * Reply path: setFunctionId(302) runs after super(data).
	 */
	public TradeConfig(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * setAccountCode writes fund_account, as PositionQueryRequest does, rather than stock_account.
	 */
	public void setAccountCode(String value) {
		setParam("fund_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public void setEntrustWay(String value) {
		setParam("entrust_way", value);
	}

	public void setSeatNo(String value) {
		setParam("seat_no", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getErrorCode() {
		return getString("error_no");
	}
}

/*
 * Builds a function 403 request with fund account, code, entrust_prop, entrust_way, direction,
 * amount, price and stock account parameters; it has no reply constructor or getters.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Position query per seat, function 403, read back as PositionQueryResponse.
 */
public class PositionQueryRequest extends TradePacket {

	public static final int FUNCTION_ID = 403;

	public PositionQueryRequest() {
		super(FUNCTION_ID);
	}

	/**
	 * setAccountCode writes the fund_account key, not an account_code key.
	 */
	public void setAccountCode(String value) {
		setParam("fund_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	public void setEntrustWay(String value) {
		setParam("entrust_way", value);
	}

	/**
	 * Order-style keys such as entrust_bs, entrust_amount and entrust_price are sent with this
	 * query as given.
	 */
	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	public void setEntrustPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

}

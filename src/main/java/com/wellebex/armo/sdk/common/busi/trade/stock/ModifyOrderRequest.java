/*
 * Builds a function 28009 request from cert_id, inst_id, trade_session, entrust_prop, order_no and
 * stock_account parameters. It has no byte-array constructor and no getters, so it only builds
 * requests.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Special user verification request sent at login, function 28009.
 */
public class ModifyOrderRequest extends TradePacket {

	public static final int FUNCTION_ID = 28009;

	public ModifyOrderRequest() {
		super(FUNCTION_ID);
	}

	/**
	 * Each setter stores the string under its key with setParam, and no value is checked here.
	 */
	public void setCertId(String value) {
		setParam("cert_id", value);
	}

	public void setInstId(String value) {
		setParam("inst_id", value);
	}

	public void setTradeSession(String value) {
		setParam("trade_session", value);
	}

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	public void setOrderNo(String value) {
		setParam("order_no", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}
}

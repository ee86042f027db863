package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * User mobile query sent at login, function 28363; read back as login.UserMobileQueryPacket.
 */
public class QueryOrderRequest extends TradePacket {

	public static final int FUNCTION_ID = 28363;

	public QueryOrderRequest() {
		super(FUNCTION_ID);
	}

	public void setCertId(String value) {
		setParam("cert_id", value);
	}

	public void setInstId(String value) {
		setParam("inst_id", value);
	}

	public void setTradeSession(String value) {
		setParam("trade_session", value);
	}
}

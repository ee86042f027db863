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
		setField("cert_id", value);
	}

	public void setInstId(String value) {
		setField("inst_id", value);
	}

	public void setTradeSession(String value) {
		setField("trade_session", value);
	}
}

/*
 * Builds the trade packet for function 65040. The constructor gives that id to TradePacket, and
 * each setter stores one string under its own fixed parameter key. A field whose setter is never
 * called is never put through setParam.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Login SMS request sent after the user verification, function 65040.
 */
public class TransferRequest extends TradePacket {

	public static final int FUNCTION_ID = 65040;

	public TransferRequest() {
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

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public void setPositionStr(String value) {
		setParam("position_str", value);
	}

	public void setVersion(String value) {
		setParam("version", value);
	}
}

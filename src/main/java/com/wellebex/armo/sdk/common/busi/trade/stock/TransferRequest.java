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
		setField("cert_id", value);
	}

	public void setInstId(String value) {
		setField("inst_id", value);
	}

	public void setTradeSession(String value) {
		setField("trade_session", value);
	}

	public void setMoneyType(String value) {
		setField("money_type", value);
	}

	public void setPositionStr(String value) {
		setField("position_str", value);
	}

	public void setVersion(String value) {
		setField("version", value);
	}
}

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

	public void setCertId(String value) {
		setField("cert_id", value);
	}

	public void setInstId(String value) {
		setField("inst_id", value);
	}

	public void setTradeSession(String value) {
		setField("trade_session", value);
	}

	public void setEntrustProp(String value) {
		setField("entrust_prop", value);
	}

	public void setOrderNo(String value) {
		setField("order_no", value);
	}

	public void setStockAccount(String value) {
		setField("stock_account", value);
	}
}

package com.wellebex.armo.sdk.common.busi.stock.withdraw;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Cancel (withdraw) of an entrust on the stock counter, function 304: the entrust number with
 * its stock account and exchange type.
 */
public class CancelEntrustRequest extends TradePacket {

	public static final int FUNCTION_ID = 304;

	public CancelEntrustRequest() {
		super(FUNCTION_ID);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	public void setEntrustNo(String value) {
		setParam("entrust_no", value);
	}
}

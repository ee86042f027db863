/*
 * Wraps the reply bytes of function 407 and reads holder account fields by key, such as
 * exchange_type, main_flag and stock_account.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock holder accounts, function 407: one row per exchange and account.
 */
public class StockAccountPacket extends TradePacket {

	public static final int FUNCTION_ID = 407;

	public String getExchangeType() {
		return getString("exchange_type");
	}

	public String getMainFlag() {
		return getString("main_flag");
	}

	public String getStockAccount() {
		return getString("stock_account");
	}

	public String getHolderName() {
		return getString("holder_name");
	}

	public String getHolderRights() {
		return getString("holder_rights");
	}

	public String getHolderStatus() {
		return getString("holder_status");
	}

	/**
	 * Calls setFunctionId after super(data). Subclasses such as PurchaseQuotaQuery call
	 * setFunctionId again afterwards, so the last call decides the id.
	 */
	public StockAccountPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}

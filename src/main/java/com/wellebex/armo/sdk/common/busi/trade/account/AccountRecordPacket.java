/*
 * Reads holder account rows by field name and is only built from received bytes; FundQuery and
 * FuturesHolderQuery extend it.
 */
package com.wellebex.armo.sdk.common.busi.trade.account;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Holder account records: one row per exchange and account.
 */
public class AccountRecordPacket extends TradePacket {

	public static final int FUNCTION_ID = 1500;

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

	/**
	 * Sets no function id itself; FundQuery and FuturesHolderQuery call setFunctionId(1500) after
	 * this constructor.
	 */
	public AccountRecordPacket(byte[] data) {
		super(data);
	}

}

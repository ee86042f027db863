package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock holder accounts of the client counter: one row per exchange and account.
 */
public class StockHolderPacket extends TradePacket {

	public static final int FUNCTION_ID = 13016;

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

	public StockHolderPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}

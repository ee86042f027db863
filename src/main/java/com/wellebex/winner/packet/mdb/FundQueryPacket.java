package com.wellebex.winner.packet.mdb;

/**
 * Amount and quantity that maidan orders already occupy for a stock, function 818037.
 */
public class FundQueryPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818037;

	public FundQueryPacket() {
		super(FUNCTION_ID);
	}

	public FundQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getFundAmount() {
		return getString("fund_amount");
	}

	public String getStockSellAmount() {
		return getString("stock_sell_amount");
	}
}

package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Stock codes of the MACS server: the request names codes (comma list) and optionally a market
 * type; the reply has one row per code with its market type.
 */
public class MacsStockCodePacket extends MacsPacket {

	public static final int FUNCTION_ID = 818040;

	public MacsStockCodePacket() {
		super(FUNCTION_ID);
	}

	public MacsStockCodePacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockCodes(String codes) {
		setParam("stock_code", codes);
	}

	public void setMarketType(int marketType) {
		setParam("market_type", String.valueOf(marketType));
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	/** The code type of the row's market; 0 when absent or unreadable. */
	public long getMarketType() {
		try {
			return Long.decode(getString("market_type").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

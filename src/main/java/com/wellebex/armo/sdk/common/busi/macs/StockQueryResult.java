package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Security code query of the MACS server, function 217: the request holds the typed code, the
 * reply one row per matching security with its code, name, code type and exchange type. The
 * stock query (200) replies with the same rows.
 */
public class StockQueryResult extends MacsPacket {

	public static final int FUNCTION_ID = 217;

	public StockQueryResult() {
		super(FUNCTION_ID);
	}

	/** A query of the same reply layout under another function id. */
	protected StockQueryResult(int functionId) {
		super(functionId);
	}

	public StockQueryResult(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockCode(String code) {
		setParam("stock_code", code);
	}

	/** Type flags of the stocks searched, e.g. 2 Hong Kong, 256 the WJS market. */
	public void setStockType(long stockType) {
		setParam("stock_type", String.valueOf(stockType));
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getExchangeType() {
		return getString("exchange_type");
	}

	/** The row's code type; 0 when absent or unreadable. */
	public long getCodeType() {
		try {
			return Long.decode(getString("code_type").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Stock query of the MACS server, function 200: the request holds a code or search text and
 * optionally a stock type and number of rows; the reply rows are those of the security code query.
 */
public class MacsStockQuery extends StockQueryResult {

	public static final int FUNCTION_ID = 200;

	public MacsStockQuery() {
		super(FUNCTION_ID);
	}

	public MacsStockQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}

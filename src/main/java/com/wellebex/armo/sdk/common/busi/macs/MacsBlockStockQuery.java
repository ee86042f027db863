package com.wellebex.armo.sdk.common.busi.macs;

/**
 * MACS block stock query (function 228): the request holds the block's query string, the reply
 * one row per stock of the block, with its code and code type as text.
 */
public class MacsBlockStockQuery extends MacsPacket {

	public static final int FUNCTION_ID = 228;

	public MacsBlockStockQuery() {
		super(FUNCTION_ID);
	}

	public MacsBlockStockQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setQueryString(String query) {
		setParam("query_string", query);
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getCodeType() {
		return getString("code_type");
	}
}

package com.wellebex.armo.sdk.common.busi.macs;

/**
 * MACS block search (function 206): the request names the block and the page (start row and
 * number of rows); the reply has one row per stock of the block, with its code and code type.
 */
public class MacsSearchBlockQuery extends MacsPacket {

	public static final int FUNCTION_ID = 206;

	public MacsSearchBlockQuery() {
		super(FUNCTION_ID);
	}

	public MacsSearchBlockQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setQueryKey(String key) {
		setParam("query_key", key);
	}

	/** The 0-based first row of the page. */
	public void setStartIndex(long start) {
		setParam("start_index", String.valueOf(start));
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	/** The code type of the row; 0 when absent or unreadable. */
	public long getCodeType() {
		try {
			return Long.decode(getString("code_type").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Reply of the MACS block search (function 206): one row per stock of the searched block, with
 * its code and code type.
 */
public class MacsSearchBlockQuery extends MacsPacket {

	public static final int FUNCTION_ID = 206;

	public MacsSearchBlockQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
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

	/** Removes the row at the 0-based index. */
	public void deleteRow(int index) {
		if (dataset != null) {
			dataset.deleteRow(index);
		}
	}
}

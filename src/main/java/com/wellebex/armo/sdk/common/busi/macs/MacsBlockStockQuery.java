package com.wellebex.armo.sdk.common.busi.macs;

/**
 * Reply of the MACS block stock query (function 228): one row per stock of the block, with its
 * code and code type as text.
 */
public class MacsBlockStockQuery extends MacsPacket {

	public static final int FUNCTION_ID = 228;

	public MacsBlockStockQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getCodeType() {
		return getString("code_type");
	}
}

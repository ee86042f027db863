/*
 * Builds a function 302 order on SimplePacket and reads entrust_no and error_no from the reply.
 * setQty, setPrice and setTradeAccount write entrust_amount, entrust_price and stock_account
 * respectively.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Order entrust of the exchange-side counter, function 302.
 */
public class EntrustPacket extends SimplePacket {

	public static final int FUNCTION_ID = 302;

	public EntrustPacket() {
		super(FUNCTION_ID);
	}

	/**
	 * Reply path: super(data) runs first and setFunctionId(302) last.
	 */
	public EntrustPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	/**
	 * validity is stored as the string given, like entrust_type below; no value check is made
	 * here.
	 */
	public void setValidity(String value) {
		setParam("validity", value);
	}

	public void setQty(String value) {
		setParam("entrust_amount", value);
	}

	public void setPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setBatchNo(String value) {
		setParam("batch_no", value);
	}

	public void setEntrustType(String value) {
		setParam("entrust_type", value);
	}

	public void setTradeAccount(String value) {
		setParam("stock_account", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getErrorCode() {
		return getString("error_no");
	}
}

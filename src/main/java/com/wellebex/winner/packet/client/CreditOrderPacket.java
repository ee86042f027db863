/*
 * Request and reply for function 13003: stock code, validity, quantity, price, batch number and
 * account go out as string parameters, and a reply built from bytes gives entrust_no and error_no.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Credit order of the exchange-side counter, function 13003.
 */
public class CreditOrderPacket extends SimplePacket {

	public static final int FUNCTION_ID = 13003;

	public CreditOrderPacket() {
		super(FUNCTION_ID);
	}

	public CreditOrderPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setValidity(String value) {
		setParam("validity", value);
	}

	/**
	 * Quantity is sent as entrust_amount.
	 */
	public void setQty(String value) {
		setParam("entrust_amount", value);
	}

	public void setPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setBatchNo(String value) {
		setParam("batch_no", value);
	}

	/**
	 * The trade account is sent under stock_account.
	 */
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

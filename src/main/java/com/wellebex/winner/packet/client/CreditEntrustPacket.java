/*
 * Request and reply for function 13001: the setters fill stock_account, stock_code, code, remark,
 * entrust_price, batch_no and entrust_type, and a reply built from bytes gives stock_name,
 * entrust_no and error_no, all as strings.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Credit buy availability lookup of the exchange-side counter, function 13001.
 */
public class CreditEntrustPacket extends SimplePacket {

	public static final int FUNCTION_ID = 13001;

	public CreditEntrustPacket() {
		super(FUNCTION_ID);
	}

	public CreditEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * The trade account is sent under stock_account.
	 */
	public void setTradeAccount(String value) {
		setParam("stock_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setCode(String value) {
		setParam("code", value);
	}

	public void setRemark(String value) {
		setParam("remark", value);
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

	public String getStockName() {
		return getString("stock_name");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	/**
	 * Gives error_no as text, without parsing it into a number.
	 */
	public String getErrorCode() {
		return getString("error_no");
	}
}

/*
 * Builds a function 1004 futures order on subsystem 111 from contract, side, direction, amount,
 * price, contract type and futures account. It reads the new entrust number, stock code and stock
 * name from the reply, and every value is passed as text.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures order, function 1004; the open flag is the futures direction (open or close).
 */
public class FuturesEntrustPacket extends TradePacket {

	public static final int FUNCTION_ID = 1004;

	public FuturesEntrustPacket() {
		super(111, FUNCTION_ID);
	}

	public FuturesEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setContractCode(String value) {
		setParam("contract_code", value);
	}

	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public void setOpenFlag(String value) {
		setParam("futures_direction", value);
	}

	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	public void setEntrustPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setContractType(String value) {
		setParam("contract_type", value);
	}

	public void setFuturesAccount(String value) {
		setParam("futures_account", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getStockCode() {
		// The reply names the instrument with stock_code and stock_name, although the request sent
		// contract_code.
		return getString("stock_code");
	}

	public String getStockName() {
		return getString("stock_name");
	}
}

/*
 * Builds a function 302 order on WrapperPacket from exchange, code, amount, price, direction,
 * entrust_prop and account parameters, and reads entrust_no from the reply bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.common.WrapperPacket;

/**
 * Order entrust, function 302; the market type is the exchange type of the order.
 */
public class EntrustMessage extends WrapperPacket {

	public static final int FUNCTION_ID = 302;

	public EntrustMessage() {
		super(FUNCTION_ID);
	}

	public EntrustMessage(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * setMarketType writes exchange_type, so the value passed under the market name must be an
	 * exchange type.
	 */
	public void setMarketType(String value) {
		setParam("exchange_type", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	public void setEntrustPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}

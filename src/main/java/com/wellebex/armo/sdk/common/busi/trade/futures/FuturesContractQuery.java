/*
 * Requests function 1510 futures contracts on subsystem 111 by contract code, and reads each
 * contract row by field name. It covers identity, exchange and account, price step, and margin
 * figures for opening, closing and delivery.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures contract query, function 1510.
 */
public class FuturesContractQuery extends TradePacket {

	public static final int FUNCTION_ID = 1510;

	public FuturesContractQuery() {
		// Passes subsystem 111 explicitly, as the other futures requests do.
		super(111, FUNCTION_ID);
	}

	public FuturesContractQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setContractCode(String value) {
		setParam("contract_code", value);
	}

	public String getContractCode() {
		return getString("contract_code");
	}

	public String getContractName() {
		return getString("contract_name");
	}

	public String getExchangeType() {
		return getString("exchange_type");
	}

	public String getStockAccount() {
		return getString("stock_account");
	}

	public String getContractType() {
		return getString("contract_type");
	}

	public String getPriceStep() {
		return getString("price_step");
	}

	public String getOpenMarginAmount() {
		// Each margin stage has both an amount field and a ratio field, each returned as text;
		// this type does not choose which one applies.
		return getString("open_margin_amount");
	}

	public String getOpenMarginRatio() {
		return getString("open_margin_ratio");
	}

	public String getCloseMarginAmount() {
		return getString("close_margin_amount");
	}

	public String getCloseMarginRatio() {
		return getString("close_margin_ratio");
	}

	public String getDeliveryMarginAmount() {
		return getString("delivery_margin_amount");
	}

	public String getDeliveryMarginRatio() {
		return getString("delivery_margin_ratio");
	}


}

/*
 * Reply reader for function 13007, today's deals; each getter returns one named field of the reply
 * as a string, unconverted, such as entrust_bs for the side and business_property.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Today's deals of the client counter, function 13007.
 */
public class DealClientPacket extends TradePacket {

	public static final int FUNCTION_ID = 13007;

	public DealClientPacket() {
		super(FUNCTION_ID);
	}

	public DealClientPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getEntrustBs() {
		return getString("entrust_bs");
	}

	public String getBusinessPrice() {
		return getString("business_price");
	}

	public String getBusinessAmount() {
		return getString("business_amount");
	}

	/**
	 * The deal value is read from business_balance.
	 */
	public String getBusinessBalance() {
		return getString("business_balance");
	}

	public String getBusinessTime() {
		return getString("business_time");
	}

	public String getBusinessProperty() {
		return getString("business_property");
	}
}

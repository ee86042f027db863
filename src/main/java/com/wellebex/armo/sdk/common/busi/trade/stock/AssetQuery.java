/*
 * Builds a function 452 request in which position_str and request_num are stored as the strings
 * given; no reply getters are defined here.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank account list query, function 452.
 */
public class AssetQuery extends TradePacket {

	public static final int FUNCTION_ID = 452;

	public AssetQuery() {
		super(FUNCTION_ID);
	}

	public void setPositionStr(String value) {
		setParam("position_str", value);
	}

	public void setRequestNum(String value) {
		setParam("request_num", value);
	}
}

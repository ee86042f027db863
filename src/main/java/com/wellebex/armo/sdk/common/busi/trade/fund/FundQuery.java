/*
 * Wraps a 1500 reply as an AccountRecordPacket and fixes its id; its FUNCTION_ID hides the
 * parent's equal constant.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.account.AccountRecordPacket;

/**
 * Futures holder (trading code) reply, function 1500.
 */
public class FundQuery extends AccountRecordPacket {

	public static final int FUNCTION_ID = 1500;

	public FundQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}

/*
 * Wraps a received function 501 reply and reads each transfer record by field name. It has no
 * request constructor or setters, and it reads trans_name, cancel_info and entrust_time, which the
 * other 501 types do not read.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank transfer records, function 501.
 */
public class TransferHistoryMessage extends TradePacket {

	public static final int FUNCTION_ID = 501;

	public TransferHistoryMessage(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getBankName() {
		return getString("bank_name");
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getTransName() {
		return getString("trans_name");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getOccurBalance() {
		return getString("occur_balance");
	}

	public String getStatus() {
		// The status is the raw entrust_status text, with no mapping.
		return getString("entrust_status");
	}

	public String getCancelInfo() {
		return getString("cancel_info");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
	}

}

/*
 * Requests function 501 bank transfer records for a client from a start date, and reads each
 * record by field name. The request uses the constructor that takes only a function id, and a
 * wrapped reply is pinned to 501.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank transfer records, function 501.
 */
public class BankTransferHistoryPacket extends TradePacket {

	public static final int FUNCTION_ID = 501;

	public BankTransferHistoryPacket() {
		super(FUNCTION_ID);
	}

	public BankTransferHistoryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setClientId(String value) {
		setParam("client_id", value);
	}

	public void setStartDate(String value) {
		// Writes start_date, while BankTransferQueryPacket sends its date filter for the same
		// function as begin_date.
		setParam("start_date", value);
	}

	public String getBankName() {
		return getString("bank_name");
	}

	public String getTransDate() {
		return getString("trans_date");
	}

	public String getTransTime() {
		return getString("trans_time");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getOccurBalance() {
		return getString("occur_balance");
	}

	public String getStatus() {
		return getString("entrust_status");
	}

	public String getMoneyType() {
		return getString("money_type");
	}


}

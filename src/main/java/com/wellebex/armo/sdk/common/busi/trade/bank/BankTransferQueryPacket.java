/*
 * Queries function 501 bank transfer records by client id and begin date, and reads each returned
 * record by field name. It also reads business_name and remark, which neither
 * BankTransferHistoryPacket nor TransferHistoryMessage reads.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank transfer records of the exchange-side counter, function 501.
 */
public class BankTransferQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 501;

	public BankTransferQueryPacket() {
		super(FUNCTION_ID);
	}

	public BankTransferQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setClientId(String value) {
		setParam("client_id", value);
	}

	public void setBeginDate(String value) {
		// The key is begin_date here, where BankTransferHistoryPacket uses start_date for its date
		// filter.
		setParam("begin_date", value);
	}

	public String getBankName() {
		return getString("bank_name");
	}

	public String getTransTime() {
		return getString("trans_time");
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getBusinessName() {
		return getString("business_name");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getOccurBalance() {
		return getString("occur_balance");
	}

	public String getStatus() {
		// Reads entrust_status as received, with no mapping to text.
		return getString("entrust_status");
	}

	public String getRemark() {
		return getString("remark");
	}

}

/*
 * Request and reply for function 9411: the setters fill money_type, transfer_direction and
 * occur_balance, all as strings, and a reply built from bytes gives the transfer's serial_no.
 */
package com.wellebex.winner.packet.bank.transfer;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Transfer between the fund accounts of a client, function 9411.
 */
public class FundTransferPacket extends SimplePacket {

	public static final int FUNCTION_ID = 9411;

	public FundTransferPacket() {
		super(FUNCTION_ID);
	}

	public FundTransferPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public void setTransferDirection(String value) {
		setParam("transfer_direction", value);
	}

	/**
	 * The amount travels under the name occur_balance.
	 */
	public void setAmount(String value) {
		setParam("occur_balance", value);
	}

	public String getSerialNo() {
		return getString("serial_no");
	}
}

package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Client request of the trade counter; subclasses name their function id. The reply carries the
 * client id and fund account.
 */
public class ClientBasePacket extends TradePacket {

	public ClientBasePacket(int functionId) {
		super(functionId);
	}

	public ClientBasePacket(byte[] data) {
		super(data);
	}

	public String getClientId() {
		return getString("client_id");
	}

	public String getFundAccount() {
		return getString("fund_account");
	}
}

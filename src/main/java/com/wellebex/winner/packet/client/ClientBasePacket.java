package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Client request of the trade counter; subclasses name their function id.
 */
public class ClientBasePacket extends TradePacket {

	public ClientBasePacket(int functionId) {
		super(functionId);
	}

	public ClientBasePacket(byte[] data) {
		super(data);
	}
}

package com.wellebex.winner.packet.client;

/**
 * Holder account reply of the market query, function 13016.
 */
public class MarketQueryPacket extends StockHolderPacket {

	public MarketQueryPacket(byte[] data) {
		super(data);
	}
}

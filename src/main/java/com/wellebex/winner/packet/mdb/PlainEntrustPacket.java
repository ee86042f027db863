package com.wellebex.winner.packet.mdb;

/**
 * Pending (plain price) order strategy: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class PlainEntrustPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public PlainEntrustPacket() {
		super(FUNCTION_ID);
	}
}

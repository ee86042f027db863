package com.wellebex.winner.packet.mdb;

/**
 * Removal of auto-subscribe fund accounts (comma-joined), function 818053.
 */
public class FundAccountPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818053;

	public FundAccountPacket() {
		super(FUNCTION_ID);
	}

	public void setHsOpenid(String value) {
		setParam("hs_openid", value);
	}
}

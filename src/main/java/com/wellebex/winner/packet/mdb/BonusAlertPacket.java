/*
 * Asks whether a stock has a dividend alert; the getters read the flag and alert text from a reply
 * built from bytes.
 */
package com.wellebex.winner.packet.mdb;

/**
 * Dividend/ex-right alert query of a stock, function 818040.
 */
public class BonusAlertPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818040;

	public BonusAlertPacket() {
		super(FUNCTION_ID);
	}

	public BonusAlertPacket(byte[] data) {
		// The id is set after the base constructor has taken the bytes, so a wrapped reply reports
		// 818040.
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getIsBonusAlert() {
		return getString("is_bonus_alert");
	}

	public String getAlertInfo() {
		return getString("alert_info");
	}
}

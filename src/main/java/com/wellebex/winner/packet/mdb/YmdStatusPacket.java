/*
 * Changes the status of a maidan order under function 818035; the order is picked by ymd_id or
 * order_id and the new state set.
 */
package com.wellebex.winner.packet.mdb;

/**
 * Maidan status change (e.g. status "5" cancels), function 818035.
 */
public class YmdStatusPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818035;

	public YmdStatusPacket() {
		super(FUNCTION_ID);
	}

	public YmdStatusPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setYmdId(String value) {
		setParam("ymd_id", value);
	}

	public void setOrderId(String value) {
		setParam("order_id", value);
	}

	/**
	 * status and ymd_status are separate fields, and each setter writes only its own.
	 */
	public void setStatus(String value) {
		setParam("status", value);
	}

	public void setYmdStatus(String value) {
		setParam("ymd_status", value);
	}
}

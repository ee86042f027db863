package com.wellebex.winner.packet.mdb;

/**
 * Follow order with stop profit and loss: Strategy order of the maidan server, function 700 (the order reply handling names it).
 */
public class StopProfitLossPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 700;

	public StopProfitLossPacket() {
		super(FUNCTION_ID);
	}

	public void setReferencePrice(String value) {
		setParam("reference_price", value);
	}

	public void setStopLossPrice(String value) {
		setParam("stop_loss_price", value);
	}

	public void setStopProfitPrice(String value) {
		setParam("stop_profit_price", value);
	}
}

package com.wellebex.armo.sdk.common.busi.macs;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/**
 * A request or reply of the MACS (maidan/market) server: a business message whose reply is
 * limited to a number of rows.
 */
public class MacsPacket extends BizMessage {

	public MacsPacket(int functionId) {
		super(functionId);
	}

	public MacsPacket(byte[] data) {
		super(data);
	}

	/**
	 * Most rows the reply may hold, sent as the request_num field of the packet itself so that
	 * a reply's rows stay as received.
	 */
	public void setMaxRows(int rows) {
		setObjectParam("request_num", String.valueOf(rows));
	}

	/** Removes the row at the 0-based index. */
	public void deleteRow(int index) {
		if (dataset != null) {
			dataset.deleteRow(index);
		}
	}
}

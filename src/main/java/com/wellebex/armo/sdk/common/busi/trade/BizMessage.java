package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.BusiPacket;

/**
 * A business message of the trade counter: the BusiPacket of a function id (request) or of the
 * business data of a reply.
 */
public class BizMessage extends BusiPacket {

	public BizMessage(int functionId) {
		super(0, functionId);
	}

	public BizMessage(byte[] data) {
		super(data);
	}

}

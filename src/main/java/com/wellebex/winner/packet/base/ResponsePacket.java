/*
 * Base packet sent under function id 1800 with a business type, or decoded from received bytes,
 * that exposes the "error_no" field.
 */
package com.wellebex.winner.packet.base;

import com.wellebex.armo.sdk.common.busi.BusiPacket;

public class ResponsePacket extends BusiPacket {
    public final static int FUNCTION_ID = 1800;

    public ResponsePacket(byte[] buffer) {
	super(buffer);
    }

    public ResponsePacket(int bizType) {
	super(FUNCTION_ID, bizType);
    }

    public String getErrorNo() {
	return getString("error_no");
    }

}

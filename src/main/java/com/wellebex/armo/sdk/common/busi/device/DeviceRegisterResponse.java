/*
 * Defines the message type for function 818270 with no fields of its own; both constructors only
 * hand their argument to BizMessage.
 */
package com.wellebex.armo.sdk.common.busi.device;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/** 功能代码：818270
 */
public class DeviceRegisterResponse extends BizMessage {

	/** 功能号 */
	public  final static int functionId = 818270;

	public DeviceRegisterResponse(byte[] buffer) {
		super(buffer);
	}
	
	public DeviceRegisterResponse() {
		super(functionId);
	}
}

/*
 * Defines the message type for function 818271 with no fields of its own; both constructors only
 * hand their argument to BizMessage.
 */
package com.wellebex.armo.sdk.common.busi.device;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;

/** 功能代码：818271
 */
public class DeviceRegisterRequest extends BizMessage {

	/** 功能号 */
	public  final static int functionId = 818271;

	public DeviceRegisterRequest(byte[] buffer) {
		super(buffer);
	}
	
	public DeviceRegisterRequest() {
		super(functionId);
	}
}

/*
 * Holds one shared Response, created on the first getInstance as a Request with AppContext's
 * license, while create returns a separate Request with nothing set.
 */
package com.wellebex.armo.sdk.common.network;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.interfaces.network.Response;

public class ResponseHolder {

	private ResponseHolder() {
		instance = new Request();
		instance.setLicense(AppContext.getInstance().getLicense());
	}

	private static Response instance = null;

	public static synchronized Response getInstance() {
		if (instance == null) {
			instance = new Request();
			instance.setLicense(AppContext.getInstance().getLicense());
		}
		return instance;
	}
	
	
	/**
	 * 新建一个Response实例,调用者须自行设置所有连接参数和回调
	 */
	public static Response create(){
		return new Request();
	}
}

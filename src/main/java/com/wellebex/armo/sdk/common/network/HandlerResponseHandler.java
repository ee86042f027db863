/*
 * Adapts a ResponseHandler to an Android Handler by wrapping each response as the obj of a
 * Message. With direct dispatch on, it posts the message only when a handler is set. Otherwise it
 * passes the handler and response to TaskExecutor.
 */
package com.wellebex.armo.sdk.common.network;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.TaskExecutor;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;

public class HandlerResponseHandler extends ResponseHandler {

	private Handler handler = null;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(ResponseMessage response) {

		if (AppContext.getInstance().isDirectDispatch()) {
			if (handler != null) {
				Message message = new Message();
				message.obj = response;
				handler.sendMessage(message);
			}
		} else {
			TaskExecutor.getInstance().executeWithHandler(handler, response);
		}

	}

}

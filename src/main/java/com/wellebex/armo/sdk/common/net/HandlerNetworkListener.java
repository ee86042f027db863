/*
 * Moves network responses onto an Android Handler's thread. Each response event is placed as obj
 * in a Message taken from the handler, and that message is then sent.
 */
package com.wellebex.armo.sdk.common.net;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;

/**
 * Hands a response event to a Handler as Message.obj.
 */
class HandlerNetworkListener implements NetworkListener {

	private Handler handler;

	void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onNetResponse(INetworkEvent event) {
		// Until setHandler gives a non-null handler, responses are dropped without notice.
		if (handler != null) {
			Message message = handler.obtainMessage();
			message.obj = event;
			handler.sendMessage(message);
		}
	}

}

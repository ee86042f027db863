package com.wellebex.message.net;

import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.TemplateRegistry;

/**
 * Connection for the older HsH5Session stack: same address, timeout and header framing, but
 * received frames are handed on as HsSdkMessage to an IConnectResponse.
 */
public abstract class NetworkConnection extends Connection {

    protected IConnectResponse mHandler;

    public NetworkConnection(TemplateRegistry registry) {
        super(registry);
    }

    public void setHandler(IConnectResponse handler) {
        mHandler = handler;
    }

    public interface IConnectResponse {
        void handleTimeout(HsSdkMessage msg);

        void handleMessage(HsSdkMessage msg);

        void handleConnectClosed();

        void handleConnected();
    }
}

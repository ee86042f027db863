/*
 * Abstract transport that a session talks through. It holds a timeout (default 5000 ms), a retry
 * count (default 15), the protocol registry passed to the constructor and one listener. Subclasses
 * supply addressing, connecting, closing, reconnecting and raw byte sending.
 */
package com.wellebex.message.net;

import com.wellebex.message.Envelope;
import com.wellebex.message.TemplateRegistry;

import java.net.InetSocketAddress;

public abstract class Connection {
    protected int timeoutMs;
    protected int retryCount;
    protected ConnectionListener listener;
    protected TemplateRegistry session;

    public Connection(TemplateRegistry session) {
        this.timeoutMs = 5 * 1000;
        this.retryCount = 15;
        this.session = session; // 协议处理类
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setTimeout(int timeout) {
        this.timeoutMs = timeout;
    }

    public int getTimeout() {
        return this.timeoutMs;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public abstract void setAddress(InetSocketAddress address);
    public abstract void send(byte[]  content);
    public abstract boolean connect();
    public abstract boolean close();
    public abstract boolean reconnect();
    public abstract boolean isConnected();

    /**
     * Callbacks a connection raises toward its owner: H5Session's listener uses onMessage to feed
     * its dispatcher thread and onClosed to count connect attempts.
     */
    public static interface ConnectionListener {
        void onSent(Envelope envp);
        void onMessage(Envelope envp);
        void onClosed();
        void onConnected();
    }

}

/*
 * Owns the named quote session from SessionRegistry. initSession configures its server list and
 * info, then registers this object as its event listener, which starts connecting. Events pass
 * through onEvent: after a failed connect it waits one second and registers again when the network
 * is up, then it forwards every event to the listener given to initSession. sendRequest and
 * dispatchRequest send a quote packet's message on the session and turn the packet given to the
 * callback into an ItemHolder message for the caller's handler.
 */
package com.wellebex.winner.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.message.HsSessionException;
import com.wellebex.message.Packet;
import com.wellebex.message.field.NullField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.MessageInfo;
import com.wellebex.message.interfaces.SessionEventListener;
import com.wellebex.message.net.ServerInfo;
import com.wellebex.message.net.SessionEvents;
import com.wellebex.message.net.SessionRegistry;
import com.wellebex.winner.packet.quote.BaseQuotePacket;
import com.wellebex.winner.quote.tdc.base.ItemHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QuoteSessionManager implements SessionEventListener {

    private final static String SESSION_NAME = "quote_session";
    /**
     * Receives every session event after this object has handled it; set by initSession.
     */
    private SessionEventListener sessionListener;
    private IH5Session session;

    public IH5Session getSession() {
        return session;
    }

    @Override
    public void onEvent(SessionEvents eventCode, String message,
                        IH5Session session) {
        switch (eventCode) {
            case CONNECTED_FAIL:
                synchronized (this) {
                    // wait releases this object's monitor and returns after one second unless
                    // notified or interrupted; an interrupt is printed and reconnectIfNeeded still
                    // runs.
                    try {
                        // 停1秒再打开连接
                        this.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    reconnectIfNeeded();
                }
                break;
            default:
                break;
        }
        if (sessionListener != null) {
            // Forwarded after any reconnect attempt, so the outer listener sees a failure event
            // only once the retry has been started.
            sessionListener.onEvent(eventCode, message, session);
        }
    }

    /**
     * Does nothing while the network is down. Otherwise it sets this object as the event listener
     * again, which starts the session's connect thread anew (H5ProtocolSession.setEventListener).
     */
    public void reconnectIfNeeded() {
        if (NetworkUtil.isNetworkAvailable()) {

            registerListener();
        }
    }

    private void registerListener() {
        session.setEventListener(this);
    }

    /**
     * The handler is held weakly, so a reply to a handler that has been collected is dropped; the
     * packet is held by the request's callback until the reply. Nothing is sent before initSession
     * sets session.
     */
    public void sendRequest(BaseQuotePacket quotePacket, Handler mHandler) {

        final WeakReference<BaseQuotePacket> packetRef = new WeakReference<BaseQuotePacket>(
                quotePacket);
        final WeakReference<Handler> handlerRef = new WeakReference<Handler>(
                mHandler);
        if (session != null) {
            dispatchRequest(session, packetRef, handlerRef);
        }
    }

    /**
     * 分发请求至底层处理
     */
    private void dispatchRequest(final IH5Session session,
                                 final WeakReference<BaseQuotePacket> packetRef,
                                 final WeakReference<Handler> handlerRef) {
        // If either reference has already been cleared, no one is left to receive the result, so
        // nothing is sent.
        if (packetRef.get() == null || handlerRef.get() == null) {
            return;
        }

        // Only onError is overridden; it builds the handler message from the packet it is given.
        session.send(packetRef.get().getMessage(), new MessageCallback() {
            // The page that sent the packet keeps no reference to it: held here until the reply,
            // so a collection meanwhile cannot clear packetRef and drop the reply.
            private final BaseQuotePacket request = packetRef.get();

            @Override
            public void onError(IH5Session.MessageErrors errorCode, Packet packet) {
                // Checked again on delivery, since the handler may have been collected while the
                // request was pending.
                if (packetRef.get() == null || handlerRef.get() == null) {
                    return;
                }
                int count = 0;
                SequenceField seqField = null;
                // The packet's body field at the request's flags decides the result: a NullField
                // gives count -1 and no extra, and anything else is cast to SequenceField and
                // passed as the extra with count 0.
                if (NullField.INSTANCE == packet.getBody().getField(packetRef.get().getFlags())) {
                    count = -1;
                } else {
                    seqField = (SequenceField) packet.getBody().getField(packetRef.get().getFlags());
                }

                ItemHolder item = new ItemHolder();
                item.setItem(packetRef.get().getData());
                item.setExtra(seqField);
                item.setCount(count);
                // what carries the packet's session type so one handler can tell results apart;
                // obj carries the ItemHolder with the request's data.
                Message msg = handlerRef.get().obtainMessage();
                msg.what = packetRef.get().getSessionType();
                msg.obj = item;
                handlerRef.get().sendMessage(msg);
            }

        });
    }

    public IH5Session initSession(Context context, SessionEventListener listener, String servers, String host, String title) {
        this.sessionListener = listener;
        try {
            session = SessionRegistry.getSession(SESSION_NAME);

            // servers is a comma-separated list of host:port pairs, so "a:1,b:2" gives two
            // ServerInfo entries with ports 1 and 2, and an empty string leaves the list empty. An
            // entry without ':' or with a non-numeric port throws out of this method, since only
            // HsSessionException is caught.
            ArrayList<ServerInfo> serverList = new ArrayList<ServerInfo>();
            if (!TextUtils.isEmpty(servers)) {
                String[] oneServer = servers.split(",");
                for (String serverAddr : oneServer) {
                    String[] serverItem = serverAddr.split(":");
                    ServerInfo serverObj = new ServerInfo();
                    serverObj.setName(serverItem[0]);
                    serverObj.setPort(Integer.valueOf(serverItem[1]));
                    serverList.add(serverObj);
                }
            }
            MessageInfo info = session.getInfo();
            info.setItems(serverList);
            // The id is the app's files directory path with a trailing slash.
            info.setId(context.getFilesDir().getAbsolutePath() + "/");
            info.setCount(100);
            info.setPath("Android");
            info.setHost(host);
            info.setTitle(title);
            // Registration comes last so the session starts connecting with the server list and
            // info already in place.
            registerListener();
        } catch (HsSessionException e) {
            // Returns null when the registry cannot provide or set up the session.
            e.printStackTrace();
            return null;
        }
        return session;
    }
}

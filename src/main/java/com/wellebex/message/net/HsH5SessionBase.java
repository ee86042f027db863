/*
 * Base of a session that sends protocol messages over a NetworkConnection and routes replies and
 * pushes back to callers. The constructor registers with SessionTimer and starts two
 * HsMessageThread workers. The sender writes messages passed to reSendMessage. The dispatcher
 * takes frames from the connection callback, removes the matching request from mQueue by sequence
 * number, and hands message frames to the SessionExecutor pool. Outgoing messages are added to
 * mQueue before they are written, so that tick can find timeouts and replies can find their
 * request. Status, connection and listeners are shared fields that pause, resume and destroy
 * reset.
 */
package com.wellebex.message.net;

import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.HsCommMessage;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.interfaces.IH5Session.MessageErrors;
import com.wellebex.message.interfaces.IH5Session.SessionErrors;
import com.wellebex.message.interfaces.IH5Session.SessionStatus;
import com.wellebex.message.interfaces.IHsH5Session;
import com.wellebex.message.interfaces.MessageInfo;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.interfaces.IOnSessionEvent;
import com.wellebex.message.template.TemplateLoader;

/**
 * <pre>
 * 类名称：HsH5SessionBase
 * 功能说明: h5session基本
 */
abstract class HsH5SessionBase extends TemplateRegistry implements
        IHsH5Session, SessionTimer.Tickable {
    /**
     * <pre>
     * 类名称：TempCls
     */
    static class TempCls {
        public HsCommMessage message;
    }

    /**
     * 消息类型
     */
    public static final int H5SDK_MSG_PACKAGE_REQUEST = 0;
    public static final int H5SDK_MSG_PACKAGE_ANSWER = 1;
    public static final int H5SDK_MSG_PACKAGE_PUSH = 4;
    protected static final String TEMPLATE_VERSION = "template_version_";
    protected static final String TEMPLATE_CRC = "template_crc_";
    /**
     * Middle part of the template file path built in getTemplateFilePath, between the settings
     * title and the host-and-port string.
     */
    public static final String H5_PROTOCOL_TEMPLATE = "h5_protocol_template";
    /**
     * 心跳消息
     */
    public static final int H5SDK_MSG_HEARTBEAT = 1003;

    /**
     * 登录消息
     */
    public static final int H5SDK_MSG_LOGIN = 1001;

    /**
     * 注销消息
     */
    public static final int H5SDK_MSG_LOGOUT = 1002;

    /**
     * 更新分组信息时使用
     */
    public static final int H5SDK_MSG_CHANGE_USER_INFO = 1007;
    /**
     * 错误重发次数
     */
    protected static final int RESEND_TIMES = 3;

    /**
     * Receives every frame whose package type is H5SDK_MSG_PACKAGE_PUSH; set by setPushCallback,
     * and while it is null pushes are dropped.
     */
    protected INetworkResponse mPushCallbackListener;

    /**
     * Listener stored by initiate; it is reused for reconnect attempts and resume, and is told
     * CONNECTED_FAIL after three failed retries.
     */
    protected IOnSessionEvent mSessionReadyListener;
    /**
     * 网络连接
     */
    protected NetworkConnection mConnection;

    /**
     * 当前连接的ip索引
     */
    protected int mCurrentNetworkAddressIndex;
    /**
     * 接受消息处理线程
     */
    protected HsMessageThread mDispatchHandler;

    protected long mHeartbeatSequenceNo;
    /**
     * 最后发送心跳包时间
     */
    protected long mLastHeartbeatSendedTime;

    /**
     * 消息分发线程池
     */
    protected SessionExecutor mHsThreadPool;
    /**
     * Worker that writes messages handed to reSendMessage; a message it gets while the link is
     * down is not written, but it stays in mQueue.
     */
    protected HsMessageThread mSenderHandler;
    /**
     * 服务端session id
     */
    protected byte[] mServerSessionId;
    /**
     * session当前状态
     */
    protected SessionStatus mStatus = SessionStatus.NEW;
    /**
     * session配置
     */
    protected SessionConfig mSettings = new SessionConfig();
    /**
     * 发消息队列
     */
    protected final HsSdkMessageQueue mQueue = new HsSdkMessageQueue(this);
    /**
     * 唯一标志id
     */
    protected String mSessionId;
    /**
     * 发送消息回调
     */
    private final HsMessageThread.Callback mSendMessageCallback = new HsMessageThread.Callback() {

        // Returns false only for a null message; a non-null one counts as handled even when no
        // connection exists and nothing is written.
        @Override
        public boolean handleMessage(HsSdkMessage msg) {
            boolean result = true;
            if (msg == null) {
                result = false;
            } else {
                HsSdkMessage sdkMsg = msg;
                if (mConnection != null && mConnection.isConnected()) {
                    send(sdkMsg);
                }
            }
            return result;

        }
    };

    /**
     * 连接回调
     */
    protected NetworkConnection.IConnectResponse mRecvCallback = new NetworkConnection.IConnectResponse() {

        // Counts reconnect attempts made after the link closed while the status is INITIATED;
        // handleConnected resets it to 0.
        private int mTryCount = 0;

        // Nothing is done here; request timeouts come from mQueue through tick and
        // onMessageTimeout.
        @Override
        public void handleTimeout(HsSdkMessage msg) {

        }

        @Override
        public void handleMessage(HsSdkMessage sdkMessage) {
            // Runs on the connection's read thread; passing the frame to the dispatcher keeps
            // parsing and callbacks off that thread. Frames that arrive after stopThreads are
            // dropped.
            if (mDispatchHandler != null) {
                mDispatchHandler.sendMessage(sdkMessage);
            }
        }

        @Override
        public void handleConnectClosed() {

            System.out.println("HsH5Session handleConnectClosed  "
                    + HsH5SessionBase.this.mStatus);
            // Up to three retries: with mTryCount at 0, 1 and 2 it increments and calls initiate
            // again with the same listener. On the next close, with the count at 3, the listener
            // gets CONNECTED_FAIL. A close in any other status is only logged.
            if (HsH5SessionBase.this.mStatus == SessionStatus.INITIATED
                    && mTryCount < 3) {
                mTryCount++;
                initiate(mSessionReadyListener);
            } else if (HsH5SessionBase.this.mStatus == SessionStatus.INITIATED
                    && mTryCount >= 3) {
                mSessionReadyListener.onEvent(SessionEvents.CONNECTED_FAIL, null, HsH5SessionBase.this);
            }
        }

        @Override
        public void handleConnected() {
            System.out.println("HsH5Session handleConnected");
            mTryCount = 0;// 重置连接失败次数
        }

    };

    /**
     *消息分发回调
     */
    private final HsMessageThread.Callback mDispatchMessageCallback = new HsMessageThread.Callback() {

        @Override
        public boolean handleMessage(HsSdkMessage msg) {
            boolean result = false;
            if (msg == null) {
                result = false;
            } else {
                final HsSdkMessage sdkMessage = msg;
                // Removed before dispatch so the reply's request is no longer tracked for timeout;
                // the removed request carries the caller's callback. The result is null when no
                // pending request has that sequence number, as for pushes.
                HsSdkMessage sendedmsg = removeSdkMessageFromQueue(sdkMessage);
                // Message frames run on the pool so a slow callback does not stall the dispatcher;
                // sync frames are handled in order on this thread.
                if (sdkMessage.isMessage()) {
                    mHsThreadPool.getExecutor().execute(
                            new Runnable() {

                                @Override
                                public void run() {
                                    dispatchMessage(sdkMessage, sendedmsg);
                                }
                            });
                } else if (sdkMessage.isSyn()) {
                    processSync(sdkMessage);
                }
                result = true;
            }
            return result;
        }
    };

    /**
     * 注册定时器并开启消息线程
     */
    protected HsH5SessionBase() {
        // Runs before any subclass constructor body, so the worker threads are already running
        // before subclass fields are set.
        SessionTimer.register(this);
        startThreads();
    }

    @Override
    public void loadTemplates() {
        // The path depends on the settings title and the current address index, so those must be
        // set before this is called.
        TemplateLoader tpl = new TemplateLoader(this.getTemplateFilePath());
        this.templateMap = tpl.getTemplates();
    }

    /**
     * 获取当前sessionSettings
     * 返回值：当前sessionSettings
     */
    @Override
    public MessageInfo getSessionSettings() {
        return mSettings;
    }

    @Override
    public void initiate(IOnSessionEvent resp) {
        // Only stores the listener here; the reconnect, resume and send paths call this with the
        // stored listener.
        mSessionReadyListener = resp;
    }

    /**
     * 开启消息分发线程
     */
    private void startThreads() {
        mHsThreadPool = new SessionExecutor();
        mSenderHandler = new HsMessageThread("sender", mSendMessageCallback);
        mSenderHandler.start();
        mDispatchHandler = new HsMessageThread("Dispatcher",
                mDispatchMessageCallback);
        mDispatchHandler.start();
    }

    /**
     * 关闭消息分发线程
     */
    protected synchronized void stopThreads() {
        // Each worker is set to null after stopping, so a second call does nothing.
        // HsMessageThread.stop only sets a flag, so the threads end after their current cycle.
        if (mHsThreadPool != null) {
            mHsThreadPool.shutdown();
            mHsThreadPool = null;
        }
        if (mSenderHandler != null) {
            mSenderHandler.stop();
            mSenderHandler = null;
        }
        if (mDispatchHandler != null) {
            mDispatchHandler.stop();
            mDispatchHandler = null;
        }
    }

    @Override
    public SessionErrors pause() {
        // Setting NEW first stops tick from sending heartbeats. The executor is shut down only
        // when a connection existed; shutdownNow interrupts running dispatches.
        mStatus = SessionStatus.NEW;
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
            mHsThreadPool.getExecutor().shutdownNow();
        }

        return SessionErrors.SUCCESS;
    }

    @Override
    public SessionErrors resume() {
        // A pool shut down by pause is replaced here, because a shut executor rejects new tasks.
        // After destroy, mHsThreadPool is null and is not recreated.
        if (mHsThreadPool != null && mHsThreadPool.getExecutor().isShutdown()) {
            mHsThreadPool = new SessionExecutor();
        }
        initiate(mSessionReadyListener);

        return SessionErrors.SUCCESS;
    }

    /**
     * 注销sessoin
     */
    @Override
    public SessionErrors destroy() {
        // Order: close the link, stop the workers, stop timer ticks, mark DESTROY, then drop the
        // session from the registry.
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
        stopThreads();
        SessionTimer.unregister(this);
        mStatus = SessionStatus.DESTROY;
        SessionRegistry.removeSession(mSessionId);
        return SessionErrors.SUCCESS;
    }

    /**
     * flag becomes the packet type, funcId goes into the session field, the length is the
     * serialized body size, and flags is always 1. data must not be null.
     */
    protected PacketHeader createHeader(byte flag, int funcId, byte[] data) {
        PacketHeader header = new PacketHeader();
        header.setType(flag);
        header.setLength(data.length);
        header.setFlags((short) 1);
        header.setSession(funcId);
        return header;
    }

    /**
     * 生成接受消息
     */
    protected HsSdkMessage createSdkMessage(byte[] data, PacketHeader header) {
        HsSdkMessage sdkMessgage = new HsSdkMessage(this);
        sdkMessgage.setHeader(header);
        sdkMessgage.setMessage(data);
        return sdkMessgage;
    }

    /**
     * 生成发送消息
     */
    private HsSdkMessage createSdkMessage(HsCommMessage msg) {
        HsSdkMessage sdkMessgage = new HsSdkMessage(this);
        // msg is serialized here only to size the header; the message object itself is stored in
        // the HsSdkMessage.
        final PacketHeader header = createHeader(HsSdkMessage.SDK_MSG,
                msg.getFuncId(), msg.serialize());
        sdkMessgage.setHeader(header);
        sdkMessgage.setMessage(msg);
        return sdkMessgage;
    }

    /**
     * Empty hook for sync frames. It runs on the dispatcher thread, so an override holds back
     * later frames until it returns.
     */
    protected void processSync(HsSdkMessage sdkMessage) {

    }

    /**
     * 消息分发
     */
    protected void dispatchMessage(HsSdkMessage recvMsg,
                                   HsSdkMessage sendedMsg) {
        try {
            HsCommMessage commMessage = recvMsg.getCommMessage();
            int packageType = commMessage.getPackageType();
            long errorNo = commMessage.getErrorNo();
            // -2147483648 is the minimum int value. Any other error number is printed, but the
            // message is still delivered as MSG_SUCCESS.
            if (errorNo != -2147483648L) {
                String infoStr = String.format(
                        " ErrorNo: %d  , ErrorInfo: %s", errorNo,
                        commMessage.getErrorInfo());
                System.out.println(infoStr);
            }

            // Push frames go only to the push listener. Any other package type goes to the
            // callback of the matching sent request, and is dropped if there is none.
            if (H5SDK_MSG_PACKAGE_PUSH == packageType) {
                if (mPushCallbackListener != null) {
                    mPushCallbackListener.handleMessage(
                            MessageErrors.MSG_SUCCESS, commMessage);
                }
            } else if (sendedMsg != null && sendedMsg.callback != null) {
                sendedMsg.callback.handleMessage(MessageErrors.MSG_SUCCESS,
                        commMessage);
            }

        } catch (Exception e) {
            // Exceptions from reading the message or from callbacks are printed and swallowed, so
            // the pool task ends normally.
            e.printStackTrace();
        }

    }

    /**
     * 从队列中移除
     */
    protected HsSdkMessage removeSdkMessageFromQueue(HsSdkMessage sdkMessage) {
        HsSdkMessage message;
        if (sdkMessage == null) {
            message = null;
        } else {
            // Locked on mQueue because sendMessage adds entries under the same lock from caller
            // threads.
            synchronized (mQueue) {
                message = mQueue.removeMessage(sdkMessage.getSequenceNo());
            }
        }
        return message;
    }

    @Override
    public void sendMessage(HsCommMessage msg, INetworkResponse resp) {
        // Uses mSettings.getCount() as the timeout in seconds and RESEND_TIMES (3) as the resend
        // limit.
        sendMessage(msg, resp, null, mSettings.getCount(), RESEND_TIMES);
    }

    @Override
    public void sendMessage(HsCommMessage msg, INetworkResponse resp,
                            Object userinfo) {
        sendMessage(msg, resp, userinfo, mSettings.getCount(), RESEND_TIMES);
    }

    @Override
    public void sendMessage(HsCommMessage msg, INetworkResponse handler,
                            Object userinfo, int timeout, int resendTimes) {
        // Writes the server session id into header field 8 before createSdkMessage serializes the
        // message, so the header length includes it.
        msg.getHeaderRecord().setBytesField(8,
                mServerSessionId);
        final HsSdkMessage sdkMsg = createSdkMessage(msg);
        sdkMsg.extra = userinfo;
        sdkMsg.maxSendTimes = resendTimes;
        // timeout is given in seconds: 5 becomes 5000 ms.
        sdkMsg.timeout = timeout * 1000;
        sdkMsg.callback = handler;
        // With no live connection, initiate is called, but the message is still queued. send
        // writes nothing until a connection exists, and the queue's timeout check still applies.
        if (mConnection == null || !mConnection.isConnected()) {
            initiate(mSessionReadyListener);
        }
        // Queued before writing, so a fast reply finds its request in mQueue.
        synchronized (mQueue) {
            mQueue.addSdkMessage(sdkMsg);
        }
        send(sdkMsg);

    }

    /**
     * 发送消息
     */
    private void send(HsSdkMessage sdkMsg) {
        // sendedTimes and the send time change only when bytes are actually handed to the
        // connection.
        if (mConnection != null && mConnection.isConnected()) {
            mConnection.send(sdkMsg.serialize());
            sdkMsg.setSendTime(System.currentTimeMillis());
            sdkMsg.sendedTimes++;
        }
    }

    /**
     * Blocks the caller until the reply callback runs or timeout seconds pass, then returns the
     * same SyncResult either way; if no callback ran, this method never filled its fields.
     */
    public SyncResult sendMessagesync(HsCommMessage msg, Object userinfo,
                                         int timeout, int resendTimes) {
        final SyncResult result = new SyncResult();
        final boolean[] done = new boolean[1];
        INetworkResponse tHandler = new INetworkResponse() {

            @Override
            public void handleMessage(MessageErrors errors, HsCommMessage msg) {
                result.setError(errors);
                result.setMessage(msg);
                // done covers a reply that arrives before the wait starts; the flag is set and
                // checked under the result lock, so the notify cannot be missed.
                synchronized (result) {
                    done[0] = true;
                    result.notify();
                }
            }
        };
        sendMessage(msg, tHandler, userinfo, timeout, resendTimes);
        try {
            synchronized (result) {
                // timeout 以秒为单位
                if (!done[0]) {
                    // Example: timeout 5 waits at most 5000 ms. A timeout of 0 means wait(0),
                    // which waits until notified with no limit.
                    result.wait(timeout * 1000L);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt is printed and the result is returned as it stands.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 消息重试
     */
    protected void reSendMessage(HsSdkMessage sdkMsg) {
        // Hands the message to the sender thread instead of writing on the caller's thread.
        mSenderHandler.sendMessage(sdkMsg);
    }

    /**
     * 获取当前session状态
     */
    @Override
    public SessionStatus getStatus() {
        return mStatus;
    }

    /**
     * 设置推送消息监听
     *
     */
    @Override
    public boolean setPushCallback(INetworkResponse handler) {
        mPushCallbackListener = handler;
        return true;
    }

    /**
     * 定时检查 超时控制
     */
    @Override
    public void tick() {
        // Expired queue entries are checked first; then, only while INITIATED, a heartbeat goes
        // out if its interval has passed.
        mQueue.checkMessageTimeout();
        if (mStatus == SessionStatus.INITIATED) {
            sendHeartbeatMessage(false);
        }
    }

    /**
     * 消息超时
     */
    void onMessageTimeout(HsSdkMessage hsSdkMessage) {
        // Reports MSG_TIMEOUT with the original request's message, since no reply exists.
        if (hsSdkMessage != null && hsSdkMessage.callback != null) {
            hsSdkMessage.callback.handleMessage(MessageErrors.MSG_TIMEOUT,
                    hsSdkMessage.getCommMessage());
        }
    }

    /**
     * 同步消息超时
     */
    void onSyncTimeout(HsSdkMessage hsSdkMessage) {
        hsSdkMessage.getSequenceNo();
    }

    protected String getHostAndPort() {
        int addressCount = mSettings.getItems().size();
        String hostAndPort;
        // An index past the end of the list gives an empty string, so the template path then has
        // no address part. Name and port are joined with no separator.
        if (addressCount > mCurrentNetworkAddressIndex) {
            ServerInfo address = mSettings
                    .getItem(mCurrentNetworkAddressIndex);
            hostAndPort = address.getName() + address.getPort();
        } else {
            hostAndPort = "";
        }
        return hostAndPort;
    }

    private String getTemplateFilePath() {
        return mSettings.getTitle() + H5_PROTOCOL_TEMPLATE
                + this.getHostAndPort();
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    /**
     * 发送心跳，如果forceSend为true，表示不管间隔时间大小，都送
     */
    public void sendHeartbeatMessage(boolean forceSend) {
        if (mConnection != null && mConnection.isConnected()) {
            // getType() is used as the heartbeat interval in ms. Example: interval 30000, last
            // send at 1000, now 31000: time is 0, so a heartbeat goes out.
            long timeout = mSettings.getType();
            long now = System.currentTimeMillis();
            long time = now - mLastHeartbeatSendedTime - timeout;
            if (forceSend || time >= 0) {
                final HsCommMessage heartbeatMsg = createMessage(
                        3, H5SDK_MSG_HEARTBEAT, 0);
                // Sent with no callback through sendMessage, so it is queued and timed like any
                // request.
                sendMessage(heartbeatMsg, null);
                mLastHeartbeatSendedTime = now;
            }

        }
    }
}

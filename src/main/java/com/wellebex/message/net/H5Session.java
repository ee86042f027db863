/*
 * Runs a request and response session over a Connection. Each request is wrapped into an Envelope
 * carrying the session key, stored in a PendingRequests cache and written to the connection, while
 * every incoming envelope is posted to a dispatcher worker thread that matches it to its pending
 * request by id and routes the result to that request's callback or to the session-wide callback.
 * SessionTimer calls tick, which expires or resends pending requests and sends heartbeats while
 * the status is INITIATED. Sends run on the SessionExecutor pool, and the sender and dispatcher
 * MessageWorkers are started in the constructor and stopped by shutdownWorkers.
 */
package com.wellebex.message.net;

import com.wellebex.message.Envelope;
import com.wellebex.message.Packet;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.interfaces.MessageCallback;
import com.wellebex.message.interfaces.MessageInfo;
import com.wellebex.message.interfaces.SessionEventListener;
import com.wellebex.message.interfaces.SessionMessageCallback;
import com.wellebex.message.util.DebugLog;
import com.wellebex.message.template.TemplateLoader;

public abstract class H5Session extends TemplateRegistry implements IH5Session, SessionTimer.Tickable {

    static class RequestHolder {
        public Packet packet;
    }

    /**
     * Limit used by connectionListener.onClosed: while the status is INITIATED, the first three
     * closes with no onConnected in between set reconnecting, and the fourth reports
     * CONNECTED_FAIL (attempts goes 0, 1, 2 to 3, then 3 >= 3 fails).
     */
    protected static final int MAX_CONNECT_RETRIES = 3;
    protected static final String TEMPLATE_VERSION_PREFIX = "template_version_";
    protected static final String TEMPLATE_CRC_PREFIX = "template_crc_";
    public static final int TYPE_CONNECT = 1001;
    public static final int TYPE_DISCONNECT = 1002;
    public static final int TYPE_HEARTBEAT = 1003;
    public static final int TYPE_TEMPLATE = 1007;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ENABLED = 1;
    /**
     * Compared with the response packet's count in handleResponse; when they are equal the outcome
     * goes to the session-wide errorCallback instead of the original request's listener.
     */
    public static final int RESPONSE_TYPE = 4;
    public static final String PROTOCOL_TEMPLATE_NAME = "h5_protocol_template";

    /*
     * 会话id
     */
    protected String sessionId;
    /*
     * 透传 密钥
     */
    protected byte[] sessionKey;
    /*
     * 通信对象
     */
    protected Connection connection;
    /*
     * 当前服务器索引
     */
    protected int templateIndex;
    /*
     * 会话状态
     */
    protected SessionStatus status;
    /*
     * 会话事件监听
     */
    protected SessionEventListener listener;
    /*
     * 会话消息回调
     */
    protected SessionMessageCallback errorCallback;
    /*
     * 会话配置
     */
    protected SessionConfig config;
    /*
     * 消息发送队列
     */
    protected MessageWorker sender;
    /*
     * 消息接收队列
     */
    protected MessageWorker dispatcher;
    /*
     * 最后一次心跳时间
     */
    protected long lastHeartbeatTime;
    /*
     * 最后一次活动时间
     */
    protected long lastActivityTime;
    /*
     * 是否正在重连
     */
    protected boolean reconnecting;

    /**
     * Pool that send and sendWithData submit their work to; getLastError swaps it for a new one
     * and shutdownWorkers sets it to null.
     */
    protected SessionExecutor executor;

    /*
     * 等待响应的请求缓存
     */
    protected final PendingRequests pending = new PendingRequests(this);

    /**
     * Receives the connection's callbacks; attempts counts closes since the last successful
     * connect and is reset by onConnected.
     */
    protected Connection.ConnectionListener connectionListener = new Connection.ConnectionListener() {
        private int attempts = 0;

        @Override
        public void onSent(Envelope envelope) {
        }

        @Override
        public void onMessage(Envelope envelope) {
            // After shutdownWorkers the dispatcher is null and incoming envelopes are dropped
            // here.
            if (dispatcher != null) {
                dispatcher.post(envelope);
            }
        }

        @Override
        public void onClosed() {
            // 是否启动重连
            DebugLog.logWithTime("HsH5Session handleConnectClosed" + "  " + status);
            if (status == SessionStatus.INITIATED && attempts < MAX_CONNECT_RETRIES) {
                attempts++;
                reconnecting = true;
                setEventListener(listener);
            } else if (status == SessionStatus.INITIATED && attempts >= MAX_CONNECT_RETRIES) {
                reconnecting = false;
                listener.onEvent(SessionEvents.CONNECTED_FAIL, null, H5Session.this);
            }
        }

        @Override
        public void onConnected() {
            DebugLog.logWithTime("HsH5Session handleConnected");
            attempts = 0;
        }
    };

    /**
     * status and config are set before registering with the timer, because tick reads status and
     * pending as soon as the timer calls it.
     */
    protected H5Session() {
        status = SessionStatus.NEW;
        config = new SessionConfig();
        SessionTimer.register(this);   // 注册定时器，定时调用tick方法

        ensureLoaded();
    }

    /**
     * The key is config title, then PROTOCOL_TEMPLATE_NAME, then the current server's name and
     * port; for example title "q" with server "host" on port 80 gives
     * "qh5_protocol_templatehost80".
     */
    @Override
    public void loadTemplates() {
        // 协议模板
        TemplateLoader tltm = new TemplateLoader(buildTemplateKey());
        templateMap = tltm.getTemplates();
    }

    /*
     * 获取会话配置信息
     */
    @Override
    public MessageInfo getInfo() {
        return config;
    }

    /*
     * 设置会话消息处理器
     */
    @Override
    public void setEventListener(SessionEventListener listener) {
        this.listener = listener;
    }

    private void ensureLoaded() {
        // 开启消息发送 接收队列
        executor = new SessionExecutor();

        sender = new MessageWorker("sender", sendCallback);
        sender.start();
        dispatcher = new MessageWorker("Dispatcher", receiveCallback);
        dispatcher.start();
    }

    /**
     * stop on a worker only sets its flag, so each worker thread ends after its current pass,
     * which can take up to about one second.
     */
    protected synchronized void shutdownWorkers(){
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (sender != null) {
            sender.stop();
            sender = null;
        }
        if (dispatcher != null) {
            dispatcher.stop();
            dispatcher = null;
        }
    }

    /*
     * 断开连接并重置会话状态
     */
    @Override
    public SessionErrors getLastError() {
        // The executor is replaced only when a connection existed; shutdownNow discards queued
        // send tasks and interrupts running ones, including a sendSync waiting inside one.
        status = SessionStatus.NEW;
        if (connection != null) {
            connection.close();
            connection = null;
            // Queued tasks are dropped and a fresh pool takes later sends and heartbeats.
            executor.getExecutor().shutdownNow();
            executor = new SessionExecutor();
        }

        return SessionErrors.SUCCESS;
    }

    /*
     * 重新连接
     */
    @Override
    public SessionErrors getConnectError() {
        setEventListener(listener);

        return SessionErrors.SUCCESS;
    }

    /*
     * 销毁会话
     */
    @Override
    public SessionErrors getSyncError() {
        // Teardown order: close the connection, stop the worker threads, unregister from the timer
        // so tick no longer runs, then mark DESTROY and drop the session from SessionRegistry by
        // sessionId.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        shutdownWorkers();

        SessionTimer.unregister(this);
        status = SessionStatus.DESTROY;

        SessionRegistry.removeSession(sessionId);

        return SessionErrors.SUCCESS;
    }

    /*
     * 辅助创建报文头
     */
    protected PacketHeader buildHeader(byte type, int session, byte[] content) {
        PacketHeader ph = new PacketHeader();

        ph.setType(type);
        ph.setLength(content.length);
        ph.setFlags((short)FLAG_ENABLED);
        ph.setSession(session);

        return ph;
    }

    protected Envelope buildMessage(byte[] content, PacketHeader ph) {
        Envelope envp = new Envelope(this);

        envp.setHeader(ph);
        envp.setPayload(content);

        return envp;
    }

    /*
     * 获取封装好的报文对象
     */
    private Envelope wrapPacket(final Packet pot) {
        Envelope envp = new Envelope(this);

        PacketHeader ph = buildHeader(Envelope.TYPE_MESSAGE, pot.getBatchNo(), pot.toBytes());
        envp.setHeader(ph);
        envp.setPacket(pot);

        return envp;
    }

    /*
     * 会话消息回调
     */
    protected void onReceived(Envelope message) {}

    /*
     * 响应消息回调
     */
    protected void handleResponse(Envelope msg, Envelope origin) {
        // Routing: a number of -2147483648 (Integer.MIN_VALUE) means MSG_SUCCESS, any other number
        // means MSG_PARSE_FAIL after printing it; count 4 sends the result to errorCallback, any
        // other count to the matched request's listener. Example: number 5 with count 2 reaches
        // origin.listener as MSG_PARSE_FAIL. Any exception is printed and dropped.
        try {
            final Packet inPoint = msg.getPacket();
            int pcnt = inPoint.getCount();
            long ecode = inPoint.getNumber();
            if (ecode != -2147483648L) {
                String info = inPoint.getText();
                String errmsg = String.format(" ErrorNo: %d  , ErrorInfo: %s",
                        ecode, info);
                System.out.println(errmsg);

                if (RESPONSE_TYPE == pcnt) {
                    if (this.errorCallback != null) {
                        this.errorCallback.onError(MessageErrors.MSG_PARSE_FAIL, inPoint, this);
                    }
                } else {
                    if (origin != null && origin.listener != null) {
                        origin.listener.onError(MessageErrors.MSG_PARSE_FAIL, inPoint);
                    }
                }
            } else {
                if (RESPONSE_TYPE == pcnt) {
                    if (this.errorCallback != null) {
                        this.errorCallback.onError(MessageErrors.MSG_SUCCESS, inPoint, this);
                    }
                } else {
                    if (origin != null && origin.listener != null) {
                        origin.listener.onError(MessageErrors.MSG_SUCCESS, inPoint);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 取出缓存列表中某指定的消息对象
     */
    protected Envelope takePending(Envelope msg) {
        // Returns null when msg is null or no pending request has its id, as for a message the
        // server sent unasked.
        Envelope ev = null;

        if (msg != null) {
            synchronized (pending) {
                ev = pending.take(msg.readId());
            }
        }

        return ev;
    }

    /*
     * 发送消息
     */
    @Override
    public void send(final Packet request, final MessageCallback listener) {
        // Asynchronous: the calling thread returns at once, and the request is sent on the pool
        // with config.getCount() seconds as timeout and 3 as the write limit.
        executor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendWithRetry(request, listener, null, config.getCount(), 3);
            }
        });
    }

    @Override
    public void sendWithData(final Packet request, final MessageCallback listener, final Object data) {
        executor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendWithRetry(request, listener, data, config.getCount(), 3);
            }
        });
    }

    /*
     * 发送消息
     */
    @Override
    public void sendWithRetry(final Packet request, final MessageCallback listener,
                              final Object data, int timeout, int priority) {
        // The key is written into the packet header before wrapPacket serializes the packet, so
        // the header length in the envelope includes it.
        request.getHeader().setBytesField(8, this.sessionKey);
        Envelope ep = wrapPacket(request);
        ep.attachment = data;
        // state holds the number of writes allowed and retries the timeout in milliseconds
        // (timeout 5 gives 5000); PendingRequests drops the envelope once it is that old and
        // priority, which each write increments, has reached state, and re-queues it otherwise.
        ep.state = priority;
        ep.retries = timeout * 1000;
        ep.listener = listener;     // 使用者的响应回调

        if (connection == null || !connection.isConnected()) {
            setEventListener(this.listener);    // 重新 connect(开启重连动作)
        }
        // 存入缓存列表
        synchronized (pending) {
            pending.add(ep);        // 加入缓存,检查并处理超时消息
        }

        writeMessage(ep);
    }

    private void writeMessage(Envelope ep) {
        // When not connected nothing is written and neither the timestamp nor the write count
        // changes.
        if (connection != null && connection.isConnected()) {
            connection.send(ep.toBytes());  // 发送数据
            ep.setTimestamp(System.currentTimeMillis());
            ep.priority++;
        }
    }

    /*
     * 发送同步消息
     */
    public SyncResult sendSync(final Packet request, Object sender, int timeout, int priority) {
        // Blocks the caller until the callback fires or timeout seconds pass; checking getError
        // before waiting keeps a response that arrived before the wait from being missed. A
        // timeout of 0 becomes wait(0), which waits until notified with no time limit.
        final SyncResult sync = new SyncResult();

        MessageCallback handler = new MessageCallback() {
            @Override
            public void onError(MessageErrors err, Packet response) {
                synchronized (sync) {
                    sync.setError(err);
                    sync.setResponse(response);
                    sync.notify();
                }
            }
        };

        // The sender argument travels as the envelope's attachment, and the same timeout also
        // drives PendingRequests, which can report MSG_TIMEOUT through this handler.
        sendWithRetry(request, handler, sender, timeout, priority);
        try {
            synchronized (sync) {
                if (sync.getError() == null) {
                    sync.wait(timeout * 1000);
                }
                // On timeout the result holds MSG_TIMEOUT and the original request as its
                // response.
                if (sync.getError() == null) {      // 超时未响应
                    sync.setError(MessageErrors.MSG_TIMEOUT);
                    sync.setResponse(request);
                }
            }
        } catch (InterruptedException e) {
            // When interrupted, the interrupt is kept and a missing result is reported as a timeout.
            Thread.currentThread().interrupt();
            synchronized (sync) {
                if (sync.getError() == null) {
                    sync.setError(MessageErrors.MSG_TIMEOUT);
                    sync.setResponse(request);
                }
            }
            e.printStackTrace();
        }

        return sync;
    }

    /**
     * Used by PendingRequests to resend a timed-out envelope; the write then happens on the sender
     * thread.
     */
    protected void enqueueSend(Envelope sendEnvp) {
        this.sender.post(sendEnvp);
    }

    @Override
    public SessionStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean addSessionCallback(SessionMessageCallback cb) {
        // Replaces any previous callback; the result is always true.
        errorCallback = cb;
        return true;
    }

    @Override
    public void tick() {
        // 处理超时数据包
        pending.checkTimeouts();
        // 发送心跳包
        if (status == SessionStatus.INITIATED) {
            sendHeartbeat(false);
        }
    }

    /**
     * Runs on the sender thread; MessageWorker ignores the returned value.
     */
    private final MessageWorker.MessageCallback sendCallback = new MessageWorker.MessageCallback(){
        @Override
        public boolean handle(Envelope msg) {
            if (msg == null)
                return false;
            if (connection != null && connection.isConnected()) {
                // 写入发送报文内容
                writeMessage(msg);
            }
            return true;
        }
    };

    private final MessageWorker.MessageCallback receiveCallback = new MessageWorker.MessageCallback() {
        @Override
        public boolean handle(Envelope msg) {
            if (msg == null)
                return false;

            // 从等待响应的缓存中取出对应的请求
            Envelope origin = takePending(msg);

            // 接收报文基本处理
            if (msg.isMessage()) {
                // 处理数据包
                handleResponse(msg, origin);
            } else if (msg.isSession()) {
                onReceived(msg);
            }

            return true;
        }
    };

    /*
     * 发送超时消息处理
     */
    void handleTimeout(Envelope envp) {
        if (envp != null && envp.listener != null) {
            envp.listener.onError(MessageErrors.MSG_TIMEOUT, envp.getPacket());
        }
    }

    /*
     * 释放发送超时的消息
     */
    void releasePending(Envelope envp) {
        // Only reads the id; checkTimeouts removes the envelope from both of its collections
        // itself.
        envp.readId();
    }

    /*
     * 获取当前服务器的名称与端口
     */
    protected String templateSuffix() {
        // Gives an empty suffix when templateIndex is past the end of the server list.
        StringBuilder sb = new StringBuilder();
        if (config.getItems().size() > templateIndex) {
            ServerInfo info = config.getItem(templateIndex);
            sb.append(info.getName() + info.getPort());
        }

        return sb.toString();
    }

    /*
     * 获取协议模板 模板匹配键值串
     */
    private String buildTemplateKey() {
        return config.getTitle() + PROTOCOL_TEMPLATE_NAME + templateSuffix();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * exec forces a heartbeat; otherwise one is sent only when at least 10 seconds have passed.
     * Example: last at 1000 ms, now 10999 gives dur -1 and nothing is sent, while 11000 gives 0
     * and sends. The heartbeat goes through send, so it is cached and expires like any other
     * request with no listener.
     */
    public void sendHeartbeat(boolean exec) {
        if (connection != null && connection.isConnected()) {
            long cts = System.currentTimeMillis();      // 发送心跳包间隔是10秒
            long dur = cts - lastHeartbeatTime - 10 * 1000;
            if (exec || dur >= 0) {
                Packet pt = createPacket(3, TYPE_HEARTBEAT, 0);
                send(pt, null);
                lastHeartbeatTime = cts;
            }
        }
    }
}

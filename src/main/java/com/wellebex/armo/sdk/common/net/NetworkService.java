/*
 * Manages one client connection over HTTP, HTTPS, plain socket or SSL socket, pairs each outgoing
 * request event with a listener, and routes decoded responses back to that listener. postEvent
 * registers an EventKey and sends through the NetworkConnection built by establish. The connection
 * calls back onResponse, onConnect and onTimeOut, and onEventRes matches each response to its
 * pending key by event id, or hands it to the push listeners when the event id is 0. Each
 * onTimeOut call expires overdue requests, sends keepalive packets, and declares the link dead
 * when nothing has arrived for too long. Failed connects rotate through the address list, and the
 * enable status code decides whether establish and login sends go ahead.
 */
package com.wellebex.armo.sdk.common.net;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.config.NetworkNotifyListener;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.common.util.Authenticator;
import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.armo.sdk.impl.net.HttpChannel;
import com.wellebex.armo.sdk.impl.net.HttpsChannel;
import com.wellebex.armo.sdk.impl.net.LoginPacketSource;
import com.wellebex.armo.sdk.impl.net.SocketConnection;
import com.wellebex.armo.sdk.impl.net.SslSocketConnection;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.interfaces.error.ErrorInfo;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.sdk.interfaces.net.NetworkListener;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.sdk.utils.Logger;
import com.wellebex.armo.sdk.utils.Tool;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class NetworkService implements NetworkManager {
    private static final byte[] KEEPALIVE_PACKET = new byte[] { 9, 0, 0, 9, 53, 61, 51, 51, 0, 51, 61, 50, 0 };
    private static final byte[] KEEPALIVE_PACKET_ANSWER = new byte[] { 9, 0, 0, 9, 53, 61, 51, 51, 0, 51, 61, 51, 0 };

    /**
     * Receives connect success, failure, retry and close notifications, each tagged with
     * mConnType.
     */
    private ReConnectListener mConnStatusListener;

    private Environment mEnvironment = null;
    /**
     * Shared monitor for connect-state handling in onConnect, the heartbeat checks in onTimeOut,
     * and terminate; it is separate from the monitor on mLsnKeyList.
     */
    private byte[] lock = new byte[0];

    public static final String TAG = "NetworkService";

    private NetworkConnection mConnection = null;

    /**
     * Connection kind used by establish: 0 HTTP, 1 socket, 2 HTTPS, 3 SSL socket. The default is
     * socket.
     */
    private int mConnType = 1;
    /**
     * Push listeners, newest first, capped at DtkConfig's push listener size by
     * addPushNetworkListener.
     */
    private LinkedList<NetworkListener> mAutoLsnList = null;
    /**
     * Pending requests in the order they were registered. Each key is removed when its response,
     * error or timeout is delivered.
     */
    private LinkedList<EventKey> mLsnKeyList = null;
    private List<NetworkAddr> mAddrs = new ArrayList<NetworkAddr>();
    private List<NetworkAddr> mSslAddrs = new ArrayList<NetworkAddr>();
    /**
     * Current position in mAddrs, or in mSslAddrs for balanced SSL. getNextAddr and getNextSslAddr
     * both advance this same index.
     */
    private int mAddrIndex = 0;
    /**
     * Consecutive failed connects. Setting it above mAddrs.size() makes isReachAutoRecMaxTime
     * return true. A successful connect resets it to 0.
     */
    private int mCloseCount = 0;

    /**
     * Channel status code. It starts at -10300. setNetworkAvaliable and a successful login set 0,
     * terminate sets -101, an authentication failure sets -106, and an IO error during login sets
     * -1. Only -101 makes enable() return false.
     */
    private int enable = -10300;
    protected NetworkListener mCurListener = null;
    protected NetworkStatusListener mNetWorkStatusListener = null;

    private long recieveFlux;
    private long sendFlux;
    private long totalFlux;

    /**
     * Heartbeat timestamps. onTimeOut compares the current time against the last received packet
     * to decide whether to send a keepalive or to fail the link.
     */
    private long mLastSendedTime = System.currentTimeMillis();
    private long mLastReceviedTime = System.currentTimeMillis();

    private String defaultCharset = "UTF-8"; // 默认的编码
    private int maxSecond = 5; // 连接断开后重连的最长时间

    // 心跳发送和回收的规则,heartBeat == 1时, 表示需要发送心跳包,
    // heartBeat == 0时, 表示不需要发送心跳包. heartBeat == -1时, 由连接类型决定;
    private int mHeartBeat = -1;
    // 心跳发送前,不同类型链接需多等的时间(毫秒).
    private int netTimeOut = 0;

    // 是否是平衡协议
    private boolean isBalanceProtocol = false;
    private boolean isSslChannel = false;

    /**
     * Created anew for each doLogin call; it sends the auth request whose event id the login loop
     * waits for.
     */
    Authenticator mAuth = null;

    /**
     * authenticating turns on the 2-second watchdog in onTimeOut. authenticateTimeout is the flag
     * that watchdog sets so the read loop in doLogin can stop.
     */
    private boolean authenticating = false;
    private boolean authenticateTimeout = false;

    /**
     * When true, sendEvent does not attach the markid reserved data to outgoing events.
     */
    private boolean cutEnable = false;

    /**
     * 构造函数
     */
    public NetworkService() {
        mAutoLsnList = new LinkedList<NetworkListener>();
        mLsnKeyList = new LinkedList<EventKey>();

        mEnvironment = new Environment();
    }

    /**
     * 删除指定id的NetworkListener
     *
     * @param id
     * @return
     */
    private EventKey getEventKey(int id) {
        // Removes the matching key as it finds it, so each response, error or timeout is delivered
        // at most once per key. The size check outside the synchronized block only skips locking
        // when the list looks empty.
        EventKey retKey = null;
        if (mLsnKeyList != null && mLsnKeyList.size() > 0) {
            synchronized (mLsnKeyList) {
                Iterator<EventKey> iter = mLsnKeyList.iterator();
                while (iter.hasNext()) {
                    retKey = iter.next();
                    if (retKey.eventId.intValue() == id) break;
                    else retKey = null;
                }
                if (retKey != null) mLsnKeyList.remove(retKey);
            }
        }
        return retKey;
    }

    /**
     * Returns 500 ms, plus a random extra on the first retry only. With maxSecond 5, the remainder
     * of a random long modulo 5000 lies in (-5000, 5000), so its absolute value gives a delay of
     * 500 to 5499 ms.
     */
    private long getReconnectTime() {
        long delay = 500L;
        // 第一次重连时, 连接延时增加一个maxSecond秒内的随机数
        if (mCloseCount == 1) {
            delay += Math.abs(new Random(System.currentTimeMillis())
                                      .nextLong()
                                      % (maxSecond * 1000));
        }
        return delay;
    }

    /**
     * Fails every pending request at once with the given code and message, then empties the list,
     * so late responses for those ids become unmatched.
     */
    private void onError(int id, String message) {
        synchronized (mLsnKeyList) {
            if (mLsnKeyList.size() != 0) {
                for (int i = 0; i < mLsnKeyList.size(); ++i) {
                    EventKey itemKey = mLsnKeyList.get(i);
                    // Each synthetic error event carries the request's event id under attribute
                    // "11", so the listener can match it to its request.
                    INetworkEvent evt = EventFactory.getEvent();
                    ((CommonEvent) evt)
                            .setLongAttributeValue("11", itemKey.eventId.intValue());
                    IEvent ievt = IEvent.class.cast(evt);
                    ievt.setReturnCode(1);
                    ievt.setErrorCode(id + "", message);

                    NetworkListener lsn;
                    if (itemKey != null && itemKey.listener != null) {
                        lsn = itemKey.listener;
                        lsn.onNetResponse(evt);
                    }

                }
                mLsnKeyList.clear();
            }
        }
    }

    /**
     * 处理通讯消息
     *
     * @param evtRes
     */
    private void onEventRes(INetworkEvent evtRes) {
        // 如果是心跳包回应,则不做事件通知
        if (evtRes.getFunctionId() == Integer.parseInt("33")) {
            mLastReceviedTime = System.currentTimeMillis();
            if (evtRes.getEventType() == Integer.parseInt("2")) {
                mConnection.send(-1, KEEPALIVE_PACKET_ANSWER);
            }
            return;
        }
        // For protocol type 64 and subsystem 109, listed function ids are rewritten before
        // dispatch. For example, 0x1301 & 0x0FFF gives 0x301, and 0x2391 - 0x1000 gives 0x1391.
        if (DtkConfig.getInstance().getProtocolType() == 64 &&
                evtRes.getSubSystemNo() == 109 ) {

            int functionId = evtRes.getFunctionId();
            switch (functionId) {
                case 0x120f:
                case 0x1301:
                case 0x1304:
                case 0x130b:
                case 0x140f:
                case 0x1601:
                case 0x1603:
                case 0x160c:
                case 0x1612:
                case 0x1702:
                    functionId = evtRes.getFunctionId() & 0x0FFF;
                    evtRes.setFunctionId(functionId);
                    break;
                case 0x2391:
                case 0x2393:
                case 0x2394:
                    functionId = evtRes.getFunctionId() - 0x1000;
                    evtRes.setFunctionId(functionId);
                    break;
                default :
                    break;
            }
        }
        // Looking the key up also removes it. Only a response with return code 0 refreshes the
        // receive time; error responses do not keep the heartbeat alive.
        EventKey itemKey = getEventKey(evtRes.getEventId());
        if (evtRes.getReturnCode() == 0) {
            mLastReceviedTime = System.currentTimeMillis();
        }

        if (itemKey == null) { // 说明是推送消息
            // Unmatched events are handed to the push listeners only when their event id is 0;
            // other unmatched ids are dropped. The 201-to-101 rewrite happens on the shared event,
            // so it takes effect from the first listener onward.
            if (evtRes.getEventId() == 0) {
                Iterator<?> evtAutoRes = mAutoLsnList.iterator();
                while (evtAutoRes.hasNext()) {
                    NetworkListener flst = (NetworkListener) evtAutoRes.next();
                    if (evtRes.getFunctionId() == 201) { // 201统一更换为101
                        evtRes.setFunctionId(101);
                    }
                    flst.onNetResponse(evtRes);
                }

            }
        } else {
            // Marks the key responded, so onTimeOut will not report a timeout for it.
            itemKey.responded = true;
            NetworkListener lsn = itemKey.listener;
            if (lsn != null) {
                if (DtkConfig.getInstance()
                            .getLogPacketJug()) {
                    Logger.log("DTK------", Tool.resEventToString("response",
                                                                  evtRes));
                }
                lsn.onNetResponse(evtRes);
            }
        }
    }

    /**
     * 发送请求信息
     *
     * @param evt
     */
    private void sendEvent(INetworkEvent evt) {
        // With no connection nothing is sent and no error is raised here; the listener key
        // registered by postEvent stays in the list.
        if (mConnection != null) {
            if (!cutEnable) {
                String markid = DtkConfig.getInstance()
                                         .getMarkId();
                if (markid != null) {
                    evt.setResveredData("markid", markid);
                }
            }

            // Outgoing events use the configured charset, UTF-8 unless setDefaultCharset changed
            // it. Request logging happens after the send and covers only TablePacket bodies.
            evt.setCharset(defaultCharset);
            mConnection.send(evt);
            if (DtkConfig.getInstance()
                         .getLogPacketJug()) {
                IBizPacket requestPack = evt.getBizPacket();
                if (requestPack instanceof TablePacket) {
                    Logger.log("DTK------", Tool.tablePacketToString("request",
                                                                     (TablePacket) requestPack,
                                                                     true));
                }
            }
        }
    }

    /**
     * 添加一个网络地址
     *
     * @param addr
     */
    @Override public void addNetworkAddr(NetworkAddr addr) {
        mAddrs.add(addr);
    }

    /**
     * 添加一个自动监听
     *
     * @param listener
     */
    @Override public void addPushNetworkListener(NetworkListener listener) {
        // Bounded, newest-first list. At capacity the oldest entry, the last one, is evicted
        // before the new listener goes to the front.
        if (mAutoLsnList.size() == DtkConfig.getInstance()
                                            .getPushListenerSize()) {
            mAutoLsnList.removeLast();
        }
        mAutoLsnList.addFirst(listener);
    }

    /**
     * 接收一包 增加该包的流量
     *
     * @param byteCount
     */
    public void addRecieveFlux(long byteCount) {
        // Received bytes also count toward totalFlux, which getFlux reports.
        this.recieveFlux += byteCount;
        this.totalFlux += byteCount;
    }

    /**
     * 发送一包 增加该包流量
     *
     * @param byteCount
     */
    public void addSendFlux(long byteCount) {
        // Sent bytes also count toward totalFlux, which resetFlux clears together with both
        // directions.
        this.sendFlux += byteCount;
        this.totalFlux += byteCount;
    }

    /**
     * 检查该ID是否在监听器中
     *
     * @param id
     * @return
     */
    public boolean checkIsValid(int id) {
        // getEventKey removes the key, so a key that is found is re-added, now at the end of the
        // list. This keeps the request pending after the check.
        EventKey eventKey = getEventKey(id);
        if (eventKey != null) {
            mLsnKeyList.add(eventKey);
        }
        return eventKey != null;
    }

    /**
     * 清除所有推送监听
     */
    @Override public void clearPushNetworkListener() {
        if (mAutoLsnList != null) mAutoLsnList.clear();
    }

    /**
     * 发送登录数据
     *
     * @param mLoginPacketSource
     */
    public boolean doLogin(LoginPacketSource mLoginPacketSource) {
        // authenticating must be set before the loop so that onTimeOut's 2-second watchdog can set
        // authenticateTimeout while readPacket blocks.
        authenticating = true;
        authenticateTimeout = false;
        if (mEnvironment != null) {
            try {
                mAuth = new Authenticator(this);
                // Only the event id of the auth request is kept; the loop below skips packets
                // until it sees that id.
                int authEventId = mAuth.sendAuthRequest();
                byte[] evtRes;
                INetworkEvent evt;
                do {
                    evtRes = mLoginPacketSource.readPacket();
                    evt = EventFactory.getEvent();

                    ((IEvent) IEvent.class.cast(evt)).unpack(evtRes, 0);
                }
                // The loop stops as soon as the event id matches, or the function id is 32, or the
                // watchdog has fired. Any one of the three ends it.
                while ((evt.getEventId() != authEventId)
                        && (evt.getFunctionId() != Integer.parseInt("32"))
                        && (!authenticateTimeout));
                // A timeout clears the flag so the next login starts fresh, reports -106 to the
                // status listener, and sets enable to -106 only if the last packet carried a
                // numeric error number.
                if (authenticateTimeout == true) {
                    authenticateTimeout = false;
                    if (mNetWorkStatusListener != null) {
                        mNetWorkStatusListener.onAuthenticate(-106);
                    }
                    String errorNoStr = evt.getErrorNo();
                    if (errorNoStr != null && errorNoStr.length() != 0) {
                        int errorNo = -1;
                        try {
                            errorNo = Integer.parseInt(errorNoStr);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                        if (errorNo != -1) {
                            enable = -106;
                        }
                    }
                    authenticating = false;
                    return false;
                }
                // Success needs both return code 0 and error number "0". The server's markid is
                // stored only if none was configured, so an existing markid is kept.
                if ((evt.getReturnCode() == 0)
                        && evt.getErrorNo().equals("0")) {
                    enable = 0;
                    if (DtkConfig.getInstance()
                                 .getMarkId() == null
                            && evt.getMarkID() != null) {
                        DtkConfig.getInstance()
                                 .setMarkId(evt.getMarkID());
                    }
                    if (mNetWorkStatusListener != null) {
                        mNetWorkStatusListener.onAuthenticate(0);
                    }
                    authenticating = false;
                    return true;
                }

                // Any other reply is a rejection and follows the same reporting as a timeout.
                if (mNetWorkStatusListener != null) {
                    mNetWorkStatusListener.onAuthenticate(-106);
                }
                String errorNoStr = evt.getErrorNo();
                if ((errorNoStr != null) && (errorNoStr.length() != 0)) {
                    int errorNo = -1;
                    try {
                        errorNo = Integer.parseInt(errorNoStr);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    if (errorNo != -1) {
                        enable = -106;
                    }
                }
                authenticating = false;
                return false;

            } catch (IOException evrs) {
                // 与平台网络通讯异常
                enable = -1;
                onClosed();
                authenticating = false;
                return false;
            } catch (Exception ex) {
                // 认证异常
                enable = -106;
                if (mNetWorkStatusListener != null) {
                    mNetWorkStatusListener.onAuthenticate(-106);
                }
                ex.printStackTrace();
                authenticating = false;
                return false;
            }
        }

        // Without an Environment no authentication is attempted and the login counts as
        // successful.
        authenticating = false;
        return true;
    }

    @Override public void doReconnect() {
        if (mConnection != null) {
            mConnection.reconnect();
        }
    }

    /**
     * 判断当前通道是否可用
     *
     * @return
     */
    public boolean enable() {
        // Evaluates to false only when enable is -101, which only terminate sets. Every other
        // code, including -10300 and -106, still counts as usable.
        return (enable == -10400) || (enable != -101);
    }

    /**
     * 建立网络连接
     */
    @Override public void establishConnection() throws NetworkException {
        // Uses the current mConnType and mAddrIndex. The overloads below validate and set them
        // first; an invalid type or index throws NetworkException before any connection is built.
        establish();
    }

    /**
     * 建立网络连接
     */
    @Override public void establishConnection(int type) throws NetworkException {
        setNetworkType(type);
        establish();
    }

    /**
     * 建立网络连接
     */
    @Override public void establishConnection(int type, int addrIndex) throws NetworkException {
        setNetworkType(type);

        setAddrIndex(addrIndex);
        establish();
    }

    @Override public String getCurrenNetAddrString() {
        // Lists the addresses starting at the current one and wrapping around. For A, B, C with
        // index 1 the result is "B,C,A". An empty list gives null.
        StringBuilder buf = new StringBuilder();
        for (int i = this.mAddrIndex; i < this.mAddrs.size(); i++) {
            buf.append(this.mAddrs.get(i)
                                  .getCompleteAddr() + ",");
        }
        for (int i = 0; i < this.mAddrIndex; i++) {
            buf.append(this.mAddrs.get(i)
                                  .getCompleteAddr() + ",");
        }

        return buf.length() == 0 ? null : buf.substring(0, buf.length() - 1);
    }

    /**
     * 获取连接的默认地址
     *
     * @return
     */
    @Override public String getCurrentNetAddress() {
        // Returns an empty string rather than failing when the index is out of range.
        if (mAddrs == null || mAddrIndex >= mAddrs.size()) {
            return "";
        }

        return mAddrs.get(mAddrIndex)
                     .getCompleteAddr();
    }

    /**
     * 取得环境
     *
     * @return
     */
    @Override public Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * 取得流量的实现
     */
    @Override public long getFlux() {
        return totalFlux;
    }

    @Override public List<NetworkAddr> getNetworkList() {
        // Returns the live list, so changes made by a caller affect the addresses used for
        // rotation.
        return this.mAddrs;
    }

    /**
     * 获取接收流量
     */
    public long getRecieveFlux() {
        return recieveFlux;
    }

    /**
     * 获取发送流量
     */
    public long getSendFlux() {
        return sendFlux;
    }

    /**
     * 是否达到自动重连的最大次数
     *
     * @return
     */
    public boolean isReachAutoRecMaxTime() {
        // True once mCloseCount exceeds the address count. This happens after a failed attempt on
        // each address plus one more, or immediately when onConnect sees no network.
        if (mCloseCount > mAddrs.size()) {
            return true;
        }
        return false;
    }

    public void onClosed() {
        /* 暂时没用上 */
    }

    /**
     * 与服务器的连接状态回调
     *
     * @param status
     *         链接是否建立 true 链接建立 false 链接没建立
     */
    public void onConnect(boolean status) {
        // Runs under lock so connect handling does not interleave with the heartbeat checks in
        // onTimeOut or with terminate.
        synchronized (lock) {
            if (mConnection != null) {
                // No network at the device level skips retries: the count is pushed past the
                // limit, the connection is told about the error, and every pending request fails
                // with -10400.
                if (! NetworkUtils.isNetworkAvailable()) {
                    mCloseCount = mAddrs.size() + 1;

                    if (mNetWorkStatusListener != null) mNetWorkStatusListener.onConnect(this, status);
                    if (mConnStatusListener != null) mConnStatusListener.onConnectFailed(mConnType);
                    mConnection.netWorkError();
                    onError(-10400, ErrorInfo.getErrorInfo(-10400));
                } else if (status == true) {
                    // After a reconnect following failures, pending requests are flushed with code
                    // 0 before the count resets. The one-shot NetworkNotifyListener is called and
                    // then cleared.
                    if (mCloseCount > 0) onError(0, ErrorInfo.getErrorInfo(0));
                    mCloseCount = 0;
                    NetworkNotifyListener listener = DtkConfig.getInstance().getNetworkNotifyListener();
                    if (listener != null) {
                        listener.onConnected();
                        DtkConfig.getInstance().setNetworkNotifyListener(null);
                    }

                    // Marks the channel usable and restarts the receive clock before listeners
                    // hear of the success.
                    setNetworkAvaliable();
                    if (mNetWorkStatusListener != null) mNetWorkStatusListener.onConnect(this, status);
                    if (mConnStatusListener != null) mConnStatusListener.onConnectSuccess(mConnType);
                } else {
                    // 先换地址
                    if (mConnection instanceof SslSocketConnection && isBalanceProtocol) {
                        mConnection.setNetworkAddr(getNextSslAddr());
                    } else {
                        mConnection.setNetworkAddr(getNextAddr());
                    }

                    // With 3 addresses, failures with counts 0, 1 and 2 wait and retry, and the
                    // failure with count 3 reports final failure. The count is then 4, which
                    // isReachAutoRecMaxTime treats as exhausted.
                    if (mCloseCount++ < mAddrs.size()) {
                        try {
                            synchronized (this) {
                                // Waits on this object's own monitor while still holding lock.
                                // Only the first retry gets the random delay from
                                // getReconnectTime.
                                wait(getReconnectTime());
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // onReConnect fires once per failure streak, after the first wait.
                        if (mCloseCount == 1) {
                            if (mConnStatusListener != null) mConnStatusListener.onReConnect(mConnType);
                        }
                    } else {
                        if (mNetWorkStatusListener != null) mNetWorkStatusListener.onConnect(this, status);
                        if (mConnStatusListener != null) mConnStatusListener.onConnectFailed(mConnType);
                        onError(-10500, ErrorInfo.getErrorInfo(-10500));
                        // mCloseCount 在次出不归0的意思，是让用户手动重连
                    }
                }
            }
        }
    }

    /**
     * Fails a single pending request. An event id of 0 is ignored because push messages carry id 0
     * and have no pending key.
     */
    public void onError(int event, int error, String message) {
        if (event != 0) {
            INetworkEvent networkEvent = EventFactory.getEvent();
            IEvent evt = IEvent.class.cast(networkEvent);
            evt.setReturnCode(error);
            evt.setIntegerAttributeValue("11", event);
            evt.setErrorCode(String.valueOf(error), message);

            EventKey itemKey = getEventKey(event);
            if (itemKey != null) {
                itemKey.responded = true;
                NetworkListener lsn = itemKey.listener;
                lsn.onNetResponse(networkEvent);
            }
        }
    }

    public void onResponse(byte[] data, int type) {
        if (data != null) {
            try {
                INetworkEvent evtRes = EventFactory.getEvent();
                IEvent evt = IEvent.class.cast(evtRes);
                ((CommonEvent) evtRes).setLongAttributeValue("11", 0L);
                evt.unpack(data, type);
                evtRes.setCharset(defaultCharset);
                onEventRes(evtRes);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onTimeOut() throws RuntimeException {
        long currentTime = System.currentTimeMillis();
        // First phase: expire pending requests. Keys with their own timeOut use it; keys with 0
        // use the configured socket timeout.
        synchronized (mLsnKeyList) {
            if (mConnection != null) {
                for (int i = 0, n = mLsnKeyList.size(); i < n; i++) {
                    EventKey item = mLsnKeyList.get(i);
                    // A null entry ends the whole method, including the heartbeat phase below.
                    if (item == null) {
                        return;
                    }
                    long diff = currentTime - item.startTime;
                    if (item.timeOut != 0) {
                        if (diff > item.timeOut) {
                            mLsnKeyList.remove(item);
                            // Stepping i and n back after remove keeps the loop on the element
                            // that slid into this slot.
                            i--;
                            n--;
                            // A key already marked responded is removed silently with no timeout
                            // event.
                            if (!item.responded) {
                                INetworkEvent evt = EventFactory.getEvent();
                                IEvent ievt = IEvent.class.cast(evt);
                                ievt.setReturnCode(1);
                                ievt.setIntegerAttributeValue("11", item.eventId);
                                ievt.setErrorCode("-10200",
                                                   ErrorInfo.getErrorInfo(-10200));
                                item.listener.onNetResponse(evt);
                            }
                        }
                    } else {
                        long timeout = DtkConfig.getInstance().getSoTimeOut();
                        if (diff > timeout) {
                            mLsnKeyList.remove(item);
                            i--;
                            n--;
                            if (!item.responded) {
                                INetworkEvent evt = EventFactory.getEvent();
                                IEvent ievt = IEvent.class.cast(evt);
                                ievt.setReturnCode(1);
                                ievt.setIntegerAttributeValue("11", item.eventId);
                                ievt.setErrorCode("-10200",
                                                   ErrorInfo.getErrorInfo(-10200));
                                if (item.listener != null) {
                                    item.listener.onNetResponse(evt);
                                }
                            }
                        } else {
                            // For keys that use the default timeout, the first one that has not
                            // expired stops the scan. Later keys are checked on a later call.
                            break;
                        }
                    }
                }
            }
        }

        // Second phase: the heartbeat and the authentication watchdog both use the time since the
        // last received packet.
        long heartbeatInterval = currentTime - mLastReceviedTime; // 接收心跳间隔时间

        if (isSslChannel) {
        }

        // 接收心跳
        synchronized (lock) {
            // During doLogin, 2 seconds without a received packet sets authenticateTimeout and
            // throws to the caller of onTimeOut.
            if(authenticating && heartbeatInterval > 2000) {
                if(isSslChannel) {
                }
                authenticateTimeout = true;
                throw new RuntimeException("authenticate time out!");
            }
            // With a heartbeat time of 30000, a socket timeout of 10000 and netTimeOut 0, a
            // silence of 35000 ms falls in this window. A keepalive is then sent if mHeartBeat is
            // 1 and nothing was sent for 10000 ms.
            if (heartbeatInterval > DtkConfig.getInstance()
                                             .getHeartBeatTime() && heartbeatInterval < DtkConfig.getInstance()
                                                                                                  .getHeartBeatTime() + DtkConfig.getInstance()
                                                                                                                                  .getSoTimeOut() + netTimeOut) {
                if (mConnection != null && currentTime - mLastSendedTime > DtkConfig.getInstance()
                                                                                             .getSoTimeOut()) {
                    if (mHeartBeat == 1) {
                        mConnection.send(-1, KEEPALIVE_PACKET);
                    }
                    // The send time is updated even when no keepalive is sent, so the next check
                    // in this window waits another socket timeout.
                    mLastSendedTime = System.currentTimeMillis();
                }
            } else if (heartbeatInterval > DtkConfig.getInstance()
                                                    .getHeartBeatTime() + DtkConfig.getInstance()
                                                                                   .getSoTimeOut() + netTimeOut) {
                if (mConnection != null) {
                    mLastReceviedTime = currentTime;
                    if (isSslChannel) {
                    }
                    mConnection.netWorkError();

                    // The two-argument onError fails every pending request, not one event.
                    onError(-10500, ErrorInfo.getErrorInfo(-10500));
                }
            }
        }
    }

    @Override public void postEvent(INetworkEvent evt) {
        // The key is registered before sending, so a fast response can already find its listener.
        setNetworkListener(mCurListener, evt);
        sendEvent(evt);
    }

    @Override public void postEvent(INetworkEvent evt, Handler callBackHandler) {
        // Wraps the Handler in a HandlerNetworkListener, which is registered as the request's
        // listener.
        HandlerNetworkListener lsn = new HandlerNetworkListener();
        lsn.setHandler(callBackHandler);
        setNetworkListener(lsn, evt);
        sendEvent(evt);
    }

    @Override public void postEvent(INetworkEvent evt, NetworkListener listener) {
        setNetworkListener(listener, evt);
        sendEvent(evt);
    }

    /**
     * 向网络管理中心发送一个登录用的网络事件, 通道不可用时直接返回错误响应
     *
     */
    @Override public void postEventForLogin(INetworkEvent evt) {
        // The key is registered first in both branches, so the synthetic error below is delivered
        // to mCurListener through the normal matching path.
        setNetworkListener(mCurListener, evt);
        if (mConnection != null) {
            // When the channel reports unusable, no network traffic happens. A response event is
            // built with return code -1 and the current enable code as the error. Setting
            // authenticateTimeout also stops any doLogin read loop in progress.
            if (!enable()) {
                INetworkEvent evtRes = EventFactory.getEvent();
                evtRes.setSenderId(evt.getSenderId());
                evtRes.setFunctionId(evt.getBizPacket()
                                        .getFunctionId());
                evtRes.setSubSystemNo(evt.getSubSystemNo());
                IEvent resParam = (IEvent) IEvent.class.cast(evtRes);
                resParam.changeToresponse();
                resParam.setIntegerAttributeValue("11", evt.getEventId());
                resParam.setReturnCode(-1);
                resParam.setErrorCode(String.valueOf(enable),
                                       ErrorInfo.getErrorInfo(enable));

                onEventRes(evtRes);
                authenticateTimeout = true;
            } else {
                String markid = DtkConfig.getInstance()
                                         .getMarkId();
                if (markid != null) {
                    evt.setResveredData("markid", markid);
                }
                // Login events go through sendImmediately instead of the send path that sendEvent
                // uses.
                mConnection.sendImmediately(evt);
            }
        }
    }

    /**
     * 删除一个自动监听
     *
     * @param listener
     */
    @Override public void removePushNetworkListener(NetworkListener listener) {
        mAutoLsnList.remove(listener);
    }

    /**
     * 重置关闭的次数
     */
    public void resetCloseCount() {
        // Clears the failure streak so isReachAutoRecMaxTime returns false again and the next
        // failure gets a fresh round of retries.
        mCloseCount = 0;
    }

    /**
     * 重置流量
     */
    @Override public void resetFlux() {
        this.totalFlux = 0;
        this.sendFlux = 0;
        this.recieveFlux = 0;
    }

    public void resetNetworkKeyTime() {
        // Restarts the timeout clock of every pending request, so each timeout is measured from
        // this call.
        for (EventKey item : mLsnKeyList) {
            item.startTime = System.currentTimeMillis();
        }
    }

    /**
     * 设置网络地址index
     *
     * @param addrIndex
     */
    @Override public void setAddrIndex(int addrIndex) throws NetworkException {
        // The index must lie within mAddrs even when balanced SSL will later index mSslAddrs with
        // it.
        if (addrIndex < 0 || addrIndex >= mAddrs.size()) {
            throw new NetworkException("dx out of list size " + addrIndex);
        }
        mAddrIndex = addrIndex;
    }

    /**
     * 设置是否是平衡协议
     *
     * @param isBalanceProtocol
     */
    @Override public void setBalanceProtocol(boolean isBalanceProtocol) {
        this.isBalanceProtocol = isBalanceProtocol;
    }

    @Override public void setCutEnable(boolean cutEnable) {
        this.cutEnable = cutEnable;
    }

    /**
     * 设置编码
     *
     * @param mCharset
     */
    @Override public void setDefaultCharset(String mCharset) {
        this.defaultCharset = mCharset;
    }

    /**
     * 设置环境
     *
     * @param environment
     */
    @Override public void setEnvironment(Environment environment) {
        this.mEnvironment = environment;
    }

    /**
     * HeartBeat, 1 表示发送Socket心跳包, 0 表示不发送
     *
     * @param heartBeat
     */
    @Override public void setHeartBeat(int heartBeat) {
        this.mHeartBeat = heartBeat;
    }

    /**
     * 设置最大重连时间
     *
     * @param second
     *         设置连接的最大值
     */
    public void setMaxSecond(int second) {
        // Negative values are ignored and the previous limit kept. The value scales the random
        // first retry delay in getReconnectTime.
        if (second >= 0) {
            this.maxSecond = second;
        }
    }

    @Override public void setNetConnStatusListener(ReConnectListener mNetConnStatusListener) {
        this.mConnStatusListener = mNetConnStatusListener;
    }

    /**
     * 设置网络连接超时时间
     *
     * @param netTimeOut
     */
    public void setNetTimeOut(int netTimeOut) {
        // Extra milliseconds added to both heartbeat thresholds in onTimeOut.
        this.netTimeOut = netTimeOut;
    }

    /**
     * 设置地址列表
     *
     * @param addrs
     */
    @Override public void setNetworkAddrList(List<NetworkAddr> addrs) {
        this.mAddrs = addrs;
    }

    /**
     * Restarts the receive clock so the heartbeat window starts from this moment.
     */
    public void setNetworkAvaliable() {
        mLastReceviedTime = System.currentTimeMillis();
        enable = 0;
    }

    /**
     * 设置网络监听器
     *
     * @param networkListener
     */
    @Override public void setNetworkListener(NetworkListener networkListener) {
        mCurListener = networkListener;
    }

    /**
     * 设置消息序列号监听
     *
     * @param listener
     */
    @Override public void setNetworkListener(NetworkListener listener, INetworkEvent evt) {
        // The key records the start time set in EventKey, the event's own timeout (0 means use the
        // global socket timeout), its id and its listener.
        EventKey eventKey = new EventKey(this);
        eventKey.timeOut = evt.getEventTimeOut();
        eventKey.eventId = evt.getEventId();
        eventKey.listener = listener;

        synchronized (mLsnKeyList) {
            mLsnKeyList.add(eventKey);
        }
    }

    /**
     * 设置网络连接监听
     *
     * @Param mNetworkStatusListener
     */
    @Override public void setNetworkStatusListener(NetworkStatusListener mNetworkStatusListener) {
        this.mNetWorkStatusListener = mNetworkStatusListener;
    }

    /**
     * 设置网络类型, 0 : Http 1 : Socket 2 : Https 3: SSL Socket
     */
    @Override public void setNetworkType(int type) throws NetworkException {
        // Only 0 to 3 are accepted; out-of-range values throw and leave mConnType unchanged.
        if (type < 0 || type > 3) {
            throw new NetworkException("not support this Connection type: " + type);
        }
        mConnType = type;
    }

    public void setNetworkUnAvaliable() {
        // Setting -10300 still leaves enable() true, so establish can reconnect later.
        enable = -10300;

        if (mNetWorkStatusListener != null) {
            mNetWorkStatusListener.onClose(this);
        }
        if (mConnStatusListener != null) {
            mConnStatusListener.onConnectClosed(mConnType);
        }
    }

    /**
     * 设置安全地址列表
     */
    @Override public void setSslNetworkAddrList(List<NetworkAddr> addrs) {
        this.mSslAddrs = addrs;
    }

    /**
     * 结束通讯连接
     */
    @Override public void terminate() {
        // -101 is the one code that makes enable() false, so later establish and postEventForLogin
        // calls refuse to connect or send.
        enable = -101;
        synchronized (lock) {
            if (mConnection != null) {
                mConnection.closeConnection();
            }
        }
    }

    /**
     * 建立网络连接
     */
    private synchronized void establish() throws NetworkException {
        // Synchronized on this object, the same monitor onConnect waits on between retries.
        NetworkAddr addr = null;
        if (!enable()) {
            if (mNetWorkStatusListener != null) mNetWorkStatusListener.onConnect(this, false);
            if (mConnStatusListener != null) mConnStatusListener.onConnectFailed(mConnType);
            return;
        } else {
            // A heartBeat of -1 is resolved here: HTTP types get 0 (no keepalive) and socket types
            // get 1. Explicit 0 or 1 from setHeartBeat is kept.
            switch (mConnType) {
                case 0 : {
                    mConnection = new HttpChannel(this);
                    if (mHeartBeat == -1) mHeartBeat = 0;
                    break;
                }
                case 1 : {
                    mConnection = new SocketConnection(this);
                    if (mHeartBeat == -1) mHeartBeat = 1;
                    addr = mAddrs.get(mAddrIndex);
                    mConnection.setAddr(addr);
                    break;
                }
                case 2 : {
                    mConnection = new HttpsChannel(this);
                    if (mHeartBeat == -1) mHeartBeat = 0;
                    break;
                }
                case 3 : {
                    mConnection = new SslSocketConnection(this);
                    isSslChannel = true;
                    if (mHeartBeat == -1) mHeartBeat = 1;

                    // Balanced SSL picks from mSslAddrs with the shared index; plain SSL uses
                    // mAddrs like the socket case.
                    if (isBalanceProtocol) {
                        addr = mSslAddrs.get(mAddrIndex);
                        mConnection.setSslAddr(addr);
                    }else{
                        addr = mAddrs.get(mAddrIndex);
                        mConnection.setAddr(addr);
                    }
                    break;
                }
                default : break;
            }

            mConnection.setBanlanceProcotol(isBalanceProtocol);
            // The chosen address's license bytes go into the Environment before the connection
            // opens.
            mEnvironment.setLicenseBytes(addr.getLicenseBytes());
            mConnection.openConnection(addr);
        }
    }

    /**
     * 得到下一个网络地址
     *
     */
    private NetworkAddr getNextAddr() {
        NetworkAddr retAddr = null;
        int addrSize = mAddrs.size();
        if (addrSize != 0) {
            // Wraps round the list: with 3 addresses, index 2 moves to 0. The Environment's
            // license bytes follow the new address.
            mAddrIndex = (mAddrIndex + 1) % addrSize;
            retAddr = mAddrs.get(mAddrIndex);
        }
        mEnvironment.setLicenseBytes(retAddr.getLicenseBytes());
        return retAddr;
    }

    /**
     * 得到下一个安全网络地址
     *
     * @return
     */
    private NetworkAddr getNextSslAddr() {
        NetworkAddr retAddr = null;
        int addrSize = mSslAddrs.size();
        if (addrSize != 0) {
            // Uses the same mAddrIndex as getNextAddr, so rotation through the SSL list continues
            // from the plain list's position.
            mAddrIndex = (mAddrIndex + 1) % addrSize;
            retAddr = mSslAddrs.get(mAddrIndex);
        }
        mEnvironment.setLicenseBytes(retAddr.getLicenseBytes());
        return retAddr;
    }
}

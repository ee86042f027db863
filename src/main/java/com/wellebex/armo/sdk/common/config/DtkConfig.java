/*
 * Holds process-wide SDK settings in one instance that the static block builds eagerly and
 * getInstance returns, so every caller reads and writes the same fields. Other classes pull values
 * from it: NetworkFactory hands getNetworkAddrs() to a NetworkService, and NetworkUtils reads the
 * application context from it. The context must be set with setApplicationContext first. Until
 * then registerNetworkReceiver and unregisterNetworkReceiver do nothing, and network checks report
 * no network. Setters store values as given, with no validation and no locking.
 */
package com.wellebex.armo.sdk.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dtk 中使用到的配置，默认全部都是初始值。
 */
public class DtkConfig {
    /**
     * Assigned once in the static block below, so getInstance never returns null.
     */
    private static DtkConfig self = null;
    /**
     * 0x20 is 32 and 0x40 is 64, matching the integer widths in the comments. protocolType stays
     * 0, which matches neither, until setProtocolType is called.
     */
    public static final short PROTOCOL_INT32 = 0x20;// 32；
    public static final short PROTOCOL_INT64 = 0x40;// 使用64位整型;
    private NetworkNotifyListener networkNotifyListener;// 网络状态监听器
    /**
     * addNetworkAddr appends to this list without checking for null or duplicates.
     */
    private List<NetworkAddr> mAddrs = new ArrayList<NetworkAddr>();// 通讯线路;
    private int mPushListenerSize = 5;// 推送监听长度;
    private int mReconnectCount = 10;// 重连尝试次数，暂时没有用上;
    /**
     * Milliseconds: a 10 000 ms heartbeat, shorter than the 15 000 ms socket timeout below.
     */
    private long mHeartBeatTime = 10 * 1000;// 心跳间隔时间
    private int soTimeOut = 15 * 1000; // Socket超时设置

    private Context mContext;

    private boolean openCodeFilter = false; // 是否开启code过滤
    private boolean workInUI = true; // 默认是工作在UI线程
    private boolean log_packetJug = false; //是否记录丢包信息

    static {
        self = new DtkConfig();
    }

    public short getProtocolType() {
        return this.protocolType;
    }
    private short protocolType; // 通讯协议类型
    private String clientType;
    private String clientVersion;
    private String clientUnique;
    private String markId;

    public static DtkConfig getInstance() {
        return self;
    }

    public void addNetworkAddr(NetworkAddr addr) {
        mAddrs.add(addr);
    }

    public Context getApplicationContext() {
        return mContext;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientUnique() {
        return clientUnique;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public boolean getDispatchUI() {
        return workInUI;
    }

    public long getHeartBeatTime() {
        return this.mHeartBeatTime;
    }

    /**
     * 是否记录丢包信息
     * @return
     */
    public boolean getLogPacketJug() {
        return log_packetJug;
    }

    public String getMarkId() {
        return markId;
    }

    /**
     * Returns the list object itself, so a caller that adds or removes entries changes the
     * configuration for every other user.
     */
    public List<NetworkAddr> getNetworkAddrs() {
        return mAddrs;
    }

    public NetworkNotifyListener getNetworkNotifyListener() {
        return networkNotifyListener;
    }

    /**
     * 获得推送监听长度;
     * @return
     */
    public int getPushListenerSize() {
        return mPushListenerSize;
    }

    public int getSoTimeOut() {
        return this.soTimeOut;
    }

    public boolean isOpenCodeFilter() {
        return openCodeFilter;
    }

    /**
     * Does nothing when no context has been set. Otherwise it registers the receiver for
     * connectivity-change broadcasts only.
     */
    public void registerNetworkReceiver(BroadcastReceiver receiver) {
        if (mContext != null) { // 只监听网络变化
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            mContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * registerNetworkReceiver, unregisterNetworkReceiver and NetworkUtils.isNetworkAvailable all
     * depend on this being non-null.
     */
    public void setApplicationContext(Context context) {
        mContext = context;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setClientUnique(String clientUnique) {
        this.clientUnique = clientUnique;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDispatchUI(boolean workInUI) {
        this.workInUI = workInUI;
    }

    public void setHeartBeatTime(long heartBeatTime) {
        this.mHeartBeatTime = heartBeatTime;
    }

    /**
     * 设置丢包情况
     * @param log_packetJug
     */
    public void setLogPacketJug(boolean log_packetJug) {
        this.log_packetJug = log_packetJug;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public void setNetworkNotifyListener(NetworkNotifyListener networkNotifyListener) {
        this.networkNotifyListener = networkNotifyListener;
    }

    public void setOpenCodeFilter(boolean openCodeFilter) {
        this.openCodeFilter = openCodeFilter;
    }

    public void setProtocolType(short type) {
        this.protocolType = type;
    }

    public void setPushListenerSize(int listenerSize) {
        this.mPushListenerSize = listenerSize;
    }

    public void setSoTimeOut(int timeOut) {
        this.soTimeOut = timeOut;
    }

    /**
     * Exceptions are swallowed, so unregistering a receiver that was never registered, or
     * unregistering it twice, passes silently. Android's unregisterReceiver throws
     * IllegalArgumentException in that case.
     */
    public void unregisterNetworkReceiver(BroadcastReceiver receiver) {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Keeps one shared set of connections and routes requests through them: a trade connection opened
 * from a given contract list, a connection for the current broker built from its address list, and
 * an internal-network connection built from the app context's internal contracts. Plain requests
 * go on the trade connection; business packets are filled from their parameters, tagged with the
 * session stored for the current broker, encrypted, and sent on the internal-network connection
 * for subsystems 200 and 1800, otherwise on the broker connection. Business replies pass through
 * ResponseCallback, which stores each returned session per broker or, on the token-expired code,
 * clears login state and opens a page. Each packet send first checks the network and returns -1
 * when that check fails.
 */
package com.wellebex.winner.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.config.License;
import com.wellebex.armo.sdk.common.network.ConnectionFactory;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.network.Response;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.crypto.CryptoManager;
import com.wellebex.winner.http.FileUploader.UploadCallback;
import com.wellebex.winner.http.HttpClient2;
import com.wellebex.winner.http.RequestFactory;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.message.PushMessageListener;
import com.wellebex.winner.pay.PayCallback;
import com.wellebex.winner.pay.PayRequest;
import com.wellebex.winner.pay.YintongPayHelper;
import com.wellebex.winner.packet.web.generic.UrlRequestPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 客户端网络管理类
 */
public class ConnectionManager2 {
	/**
	 * token过期错误码
	 */
	public static final String TOKEN_ERROR_CODE = "-20121012";

	/**
	 * 静态单例
	 */
	private static ConnectionManager2 instance;

	/**
	 * Lock shared by the lazy builds in getInstance, initPushManager and initPayment.
	 */
	private static Object instanceLock = new Object();

	/**
	 * 网络连接
	 */
	private Response tradeConnection;
	/**
	 * Opened from the app context's internal contracts; it carries subsystems 200 and 1800 and
	 * serves brokers whose parameters choose the internal network.
	 */
	private Response itnConnection;
	/**
	 * Connection for the current broker, built from the addresses in its BrokerParam.
	 */
	private Response macConnection;

	/**
	 * 连接中用到的连接session
	 */
	private Map<String, String> connSessions = new HashMap<String, String>();

	/**
	 * 响应推送类
	 */
	private ResponseHandler pushCallback;
	
	/**
	 * http客户端
	 */
	private HttpClient2 httpClient;
	
	/**
	 * Sets the key for connSessions: "ITN" when its connection type is "1", otherwise its id.
	 */
	private Broker currentBroker;
	
	/**
	 * 获得ConnectionManager2的单例
	 */
	public static ConnectionManager2 getInstance() {
		// The outer check skips the lock once the instance exists; the inner one stops two threads
		// from both building it.
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new ConnectionManager2();
				}
			}
		}
		return instance;
	}

	/**
	 * 客户端建立连接
	 */
	public void connect(List<Contract> contractList,
			final ReConnectListener listener) {
		// A null or empty list fails with code 1 and leaves all state untouched.
		if (contractList == null || contractList.size() <= 0) {
			if (listener != null) {
				listener.onConnectFailed(1);
			}
			return;
		}

		// Only the first call registers the contracts and opens the connection; while it exists,
		// later calls report success at once and ignore the new list.
		if (tradeConnection == null) {
			for (Contract c : contractList) {
				AppContext.getInstance().addContract(c);
			}

			// 新建连接
			tradeConnection = ConnectionFactory.createDefault();

			// License验证
			License license = new License();
			license.setLicenseKey(AppContext.getInstance().getLicenseKey());
			tradeConnection.setLicense(license);
			tradeConnection.setReConnectListener(listener);

			try {
				// 连接服务器
				tradeConnection
						.connect(1);
			} catch (NetworkException e) {
				e.printStackTrace();
				// Nulled on failure so the next connect call builds a fresh connection instead of
				// reporting success.
				tradeConnection = null;
				if (listener != null) {
					listener.onConnectFailed(1);
				}
			}
		} else {
			if (listener != null) {
				listener.onConnectSuccess(1);
			}
		}
	}
	
	/**
	 * Opens the internal connection once; createConnection reports failure itself, and an existing
	 * connection reports success code 3.
	 */
	public void connectItn(final ReConnectListener listener) {
		if(itnConnection == null) {
			List<Contract> contractList = AppContext.getInstance().getItnContracts();
			itnConnection = createConnection(contractList, listener);
		} else {
			if (listener != null) {
				listener.onConnectSuccess(3);
			}
		}
	}

	/**
	 * 切换券商
	 */
	public void switchBroker(Broker broker, final ReConnectListener listener) {
		
		// 退出账号
		if(broker == null) {
			// A null broker means logout: the broker connection loses its listener, is closed and
			// nulled, so a later switchBroker builds a new one.
			if(macConnection != null) {
				macConnection.setReConnectListener(null);
				macConnection.disconnect();
				macConnection = null;
			}
			if(listener != null) {
				// Logout still reports failure code 3 to the listener.
				listener.onConnectFailed(3);
			}
			if (currentBroker != null) {
				// Same key rule as sendBusinessInternal, so the session stored for the previous
				// broker is dropped.
				String brokerId = currentBroker.getConnType().equals("1")?"ITN":currentBroker.getId();
				connSessions.remove(brokerId);
			}
			
			currentBroker = null;
		} else {
			//说明broker没有变化，或新旧券商都走内网连接
			if (currentBroker != null && (currentBroker.equals(broker) || (itnConnection != null && currentBroker.getConnType().equals("1") && broker.getConnType().equals("1")))) {
				if(listener != null) {
					listener.onConnectSuccess(3);
				}
			} else {
				// 断开现有行情行情连接	
				BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(broker.getId());
				
				// A broker with no stored parameters never reaches a server and fails with code 3.
				if(brokerParam != null) {
					// The old broker connection is closed only when the new broker does not use
					// the internal network.
					if(macConnection != null && !brokerParam.isItnConn()){
						macConnection.setReConnectListener(null);
						macConnection.disconnect();
					}
					
					if(brokerParam.isItnConn()) {//内网行情
						if(itnConnection == null) {
							List<Contract> contractList = AppContext.getInstance().getItnContracts();
							itnConnection = createConnection(contractList, listener);
						} else {
							if (listener != null) {
								listener.onConnectSuccess(3);
							}
						}
					} else {
						// A null or empty parsed address list fails with code 3 and opens nothing.
						List<Contract> contractList = NumberUtils.parseContracts(brokerParam.getMacsAddress());
						if(contractList == null || contractList.size() == 0) {
							if(listener != null) {
								listener.onConnectFailed(3);
							}
						} else {
							macConnection = createConnection(contractList, listener);
							// With MD enabled the internal connection is opened too, but with no
							// listener, so its outcome is not reported.
							if(brokerParam.isMDEnable() && itnConnection == null) {
								List<Contract> contractList1 = AppContext.getInstance().getItnContracts();
								itnConnection = createConnection(contractList1, null);		
							} 
						}
					}
				} else {//说明券商参数信息为空，这种情况下不会联到服务器
					if (listener != null) {
						listener.onConnectFailed(3);
					}
				}
			}	
			// Set even when connecting failed, so later sessions are keyed by this broker.
			currentBroker = broker; 
		}
	}
	
	/**
	 * 创建客户端连接
	 */
	private Response createConnection(List<Contract> contractList,
			ReConnectListener listener) {
		Response connection = null;
		// Only null is rejected; an empty list is passed on to setServers.
		if (contractList == null) {
			if (listener != null) {
				listener.onConnectFailed(3);
			}
			return null;
		}

		// 新建连接
		License license = new License();
		license.setLicenseKey(AppContext.getInstance().getLicenseKey());

		// Broker and internal connections use the secondary factory; the trade connection uses the
		// default one.
		connection = ConnectionFactory.createSecondary();
		connection.setLicense(license);
		connection.setServers(contractList);
		connection.setReConnectListener(listener);
		try {
			connection.connect(3);
		} catch (NetworkException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onConnectFailed(3);
			}
			// Returning null leaves the caller's field null, so the next call tries again.
			return null;
		}
		return connection;
	}

	/**
	 * Closes and nulls all three connections; currentBroker and stored sessions are kept.
	 */
	public void disconnectAll() {
		if (tradeConnection != null) {
			tradeConnection.disconnect();
			tradeConnection = null;
		}

		if (macConnection != null) {
			macConnection.disconnect();
			macConnection = null;
		}
		if (itnConnection != null) {
			itnConnection.disconnect();
			itnConnection = null;
		}
	}
	
	/**
	 * 断开交易连接
	 */
	public void disconnectTrade() {
		if (tradeConnection != null) {
			tradeConnection.disconnect();
			tradeConnection = null;
		}
	}
	
	/**
	 * 断开行情连接
	 */
	public void disconnectQuote() {
		if (macConnection != null) {
			macConnection.disconnect();
			macConnection = null;
		}
		
		if (itnConnection != null) {
			itnConnection.disconnect();
			itnConnection = null;
		}
		
		// Stored sessions in connSessions are kept; only the broker is forgotten.
		currentBroker = null;
	}

	/**
	 * Drops the session stored under the current broker's key and forgets the broker; connections
	 * stay open.
	 */
	public void clearBroker() {
		if (currentBroker != null) {
			String brokerId = currentBroker.getConnType().equals("1")?"ITN":currentBroker.getId();
			connSessions.remove(brokerId);
		}
		
		currentBroker = null;
	}

	/**
	 * 发送请求，通过回调返回
	 */
	public int sendRequest(ResponseSource src, ResponseHandler handler) {
		// Returns -1 without sending when there is no network or no trade connection; otherwise
		// the packet's event id.
		int eventId = -1;
		if (checkNetwork(true) == -1 || tradeConnection == null) {
			return eventId;
		}
		ResponseMessage packet = PacketFactory.createResponse();
		packet.setKeepAlive(true);
		packet.setResponseSource(src);
		tradeConnection.send(packet, handler);

		eventId = packet.getEventId();
		return eventId;
	}

	/**
	 * 发送请求，通过消息回调返回
	 */
	public int sendRequest(ResponseSource src, Handler handler) {
		int eventId = -1;
		if (checkNetwork(true) == -1 || tradeConnection == null) {
			return eventId;
		}

		ResponseMessage packet = PacketFactory.createResponse();
		packet.setKeepAlive(true);
		packet.setResponseSource(src);
		tradeConnection.send(packet, handler);

		eventId = packet.getEventId();
		return eventId;
	}

	/**
	 * 发送请求，通过消息回调返回
	 */
	public int sendRequest(ResponseSource src, Handler handler, int screenId) {
		int eventId = -1;
		if (checkNetwork(true) == -1 || tradeConnection == null) {
			return eventId;
		}

		ResponseMessage packet = PacketFactory.createResponse();
		packet.setKeepAlive(true);
		packet.setResponseSource(src);
		// The screen id goes into the packet as its sender id.
		packet.setSenderId(screenId);
		tradeConnection.send(packet, handler);

		eventId = packet.getEventId();
		return eventId;
	}

	/**
	 * 发送预先构造的包
	 */
	public int sendPrepared(ResponseMessage packet, Handler handler) {
		int eventId = -1;
		if (checkNetwork(true) == -1 || tradeConnection == null) {
			return eventId;
		}

		// Changes the caller's packet in place.
		packet.setKeepAlive(true);
		tradeConnection.send(packet, handler);

		eventId = packet.getEventId();
		return eventId;
	}


	/**
	 * 发送业务数据包 通过一次性回调方式
	 */
	public int sendBusiness(BusiPacket busiPacket, ResponseHandler callback) {
		// Wrapping in ResponseCallback makes session capture and the token check happen before the
		// caller hears the reply.
		return sendBusinessInternal(busiPacket, new ResponseCallback(
				callback), false, true);
	}

	/**
	 * 发送业务数据包 通过消息回调返回
	 */
	public int sendBusiness(BusiPacket busiPacket, Handler handler) {
		return sendBusinessInternal(busiPacket, new ResponseCallback(
				handler), false, true);
	}

	/**
	 * 发送业务数据包 通过消息回调返回
	 */
	public int sendBusiness(BusiPacket busiPacket, Handler handler,
			boolean isQuick, boolean keepAlive) {
		return sendBusinessInternal(busiPacket, new ResponseCallback(
				handler), isQuick, keepAlive);
	}

	/**
	 * 内部调用发送业务数据包
	 */
	private int sendBusinessInternal(final BusiPacket busiPacket,
			final ResponseCallback callback, boolean isQuick, boolean keepAlive) {
		// Needs at least one of the broker or internal connections; the trade connection is not
		// used here.
		int eventId = -1;

		// 检查网络
		if (checkNetwork(true) == -1 || (macConnection == null&& itnConnection == null)) {
			return eventId;
		}

		ResponseMessage packet = PacketFactory.createResponse();
		packet.setKeepAlive(keepAlive);
		packet.setResponseSource(busiPacket);
		packet.setQuick(isQuick);
		
		// A session is attached only while the data manager holds a session and a broker is set; a
		// blank stored value leaves the packet without one.
		if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null && currentBroker != null) {
			//不同券商，保存session不一致，需要采用分券商来保存session
			String brokerId = currentBroker.getConnType().equals("1")?"ITN":currentBroker.getId();			
			String brokerSession = connSessions.get(brokerId);
			
			if (!WinnerUtils.isBlank(brokerSession)) {
				packet.setVtk(brokerSession);
			}
		}
		
		// The timeout comes from the app config key "network_ssl_timeout".
		packet.setTimeout(WinnerApplication.getInstance().getAppManager()
				.getAppConfig().getInt("network_ssl_timeout"));

		String subFun = busiPacket.getParam(CUSTOM_SUB_FUNCNO_KEY);
		if (subFun != null) {
			packet.setSfn(subFun);
		}
		packet.setSubSystemNo(busiPacket.getSubSystemNo());

		// 添加业务参数
		Map<String, Object> trsParys = busiPacket.getParams();

		if (trsParys != null && trsParys.size() > 0) {
			Set<String> trsParyKeys = trsParys.keySet();
			for (String key : trsParyKeys) {
				Object val = trsParys.get(key);
				// Only String[], String and byte[] values are copied; values of any other type are
				// skipped.
				if (val instanceof String[]) {
					((Packet) packet).setStrings(key, String[].class.cast(val));
				} else if (val instanceof String) {
					((Packet) packet).setString(key, val.toString());
				} else if (val instanceof byte[]) {
					((Packet) packet).setBytes(key, byte[].class.cast(val));
				}
				
			}
		}

		// A "comp_id" parameter also becomes the packet's batch number.
		String orderGroupId = busiPacket.getParam("comp_id");

		if (orderGroupId != null) {
			((Packet) packet).setBatchNo(orderGroupId);
		}

		// Runs after every field above is set.
		CryptoManager.getInstance().encryptRequest(packet);
		

		// Example: subsystem 200 with the internal connection open goes there; without it, to the
		// broker connection; if that is null too, nothing is sent but the event id is still
		// returned.
		if (itnConnection != null && (packet.getSubSystemNo() == 200 || packet.getSubSystemNo() == 1800)) {
			itnConnection.send(packet, callback);
		} else {
			// 发包
			if (macConnection != null) {
				macConnection.send(packet, callback);
			}
		}

		eventId = packet.getEventId();
		return eventId;
	}

	/**
	 * 发送报文
	 */
	public int sendPacketWithHandler(ResponseMessage packet, Handler handler) {
		int eventId = -1;
		// 检查网络
		if (checkNetwork(true) == -1 || packet == null) {
			return eventId;
		}

		if (itnConnection != null	&& (packet.getSubSystemNo() == 200 || packet.getSubSystemNo() == 1800)) {
			itnConnection.send(packet, handler);
		} else {
			// 发送请求
			if (macConnection != null) {
				macConnection.send(packet, handler);
			}
		}

		eventId = packet.getEventId();
		return eventId;
	}

	/**
	 * 设置重新回联监听器
	 */
	public void setConnectListener(ReConnectListener listener) {
		// Only connections that exist now get the listener; ones opened later take the listener
		// passed when they connect.
		if (tradeConnection != null) {
			tradeConnection.setReConnectListener(listener);
		}
		if (macConnection != null) {
			macConnection.setReConnectListener(listener);
		}
		if (itnConnection != null) {
			itnConnection.setReConnectListener(listener);
		}
	}

	/**
	 * 设置服务器推送监听器
	 */
	public void setCallback(ResponseHandler callback) {
		if (tradeConnection != null) {
			// Clearing drops every handler, including one added by setPushListener, though
			// pushCallback still refers to it.
			tradeConnection.clearHandlers();
			tradeConnection.addHandler(callback);
		}
	}

	public void setPushListener(ResponseHandler callback) {
		if (tradeConnection != null) {
			// Keeps one push handler at a time; with no trade connection nothing is added and
			// pushCallback keeps its old value.
			if (pushCallback != null && pushCallback != callback) {
				tradeConnection.removeHandler(pushCallback);
			}
			pushCallback = callback;
			tradeConnection.addHandler(pushCallback);
		}
	}

	/**
	 * Adds a handler on the trade connection beside the others (setPushListener keeps only one);
	 * registering the same handler again does not double it.
	 */
	public void registerCallback(ResponseHandler callback) {
		if (tradeConnection != null) {
			tradeConnection.removeHandler(callback);
			tradeConnection.addHandler(callback);
		}
	}

	/** The screen in front hears of each push on the trade connection. */
	public void setPushListener(final PushMessageListener listener) {
		// Each call makes a new wrapper, so setPushListener always removes the previous push
		// handler; the response content is not passed to the listener.
		setPushListener(new ResponseHandler() {
			@Override
			public void onResponse(ResponseMessage response) {
				listener.onPushMessage();
			}
		});
	}

	/**
	 * 构建HttpClient2单例对象
	 */
	public void initPushManager() {
		// The client is built at most once, guarded by the shared instanceLock.
		if (httpClient == null) {
			synchronized (instanceLock) {
				if (httpClient == null) {
					httpClient = new HttpClient2();
				}
			}
		}
	}
	
	public static final String CUSTOM_SUB_FUNCNO_KEY = "CUSTOM_SUB_FUNCNO";

	/**
	 * Starting at -1 makes the first offline check show the toast.
	 */
	private long lastToastTime = -1;

	/**
	 * 网络连接状态检查，无网络时最多每分钟提示一次
	 */
	private int checkNetwork(boolean isShowToast) {
		// With isShowToast false the network is not checked at all and 0 is returned.
		if (isShowToast && !NetworkUtil.isNetworkAvailable()) {
			// Example: toast at time t; a check at t+30 s stays silent; one at t+61 s shows it
			// again. Each offline check returns -1 either way.
			if (System.currentTimeMillis() - lastToastTime > 60000) {
				lastToastTime = System.currentTimeMillis();
				WinnerUtils.showToast("连接失败,请检查你的网络");
			}
			return -1;
		}
		return 0;
	}
	
	/**
	 * 通过http客户端发送请求包
	 */
	public int sendPacket(RequestFactory requester, final ResponseListener listener,  boolean isShowToast){
		int eventId = -1;
		// A null requester returns -1; the two-argument overload checks the network, the
		// one-argument overload does not.
		if (requester == null || checkNetwork(isShowToast) == -1) {
			return eventId;
		}
		//初始化推送管理器
		initPushManager();
		
		if (httpClient == null) {
			return eventId;
		}
		
		// UrlRequestPacket requests go through sendCached, all others through sendAsync.
		if (requester instanceof UrlRequestPacket) {
			httpClient.sendCached(requester.createRequest(), listener);
		} else {
			httpClient.sendAsync(requester.createRequest(), listener);
		}

		// The id is read from the sequence of a request made by a further createRequest call.
		eventId = requester.createRequest().getContext().getSequence();
		
		return eventId;
	}
	
	public int sendPacket(RequestFactory requester){
		// No listener and no network check.
		return sendPacket(requester, null, false);
	}
	
	public int sendPacket(RequestFactory requester, final ResponseListener listener){
		return sendPacket(requester, listener, true);
	}
	
	/**
	 * Uploads the tags through the HTTP client with no network check.
	 */
	public void subscribePush(String tags, UploadCallback callback){
		//初始化推送管理器
		initPushManager();
		
		if (httpClient == null) {
			return;
		}
		
		httpClient.uploadFile(tags, callback);
	}

	
	public void stopPush(){
		if (httpClient != null) {
			// 清除http客户端连接队列
			httpClient.purgeQueue();
		}
	}
	
	/**
	 * Holds either a Handler or a ResponseHandler, depending on the constructor, and reads the
	 * outer currentBroker and connSessions.
	 */
	private class ResponseCallback extends ResponseHandler {
		private ResponseHandler forwardCallback;
		private Handler handler;

		public ResponseCallback(Handler handler) {
			this.handler = handler;
		}

		public ResponseCallback(ResponseHandler callback) {
			this.forwardCallback = callback;
		}


		@Override
		public void onResponse(ResponseMessage packet) {
			// The token case needs both a non-zero return code and the matching error number; then
			// no session is stored.
			if (packet.getReturnCode() != 0 && TOKEN_ERROR_CODE.equals(packet.getErrorNo())) {
				handleTokenExpired();
			} else {
				// Otherwise a non-blank returned session replaces the one stored under the current
				// broker's key.
				String session = packet.getVtk();
				if (!WinnerUtils.isBlank(session) && currentBroker != null) {
					String brokerId = currentBroker.getConnType().equals("1")?"ITN":currentBroker.getId();
					if (session != null) {
						connSessions.put(brokerId, session);
					}
				}
			}

			// 发送handler消息
			if (handler != null) {
				// The message has what 0 and the packet as obj, and runs on the handler's thread.
				Message msg = handler.obtainMessage(0, packet);
				handler.sendMessage(msg);
			}

			// 回调转发
			if (forwardCallback != null) {
				forwardCallback.onResponse(packet);
			}
		}

		/**
		 * token过期处理
		 */
		private void handleTokenExpired() {
			// 清除登录状态
			WinnerApplication.getInstance().getDataManager().clearAllSessions();
			// Also removes the stored session of the current broker.
			getInstance().clearBroker();

			// 发送通知
			Intent intent = new Intent("com.wellebex.hsnet.maidanbao.local.trade_exit");
			// A local broadcast stays inside this app.
			LocalBroadcastManager.getInstance(WinnerApplication.getInstance()).sendBroadcast(intent);
			
			// 跳转页面
			Intent pageIntent = new Intent();
			// The page is opened from the top activity with SHOW_TOKEN_ERROR set to true.
			pageIntent.putExtra("SHOW_TOKEN_ERROR", true);
			PageRouter.openPageWithIntent(ActivityStack.getInstance()
					.getTopActivity(), "1-21-1",
					pageIntent);
		}
	}
	
	/**
	 * 初始化支付
	 */
	private YintongPayHelper payManager;
	/**
	 * The helper is built once; each call then starts a payment with it.
	 */
	public void initPayment(PayRequest req, PayCallback callback) {
		if (payManager == null) {
			synchronized (instanceLock) {
				if (payManager == null) {
					payManager = new YintongPayHelper();
				}
			}
		}
		
		payManager.pay(req, callback);
	}
}

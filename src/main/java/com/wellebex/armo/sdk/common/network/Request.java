/*
 * Manages one client connection to a list of servers: it builds the transport for the chosen
 * connection type, tags and sends request messages, and matches each incoming response to the
 * handler that sent the request through a list of pending slots keyed by event id. Responses with
 * no matching slot and an event id of 0 are broadcast to the registered handlers. A periodic
 * checkTimeouts call fails slots that outlive their timeout, sends heartbeats on an idle link and
 * asks the connection to reconnect after a longer silence. handleReconnect takes each connect
 * outcome, rotates servers on failure and fails the pending slots once retries run out;
 * pendingSlots is guarded by its own monitor, and stateLock guards the heartbeat and retry state.
 */
package com.wellebex.armo.sdk.common.network;

import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.ConnectTracker;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.config.License;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.common.util.LicenseRequest;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.error.ErrorInfo;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.Connection;
import com.wellebex.armo.sdk.interfaces.network.Response;
import com.wellebex.armo.sdk.interfaces.network.QueryListener;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.sdk.http.HttpConnection;
import com.wellebex.armo.sdk.http.HttpsConnection;
import com.wellebex.armo.sdk.http.ReceiveTask;
import com.wellebex.armo.sdk.http.SocketConnection;
import com.wellebex.armo.sdk.net.connection.TunnelConnection;
import com.wellebex.armo.sdk.trace.TraceFormatter;
import com.wellebex.armo.sdk.utils.Logger;
import com.wellebex.armo.t2sdk.interfaces.share.message.Message2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Request implements Response {
	public static final String TAG="NetworkService";
	/**
	 * Reset with the target server's key whenever openConnection starts an attempt or a failed
	 * reconnect moves to another server.
	 */
	private License license = null;
	//同步对象
	private byte[] stateLock = new byte[0];
	//当前的连接协议
	private Connection connection = null;
	//当前链接的方式
	private int connectionType = 1;
	/**
	 * Receivers of broadcast pushes, newest first; addHandler caps the count at AppContext's
	 * maximum.
	 */
	private LinkedList<ResponseHandler> responseHandlers = null;
	//存储请求超时的槽
	private LinkedList<Slot> pendingSlots = null;
	//服务器地址
	private List<Contract> servers = new ArrayList<Contract>();
	/**
	 * Read only for tunnel connections with useBackup set, and indexed by the same serverIndex as
	 * the primary list.
	 */
	private List<Contract> backupServers = new ArrayList<Contract>();
	//当前使用的服务器编号
	private int serverIndex = 0;
	//连接重试计数
	private int retryCount = 0;
	//最后的错误码
	private int lastErrorCode = -10300;
	//默认的处理器
	protected ResponseHandler defaultHandler = null;
	//状态变化回调
	protected QueryListener stateListener = null;
	//上次发送心跳和接收数据的时间
	private long lastKeepAliveSent = (new Date()).getTime(), lastReceived = (new Date()).getTime();
	//要使用的编码类型
	private String charset = "UTF-8";
	//重试等待的随机范围(秒)
	private int timeoutSeconds = 5;
	//连接模式
	private int connectMode = -1;
	//额外的超时延迟
	private int extraDelay = 0;
	//是否使用备用服务器列表
	private boolean useBackup = false;
	//是否为隧道连接模式
	private boolean tunnelMode = false;
	//发送、接收及总的字节数量
	private long sentBytes,receivedBytes,totalBytes;
	
	/**
	 * Raw frames passed to sendData: checkTimeouts sends the first on an idle socket-mode link,
	 * and dispatchResponse sends the second in reply to a function 33 packet with status 2.
	 */
	private static final byte[] HEARTBEAT_ONE = {9,0,0,9,53,61,51,51,0,51,61,50,0};
	private static final byte[] HEARTBEAT_TWO = {9,0,0,9,53,61,51,51,0,51,61,51,0};
	
	//鉴权请求
	LicenseRequest licenseRequest = null;
	/**
	 * True while authenticate waits for the license reply; checkTimeouts throws if no data arrives
	 * for over 2000 ms during that wait.
	 */
	private boolean authenticating = false;
	private boolean authFailed = false;
	/**
	 * Only sendMessage checks this; sendChecked adds the markid regardless.
	 */
	private boolean markIdDisabled = false;
	//发送的包是否为快速查询
	private boolean quick = false;
	/**
	 * Receives connectionType with every success, failure, close and first-retry notice.
	 */
	private ReConnectListener connectListener;
	/**
	 * 初始化
	 */
	public Request() {
		// The servers list starts empty, so addServer or setServers must run before any connect
		// call can pick a target.
		responseHandlers = new LinkedList<ResponseHandler>();
		pendingSlots = new LinkedList<Slot>();
		license = new License();
	}

	/**
	 * 设置licence
	 * 
	 * @param key
	 */
	@Override
	public void setLicense(License key) {
		this.license = key;
	}

	/**
	 * 增加服务地址
	 * 
	 * @param address
	 *            格式ip:port
	 */
	@Override
	public void addServer(Contract address) {
		this.servers.add(address);
	}

	/**
	 * 设置服务地址列表
	 * 
	 * @param addresses
	 *            地址列表
	 */
	@Override
	public void setServers(List<Contract> addresses) {
		// The given list itself is stored, so later addServer calls add to the caller's list.
		this.servers = addresses;
	}

	@Override
	public void setBackupServers(List<Contract> addresses) {
		this.backupServers = addresses;
	}
	

	/**
	 * 返回地址列表
	 * 
	 * @return
	 */
	@Override
	public List<Contract> getServers() {
		return this.servers;
	}

	/**
	 * 设置当前连接的地址列表索引
	 * 
	 * @param id
	 */
	@Override
	public void setServerIndex(int id) throws NetworkException {
		// Valid ids run from 0 to size - 1; with an empty list every id throws.
		if (id < 0 || id >= servers.size()) {
			throw new NetworkException("dx out of list size " + id);
		}
		this.serverIndex = id;
	}

	/**
	 * 设置连接模式
	 * 
	 * @param connectionType
	 *            [0] HTTP [1] SOCKET
	 */
	@Override
	public void setConnectionType(int connectionType) throws NetworkException {
		// Accepts 0 to 3, the four cases openConnection builds (HTTP, socket, HTTPS, tunnel).
		if (connectionType < 0
				|| connectionType > 3) {
			throw new NetworkException("not support this Connection type: "
					+ connectionType);
		}
		this.connectionType = connectionType;
	}

	/**
	 * 判断是否一直在重试
	 * 
	 * @return
	 */
	public boolean isServerExhausted() {
		// True once the retries exceed the server count, for example retryCount 4 with 3 servers;
		// handleReconnect forces size + 1 when no network is available.
		return retryCount > servers.size();
	}

	/**
	 * 重置重试计数
	 */
	public void resetRetryCount() {
		retryCount = 0;
	}

	/**
	 * 添加一个消息处理器,新处理器放在队首,数量达到上限时移除队尾的处理器
	 * 
	 * @param handler
	 */
	@Override
	public void addHandler(ResponseHandler handler) {

		// When the list is full, the oldest handler at the tail is dropped before the new one goes
		// to the front, so the size stays at the cap.
		if (responseHandlers.size() == AppContext.getInstance().getMaxHandlers()) {
			responseHandlers.removeLast();
		}

		responseHandlers.addFirst(handler);
	}

	/**
	 * 移除一个消息处理器
	 * 
	 * @param handler
	 */
	@Override
	public void removeHandler(ResponseHandler handler) {
		responseHandlers.remove(handler);
	}

	/**
	 * 移除所有的消息处理器
	 */
	@Override
	public void clearHandlers() {
		if (responseHandlers != null) {
			responseHandlers.clear();
		}
	}

	/**
	 * 设置默认消息处理器
	 * 
	 * @param handler
	 */
	@Override
	public void setDefaultHandler(ResponseHandler handler) {
		defaultHandler = handler;
	}

	/**
	 * 设置状态处理器
	 * */
	@Override
	public void setStateListener(QueryListener listener) {
		stateListener = listener;
	}
	
	@Override
	public void setReConnectListener(ReConnectListener connectListener) {
		this.connectListener = connectListener;
	}

	/**
	 * 设置网络交互编码
	 * 
	 * @param charset
	 */
	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/**
	 * 设置重试等待的随机范围(秒)
	 */
	public void setTimeoutSeconds(int timeoutSeconds) {
		// Negative values are ignored; zero removes the random part of retryDelay.
		if (timeoutSeconds >= 0){
			this.timeoutSeconds = timeoutSeconds;
		}
	}

	

	/**
	 * 设置接收到数据
	 */
	public void markConnected() {
		// Resetting the code to 0 lets openConnection proceed again after a disconnect.
		lastReceived = (new Date()).getTime();
		lastErrorCode = 0;
	}

	/**
	 * 设置连接断开
	 */
	public void onConnectClosed() {
		// -10300 is also the starting value, so a closed link reads the same as one never opened.
		lastErrorCode = -10300;
		if(stateListener!=null){
		     stateListener.onConnectionClosed(this);
		}
		if (connectListener != null) {
			connectListener.onConnectClosed(connectionType);
		}
	}

	/**
	 * 判断连接是否有效
	 * 
	 * @return
	 */
	public boolean isConnected() {
		// Returns false only for -101, the code disconnect sets; every other code, including
		// -10300 and -10400, counts as connected.
		return (lastErrorCode == -10400 || lastErrorCode != -101);
	}

	/**
	 * 连接
	 */
	@Override
	public void startConnection() {
		// Does nothing until openConnection has created a connection.
		if (connection != null) {
			connection.startConnection();
		}
	}
	
	
	/**
	 * 再次连接
	 */
	@Override
	public void reconnect() throws NetworkException{
		// Reuses the current connection type and server index.
		openConnection();
	}
	
	
	/**
	 * 指定服务地址重新连接
	 * 
	 * @param connectionType
	 *            连接模式
	 * @param id
	 *            服务列表索引
	 */
	@Override
	public void connect(int connectionType, int id) throws NetworkException {
		// Both settings are checked before opening; if setServerIndex throws, the new connection
		// type stays set.
		setConnectionType(connectionType);
		setServerIndex(id);
		openConnection();
	}

	/**
	 * 以另外模式及地址连接
	 * 
	 * @param connectionType
	 *            连接模式
	 */
	@Override
	public void connect(int connectionType) throws NetworkException {
		setConnectionType(connectionType);
		openConnection();
	}

	/**
	 * 断开连接
	 */
	@Override
	public void disconnect() {
		
			// Set before taking the lock so isConnected turns false at once; openConnection then
			// refuses until markConnected runs.
			lastErrorCode = -101;
			synchronized(stateLock){
		       if(connection != null){
			   connection.close();
		}
			}
	}

	

	/**
	 * 发送消息
	 * 
	 * @param request
	 */
	@Override
	public void send(ResponseMessage request) {
		// The slot is registered before sending so a fast reply can already find it by event id.
		registerSlot(defaultHandler, request);
		sendMessage(request);
	}

	/**
	 * 发送消息
	 * 
	 * @param request
	 */
	@Override
	public void sendChecked(ResponseMessage request) {
		// Unlike send, the message goes through sendDirect without charset or quick flag, and a
		// disconnected link gets an immediate error response instead.
		registerSlot(defaultHandler, request);
		if (connection != null) {
			if (!isConnected()) {
				// The error copies the request's sender, function, subsystem and event id (field
				// "11"), so dispatchResponse finds and removes the slot just registered and hands
				// the error to its handler.
				ResponseMessage error = PacketFactory.createResponse();
				error.setSenderId(request.getSenderId());
				error.setFunctionId(request.getResponseSource().getFunctionId());
				error.setSubSystemNo(request.getSubSystemNo());
				Message2 responseMessage = Message2.class.cast(error);
				responseMessage.reset();
				responseMessage.setInt("11", request.getEventId());
				responseMessage.setStatus(-1);
				responseMessage.setString2(
						String.valueOf(lastErrorCode),
						ErrorInfo.getErrorInfo(lastErrorCode));
				dispatchResponse(error);
				authFailed = true;
			} else {
				
				// Added whatever markIdDisabled says.
				String markidsStr = AppContext.getInstance().getMarkId();
				if (markidsStr != null) {
					request.putSystemField("markid", markidsStr);
				}
				connection.sendDirect(request);
			}
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param request
	 */
	@Override
	public void send(ResponseMessage request, ResponseHandler handler) {
		registerSlot(handler, request);
		sendMessage(request);
	}

	/**
	 * 发送消息
	 * 
	 * @param request
	 */
	@Override
	public void send(ResponseMessage request,Handler hander) {
		// Wraps the Android Handler so the reply is delivered through it.
		HandlerResponseHandler messaggerHander = new HandlerResponseHandler();
		messaggerHander.setHandler(hander);
	   registerSlot(messaggerHander, request);
		sendMessage(request);
	}
	
	@Override
	public void registerSlot(ResponseHandler handler,ResponseMessage request){
		// retryCount holds the request's own timeout in milliseconds, compared with slot age in
		// checkTimeouts; 0 means the global timeout applies.
		Slot slot = new Slot(this);
		slot.retryCount = request.getTimeout();
		slot.id = request.getEventId();
		slot.callback = handler;
		synchronized (pendingSlots) {
			pendingSlots.add(slot);
		}
	}
	
	
	private void sendMessage(ResponseMessage request){
		// With no connection nothing is sent and the slot stays pending; checkTimeouts also skips
		// slots while connection is null.
		if (connection != null) {
			if (!markIdDisabled) {
				String markidsStr = AppContext.getInstance().getMarkId();
				if (markidsStr != null) {
					request.putSystemField("markid", markidsStr);
				}
			}
			request.setCharset(charset);
			// Only ever turns the flag on for the message; clearing quick does not unset it on a
			// message.
			if (quick) {
				request.setQuick(true);
			}
			connection.sendT2Message(request);
			
			// 通讯跟踪
			if(AppContext.getInstance().isTraceEnabled()){
				ResponseSource src = request.getResponseSource();
				if(src instanceof BusiPacket){
					BusiPacket bizPkt = (BusiPacket)src;
					Logger.log("DTK------",TraceFormatter.formatPacket("request", bizPkt, true));
				}
			}
		}
	}

	/**
	 * 处理响应
	 * 
	 * @param response
	 */
	private void dispatchResponse(ResponseMessage response) {
		// Function 33 packets only refresh lastReceived and never reach a slot or handler; status
		// 2 gets the second heartbeat frame back.
		if (response.getFunctionId() == Integer
				.parseInt("33")) {
			lastReceived = (new Date()).getTime();
			if (response.getStatus() == Integer
					.parseInt("2")) {
				connection.sendData(-1,
						HEARTBEAT_TWO);
			}
		} else {
			// For market type 0x40 and subsystem 0x6d the function id is restored: listed ids keep
			// their low 12 bits (0x1301 becomes 0x301), and 0x2391 to 0x2394 drop 0x1000 (0x2391
			// becomes 0x1391).
			if (AppContext.getInstance().getMarketType()== 0x40) {
				
				int busiSrc = response.getSubSystemNo();
				if (busiSrc == 0x6d) {
					// 因为这里的funid被设置了高4位，所以还原回去
					int funid = response.getFunctionId();
					switch (funid) {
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
						response.setFunctionId(funid&0xfff);
						break;
					case 0x2391:
					case 0x2393:
					case 0x2394: 
						response.setFunctionId(funid-0x1000);
					default:
						break;
					}
				}
			}

			Slot slot = null;
			// The slot is removed whatever the return code; lastReceived is refreshed only when it
			// is 0.
			slot = removeSlot(response.getEventId());
			if (response.getReturnCode() == 0) {
				lastReceived = (new Date()).getTime();
			}
			if (slot != null) {
				// Marks the slot answered; it is already out of the list, so checkTimeouts will
				// not report it.
				slot.active = true;
				if (slot.callback != null) {
					// 通讯跟踪
					if(AppContext.getInstance().isTraceEnabled()){
						String req = TraceFormatter.formatMessage("response",response);
						Logger.log("DTK------", req);
					}
					slot.callback.onResponse(response);
				}
			}else { // 推送包进行广播
				// Unmatched responses are broadcast only when the event id is 0, otherwise
				// dropped; a 0xc9 function id is rewritten to 0x65 before the first handler sees
				// it.
				if (response.getEventId() == 0) {
					for (ResponseHandler handler : responseHandlers) {
						if(response.getFunctionId() == 0xc9) 
							response.setFunctionId(0x65);
						handler.onResponse(response);
					}
				}
			}
			
		}
	}

	/**
	 * 开始连接
	 * 
	 * @throws NetworkException
	 */
	private synchronized void openConnection() throws NetworkException {
		
		// Only reached after disconnect set -101: listeners are told the attempt failed and
		// nothing is built.
		if (!isConnected()) {
			if (stateListener != null) {
				stateListener.onConnectResult(Request.this, false);
			}
			
			if (connectListener != null) 
				connectListener.onConnectFailed(connectionType);
			return;
		}
		Contract target = null;
		// Each call builds a new connection; connectMode is filled only while still -1 (0 for HTTP
		// and HTTPS, 1 for socket and tunnel), and only socket and tunnel get setContract here.
		switch (connectionType) {
		case 0:
			connection = new HttpConnection(this);
			if (connectMode == -1) {
				connectMode = 0;
			}
			target = servers.get(serverIndex);
			break;
		case 1:
			
			connection = new SocketConnection(this);
			if(connectMode == -1){
				connectMode = 1;
			}
			target = servers.get(serverIndex);
			connection.setContract(target);
			break;
		case 2:
			connection = new HttpsConnection(this);
			if (connectMode == -1) {
				connectMode = 0;
			}
			target = servers.get(serverIndex);
			break;
			
		case 3:
			connection = new TunnelConnection(this);
			tunnelMode = true;
			if (connectMode == -1) {
				connectMode = 1;
			}
			// Backup targets use the same serverIndex as the primary list.
			if (useBackup) {
				target = backupServers.get(serverIndex);
				connection.setContract(target);
			} else {
				target = servers.get(serverIndex);
				connection.setContract(target);
			}
			break;
			
		default:
			break;
		}
		// connectionType only changes through setConnectionType, which allows 0 to 3, so
		// connection and target are always set here.
		connection.setUseBackup(useBackup);
		
		// The license is keyed to the chosen server before the attempt starts.
		license.reset(target.getKey());
		connection.tryConnectServer(target);
	}

	/**
	 * 超时检查定时器
	 */
	public void checkTimeouts() throws RuntimeException {
		// Three phases: expire pending slots, enforce the authentication wait, then send a
		// heartbeat or trigger a reconnect based on idle time.
		Slot slot = null;
		long now = System.currentTimeMillis();
		int size = 0;
		synchronized (pendingSlots) {
			if (connection != null) {

				size = pendingSlots.size();
				// After a removal i and size both drop by one, so the slot that moved into
				// position i is not skipped; with 3 slots, removing at i 0 leaves i -1, size 2,
				// and the next pass checks the former second slot.
				for (int i = 0; i < size; i++) {
					slot = pendingSlots.get(i);

					// A null entry ends the whole call, skipping the heartbeat phase as well.
					if (slot == null) {
						return;
					}

					long time = now - slot.timestamp;

					// Example: timeout 3000 and age 3500 fail the slot with -10200 and status 1.
					if (slot.retryCount != 0) { // 用户有设置超时
						if (time > slot.retryCount) { // 超时报错

							pendingSlots.remove(slot);
							i--;
							size--;
							// Slots already answered are dropped without a callback.
							if (!slot.active) {
								ResponseMessage response = PacketFactory.createResponse();
								Message2 message2 = Message2.class
										.cast(response);
								message2
										.setStatus(1);
								message2.setInt("11", slot.id);
								message2
										.setString2(
												"-10200",
												ErrorInfo.getErrorInfo(-10200));
								if (slot.callback != null) {
									slot.callback.onResponse(response);
								}
							}
						}
					} else { // 其它使用全局超时
						// The first slot still inside the global timeout stops the scan; later
						// slots, including ones with their own timeout, wait for the next call.
						if (time > AppContext.getInstance().getTimeout()) { // 超时报错
							pendingSlots.remove(slot);
							i--;
							size--;
							if (!slot.active) {
								ResponseMessage response = PacketFactory.createResponse();
								Message2 message2 = Message2.class
										.cast(response);
								message2
										.setStatus(1);
								message2.setInt("11", slot.id);
								message2
										.setString2(
												"-10200",
												ErrorInfo.getErrorInfo(-10200));
								if (slot.callback != null) {
									slot.callback.onResponse(response);
								}
							}
						} else { // 未超过全局超时,直接跳出循环
							break;
						}
					}
				}
			}
		}

		// Milliseconds since data was last received.
		long delay = now - lastReceived;
		if (tunnelMode) {
		}
		synchronized (stateLock) {
			// The exception reaches the caller of checkTimeouts; authFailed also ends
			// authenticate's read loop.
			if (authenticating && delay > 2000) {

				if (tunnelMode) {
				}
				authFailed = true;

				throw new RuntimeException("authenticate time out!");
			}

			// 空闲超过心跳间隔,发送心跳
			if (delay > (AppContext.getInstance().getHeartbeatInterval()) && delay < AppContext.getInstance().getHeartbeatInterval()
					+ AppContext.getInstance().getTimeout() + extraDelay) {

				// Heartbeats go out only when idle time is between H and H + timeout + extraDelay,
				// at most once per timeout; with H 30000, timeout 10000 and extraDelay 0, idle
				// 35000 qualifies, and bytes are sent only in connect mode 1 though the send time
				// is recorded in every mode.
				if (connection != null && ((now - lastKeepAliveSent) > AppContext.getInstance().getTimeout())) {
					// 只有用socket方式送心跳
					if (connectMode == 1) {
						connection.sendData(
								-1,
								HEARTBEAT_ONE);
					}

					
					lastKeepAliveSent = (new Date()).getTime();
				}
			} else {
				// 超过最长等待时间,重新连接

				if (delay > AppContext.getInstance().getHeartbeatInterval()
						+ AppContext.getInstance().getTimeout() + extraDelay
						&& connection != null) {
					// Restarting the idle clock stops the next check from triggering again at
					// once; for example idle 40001 with the numbers above triggers, and every
					// pending slot fails with -10500.
					lastReceived = now;

					if (tunnelMode) {
					}
					
					connection.triggerConnect(); // reconnect from connection layer
					failPending(-10500,
							ErrorInfo.getErrorInfo(-10500));
				}
			}
		}
	}


	/**
	 * 是否包含指定id的槽,并在存在时把它删除
	 * 
	 * @param id
	 * @return
	 */
	private Slot removeSlot(int id) {
		// Returns the first slot with the id and removes it, or null; the emptiness check runs
		// outside the lock.
		Slot slot = null;
		if (pendingSlots != null && pendingSlots.size() > 0) {
			synchronized (pendingSlots) {
				for (Slot item : pendingSlots) {
					// Slot ids are boxed (failPending calls intValue), so comparing with an int
					// unboxes and compares values.
					if (item.id == id) {
						slot = item;
						break;
					}
				}

				if (slot != null) {
					pendingSlots.remove(slot);
				}
			}
		}
		return slot;
	}

	/**
	 * 没有等待中的槽
	 */
	public boolean isIdle() {
		// Checked without the pendingSlots lock.
		return pendingSlots.isEmpty();
	}

	/**
	 * 重连后重新计算接收空闲时间
	 */
	public void clearReceiveCache() {
		// Restarting the idle clock keeps checkTimeouts from treating the time spent reconnecting
		// as silence.
		lastReceived = System.currentTimeMillis();
	}

	/**
	 * 把所有槽的时间戳设置为当前时间
	 */
	public void touchSlots() {
		long now = System.currentTimeMillis();
		// Runs under the pendingSlots lock; restarts every slot's timeout from now.
		synchronized (pendingSlots) {
			for (Slot slot : pendingSlots) {
				slot.timestamp = now;
			}
		}
	}

	/**
	 * 增加网络接收字节数
	 * 
	 * @param byteCount
	 */
	public void addReceivedBytes(long byteCount) {
		// The total counts both directions, so it equals sent plus received until resetByteCounts.
		receivedBytes += byteCount;
		totalBytes += byteCount;
	}

	/**
	 * 增加网络发送字节数
	 * 
	 * @param byteCount
	 */
	public void addSentBytes(long byteCount) {
		sentBytes += byteCount;
		totalBytes += byteCount;
	}

	/**
	 * 重置计数
	 */
	@Override
	public void resetByteCounts() {
		totalBytes = 0;
		receivedBytes = 0;
		sentBytes = 0; 
	}

	/**
	 * 获取网络接收字节数
	 */
	public long getReceivedBytes() {
		return receivedBytes;
	}

	/**
	 * 获取网络发送字节数
	 */
	public long getSentBytes() {
		return sentBytes;
	}

	/**
	 * 获取网络交互字节总数
	 */
	@Override
	public long getTotalBytes() {
		return totalBytes;
	}

	/**
	 * 返回当前所用验证信息
	 * 
	 * @return
	 */
	@Override
	public License getLicense() {
		return license;
	}

	/**
	 * 返回服务器地址列表字符串
	 * 
	 * @return
	 */
	@Override
	public String getServerList() {
		StringBuilder buffer = new StringBuilder();
		// Lists addresses starting at the current server and wrapping: with A, B, C and index 1
		// the result is "B,C,A"; an empty list gives null.
		for (int i = serverIndex; i < servers.size(); i++) {
			buffer.append(servers.get(i).getAddress() + ",");
		}
		for (int i = 0; i < serverIndex; i++) {
			buffer.append(servers.get(i).getAddress() + ",");
		}
		return buffer.length() == 0 ? null : buffer.substring(0,
				buffer.length() - 1);
	}

	/**
	 * 返回当前连接地址
	 * 
	 * @return
	 */
	@Override
	public String getCurrentServer() {
		// An empty string when there is no list or the index is past its end.
		if (servers == null || serverIndex >= servers.size()) {
			return "";
		}

		return servers.get(serverIndex).getAddress();
	}

	/**
	 * 连接发生异常
	 */
	public void onIoError() {
	}

	/**
	 * 接收到数据
	 * 
	 * @param buffer  网络包译码前的原始buffer
	 * @param length  字节长度
	 */
	public void onBytesReceived(byte[] buffer, int length) {

		// Parse or dispatch errors are printed and dropped so one bad frame does not reach the
		// caller.
		if (buffer != null) {
			try {
				ResponseMessage response = PacketFactory.createResponse();
				Message2 message = Message2.class
						.cast(response);
				((Packet) response).setLong("11", 0L);
				message.setPayload(buffer, length);
				response.setCharset(charset);
				dispatchResponse(response);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * 开始认证
	 */
	public boolean authenticate(ReceiveTask task) {
		
		  // Blocks, reading frames from the task, until the license reply arrives.
		  authenticating = true; authFailed = false;
		
		  //发送鉴权请求
		  if (license != null) {
			 try {
		      licenseRequest = new LicenseRequest(this);
			   int licenseId = licenseRequest.sendRequest(); 
			   ResponseMessage message = null;
			    while (true) {
			    	byte[] result = task.readFrame(); 
			    	message = PacketFactory.createResponse();
			    	Message2.class.cast(message).setPayload(result, 0);
			    	// The loop ends on a frame with the license request's event id or function 32;
			    	// other frames are discarded.
			    	if (message.getEventId() != licenseId &&
			    			message.getFunctionId() != Integer.parseInt("32")) {
			                   
			    	} else {
			    		break; 
			          }
			    	
			    	if(authFailed){
			    		break;
			    	}
			    	
			    	  
			     }
			 
			   //检查鉴权是否失败
			   if(authFailed){
				   // On a failed wait the flag is cleared for the next attempt, and lastErrorCode
				   // becomes -106 only when the message carries a parsable error number other than
				   // -1.
				   authFailed = false;
				   if(stateListener != null){
					   stateListener.onAuthenticateResult(-106);
				   } 
				      String errorCode = message.getErrorNo();
					   int code = -1;
						try {
							if (errorCode != null && errorCode.length() != 0) {
								code = Integer.parseInt(errorCode);
							 
							}
						} catch (NumberFormatException nfe) {
							nfe.printStackTrace();
						}
						
						if (code != -1) {
						   lastErrorCode = -106;
						}
				   authenticating = false;
				   return false;
			   }
			   
			   // Success needs both return code 0 and error number "0".
			   if(message.getReturnCode() == 0
			    		&& message.getErrorNo().equals("0")){
			   
			     lastErrorCode = 0;
			    
			     // A markid from the server is stored only when none is set yet.
			     if(AppContext.getInstance().getMarkId() == null && message.getMarkId() != null){
			         AppContext.getInstance().setMarkId(message.getMarkId());
			     }
			    
			     if(stateListener != null){
			        stateListener.onAuthenticateResult(0);
			      }
			     authenticating = false;
			     return true;
			    
			   }else {
				   if(stateListener != null){
					   stateListener.onAuthenticateResult(-106);
				    }
				   
				   	String errorCode = message.getErrorNo();
					int code = -1;
					try {						
							if (errorCode != null && errorCode.length() != 0) {
								code = Integer.parseInt(errorCode);
							}
						
					} catch (NumberFormatException nfe) {
						  nfe.printStackTrace();
					}
					
					if (code != -1) {
					   lastErrorCode = -106;
					}
				
				
				   authenticating = false;
			       return false;
				 }
			
			} catch (IOException ex) {
				// I/O failures leave code -1, which isConnected still counts as connected.
				lastErrorCode = -1;
				onIoError();
				authenticating = false;
				return false;
	       }catch (Exception internal){
			    // Any other exception counts as an authentication failure, -106.
			    lastErrorCode = -106;
			    if(stateListener != null){
				  stateListener.onAuthenticateResult(-106);
			    }
			    internal.printStackTrace();
			    authenticating = false;
			    return false;
            }
	   }else{//licence为空 直接返回
		   // Without a license no handshake is sent and the result is success.
		   authenticating = false;
		   return true;
	   }
	}
	
	/**
	 * 处理连接结果,失败时切换服务器重试;访问共享状态,须在同步保护下进行
	 * @param success
	 */
	public void handleReconnect(boolean success) {
	
		// Runs under stateLock, so it does not overlap the heartbeat section of checkTimeouts.
		synchronized (stateLock) {
			
			if(connection == null) return;
            
			// With no network, retries are marked exhausted (size + 1), listeners get the failure,
			// the connection is told to reconnect and every pending slot fails with -10400.
			if(!NetworkUtil.isNetworkAvailable()){
				retryCount = servers.size()+1;
				
				if(stateListener !=null)
				   stateListener.onConnectResult(this, success);
				if (connectListener != null) {
					connectListener.onConnectFailed(connectionType);
				}
				connection.triggerConnect();
				failPending(-10400, ErrorInfo.getErrorInfo(-10400));
				return;
			}

			if (success) { // connect success
								
				// After earlier failed attempts, waiting slots are failed with code 0 and status
				// 1.
				if(retryCount > 0){
					failPending(0, ErrorInfo.getErrorInfo(0));
				}

				retryCount = 0;
				// A pending tracker is finished once and cleared so the next success does not
				// finish it again.
				ConnectTracker tracker = AppContext
						.getInstance().getTracker();
				if (tracker != null) {
					tracker.finish();
					AppContext.getInstance().setTracker(null);
				}
				markConnected();
				if (stateListener != null) {
					stateListener.onConnectResult(this, true);
				}
				if (connectListener != null) {
					connectListener.onConnectSuccess(connectionType);
				}
			} else {
				// reconnect failed

				if (connection instanceof TunnelConnection && useBackup) {
					connection.switchContract(nextBackupServer());
				} else {
					connection.switchContract(nextServer());
				}

				if (retryCount++ < servers.size()) {
					try {
						synchronized (this) {
							// wait releases only this object's monitor, so stateLock stays held
							// for the whole delay.
							wait(retryDelay());
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// onReConnect fires only after the first failure.
					if (retryCount == 1 && connectListener != null) {
						connectListener.onReConnect(connectionType);
					}
				} else {
					if (stateListener != null) {
						stateListener.onConnectResult(this, false);
					}
					if (connectListener != null) { // connect fail
						connectListener.onConnectFailed(connectionType);
					}
					
					// Retries are used up: every waiting request gets -10500.
					failPending(
							-10500,
							ErrorInfo.getErrorInfo(-10500));
				}
			}

		}
	
	}
	/**
	 * 以错误结果通知并清除所有等待中的槽
	 * @param resultCode
	 * @param message
	 */
	private void failPending(int resultCode,String message){
		// Every slot gets a status 1 response with the given code and text under its own event id;
		// callbacks run under the pendingSlots lock, and the list is cleared afterwards.
		Slot slots;
		Message2 msg;
		ResponseMessage retMsg=null;
		synchronized (pendingSlots) {
			if (pendingSlots.size() != 0) {
				for (int i = 0; i < pendingSlots.size(); i++) {
					slots = pendingSlots.get(i);
					retMsg = PacketFactory.createResponse();
					((Packet) retMsg).setLong("11", (long) slots.id.intValue());
					msg = Message2.class.cast(retMsg);
					msg.setStatus(1);
					msg.setString2(resultCode + "", message);

					if (slots != null) {
						if (slots.callback != null) {
							slots.callback.onResponse(retMsg);
						}
					}
				}
				pendingSlots.clear();
			}
		}
	}
	
	/**
	 * 计算下一次连接重试的等待时间毫秒数
	 * 
	 * @return
	 */
	private long retryDelay() {
		// 500 ms, plus a random part only for the first retry: with timeoutSeconds 5, nextLong %
		// 5000 lies in -4999..4999, so the delay after abs is 500 to 5499 ms.
		long delay = 500;
		if (retryCount == 1 && timeoutSeconds > 0) {
			Random random = new Random(System.currentTimeMillis());
			long value = random.nextLong() % (timeoutSeconds * 1000);
			value = Math.abs(value);
			delay += value;
		}
		return delay;
	}

	/**
	 * Get next contract
	 * 
	 * @return
	 */
	private Contract nextServer() {
		int size = servers.size();
		Contract contract = null;
		if (size != 0) {
			// Advances with wraparound: with 3 servers, index 2 goes to 0.
			serverIndex = (serverIndex + 1) % size;
			contract = servers.get(serverIndex);
		}
		license.reset(contract.getKey());
		return contract;
	}
	

	private Contract nextBackupServer() {
		int size = backupServers.size();
		Contract contract = null;
		if (size != 0) {
			// Shares serverIndex with the primary list, wrapping by the backup list's size.
			serverIndex = (serverIndex + 1) % size;
			contract = backupServers.get(serverIndex);
		}
		license.reset(contract.getKey());
		return contract;
	}
	

	/**
	 * Widens both the heartbeat window and the silence limit for reconnecting.
	 */
	public void setExtraDelay(int delay) {
		extraDelay = delay;
	}

	/**
	 * Moves the slot to the tail keeping its timestamp, so a global-timeout scan reaches it later;
	 * returns whether it was found.
	 */
	public boolean requeueSlot(int id) {
		Slot slot = removeSlot(id);
		if (slot != null) {
			synchronized (pendingSlots) {
				pendingSlots.add(slot);
			}
		}
		return (slot != null);
	}

	/**
	 * errorCode is used as the event id both to find the slot and for field "11"; 0 is ignored,
	 * while status becomes both the response status and its code text.
	 */
	public void failSlot(int errorCode, int status, String message) {
		if(errorCode == 0) return;
		Class<Message2> clazz = Message2.class;
	    ResponseMessage errorResponseMessage = PacketFactory
				.createResponse();

		Message2 message2 = clazz.cast(errorResponseMessage);
		message2.setStatus(status);
		message2.setInt("11", errorCode);
		message2.setString2(String.valueOf(status), message);

		Slot slot = removeSlot(errorCode);
		if (slot != null) {
			slot.active = true;
			if (slot.callback != null) {
				slot.callback.onResponse(errorResponseMessage);
			}
		}

	}

    @Override
	public void setUseBackup(boolean useBackup) {
		// Takes effect at the next openConnection or failed reconnect.
		this.useBackup = useBackup;
	
	}

    @Override
	public void setConnectMode(int mode) {
		// openConnection keeps any value set here; mode 1 is the only one that sends heartbeat
		// bytes.
		connectMode = mode;
	}

	public void setQuick(boolean value) {
		quick = value;
	}

	@Override
	public void setMarkIdDisabled(boolean value) {
		markIdDisabled = value;
	}
    
}

package com.wellebex.message.interfaces;

import com.wellebex.message.Packet;

import java.util.HashMap;

/**
 * One connection session: sending packets, login, queries, subscriptions and error and status
 * reporting.
 */
public interface IH5Session {
	/**
	 * Constant order is declaration order; inserting one in the middle shifts ordinal() for all
	 * later constants.
	 */
	enum SessionErrors
	{
		SUCCESS,                    // 成功
		CONNECT_FAILED,             // 连接服务器失败
		NETWORK_UNAVAILABLE,        // 网络不可用
		FILE_PERMISSION_DENIED,     // 文件操作权限被拒绝
		NET_PERMISSION_DENIED,      // 网络访问权限被拒绝
		TEMPLATE_SYNC_FAILED,       // 模板同步失败
		LOGIN_FAILED,               // 登录失败
	}

	/**
	 * Passed to MessageCallback and SessionMessageCallback to say why a packet failed.
	 */
	enum MessageErrors
	{
		MSG_SUCCESS,        // 成功
		MSG_TIMEOUT,        // 请求超时
		MSG_SERIALIZE_FAIL, // 序列化出错
		MSG_PARSE_FAIL,     // 解析错误
		MSG_TOO_LONG,       // 消息过长
		MSG_QUEUE_FULL,        //网络队列满
	}

	/**
	 * compareTo follows declaration order, so reordering these changes any comparison made between
	 * states.
	 */
	enum SessionStatus
	{
		NEW,
		INITIATING,
		INITIATED,
		DESTROY
	}
	
	/**
	 * 发送包
	 * @param pkt 包
	 * @param callback 回调
	 */
	public void send(Packet pkt, final MessageCallback callback);
	
	/**
	 * 发送包，附带数据
	 * @param pkt 包
	 * @param callback 回调
	 * @param data 附带数据
	 */
	public void sendWithData(Packet pkt, MessageCallback callback, Object data);
	/**
	 * 发送包，可重试
	 * @param pkt 包
	 * @param callback 回调
	 * @param data 附带数据
	 * @param retryCnt 重试次数
	 * @param timeoutInterval 超时间隔
	 */
	public void sendWithRetry(Packet pkt, MessageCallback callback, Object data, int retryCnt, int timeoutInterval);
	
	/**
	 * 设置事件监听
	 * 
	 * @param listener 监听函数
	 */
	public void setEventListener(SessionEventListener listener);
	
	/**
	 * 登录
	 * @param userName 用户名
	 * @param password 密码
	 * @param listener 结果回调
	 */
	public void login(String userName, String password, ResultListener listener);

	/**
	 * 登录认证
	 * @param userName 用户名
	 * @param password 密码
	 * @param addr 地址参数
	 * @param listener 结果回调
	 */
	public void loginWithParams(String userName, String password, HashMap<String, String> addr,
							   ResultListener listener);
	

	/**
	 * 请求
	 * 
	 * @param req 参数
	 * @param listener 返回结果
	 */
	public void query(HashMap<String, String> req, ResultListener listener);

	/**
	 * 添加请求回调函数
	 * @param callback 回调
	 */
	public boolean addCallback(MessageCallback callback);

	/**
	 * 添加请求回调函数
	 * @param callback 回调
	 */
	public boolean addSessionCallback(SessionMessageCallback callback);


	/**
	 * 创建请求包
	 * @param kServiceID 请求ID
	 * @param kBatchNo 请求批次号
	 * @param direction 包方向
	 */
	public Packet createPacket(int kServiceID, int kBatchNo, int direction);
		
	/**
	 * 订阅
	 * @param kBatchNo 批次号
	 * @param password 密码
	 * @param callback 结果回调
	 */
	public void subscribe(String kBatchNo, String password, final ResultListener callback);
	
	/**
	 * 获取错误
	 * @return 错误码
	 */
	public SessionErrors getLastError();
	
	/**
	 * Kept apart from getLastError so a connect failure can be read separately from a template
	 * sync failure.
	 */
	public SessionErrors getConnectError();

	public SessionErrors getSyncError();
	
	/**
	 * Returns one of the SessionStatus constants above.
	 */
	public SessionStatus getStatus();

    void close();
	
	public MessageInfo getInfo();
}

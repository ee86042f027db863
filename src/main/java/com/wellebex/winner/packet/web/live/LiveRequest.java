/*
 * Base for the live requests in this package. The function-id constructor fixes the service path
 * pair, adds function_id and calls setFlag(true), while each subclass adds its own parameters and
 * parses its reply. The login token is a static shared by all instances: setToken stores it, and
 * initRequest passes it to request.setUrl whenever it runs.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.packet.web.JacksonWebPacket;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 直播基本请求.
 *
 */
public abstract class LiveRequest extends JacksonWebPacket {
	
	/**
	 * Because it is static, one setToken call affects every LiveRequest whose initRequest runs
	 * afterwards. It is null until set.
	 */
	private static String token;

	/** Names the live function this request calls, e.g. "live812011". */
	private String requestTag;

	public LiveRequest(String functionId) {
		super("tzyj_live_pro/tzyj", "live");
		
		addParam("function_id", functionId);
		setFlag(true);
	}
	
	public LiveRequest(HttpResponse2 response) {
		// This constructor adds no function_id, makes no setFlag call and sets no tag.
		super(response);
	}

	protected void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	public String getRequestTag() {
		return requestTag;
	}

	@Override
	protected void initRequest() {
		request.setUrl(LiveRequest.token);
	}
	
	/**
	 * 设置登陆令牌，具体获取可以找其他数据包（例如：LiveUserLogin）.
	 * 
	 * @param token
	 */
	public static void setToken(String token) {
		LiveRequest.token = token;
	}

}

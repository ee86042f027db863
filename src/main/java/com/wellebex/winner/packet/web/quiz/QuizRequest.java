/*
 * Base for the market-guess requests: new ones are built as flagged POSTs under a fixed service
 * prefix, body parsing is left empty here, and every request uses one shared class-wide URL.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

/**
 * 猜大盘 的协议的基类
 */
public abstract class QuizRequest extends JacksonWebPacket {
	private static String baseUrl;

	public QuizRequest(String path) {

		super("tzyj_dapan_zhangdie", path);
		setBody("POST");
		setFlag(true);
	}

	public QuizRequest(HttpResponse2 response) {

		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// 子类去解析具体的结构体
	}

	@Override
	protected void initRequest() {
		request.setUrl(baseUrl);
	}

	/**
	 * Static, so one call sets the URL for every quiz request; until it is called, initRequest
	 * passes null.
	 */
	public static void setBaseUrl(String baseUrl) {

		QuizRequest.baseUrl = baseUrl;
	}
}

package com.wellebex.message.interfaces;

import java.util.HashMap;

/**
 * Receives a result as string key/value pairs and the originating session.
 */
public interface ResultListener {
	/**
	 * 结果回调
	 * @param result 结果数据
	 * @param handler 会话
	 */
	void onResult(HashMap<String, String> result, IH5Session handler);
}

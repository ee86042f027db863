/*
 * Asks the server for a system notice under request code "110001", sending the app id as "src".
 * The reply reaches sHandler, which acts only when serial_number matches, error_no is absent and
 * data.notice.content exists. It then shows that content through QIINotificationHelper on the
 * current activity.
 */
package com.wellebex.quotationbase.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpPostManager;
import com.wellebex.hybrid.manager.PageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统广播通知工具类
 */
public class QIISystemNotificationHelper {
	
	public static void showSystemNotification(Activity activity) {
		JSONObject body = new JSONObject();
		try {
			body.put("src", AppConfig.getAppId());
			HttpPostManager.sendAsyncPostRequest(activity, "110001", "110001", body, sHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Built in the static initializer with no Looper argument, so this Handler binds to the Looper
	 * of the thread that loads the class.
	 */
	private static Handler sHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null && msg.obj instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				if (jsonObject != null) {
					try {
						if ("110001".equals(jsonObject.optString("serial_number"))) {
							JSONObject noticJsonObject = null;
							// A reply with error_no shows nothing. A missing data object throws,
							// and the exception is caught below.
							if (!jsonObject.has("error_no")) {
								noticJsonObject = jsonObject.getJSONObject("data").optJSONObject("notice");
							}
							if (noticJsonObject != null && noticJsonObject.has("content")) {
								QIINotificationHelper.showSystemNotificationDialog(PageManager.getInstance().getCurrentActivity(), noticJsonObject.getString("content"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
	});
}

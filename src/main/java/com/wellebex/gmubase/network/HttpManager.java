package com.wellebex.gmubase.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.wellebex.gmubase.manager.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Open-API access tokens and the asynchronous service post. The token comes from the setting
 * "openapi_token_url" (GET url?device=ID, reply {"access_token": ...}); tokens are kept per
 * device id.
 */
public class HttpManager {
	private static final HashMap<String, String> sTokens = new HashMap<String, String>();

	/** Fetches a token for the device id; blocks, so call it off the main thread. */
	public static void requestToken(String device) {
		String tokenUrl = AppConfig.getConfig("openapi_token_url");
		if (tokenUrl == null) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(tokenUrl + "?device=" + URLEncoder.encode(String.valueOf(device), "UTF-8")).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				body.append(line);
			}
			reader.close();
			String token = new JSONObject(body.toString()).optString("access_token", null);
			if (token != null) {
				synchronized (sTokens) {
					sTokens.put(device, token);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String getToken(String device) {
		synchronized (sTokens) {
			return sTokens.get(device);
		}
	}

	/**
	 * Posts {reqCode, userInfo, params (JSONObject), handler, url} through
	 * HttpPostManager.callAsyncPostRequest off the main thread; the reply JSON goes to the
	 * handler as message obj.
	 */
	public static class HttpAsyncTask extends AsyncTask<Object, Object, Object> {
		private Handler mHandler;

		public HttpAsyncTask(Activity activity) {
		}

		@Override
		protected Object doInBackground(Object... params) {
			mHandler = (Handler) params[3];
			return HttpPostManager.callAsyncPostRequest((String) params[1], (String) params[0], (JSONObject) params[2], (String) params[4]);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (mHandler != null && result != null) {
				Message message = mHandler.obtainMessage();
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}
	}
}

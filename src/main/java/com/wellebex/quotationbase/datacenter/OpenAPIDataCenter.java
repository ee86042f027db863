/*
 * Issues HTTP GET requests with a bearer token and hands the parsed JSON reply to a caller's
 * Handler. getDataFromUrl starts an OpenAPIAsyncTask. The task fetches a token through HttpManager
 * if none is cached, reads and parses the reply on a background thread, and in onPostExecute wraps
 * the result with the caller's userInfo in a message whose what is the caller's message id. The
 * token and device id sit in static fields shared by every task.
 */
package com.wellebex.quotationbase.datacenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.network.HttpManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class OpenAPIDataCenter {
	
	private static OpenAPIDataCenter instance;
	private static Context mContext;
	
	/**
	 * Fetched only while empty, then reused by every later request.
	 */
	private static String sToken;
	private static String sAuthorization;
	
	private OpenAPIDataCenter(){
	
		
	}
	
	public static OpenAPIDataCenter getInstance(Context context){
		if (instance == null) {
			mContext = context;
			instance = new OpenAPIDataCenter();
		}
		return instance;
	}
	
	/**
	 * Later calls return the cached token whatever device is passed.
	 */
	public String getToken(String device){
		if (TextUtils.isEmpty(sToken)) {
			HttpManager.requestToken(device);
			sToken = HttpManager.getToken(device);
		}
		
		return sToken;
	}
	
	public void getDataFromUrl(Handler handler,int messageId,Object userInfo,String url,String deviceId){
		new OpenAPIAsyncTask(handler, messageId, userInfo, url, deviceId).execute();
	}
	
	public class OpenAPIAsyncTask extends AsyncTask<Object, Object, Object>
	{
		Handler mHandler;
		int mMessageId;
		Object mUserInfo;
		String mUrl;
		
		public OpenAPIAsyncTask(Handler handler,int mId,Object object,String url,String deviceId)
		{
			mUserInfo = object;
			mHandler = handler;
			mMessageId = mId;
			mUrl = url;
			// Static, so the device id of the most recently built task is used by any task that
			// still has to fetch the token.
			sAuthorization = deviceId;
		}
		@Override
		protected Object doInBackground(Object... params) {
			BufferedReader reader = null;
			HttpURLConnection conn = null;
			JSONObject result = null;
			
			// The token fetch runs here, on the background thread, not in the caller's thread.
			if (TextUtils.isEmpty(sToken)) {
				getToken(sAuthorization);
			}
			
			try
			{
				URL url = new URL(mUrl);
				conn = (HttpURLConnection) url.openConnection();
			    conn.setRequestMethod("GET");
			    conn.setRequestProperty("Authorization",String.format("Bearer %s", sToken));
			    // Hitting either 15000 ms limit throws and yields the error object below.
			    conn.setConnectTimeout(15 * 1000);
			    conn.setReadTimeout(15 * 1000);
		        conn.connect();
		        // getInputStream throws for HTTP error statuses, and a body that is not a JSON
		        // object throws in the JSONObject constructor. Both end in the error object.
		        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		        // The whole response body is read and parsed as JSON.
		        StringBuilder body = new StringBuilder();
		        String line;
		        while ((line = reader.readLine()) != null) {
		        	body.append(line).append('\n');
		        }
		        result = new JSONObject(body.toString());
			}catch(Exception e)
			{
				result = getExceptionResult(null);
				e.printStackTrace();
			}finally{
				try {
						if (reader != null) {
							reader.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			
			return result;
		}
		
		/**
		 * Always builds a new object holding the single key "RequestNetworkException", replacing
		 * the argument; it returns null only if put throws.
		 */
		private JSONObject getExceptionResult(JSONObject result){
			
				try {
					
					result = new JSONObject();
					result.put("RequestNetworkException", "请检查,网络异常");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return result;
		}
		 
		  @Override
		  protected void onPostExecute(Object result) {
	    	 super.onPostExecute(result);
			 if(mHandler != null)
			 {
				 Message msg = mHandler.obtainMessage();
             	 QiiDataCenterMessage hsDataCenterMsg = new QiiDataCenterMessage();
             	 hsDataCenterMsg.setUserInfo(mUserInfo);
             	 hsDataCenterMsg.setMessageData(result);
             	 msg.obj = hsDataCenterMsg;
             	 msg.what = mMessageId;
             	 mHandler.sendMessage(msg);
			}
	      
	    }
	}
	
}

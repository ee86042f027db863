/*
 * Sends JSON POST requests to the server given by AppConfig.getWebServerRoot() in three ways: post
 * and sendPost each start a new thread and report to an Android Handler, callAsyncPostRequest
 * blocks the calling thread and returns the parsed JSON, and sendAsyncPostRequest hands its
 * arguments to HttpManager.HttpAsyncTask. post builds its body with wrapParams, while
 * sendPostRequest nests params under one "params" key and puts the request code in the query
 * string. post and sendPost broadcast the offline action through the activity stored by
 * sendAsyncPostRequest, so that broadcast only happens once such a call has run. Each request
 * creates its own DefaultHttpClient and shuts it down afterwards.
 */
package com.wellebex.gmubase.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.wellebex.gmubase.manager.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpPostManager {

	public static final String RET_SUCCESS = "20000";		/**	请求成功 */
	/**
	 * Stored under KEY_RETCODE in the object that post and sendPost send to the handler when the
	 * status is not 200.
	 */
	public static final String RET_ERROR = "10000";			/**	请求失败 */
	public static final String KEY_RETCODE = "retcode";		/**	返回结果 */
	
	public static Handler sHandler;
	/**
	 * Static and shared by all threads; written by each sendAsyncPostRequest call and read by post
	 * and sendPost, so the latest activity passed in is the one used for the offline broadcast.
	 */
	private static Activity mAct;
	
	
	/**
	 * Builds the envelope {"reqcode", "userinfo", "params"}, e.g. params {"id":1} with no stored
	 * token gives params {"id":1,"token":"","username":...}. Token and username are added after
	 * params is placed in the envelope and still appear there, because the envelope holds this
	 * same object; the caller's params object is changed too, and values it already has are kept.
	 */
	public static JSONObject wrapParams(String reqCode, String userInfo, JSONObject params) throws JSONException {
		
		JSONObject post = new JSONObject();
		post.put("reqcode", reqCode);
		post.put("userinfo", userInfo);
		if (params == null) {
			params = new JSONObject();
		}
		post.put("params", params);
		
		if(!params.has("token")){
			String token = AppConfig.getToken();
			// A null or empty stored token becomes "" so the key is always present.
			if(TextUtils.isEmpty(token)){
				token = "";
			}
			params.put("token", token);
		}
		if(!params.has("username")){
			String username = AppConfig.getUserName();
			if(TextUtils.isEmpty(username)){
				username = "";
			}
			params.put("username", username);
		}
		return post;
	}
	
	/**
	 * 
	 * @param reqCode 请求码
	 * @param userInfo 表示用户信息
	 * @param params 请求参数
	 * @param handler
	 */
	public static void post(String reqCode, String userInfo, JSONObject params, Handler handler) {
		try {
			// A JSONException here is only printed, so no request is sent and the handler gets no
			// message.
			JSONObject object = wrapParams(reqCode, userInfo, params);
			post(object, handler);
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param params 请求json参数
	 * @param handler
	 */
	public static void post(final JSONObject params, final Handler handler) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// When offline, only the local broadcast is sent; the handler receives nothing.
				if(!NetworkManager.getInstance().isNetworkConnected()){
					Intent intent = new Intent();
					intent.setAction("Qii.Request.OutTime.Action");
                    if (mAct != null) {
                        LocalBroadcastManager.getInstance(mAct).sendBroadcast(intent);
                    }
                    
				} else {//后台请求参考网络连接方式
					// The request code travels inside the body built by wrapParams, not in the
					// URL.
					HttpPost httpRequest = new HttpPost(AppConfig.getWebServerRoot() + "service");
					JSONObject result = null;
					//请求httpRequest
					HttpClient httpclient = new DefaultHttpClient();
					try {
						//设置的请求参数
						httpRequest.setEntity(new StringEntity(params.toString(), HTTP.UTF_8));
						// 设置连接超时和 Socket 超时
						httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
						// Connect and read timeouts are 30 seconds each here, against 10 seconds
						// in callAsyncPostRequest.
						httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
						
						//取得HttpResponse
						HttpResponse httpResponse = httpclient.execute(httpRequest);
						//HttpStatus.SC_OK表示连接成功
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							//取得返回的字符串
							String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							// A body that is not valid JSON throws here, lands in the generic
							// catch, and the handler gets no message.
							result = new JSONObject(strResult);
							if(handler != null){
								Message message = handler.obtainMessage();
								message.obj = result;
								handler.sendMessage(message);
							}
						} else {
							if(handler != null){
								// The handler receives the request object itself with retcode
								// "10000" added, so the caller's params object is changed as well.
								JSONObject jsonObject = params;
								if(jsonObject == null){
									jsonObject = new JSONObject();
								}
								jsonObject.put(KEY_RETCODE, RET_ERROR);
								Message message = handler.obtainMessage();
								message.obj = jsonObject;
								handler.sendMessage(message);
							}
							Log.i("HttpPost", "HttpPost方式请求失败");
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						//网络请求异常
					} finally {
						// Runs on success and on every exception, releasing the connections of the
						// client made for this one request.
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * Unlike post, no token or username is added; the body is just {"params": params}, with an
	 * empty object used when params is null.
	 */
	public static void sendPostRequest(String reqCode, JSONObject params, Handler handler) {
		try {
			JSONObject json = new JSONObject();
			json.put("params", params == null ? new JSONObject() : params);
			sendPost(reqCode, json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendPost(final String reqcode, final JSONObject sendJson, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if(!NetworkManager.getInstance().isNetworkConnected()){
					Intent intent = new Intent();
					intent.setAction("Qii.Request.OutTime.Action");
                    if (mAct != null) {
                        LocalBroadcastManager.getInstance(mAct).sendBroadcast(intent);
                    }
                    
				} else {//后台请求参考网络连接方式
					// The request code is appended to the query string as given, while the body is
					// sendJson.
					HttpPost httpRequest = new HttpPost(AppConfig.getWebServerRoot() + "service?reqcode=" + reqcode);
					JSONObject result = null;
					//请求httpRequest
					HttpClient httpclient = new DefaultHttpClient();
					try {
						//设置的请求参数
						httpRequest.setEntity(new StringEntity(sendJson.toString(), HTTP.UTF_8));
						// 设置连接超时和 Socket 超时
						httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
						httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30 * 1000);
						
						//取得HttpResponse
						HttpResponse httpResponse = httpclient.execute(httpRequest);
						//HttpStatus.SC_OK表示连接成功
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							//取得返回的字符串
							String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
							result = new JSONObject(strResult);
							if(handler != null){
								Message message = handler.obtainMessage();
								message.obj = result;
								handler.sendMessage(message);
							}
						} else {
							if(handler != null){
								// Here the object sent back is the {"params": ...} wrapper, now
								// carrying retcode "10000".
								JSONObject jsonObject = sendJson;
								if(jsonObject == null){
									jsonObject = new JSONObject();
								}
								jsonObject.put(KEY_RETCODE, RET_ERROR);
								Message message = handler.obtainMessage();
								message.obj = jsonObject;
								handler.sendMessage(message);
							}
							Log.i("HttpPost", "HttpPost方式请求失败");
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						//网络请求异常
					} finally {
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
		}).start();
		
	}
	
	/**
	 * 
	 * @param act
	 * @param reqCode
	 * @param userInfo
	 * @param params
	 * @param handler
	 */
	public static void sendAsyncPostRequest(Activity act, String reqCode, String userInfo, JSONObject params, Handler handler) {
		mAct = act;
		// The task receives five slots in this order: reqCode, userInfo, params, handler, url;
		// this overload leaves url null.
		Object[] param = new Object[]{reqCode, userInfo, params, handler, null};
		HttpManager.HttpAsyncTask task = new HttpManager.HttpAsyncTask(act);
		task.execute(param);
	}
	
	/**
	 * 
	 * @param act
	 * @param reqCode
	 * @param userInfo
	 * @param params
	 * @param handler
	 * @param url
	 */
	public static void sendAsyncPostRequest(Activity act, String reqCode, String userInfo, JSONObject params, Handler handler, String url) {
		// Same as the overload above, but passes an explicit url as the fifth slot.
		mAct = act;
		Object[] param = new Object[]{reqCode, userInfo, params, handler, url};
		HttpManager.HttpAsyncTask task = new HttpManager.HttpAsyncTask(act);
		task.execute(param);
	}
	
	/**
	 * 
	 * @param userInfo 用户信息
	 * @param reqCode 请求码
	 * @param params 请求参数
	 * @param url
	 */
	public static Object callAsyncPostRequest(String userInfo, String reqCode, JSONObject params, String url) {
		// Runs on the calling thread and blocks for the whole request, so it should not be called
		// from the UI thread.
		JSONObject resultJson = null;
		
		// 网络连接异常 info   
		if(!NetworkManager.getInstance().isNetworkConnected()){
			try {
				resultJson = new JSONObject();
				resultJson.put("RequestNetworkException", "请检查,网络异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return resultJson;
		}
		
		if (params == null)
			params = new JSONObject();
		
		try {
			// serial_number is always overwritten with userInfo; a null userInfo removes the key,
			// as org.json does for a null value. src is only added when absent.
			params.put("serial_number", userInfo);
			if(!params.has("src")){
				params.put("src", AppConfig.getAppId());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		HttpPost httpRequest;
		// A null or empty url falls back to the service endpoint with reqcode in the query string;
		// any other url is used exactly as given and reqCode is ignored.
		if(TextUtils.isEmpty(url)){
			httpRequest = new HttpPost(AppConfig.getWebServerRoot() + "service?reqcode=" + reqCode);
		} else {
			httpRequest = new HttpPost(url);
		}
		
		//请求httpRequest
		HttpClient httpclient = new DefaultHttpClient();
		try {
			//设置的请求参数
			if (params != null) {
				// Encoded as UTF-8 here, as in post and sendPost.
				httpRequest.setEntity(new StringEntity(params.toString(), HTTP.UTF_8));
			}
			// 设置连接超时和 Socket 超时
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
			
			//取得HttpResponse
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			//HttpStatus.SC_OK表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//取得返回的字符串
				
				String strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				
				resultJson = new JSONObject(strResult);
				// Echoes the caller's userInfo into the response when the server left
				// serial_number out.
				if(!resultJson.has("serial_number") && !TextUtils.isEmpty(userInfo)){
					resultJson.put("serial_number", userInfo);
				}
				
			} else {
				networkExceptionDo(resultJson);
				// Any status other than 200 makes the method return null.
				resultJson = null;
			}
		} catch (UnsupportedEncodingException e) {
			networkExceptionDo(resultJson);
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			networkExceptionDo(resultJson);
			e.printStackTrace();
		} catch (IOException e) {
			networkExceptionDo(resultJson);
			e.printStackTrace();
		} catch (Exception e) {
			networkExceptionDo(resultJson);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		// Result is the parsed response, the offline marker object, or null when the status is not
		// 200 or the request or parsing throws before the response is parsed.
		return resultJson;
	}

	/**
	 * Builds the same RequestNetworkException entry that the offline branch returns.
	 */
	private static void networkExceptionDo(JSONObject resultJson) {
		resultJson = new JSONObject();
		try {
			resultJson.put("RequestNetworkException", "请检查,网络异常");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Bridges a WebView's page script to native actions. forward takes a JSON command string and drops
 * it if the same string arrived less than a second ago. Otherwise an optional listener may claim
 * it, and if not, an Intent is filled according to the "type" field. That Intent then becomes an
 * HTTP request, a direct startActivity, or a routed page open, optionally with a request code.
 * Request codes and packet sequence ids map to JS function names in jsCallbackMap, and results
 * reach the page as "javascript:" URLs loaded into the WebView given to setCallbackWebview. Until
 * that WebView is set, no callback is delivered.
 */
package com.wellebex.winner.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.track.ForwardCollector;
import com.wellebex.winner.packet.web.generic.RawJsonPacket;
import com.wellebex.winner.splash.SplashActivity;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.UrlUtils;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.JsonUtils2;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Integer-keyed HashMaps below would otherwise trigger the lint hint to use SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class JsFunction {

	private Context mContext;
	private WebView mWebView;
	/**
	 * Keys are request codes from createRequestCode and sequence ids returned by sendPacket, both
	 * sharing this one map. It is created lazily in regJsCallBack, so it stays null until the
	 * first registration.
	 */
	private Map<Integer, String> jsCallbackMap;
	//存储通信的intent 及关联对象.
	private Map<Integer, Intent> intentMap;
	//用来存储已经请求过http请求的Url。再次使用不会重复的传给js已经缓存好的json数据
	private List<String> hasRequests = new ArrayList<String>();
	/**
	 * Shared static counter starting at 1000. The codes below read it once at class
	 * initialisation, giving 1000, 9001, 9002 and 9003. Later increments by createRequestCode do
	 * not change them.
	 */
	private static int RequestCodeBasic = 1000;

	public static int INTENT_REQUEST_CODE = RequestCodeBasic ;	//通用页面请求码.
	public static int CAMERA_REQUEST_CODE = INTENT_REQUEST_CODE + 8001; //相机拍照请求码.
	public static int IMAGE_REQUEST_CODE = INTENT_REQUEST_CODE + 8002; //手机相册单选请求码.
	public static int IMAGES_REQUEST_CODE = INTENT_REQUEST_CODE + 8003; //手机相册请求码.

	/**
	 * Only the context is stored here; the WebView and the listener arrive later through their
	 * setters.
	 */
	public JsFunction(Context context){
		mContext = context;
	}

	/**
	 * Consulted by forward before the built-in type handling. When it returns true, the Intent
	 * stays empty, so the rest of forward starts nothing and sends nothing.
	 */
	public interface JsFunctionListener{
		/**
		 * return true if the operation is intercepted;
		 * return false if the operation is not intercepted;
		 * @param command
		 * @param body
		 * @return
		 */
		boolean shouldInterceptForward(JsFunction functions, String command, com.wellebex.winner.json.JSONObject body);
	}

	private JsFunctionListener listener;

	/**
	 * Every JS callback and loadUrl goes to this WebView; with none set they are skipped.
	 */
	public void setCallbackWebview(WebView cWebview){
		mWebView = cWebview;
	}

	/**
	 * 检查是否在短时间内接收到相同的操作请求。
	 * @param forwardJson
	 * @return
	 */
	private synchronized boolean checkForward(String forwardJson) {
		// Returns true for a duplicate still inside the 1000 ms window. Records older than that
		// are pruned during the scan. Synchronized because JavascriptInterface methods run on a
		// WebView background thread.
		boolean result = false;
		if (forwardJson != null) {
			long current = System.currentTimeMillis();
			// i advances only when nothing is removed, because remove shifts the next record into
			// slot i. The scan stops at the first match, so stale records after it wait for the
			// next call.
			for (int i = 0; i < histroyForwards.size();) {
				ForwardRecord record = histroyForwards.get(i);
				if (current - record.time > 1000) {
					histroyForwards.remove(i);
				} else if (record.url.equals(forwardJson)) {
					i++;
					result = true;
					break;
				} else {
					i++;
				}
			}
			// Only a non-duplicate is recorded, so repeats do not extend the window. Example:
			// calls at 0, 600 and 1100 ms. The 600 call is dropped; at 1100 the 0 record is 1100
			// ms old, so it is pruned and the call goes through.
			if(!result){
			    ForwardRecord record = new ForwardRecord();
				record.time = current;
				record.url = forwardJson;
				histroyForwards.add(record);
			}
		}
		return result;
	}

	/**
	 * Touched only inside the synchronized checkForward.
	 */
	private List<ForwardRecord> histroyForwards = new ArrayList<ForwardRecord>();

	/**
	 * Called from page script with a JSON string. A JSONException is printed and processing still
	 * falls through to the dispatch below, using whatever extras were set before the failure.
	 */
	@JavascriptInterface
	public void forward(String url) {
		if(checkForward(url)){
			return;
		}
		String type = null;
		Intent intent = new Intent();
		com.wellebex.winner.json.JSONObject obj;
		try {
			obj = new com.wellebex.winner.json.JSONObject(url);
			type = obj.has("type") ? obj.getString("type") : null;
			// A command without "type" does nothing.
			if (type == null) {
				return;
			}
			if(listener!=null && listener.shouldInterceptForward(this, type, obj)){
				// 拦截成功, 不继续向下处理.
			}else{
			// Types 11, 16, 18, 20, 27, an unmatched 13 subtype and a 26 subtype other than "0"
			// leave the Intent empty. Nothing is started for them.
			if (type.equals("11")) {	//系统提示.
				WinnerUtils.showWarningDialog(mContext, obj.getString("message"));
			} else if (type.equals("12")) {	//跳转登录页.
				// Type 12 sets only a component and no extras, so the common extras step is
				// skipped. The final branch still starts the activity because the component is
				// set.
				String account = obj.has("account") ? obj.getString("account")
						: null;
				if (account != null) {
					WinnerApplication.getInstance().getAppManager().setPref("domain_account", account);
				}
				WinnerApplication.getInstance().getAppManager().setPref("domain_login", "true");
				intent.setClass(mContext, SplashActivity.class);
			} else if (type.equals("1")) {	//打开指定界面.
				// Two page ids are rewritten before routing. Every page except "1-82" is marked
				// activity_retain.
				String intentUrl = obj.getString("page");
				//客户端转换界面ID
				if (intentUrl.equals("1-21-99-2")) {
					intentUrl = "1-20-2";
				} else if (intentUrl.equals("1-80")) {
					intent.putExtra("tradehomeindex", 1);
					intentUrl = "1-21-4";
				}
				intent.putExtra("activity_id", intentUrl);
				if(!intentUrl.equals("1-82")){
					intent.putExtra("activity_retain", true);
				}
			} else if (type.equals("2")) {//加载指定url页面.
				String intentUrl = obj.getString("url");
				intent.putExtra("key_url", intentUrl);
				// Without an explicit shareflag, sharing is on only when the URL contains one of
				// the two path fragments.
				intent.putExtra("share_flag", obj.has("shareflag") ? obj.getBoolean("shareflag") : intentUrl.contains("operation_web/view") || intentUrl.contains("/fim/view"));
				intent.putExtra("activity_retain", true);
				intent.setClass(mContext, HtmlActivity.class);
			} else if (type.equals("3")) {//跳转系统浏览器.
				String openUrl = obj.getString("url");
				// The VIEW intent carries data but no extras, so it is started with startActivity
				// at the end.
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(openUrl);
				intent.setData(uri);
				
			} else if (type.equals("13")) {//调用手机相机.
				// The three subtypes differ only in the "type" extra. The fixed callback name
				// makes the dispatch open the page with a request code.
				String subType = obj.has("subtype") ? obj.getString("subtype")
						: null;
				if (!TextUtils.isEmpty(subType)) {
					if (subType.equals("1")) {
						intent.putExtra("type", 1);
						intent.putExtra("web_js_call_back", "cameraImage");
						intent.putExtra("activity_id", "9-889");
					} else if (subType.equals("2")) {
						intent.putExtra("type", 2);
						intent.putExtra("web_js_call_back", "cameraImage");
						intent.putExtra("activity_id", "9-889");
					}else if (subType.equals("3")) {
						intent.putExtra("type", 3);
						intent.putExtra("web_js_call_back", "cameraImage");
						intent.putExtra("activity_id", "9-889");
					}
				}
			} else if (type.equals("15")) {
				String openUrl = obj.getString("url");
				intent.putExtra("key_url", openUrl);
				intent.putExtra("activity_id", "1-86-999");
			} 
			else if (type.equals("16")) {	//不做处理.
			}
			else if (type.equals("17")) {	//http请求, 返回的结果回调给js.
				// A missing url still stores the key with a null value. The HTTP branch below then
				// sees an empty URL and returns.
				String strUrl = (obj.has("url") ? obj.getString("url") : null);
				intent.putExtra("http_request",strUrl);
			} 
			else if (type.equals("18")) {	// 本地库操作.
				// Subtypes 1 and 3 write to prefs and to the settings store. Subtypes 2 and 4 read
				// and answer through appCallBack. String.valueOf turns a missing value into the
				// text "null".
				String subtype = obj.getString("subtype");
				String field = obj.getString("field");
				if(subtype.equals("1")){	//Preference存取
					WinnerApplication.getInstance().getAppManager().getClientPrefs().setString(field,obj.getString("value"));
				}else if(subtype.equals("2")){
					String value = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString(field);
					com.wellebex.winner.json.JSONObject result = new com.wellebex.winner.json.JSONObject();
					result.put("type", (Object) 18);
					result.put("subtype", (Object) "2");
					result.put("field", (Object) String.valueOf(field));
					result.put("value", (Object) String.valueOf(value));
					callBackJs("appCallBack", result);
				}else if(subtype.equals("3")){	//缓存存取
					WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue(field,obj.getString("value"));
				}else if(subtype.equals("4")){
					String value = (String)WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue(field);
					com.wellebex.winner.json.JSONObject result = new com.wellebex.winner.json.JSONObject();
					result.put("type", (Object) 18);
					result.put("subtype", (Object) "4");
					result.put("field", (Object) String.valueOf(field));
					result.put("value", (Object) String.valueOf(value));
					callBackJs("appCallBack", result);
				}
			} else if (type.equals("20")) {	//将股票加入自选股.
				// getInt throws JSONException when marketType is not numeric; that is caught
				// below. A stock already present is not added again.
				String stockCode = obj.getString("stockCode");
				int marketType =  obj.getInt("marketType");
				WinnerCodeInfo codeInfo = new WinnerCodeInfo(stockCode,marketType);
				if(!MyStockManager.containsStock(codeInfo)){
					MyStockManager.addStockChecked(codeInfo);
				}
			}
			else if (type.equals("22")) {//打开H5活动页面.
				String pageUrl = obj.getString("url");
				// userId is appended as an empty string when no openid is stored. A missing or
				// unmatched subtype selects "1-18-7".
				String hsOpenid= WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("userId", hsOpenid == null ? "" : hsOpenid);
				String actionUrl = UrlUtils.appendParams(pageUrl, param);
				intent.putExtra("key_url", actionUrl);
				intent.putExtra("share_flag", obj.has("shareflag") ? obj.getBoolean("shareflag") : false);
				if(obj.has("subtype")){
					String subType = obj.getString("subtype");
					if ("0".equals(subType)) {
						intent.putExtra("activity_id", "1-18");
					} else if ("1".equals(subType)) {
						intent.putExtra("activity_id", "1-18-5");
					} else if ("2".equals(subType)) {
						intent.putExtra("activity_id", "1-18-6");
					} else {
						intent.putExtra("activity_id", "1-18-7");
					}
				}else{
					intent.putExtra("activity_id", "1-18-7");
				}
				intent.putExtra("activity_retain", true);
			}
			else if (type.equals("24")) {
				// 渠道
				String site = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("site_stock_choice");
				// The configured site prefix is joined directly to the relative url from the page.
				String pageUrl = site + obj.getString("url");
				// 取出openID
				String hsOpenid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("hsOpenid", hsOpenid == null ? "" : hsOpenid);
				String actionUrl = UrlUtils.appendParams(pageUrl, param);
				intent.putExtra("key_url", actionUrl);
				intent.putExtra("search_btn", false);
				intent.putExtra("activity_retain", true);
				intent.putExtra("activity_id", "1-89-1");
			} 
			else if (type.equals("26")) {
				if (obj.has("subtype")) {
					String subType = obj.getString("subtype");
					if("0".equals(subType)){
						intent.putExtra("activity_id", "1-89");
						intent.putExtra("activity_retain", true);
					}
				}
			}else if(type.equals("27")){
			    // Sends a tracking packet with no response listener; the name is optional.
			    if(obj.has("event")){
			        String event = obj.getString("event");
			        ForwardCollector collect = new ForwardCollector();
			        collect.setUid(event);
			        String value = JsonUtils2.getString(obj, "name");
			        if(!TextUtils.isEmpty(value)){
			            collect.setName(value);
			        }
			        ConnectionManager2.getInstance().sendPacket(collect);
			    }
			}
			else {	//个股跳转.
				// Any type not matched above, including unknown ones, is handled as a stock page.
				// It needs a stock_code. An optional code_array replaces the application's stock
				// list. A market_type starting with "HK" gives trade type 2, otherwise 4. It
				// returns early, so the common extras are never applied.
				String stockCode = "";
				String marketType = "";
				if (obj.has("stock_code")) {
					stockCode = obj.getString("stock_code");
				}
				if (obj.has("market_type")){
					marketType = obj.getString("market_type");
				}
				if (TextUtils.isEmpty(stockCode)) {
					return;
				}
				com.wellebex.winner.json.JSONArray j = null;
				if(obj.has("code_array")){
					j = obj.getJSONArray("code_array");
				}
				if(j!=null){
					List<Stock> stockList = new ArrayList<Stock>();
					for(int i = 0;i<j.length();i++){
						String code = j.getJSONObject(i).getString("stock_code");
						String marType = j.getJSONObject(i).getString("market_type");
						WinnerUtils.parseIntOrDefault(marType, 4352);
						int itemMarketType = WinnerUtils.parseIntOrDefault(marType, 4352);
						CodeInfo codeinfo = new CodeInfo(code,itemMarketType);
						Stock s = new Stock(codeinfo);
						stockList.add(s);
					}
					WinnerApplication.getInstance().setStocks(stockList);
				}
				
				int tradeType = 4;
				if (marketType!=null && marketType.startsWith("HK")) {
					tradeType  = 2;
				}
				intent.putExtra("stock_code", stockCode);
				intent.putExtra("macs_stock_type", tradeType);
				PageRouter.openPageWithIntent(mContext, "1-6", intent);
				return;
			}
			}
			// Common fields are copied only when a branch already put an extra. Types 3 and 12
			// therefore never get a callback, params or title.
			if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
			String callbackname = obj.has("callback") ? obj.getString("callback") : null;
			if (callbackname != null) {
				intent.putExtra("web_js_call_back", callbackname);
			}

			String nextActivityId = obj.has("next_page") ? obj.getString("next_page") : null;
			if (nextActivityId != null) {
				intent.putExtra("next_activity_id", nextActivityId);
			}
			
			String paramsStr = obj.has("params") ? obj.getString("params") : null;
			if (paramsStr != null) {
				intent.putExtra("params", paramsStr);
			}
			
			String encryptParamsStr = obj.has("ep") ? obj.getString("ep") : null;
			if (encryptParamsStr != null) {
				intent.putExtra("ep", encryptParamsStr);
			}
			
			String intents = obj.has("intents") ? obj.getString("intents") : null;
			if(intents != null){
				// Example: "a=1&b=x=y" puts a as "1" and b as "x=y". Pieces after the first '='
				// are rejoined, and a piece with no '=' is ignored. All values are strings, so
				// needsave is read later as text.
				String[] is = intents.split("&");
				for(String s :is){
					String[] i = s.split("=");
					if(i.length >= 2){
						if(i.length > 2){
							for(int x = 2;x < i.length;x++){
								i[1] += "=" + i[x];
							}
						}
						intent.putExtra(i[0], i[1]);
					}
				}
			}
			
			String extra = obj.has("extra") ? obj.getString("extra") : null;
			if(!TextUtils.isEmpty(extra)){
				intent.putExtra("extra", extra);
			}
			
			String method = obj.has("method") ? obj.getString("method") : null;
			if(!TextUtils.isEmpty(method)){
				intent.putExtra("method", method);
			}
			
			String title = obj.has("title") ? obj.getString("title") : null;
			if (title != null) {
				intent.putExtra("title", title);
			}
			}
		} catch (com.wellebex.winner.json.JSONException e) {
			e.printStackTrace();
		}

		// Dispatch priority: an HTTP request first, then a plain startActivity when there is no
		// page id, otherwise routing by page id.
		String activityId = intent.getStringExtra("activity_id");
		if (intent.hasExtra("http_request")) { //http请求.

			//将该intent对象与一个serialID关联.
			String strUrl = intent.getStringExtra("http_request");

			String strCallBackName = intent.getStringExtra("web_js_call_back");
			// Both the callback, copied from "callback" above, and the URL are required; otherwise
			// no request is sent.
			if (TextUtils.isEmpty(strCallBackName)||TextUtils.isEmpty(strUrl))//js函数.
				return;

			DataCache pCache=WinnerApplication.getInstance().getAppManager().getSettingsStore();
			// On the first request for a URL in this instance, cached JSON is replayed to the
			// callback before the live request. clearRequestCache allows that replay again.
			String cacheKey = PushStringHelper.encode(strUrl);
			if(!hasRequests.contains(cacheKey)){
				String txt=(String) pCache.getValue(cacheKey);
				txt=PushStringHelper.decode(txt);
				if(!TextUtils.isEmpty(txt)){
					try {
						JSONObject json = new JSONObject(txt);
						callBackJs(strCallBackName,json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				hasRequests.add(cacheKey);
			}

			RawJsonPacket packet = new RawJsonPacket();
			// The packet takes the URL, an optional params query, POST only for the exact string
			// "post", and the ep value as raw body.
			packet.parseUrl(strUrl);
			packet.onAttach(strUrl);
			strUrl = intent.getStringExtra("params");
			if(!TextUtils.isEmpty(strUrl)){
				packet.parseQuery(strUrl);
			}
			//设置请求方法post.
			strUrl = intent.getStringExtra("method");
			if (strUrl != null) {
				if (strUrl.equals("post")) {
					packet.setBody("POST");
				}
			}
			
			//设置加密参数
			String encryptParam = intent.getStringExtra("ep");
			if(!TextUtils.isEmpty(encryptParam)){
				packet.setRawBody(encryptParam);
			}
			// The sequence id keys both the callback name and the Intent, so httpListener can find
			// them when the reply arrives.
			int id = ConnectionManager2.getInstance().sendPacket(packet,httpListener);
			regJsCallBack(id, strCallBackName);
			putIntent(id,intent);
		} 
		else if(TextUtils.isEmpty(activityId)){
				if (intent.getExtras()!=null&&!intent.getExtras().isEmpty() || intent.getData()!=null || intent.getComponent()!=null){
					mContext.startActivity(intent);
				}
		}else {	//系统Activity跳转或打开指定的本地Activity.
			String callBackName = intent.getStringExtra("web_js_call_back");
			// Without a callback the page is just opened. With one, a fresh request code is
			// registered, and callBackJs(int, Intent) delivers the result for that code.
			if (TextUtils.isEmpty(callBackName)) {//当选择此条时系统Activity跳转或打开指定的本地Activity.
				PageRouter.openPageWithIntent(mContext, activityId, intent);
			} else {
				int key = createRequestCode();
				regJsCallBack(key, callBackName);
				PageRouter.openPageWithIntentAndCode(mContext, activityId, intent, key);
			}
		}

	}
	
    
	/**
	 * Post-increment returns the current counter, so the first code is 1000, then 1001, and so on.
	 */
	private int createRequestCode(){
		return (RequestCodeBasic++)%Integer.MAX_VALUE;
	}
	
	/**
	 * Registering the same code again replaces the earlier name.
	 */
	private void regJsCallBack(int requestCode, String callBackName) {
		if (jsCallbackMap == null) {
			jsCallbackMap = new HashMap<Integer, String>();
		}
		jsCallbackMap.put(requestCode, callBackName);
	}
	
	/**
	 * 通用调用js方法，如果intent含有JsonType字段，那么参数类型则为json数组.
	 * @param requestCode 请求码
	 * @param data 传递intent
	 * @return boolean 是否找到对应的js回调
	 */
	public boolean callBackJs(int requestCode , Intent data) {
		// Returns false when no name is registered for the code. After delivery the entry is
		// removed, so each code answers once. A non-empty JsonType other than "JSONArray" sends
		// nothing but still removes the entry and returns true.
		boolean flag = false;
		if (jsCallbackMap != null && jsCallbackMap.size() != 0) {
			String callbackName = jsCallbackMap.get(requestCode);
			if (callbackName != null) {
				String jsonType = null;
				if(data!=null){
					jsonType = data.getStringExtra("JsonType");
					data.removeExtra("JsonType");
				}
				if(!TextUtils.isEmpty(jsonType)){	
					if(jsonType.equals("JSONArray")){	//返回了一个json数组.
						com.wellebex.winner.json.JSONObject jsonObj = data.getParcelableExtra("json");
						com.wellebex.winner.json.JSONArray array = null;
						try {
							array = (com.wellebex.winner.json.JSONArray) jsonObj.get("json");
							callBackJs(callbackName,array);
						} catch (com.wellebex.winner.json.JSONException e) {
							e.printStackTrace();
						}
						
					}
					 
				}else{
					com.wellebex.winner.json.JSONObject json = null;
					// 解析 callback(key1=value1,key2=value2,hsOpenId) 形式的参数.
					try {
						// Example: "onDone(a=1,hsOpenId)" calls onDone with a as "1" and hsOpenId
						// set to the stored openid. Other items without '=' are dropped. A name
						// without brackets is called with no argument, and the extras in data are
						// not passed.
						int bracketIndex = callbackName.indexOf("(");
						int lastbarcketIndex = callbackName.indexOf(")");
						if(lastbarcketIndex > bracketIndex && bracketIndex > -1){
							json = new com.wellebex.winner.json.JSONObject();
							String paramStr = callbackName.substring(bracketIndex+1, lastbarcketIndex);
							String[] params = paramStr.split(",");
							for (String param : params) {
								if (!TextUtils.isEmpty(param)) {
									int valueIndex = param.indexOf("=");
									if (valueIndex != -1) {
										json.put(param.substring(0, valueIndex),(Object) param.substring(valueIndex + 1, param.length()));
									} else if (param.equals("hsOpenId")) {
										String hsOpenId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
										json.put(param, (Object) hsOpenId);
									}
								}
							}
							callbackName = callbackName.substring(0, bracketIndex);
						}
						callBackJs(callbackName,json);
					} catch (com.wellebex.winner.json.JSONException e) {
					}
				}
				jsCallbackMap.remove(requestCode);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Builds "javascript:name(json)" and posts it to the WebView's thread, because forward runs on
	 * a background thread and WebView calls belong on the UI thread.
	 */
	private void callBackJs(String callBackName, com.wellebex.winner.json.JSONObject json){
		if (mWebView != null) {
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("javascript:");
			strBuffer.append(callBackName);
			strBuffer.append("(");
			if(json!=null)	strBuffer.append(json.toString());
			strBuffer.append(")");
			final String script = strBuffer.toString();
			mWebView.post(new Runnable() {
				public void run() {
					mWebView.loadUrl(script);
				}
			});
		}
	}

	/**
	 * Unlike the JSONObject variant, loadUrl runs on the calling thread without posting.
	 */
	private void callBackJs(String callBackName, com.wellebex.winner.json.JSONArray array){
		if (mWebView != null) {
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("javascript:");
			strBuffer.append(callBackName);
			strBuffer.append("(");
			if(array!=null) strBuffer.append(array.toString());
			strBuffer.append(")");
			mWebView.loadUrl(strBuffer.toString());
		}
	}

	/**
	 * The Intent is removed but the callback name is not, so the name stays in the map. Only error
	 * code 0 with non-empty JSON reaches the page; other codes show the error text as a toast.
	 * With needsave "true", the result is stored encoded under the encoded response tag in the
	 * same store the replay in forward reads.
	 */
	private ResponseListener  httpListener = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			String strCallBackName = jsCallbackMap.get(response.getSequence());
			Intent r =intentMap.remove(response.getSequence());
			if((!TextUtils.isEmpty(strCallBackName))){
				RawJsonPacket packet = new RawJsonPacket(response);
				int code = packet.getErrorCode();
				if(code==0){
					String result = packet.getJson();
					if(!TextUtils.isEmpty(result)){
						try {
							JSONObject jsonObj = new JSONObject(result);
							callBackJs(strCallBackName,jsonObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(NumberUtils.parseBoolean(r.getStringExtra("needsave"), false)){
							DataCache pCache=WinnerApplication.getInstance().getAppManager().getSettingsStore();
							String strUrl = PushStringHelper.encode(response.getTag().toString());
							pCache.putValue(strUrl,PushStringHelper.encode(result));
						}
					}
				}
				else{
					WinnerUtils.showToast(packet.getErrorInfo());
				}
			}
		}
	};

	/**
	 * Created lazily, like jsCallbackMap.
	 */
	private void putIntent(int requestCode, Intent intent){
		if(intentMap==null){
			intentMap = new HashMap<Integer, Intent>();
		}
		intentMap.put(requestCode, intent);
	}

	public void setJsFunctionListener(JsFunctionListener listener){
		this.listener = listener;
	}

	/**
	 * Lets cached JSON be replayed again on the next request for each URL.
	 */
	public void clearRequestCache(){
		hasRequests.clear();
	}
	
	/**
	 * time is the System.currentTimeMillis of the first call; url holds the raw JSON string passed
	 * to forward.
	 */
	class ForwardRecord{
		long time;
		String url;
	}
	
	/**
	 * Ignored when no WebView is set or the URL is empty; loads on the calling thread.
	 */
	public void loadUrl(String url){
	    if(mWebView!=null&&!TextUtils.isEmpty(url)){
	        mWebView.loadUrl(url);
	    }
	}
}

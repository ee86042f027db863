package com.wellebex.winner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.network.http.HsHttpRequest;
import com.wellebex.winner.network.http.ImageCallback;
import com.wellebex.winner.packet.web.generic.RawJsonPacket;
import com.wellebex.winner.splash.SplashActivity;
import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class JsFunction {

    WebView mWebView;

    Map<Integer, String> jsCallbackMap;

    Map<Integer, Intent> intentMap;

    private static int RequestCodeBasic = 1000;

    public static int INTENT_REQUEST_CODE = 1000;

    public static int CAMERA_REQUEST_CODE = 9001;

    public static int IMAGE_REQUEST_CODE = 9002;

    public static int IMAGES_REQUEST_CODE = 9003;

    private Context mContext;

    private JsActionListener listener;

    public interface JsActionListener {
        public boolean onAction(String type, JSONObject json);
    }

    public JsFunction(Context context) {
        this.mContext = context;
    }

    private int requestEventId = -1;

    /**
     * <b>网页 JS 调用入口，根据 type 执行对应操作</b>
     * 
     */
    @JavascriptInterface
    public void forward(String json_text) {

        if (requestEventId != -1) return;
        Intent intent = new Intent();
        try {
            JSONObject json = new JSONObject(json_text);
            String type = null;
            if (json.has("type")) {
                type = json.getString("type");
            }
            if (type == null) return;
            if (listener != null) {
                if (listener.onAction(type, json)) return;
            }
            if (type.equals("11")) {
                WinnerUtils.showWarningDialog(mContext, json.getString("message"));
            } else if (type.equals("12")) {
                String domainAcount = null;
                if (json.has("account")) {
                    domainAcount = json.getString("account");
                }
                if (domainAcount != null) {
                    WinnerApplication.getInstance().getAppManager().setPref("domain_account", domainAcount);
                }
                WinnerApplication.getInstance().getAppManager().setPref("domain_login", "true");
                intent.setClass(mContext, SplashActivity.class);
            } else if (type.equals("1")) {
                String activityId = json.getString("page");
                if (activityId.equals("1-21-99-2")) {
                    activityId = "1-20-2";
                }
                intent.putExtra("activity_id", activityId);
            } else if (type.equals("2")) {
                String url = json.getString("url");
                intent.putExtra("key_url", url);
                boolean shareFlag = false;
                if (json.has("shareflag")) {
                    shareFlag = json.getBoolean("shareflag");
                } else {
                    if (url.contains("operation_web/view") || url.contains("/fim/view")) {
                        shareFlag = true;
                    }
                }
                intent.putExtra("share_flag", shareFlag);
                intent.putExtra("activity_id", "1-90");
            } else if (type.equals("3")) {
                String url = json.getString("url");
                intent.setAction(Intent.ACTION_VIEW); 
                Uri data = Uri.parse(url);
                intent.setData(data);
            } else if (type.equals("13")) {
                String subType = null;
                if (json.has("subtype")) {
                    subType = json.getString("subtype");
                }
                if (!TextUtils.isEmpty(subType)) {
                    if (subType.equals("1")) {
                        intent.putExtra("type", 1);
                        intent.putExtra("web_js_call_back", "cameraImage");
                        intent.putExtra("activity_id", "1-889");
                    } else if (subType.equals("2")) {
                        intent.putExtra("type", 2);
                        intent.putExtra("web_js_call_back", "cameraImage");
                        intent.putExtra("activity_id", "1-889");
                    } else if (subType.equals("3")) {
                        intent.putExtra("type", 3);
                        intent.putExtra("web_js_call_back", "cameraImage");
                        intent.putExtra("activity_id", "1-889");
                    }
                }

            } else if (type.equals("15")) {
                String url = json.getString("url");
                intent.putExtra("key_url", url);
                intent.putExtra("activity_id", "1-86-999");
            } else if (type.equals("16")) {
                String subtype = json.getString("subtype");
                String name = json.getString("title");
                if (subtype.equals("1")) {
                    MobclickAgent.onPageStart(name);
                    MobclickAgent.onResume(mContext);
                } else if (subtype.equals("2")) {
                    MobclickAgent.onPageEnd(name);
                    MobclickAgent.onPause(mContext);
                }
            } else if (type.equals("17")) {
                String request = null;
                if (json.has("url")) {
                    request = json.getString("url");
                }
                intent.putExtra("http_request", request);
            } else if (type.equals("18")) {// 0 get 1 set
                String subtype = json.getString("subtype");
                String name = json.getString("field");
                if (subtype.equals("1")) {
                    String value = json.getString("value");
                    WinnerApplication.getInstance().getAppManager().getAppConfig().setString(name, value);
                } else {
                    String value = WinnerApplication.getInstance().getAppManager().getAppConfig().getString(name);
                    final String script = "javascript:" + "appCallBack(" + "{type:8," + "field:" + quoteJs(name) + "," + "value:"
                            + quoteJs(value) + "})";
                    final WebView webView = mWebView;
                    webView.post(new Runnable() {

                        public void run() {
                            webView.loadUrl(script);
                        }
                    });
                }
            } else if (type.equals("20")) {
                WinnerCodeInfo codeInfo = new WinnerCodeInfo(json.getString("stockCode"), json.getInt("marketType"));
                boolean result = MyStockManager.containsStock(codeInfo);
                if (!result) {
                    MyStockManager.addStockChecked(codeInfo);
                }
               
            } else if(type.equals("22")){
                String url = json.getString("url");
				String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userId", openId == null ? "" : openId);
				url = UrlUtils.appendParams(url, params);
				intent.putExtra("key_url", url);
				intent.putExtra("share_flag", json.has("shareflag") ? json.getBoolean("shareflag") : false);
				if(json.has("subtype")){
				   String subType = json.getString("subtype");
				   if("0".equals(subType)){
				       intent.putExtra("activity_id", "1-18");
				   }else if("1".equals(subType)){
				       intent.putExtra("activity_id", "1-18-5");
				   }else if("2".equals(subType)){
				       intent.putExtra("activity_id", "1-18-6");
				   }else{
				       intent.putExtra("activity_id", "1-18-7");
				   }
				}else{
				   intent.putExtra("activity_id", "1-18-7");
				}
			} else {
                String code = "";
                if (json.has("stock_code")) {
                    code = json.getString("stock_code");
                }
                String marketstr = "";
                if (json.has("market_type")) {
                    marketstr = json.getString("market_type");
                }
                if (!TextUtils.isEmpty(code)) {
                    int marketType = 4;
                    if (marketstr != null && marketstr.startsWith("HK")) {
                        marketType = 2;
                    }

                    intent.putExtra("stock_code", code);
                    intent.putExtra("macs_stock_type", marketType);
                    PageRouter.openPageWithIntent(mContext, "1-6", intent);
                }
                return;
            }
            if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
                String callback = null;
                if (json.has("callback")) {
                    callback = json.getString("callback");
                }
                if (callback != null) {
                    intent.putExtra("web_js_call_back", callback);
                }
                String activityId = null;
                if (json.has("next_page")) {
                    activityId = json.getString("next_page");
                }
                if (activityId != null) {
                    intent.putExtra("next_activity_id", activityId);
                }
                String param = null;
                if (json.has("params")) {
                    param = json.getString("params");
                }
                if (param != null) {
                    intent.putExtra("params", param);
                }
                String intents = null;
                if (json.has("intents")) {
                    intents = json.getString("intents");
                }
                if (intents != null) {
                    // 形如 key1=value1&key2=value2，value 中的 "=" 原样保留
                    String[] keyvalue = intents.split("&");
                    for (int i = 0; i < keyvalue.length; i++) {
                        String[] kv = keyvalue[i].split("=");
                        if (kv.length >= 2) {
                            if (kv.length > 2) {
                                for (int j = 2; j < kv.length; j++) {
                                    kv[1] += "=" + kv[j];
                                }
                            }
                            intent.putExtra(kv[0], kv[1]);
                        }
                    }
                }
                String extra = null;
                if (json.has("extra")) {
                    extra = json.getString("extra");
                }
                if (!TextUtils.isEmpty(extra)) {
                    intent.putExtra("extra", extra);
                }
                String method = null;
                if (json.has("method")) {
                    method = json.getString("method");
                }
                if (!TextUtils.isEmpty(method)) {
                    intent.putExtra("method", method);
                }
                String title = null;
                if (json.has("title")) {
                    title = json.getString("title");
                }
                if (title != null) {
                    intent.putExtra("activity_title_key", title);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String activity_id = intent.getStringExtra("activity_id");
        if (intent.hasExtra("http_request")) {
            String requestUrl = intent.getStringExtra("http_request");
            String callback = intent.getStringExtra("web_js_call_back");
            if (TextUtils.isEmpty(callback) || TextUtils.isEmpty(requestUrl)) return;
            // 先用缓存内容回调页面，再发起网络请求
            String cacheUrl = PushStringHelper.encode(requestUrl);
            Object object = WinnerApplication.getInstance().getAppManager().getSettingsStore().getCache(cacheUrl);
            String content = PushStringHelper.decode((String) object);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    callBackJs(callback, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            RawJsonPacket requestPacket = new RawJsonPacket();
            requestPacket.parseUrl(requestUrl);
            requestPacket.onAttach(requestUrl);
            String params = intent.getStringExtra("params");
            if (!TextUtils.isEmpty(params)) {
                requestPacket.parseQuery(params);
            }
            String method = intent.getStringExtra("method");
            if (method != null && method.equals("post")) {
                requestPacket.setBody("POST");
            }
            int requesturId = ConnectionManager2.getInstance().sendPacket(requestPacket, httpListener);
            regJsCallBack(requesturId, callback);
            putIntent(requesturId, intent);
        } else {
            if (TextUtils.isEmpty(activity_id)) {
                if (intent.getExtras() == null || intent.getExtras().isEmpty()) {
                    if (intent.getData() == null  && intent.getComponent() == null) {
                        return;
                    }
                }
                mContext.startActivity(intent);
            } else {
                String callback = intent.getStringExtra("web_js_call_back");
                if (TextUtils.isEmpty(callback)) {
                    PageRouter.openPageWithIntent(mContext, activity_id, intent);
                } else {
                    int requestCode = createRequestCode();
                    regJsCallBack(requestCode, callback);
                    PageRouter.openPageWithIntentAndCode(mContext, activity_id, intent, requestCode);
                }

            }
        }
    }

    private int createRequestCode() {
        return RequestCodeBasic++ % Integer.MAX_VALUE;
    }

    private static String quoteJs(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\' || c == '%' || c == '<' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private void putIntent(int requestId, Intent intent) {
        if (intentMap == null) {
            intentMap = new HashMap<Integer, Intent>();
        }
        intentMap.put(requestId, intent);
    }

    private void regJsCallBack(int requestId, String callback) {
        if (jsCallbackMap == null) {
            jsCallbackMap = new HashMap<Integer, String>();
        }
        jsCallbackMap.put(requestId, callback);
    }

    public boolean callBackJs(int requestCode, Intent intent) {
        if (jsCallbackMap == null || jsCallbackMap.size() == 0) return false;
        String callback = jsCallbackMap.get(requestCode);
        if (callback == null) return false;
        String json_type = null;
        if (intent != null) {
            json_type = intent.getStringExtra("JsonType");
            intent.removeExtra("JsonType");
        }
        if (!TextUtils.isEmpty(json_type)) {
            if (json_type.equals("JSONArray")) {
                JSONObject root = (JSONObject) intent.getParcelableExtra("json");
                try {
                    JSONArray array = (JSONArray) root.get("json");
                    callBackJs(callback, array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // 回调名形如 fn(key=value,hsOpenId)，括号内参数转为 JSON 传给 fn
                JSONObject json = null;
                int p1 = callback.indexOf("(");
                int p2 = callback.indexOf(")");
                if (p2 > p1 && p1 > -1) {
                    json = new JSONObject();
                    String pstr = callback.substring(p1 + 1, p2);
                    String[] group = pstr.split(",");
                    for (String str : group) {
                        if (!TextUtils.isEmpty(str)) {
                            int equalIndex = str.indexOf("=");
                            if (equalIndex != -1) {
                                json.put(str.substring(0, equalIndex), str.substring(equalIndex + 1, str.length()));
                            }
                            else if(str.equals("hsOpenId")){
                                String hsOpenId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
                                json.put(str, hsOpenId);
                            }
                        }
                    }
                    callback = callback.substring(0, p1);
                }

                callBackJs(callback, json);
            } catch (JSONException e) {
            }
        }
        jsCallbackMap.remove(requestCode);
        return true;
    }

    private void callBackJs(String callback, JSONObject json) {
        if (mWebView == null) return;
        StringBuffer body = new StringBuffer();
        body.append("javascript:").append(callback).append("(");
        if (json != null) {
            body.append(json.toString());
        }
        body.append(")");
        final String request = body.toString();
        mWebView.post(new Runnable() {

            public void run() {
                mWebView.loadUrl(request);
            }
        });

    }

    private void callBackJs(String callback, JSONArray array) {
        if (mWebView == null) return;
        StringBuffer body = new StringBuffer();
        body.append("javascript:").append(callback).append("(");
        if (array != null) {
            body.append(array.toString());
        }
        body.append(")");
        final String request = body.toString();
        mWebView.loadUrl(request);
    }

    public void setCallbackWebview(WebView webview) {
        this.mWebView = webview;
    }

    public void setJsFunctionListener(JsActionListener listener) {
        this.listener = listener;
    }

    private ImageCallback httpListener = new HttpResponseListener(this);

    /**
     * Answers a page's http_request: the JSON reply goes to the page's callback, and is kept in
     * the cache that forward() reads first when the request asked for it with needsave=true.
     */
    static class HttpResponseListener implements ImageCallback {
        private final JsFunction functions;

        HttpResponseListener(JsFunction functions) {
            this.functions = functions;
        }

        @Override
        public void onHttpResponse(HttpResponse2 response) {
            if (functions.jsCallbackMap == null) return;
            String callback = functions.jsCallbackMap.remove(response.getCode());
            Intent intent = functions.intentMap == null ? null : functions.intentMap.remove(response.getCode());
            if (TextUtils.isEmpty(callback)) return;
            RawJsonPacket packet = new RawJsonPacket(response);
            if (packet.getErrorCode() != 0) {
                WinnerUtils.showToast(packet.getErrorInfo());
                return;
            }
            String result = packet.getJson();
            if (TextUtils.isEmpty(result)) return;
            try {
                functions.callBackJs(callback, new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intent != null && NumberUtils.parseBoolean(intent.getStringExtra("needsave"), false) && response.getTag() != null) {
                WinnerApplication.getInstance().getAppManager().getSettingsStore()
                        .putCache(PushStringHelper.encode(response.getTag().toString()), PushStringHelper.encode(result));
            }
        }
    }

}

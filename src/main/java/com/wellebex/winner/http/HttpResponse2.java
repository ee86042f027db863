/*
 * Holds the result of one request: the context from its BaseRequest plus the body bytes. When the
 * context flag is set, the constructor replaces the raw body with decrypted JSON. It strips a
 * leading BOM, parses the reply, AES-decrypts the "data" string and parses that, or uses "{}" when
 * the decrypted text is empty. A JSON error turns the body into
 * {"error_no":"-11","error_info":...}. The static map is a cache shared across the process.
 */
package com.wellebex.winner.http;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.WinnerLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpResponse2 {
    /** Process-wide store of objects kept between responses (user infos, one-shot flags). */
    private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

    private RequestContext context;
    private byte[] body;

    public HttpResponse2(RequestContext context, byte[] body) {
        this.context = context;
        // A null body from a failed request stays null whatever the flag says.
        if (body == null) {
            this.body = body;
            return;
        }
        if (context.isFlag()) {
            String result = new String(body);
            if (result != null && result.startsWith("\uFEFF")) {
                result = result.substring(1);
            }
            JSONObject json = null;
            try {
                json = new JSONObject(result);
                // A non-zero error_no is only logged; decryption still goes ahead.
                if (json.has("error_no")) {
                    int errorNo = WinnerUtils.parseIntOrDefault(json.getString("error_no"), 0);
                    if (errorNo != 0) {
                        WinnerLog.logInfo("加密业务包响应错误，错误码是：" + errorNo);
                    }
                }
                String original;
                if (json.has("data")) {
                    original = WinnerUtils.aesDecrypt(json.getString("data"), "AES_KEY_PLACEHOLDER");
                } else {
                    original = WinnerUtils.aesDecrypt(null, "AES_KEY_PLACEHOLDER");
                }
                if (TextUtils.isEmpty(original)) {
                    json = new JSONObject();
                } else {
                    json = new JSONObject(original);
                }
            } catch (JSONException e) {
                WinnerLog.logError("加密业务包响应报文json处理异常，异常原因是：" + e);
                WinnerLog.logError("加密业务包响应报文json处理异常，将被封装成一个数据解析错误（错误号是-11）的json字串，" + e);
                try {
                    json = new JSONObject();
                    json.put("error_no", "-11");
                    json.put("error_info", "数据解析失败.");
                } catch (JSONException f) {
                }
            }
            // The new body is the JSON text encoded in the platform default charset.
            this.body = json.toString().getBytes();
        } else {
            this.body = body;
        }
    }

    /**
     * With a null context, these getters return 0 or null.
     */
    public int getSequence() {
        return null != context ? context.getSequence() : 0;
    }

    public Map<String, String> getHeaders() {
        return null != context ? context.getHeaders() : null;
    }

    public int getCode() {
        return null != context ? context.getCode() : 0;
    }

    public Object getTag() {
        return null != context ? context.getTag() : null;
    }

    public byte[] getBody() {
        return body;
    }

    public static Object getCache(String key) {
        return cache.get(key);
    }

    /** A null value removes the key. */
    public static void putCache(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    public static void removeCache(String key) {
        cache.remove(key);
    }
}

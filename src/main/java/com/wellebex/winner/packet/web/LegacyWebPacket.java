/*
 * Older base packet with the same two-constructor pattern. The request constructor targets the
 * static base URL and attaches the stored access token. The response constructor parses the body,
 * checks error_no and passes the JSON to the subclass's parseData, and every parse failure becomes
 * a single error code.
 */
package com.wellebex.winner.packet.web;

import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestFactory;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 使用HTTP协议进行交易的分析接口;
 */
public abstract class LegacyWebPacket extends RequestFactory {

    protected int errorCode;

    protected String errorInfo;

    private WebRequestParams request;

    /**
     * Copied into each request at construction, so setBaseUrl has to be called before packets are
     * built.
     */
    private static String baseUrl;

    public LegacyWebPacket(String pathInfo) {
        request = new WebRequestParams(pathInfo, "");
        request.setUrl(baseUrl);

        // The token is read from settings for every new packet and is sent as access_token only
        // when it is non-empty.
        String token = WinnerApplication.getInstance().getAppManager().getSettingsStore().getString(
                "tdc_token", (String)null);
        if(!TextUtils.isEmpty(token)) {
            request.putParam("access_token", token);
        }

    }

    public LegacyWebPacket(HttpResponse2 response) {

        if (response.getBody() == null) {
            errorCode = -1;
            errorInfo = "http请求失败.";
        } else {
            // Decoded with the default charset; a byte-order mark is removed before JSON parsing.
            String json = new String(response.getBody());
            if(json != null && json.startsWith("\uFEFF")) {
                json = json.substring(1);
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("error_no")) {
                    // A non-numeric error_no reads as 0 and falls through to parseData. For a
                    // non-zero code, errorInfo stays null unless error_info is given.
                    errorCode = WinnerUtils.parseIntOrDefault(jsonObject.getString("error_no"), 0);
                    if (errorCode != 0) {
                        if (jsonObject.has("error_info")) {
                            errorInfo = jsonObject.getString("error_info");
                        }
                        return;
                    }
                }

                parseData(jsonObject);

            } catch (Exception e) {
                errorCode = -2;
                errorInfo = "http解析失败";
            }
        }
    }

    protected abstract void parseData(JSONObject jsonObject)
            throws JSONException;

    protected final void setPath(String pathInfo) {
        request.setPath(pathInfo);
    }

    protected final void addParam(String key, String value) {
        request.putParam(key, value);
    }

    protected final void addParams(String key, String[] value) {
        // Joins the values with commas. For example, {"A","B"} builds "A,B,", and removing the
        // last character gives "A,B". The array must hold at least one element, since an empty one
        // would make the substring end -1.
        String valueStr = "";
        for(String str : value) {
            valueStr += str;
            valueStr += ",";
        }
        valueStr = valueStr.substring(0, valueStr.length() - 1);
        request.putParam(key, valueStr);
    }

    @Override
    public BaseRequest createRequest() {
        return request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public static void setBaseUrl(String baseUrl) {
        LegacyWebPacket.baseUrl = baseUrl;
    }

}

/*
 * Base class for HTTP packets. One instance is built with a path and action to describe an
 * outgoing request; another is built from the HTTP response to read its body. The request
 * constructor creates a WebRequestParams, then initRequest writes the static session URL onto it,
 * and every setter changes that same object, which createRequest returns. The response constructor
 * keeps the headers for cookie lookups and runs parseResponse, which checks error_no before
 * passing the JSON to the subclass's parseData. Failures are reported through errorCode and
 * errorInfo instead of being thrown.
 */
package com.wellebex.winner.packet.web;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestFactory;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.IOException;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * 使用HTTP协议进行交易的分析接口;
 */
public abstract class JacksonWebPacket extends RequestFactory {

    // 使用jackson json解析库
    public static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 0 means success. -1 means there was no response body, -2 a JSON error, and -3 to -5 Jackson
     * failures raised in parseData. Any other value is the server's own error_no.
     */
    protected int errorCode;

    protected String errorInfo;

    /**
     * Holds all response headers. It is null on a request packet or when the body was null, so
     * getCookie then returns null.
     */
    private Map<String, String> cookies;

    protected WebRequestParams request;

    /**
     * Shared by all packets and read only while a packet is being constructed. setSessionPath must
     * therefore run before packets are created, and later changes leave existing requests
     * unchanged.
     */
    private static String sessionPath;

    public JacksonWebPacket(String pathInfo, String action) {
        // request must be assigned before initRequest runs, because subclasses override
        // initRequest to write into it. newRequestParams lets a subclass supply its own params
        // object.
        this.request = newRequestParams(pathInfo, action);
        initRequest();
    }

    protected WebRequestParams newRequestParams(String pathInfo, String action) {
        return new WebRequestParams(pathInfo, action);
    }

    protected void initRequest() {
        request.setUrl(sessionPath);
    }

    public JacksonWebPacket(HttpResponse2 response) {
        if (response.getBody() == null) {
            errorCode = -1;
            // With no body, the message depends on whether the network is available at the moment
            // of parsing.
            errorInfo = NetworkUtil.isNetworkAvailable() ? "请求失败" : "连接失败，请检查您的网络";
        } else {
            cookies = response.getHeaders();
            parseResponse(response.getBody());
        }
    }

    protected void parseResponse(byte[] data) {
        // Decoded with the platform default charset. A leading byte-order mark is stripped so the
        // JSON parser sees the opening brace first.
        String json = new String(data);
        if (json != null && json.startsWith("\uFEFF")) {
            json = json.substring(1);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("error_no")) {
                // A non-numeric error_no counts as 0, and errorInfo is only set when error_no is
                // present. For example, error_no "1001" stops here with code 1001, and parseData
                // is never called.
                errorCode = WinnerUtils.parseIntOrDefault(jsonObject.getString("error_no"), 0);
                errorInfo = jsonObject.has("error_info") ? jsonObject
                        .getString("error_info") : "";

                if (errorCode != 0) {
                    return;
                }
            }

            // Reached only when error_no is absent or zero.
            parseData(jsonObject);
        } catch (JSONException e) {
            errorCode = -2;
            errorInfo = "数据解析失败";

        } catch (JsonParseException e) {
            errorCode = -3;
            errorInfo = "jackson parse json string--- exception!!!";
        } catch (JsonMappingException e) {
            errorCode = -4;
            errorInfo = "jackson mapping json to bean--- exception!!!";
        } catch (IOException e) {
            errorCode = -5;
            errorInfo = "jackson other io handle---exception!!!";
        }

    }

    /**
     * Subclasses fill their own fields from the whole response object; anything thrown here
     * becomes a negative error code.
     */
    protected abstract void parseData(JSONObject jsonObject)
            throws JSONException, IOException;

    protected final void setPathSegment(String pathInfo) {
        request.setPath(pathInfo);
    }

    protected final void setAction(String action) {
        request.setAction(action);
    }

    @Override
    public final void onAttach(Object source) {
        request.setContextTag(source);
    }

    protected final void setFlag(boolean encrypted) {
        request.setEncrypted(encrypted);
    }

    public void setIntOption(int option) {
        request.setContextCode(option);
    }

    public void setRawBody(String key) {
        request.setEndpoint(key);
    }

    public void setBoolOption(boolean keyParam) {
        request.setContextFlag(keyParam);
    }

    protected final void addParam(String key, String value) {
        request.putParam(key, value);
    }

    public void setParam(String key, String value) {
        request.putHeader(key, value);
    }

    public final void setBody(String body) {
        request.setHttpMethod(body);
    }

    public void addCookie(String key, String value) {
        // All cookies share one header stored under the lowercase key "cookie".
        String cookie = request.getHeaders().get("cookie");

        // The first pair is written alone. Later pairs are appended to the current value after a
        // semicolon, and each pair ends in ';'.
        if (TextUtils.isEmpty(cookie)) {
            request.putHeader("cookie", key + "=" + value + ";");
        } else {
            request.putHeader("cookie", cookie + ";" + key + "=" + value
                    + ";");
        }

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

    public String getCookie(String key) {
        // Looks up the exact key in the saved response headers.
        return cookies != null ? cookies.get(key) : null;
    }

    public String getSessionId() {
        return getCookie("JSESSIONID");
    }

    public static void setSessionPath(String sessionPath) {
        JacksonWebPacket.sessionPath = sessionPath;
    }

}

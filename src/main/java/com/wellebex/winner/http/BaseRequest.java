/*
 * Models one outgoing HTTP call for HttpClient2. Subclasses supply the URL and body, while this
 * base holds the method (GET by default), extra headers and a RequestContext that travels on to
 * the response. Setting an endpoint records it and also sets the context flag. With that flag,
 * HttpClient2 routes the call to the shared API URL with an encrypted payload, and HttpResponse2
 * decrypts the reply. setBaseUrl must be called before any endpoint request, because getApiUrl
 * reads that static value.
 */
package com.wellebex.winner.http;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.Md5Util;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    private String httpMethod;
    protected UrlParser url;
    protected boolean encrypted;

    private String endpoint;
    private static String baseUrl;

    private Map<String, String> headers;
    private RequestContext context;

    public BaseRequest() {
        httpMethod = METHOD_GET;
        encrypted = false;

        context = new RequestContext();
        headers = new HashMap<String, String>(3);
    }

    public abstract String getUrl();

    public RequestContext getContext() {
        return context;
    }

    public void setContextCode(int code) {
        context.setCode(code);
    }

    public void setContextTag(Object tag) {
        context.setTag(tag);
    }

    public final void setUrl(String url) {
        this.url = new UrlParser(url);
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String method) {
        this.httpMethod = method;
    }

    public abstract String getBody();

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public final void putHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * HttpClient2 calls this with the session key and the server time. When the key is non-null
     * and the map has no entry under that key value, "mdb-header" is set to
     * time|versionName|digestPart and AES-encrypted. digestPart is characters 8 to 23 (16
     * characters) of the Md5Util digest of a fixed prefix plus the key. "mt" is filled with time
     * only if it is absent, so later calls keep the first value.
     */
    public void addDefaultHeaders(String key, String time) {
        if (key != null && !headers.containsKey(key)) {
            String temp = Md5Util.md5("salt.example?key=" + key);
            String keyDes = temp.substring(8, 24);
            String header = time + "|" + WinnerApplication.getInstance().getVersionName() + "|" + keyDes;
            header = WinnerUtils.aesEncrypt(header, "AES_KEY_PLACEHOLDER");
            putHeader("mdb-header", header);
        }

        if (!headers.containsKey("mt")) {
            putHeader("mt", time);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setContextFlag(boolean flag) {
        context.setFlag(flag);
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        // The flag mirrors whether an endpoint is set, and HttpResponse2 reads it to decide
        // whether the body needs decrypting.
        context.setFlag(endpoint != null);
    }

    public String getEndpoint() {
        return endpoint;
    }

    public static void setBaseUrl(String url) {
        UrlParser temp = new UrlParser(url);
        baseUrl = temp.buildSecureUrl();
    }

    /**
     * Endpoint requests are sent here instead of to getUrl.
     */
    protected final String getApiUrl() {
        return baseUrl + "/api";
    }
}

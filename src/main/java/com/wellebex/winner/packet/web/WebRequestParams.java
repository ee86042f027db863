/*
 * Holds one HTTP request's path, action and parameters on top of BaseRequest and renders them as a
 * URL, a query fragment or a form-style body. Each instance starts with a copy of the shared
 * common parameters (version, os, channel), built once from app and device info; putParam then
 * adds entries or overwrites them. getUrl returns base, path and action. toString adds a
 * URL-encoded query to that. buildQuery returns only the action and an unencoded query. getBody
 * returns only the unencoded pairs. The base is taken from BaseRequest's url, in its secure form
 * when encrypted is set.
 */
package com.wellebex.winner.packet.web;

import android.text.TextUtils;

import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.BaseRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebRequestParams extends BaseRequest {

    private String path;

    private String action;

    /**
     * Per-request copy; writing to it never changes commonParams.
     */
    protected Map<String, String> params;

    /**
     * Built on the first construction and reused for the rest of the process.
     */
    private static Map<String, String> commonParams;

    public WebRequestParams(String path, String action) {
        super();

        this.path = path;
        this.action = action;
        this.params = new HashMap<String, String>();
        initParams();
    }

    private void initParams() {
        // 初始化公共参数, 所有请求都带一些必要的参数
        initCommonParams();
        // putAll copies the entries, so putParam with a common key replaces the value only for
        // this request.
        params.putAll(commonParams);
    }

    private static void initCommonParams() {
        // Device and channel data are read once; values that change later are not picked up.
        if (commonParams == null) {
            DeviceInfo info = DeviceHelper.getInstance().getDeviceInfo();
            commonParams = new HashMap<String, String>(3);

            commonParams.put("version",
                    WinnerApplication.getInstance().getVersionName());

            commonParams.put("os", info.getOsVersion());

            commonParams.put("channel", com.umeng.analytics.AnalyticsConfig.getChannel(WinnerApplication
                    .getInstance()));
        }
    }

    public void setPath(String pathInfo) {
        this.path = pathInfo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    protected String buildQuery() {
        StringBuffer query = new StringBuffer();

        if (!TextUtils.isEmpty(action)) {
            query.append("/");
            query.append(action);
        }

        // The ? is added only when there are parameters. The loop then puts & before each pair
        // except the first. Example: action list with a=1 and b=2 gives /list?a=1&b=2, in HashMap
        // order.
        if (params != null && params.size() > 0
                && query.indexOf("?") == -1) {
            query.append("?");
        }

        Iterator<String> keyIter = params.keySet().iterator();

        while (keyIter.hasNext()) {
            // When there is no action but there are params, the buffer already holds ?, so charAt
            // never runs on an empty buffer.
            if (query.charAt(query.length() - 1) != '?') {
                query.append("&");
            }

            String key = keyIter.next();
            query.append(key);
            query.append("=");
            query.append(params.get(key));
        }

        return query.toString();
    }

    @Override
    public String toString() {
        StringBuffer query = new StringBuffer();

        // Uses the secure base URL when the request is flagged encrypted, and the plain one
        // otherwise.
        query.append(encrypted ? url.buildSecureUrl() : url.buildUrl());

        if (!TextUtils.isEmpty(path)) {
            query.append("/");
            query.append(path);
        }

        if (!TextUtils.isEmpty(action)) {
            query.append("/");
            query.append(action);
        }

        if (params != null && params.size() > 0
                && query.indexOf("?") == -1) {
            query.append("?");
        }

        Iterator<String> keyIter = params.keySet().iterator();

        while (keyIter.hasNext()) {
            if (query.charAt(query.length() - 1) != '?') {
                query.append("&");
            }

            String key = keyIter.next();
            query.append(key);
            query.append("=");

            String value = params.get(key);
            try {

                // Values are UTF-8 form-encoded; for example, a space becomes +. If encoding
                // throws, the value is appended as it was.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
            }
            query.append(value);
        }

        return query.toString();
    }

    @Override
    public String getUrl() {
        StringBuffer query = new StringBuffer();

        query.append(encrypted ? url.buildSecureUrl() : url.buildUrl());

        if (!TextUtils.isEmpty(path)) {
            query.append("/");
            query.append(path);
        }

        if (!TextUtils.isEmpty(action)) {
            query.append("/");
            query.append(action);
        }

        return query.toString();
    }

    @Override
    public String getBody() {
        StringBuffer body = new StringBuffer();
        // Pairs are joined with & and no leading ?, for example a=1&b=2, without encoding; their
        // order follows the HashMap.
        Iterator<String> keyIter = params.keySet().iterator();

        while (keyIter.hasNext()) {
            if (body.length() > 0) {
                body.append("&");
            }

            String key = keyIter.next();
            body.append(key);
            body.append("=");
            body.append(params.get(key));
        }

        return body.toString();
    }
}

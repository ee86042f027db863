/*
 * Fills a generic web request from a full URL or from a bare query string, so that subclasses can
 * call arbitrary endpoints and only override how the reply is read. parseUrl splits the URL into
 * scheme, authority, path and query and writes them to the inherited request. Both parse methods
 * turn "key=value" pairs into request parameters through addParam.
 */
package com.wellebex.winner.packet.web.generic;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

import java.net.URI;

public class UrlRequestPacket extends JacksonWebPacket {

    public UrlRequestPacket() {
        // Passes nulls to the base class; the target is set later by parseUrl.
        super(null, null);
    }

    public UrlRequestPacket(HttpResponse2 response) {
        super(response);
    }

    public void parseUrl(String url) {
        // The URL must be absolute, because with no scheme getScheme returns null and the equals
        // call throws.
        URI uri = URI.create(url);
        boolean isHttps = uri.getScheme().equals("https");
        request.setEncrypted(isHttps);

        String host = uri.getAuthority();
        if (isHttps) {
            // The text is inserted before the last colon, so for https an authority such as
            // host:8443 becomes host:80:8443. An authority without a colon is left unchanged.
            int index = host.lastIndexOf(":");
            if (index != -1) {
                // 在host后面拼接80端口号
                StringBuilder sb = new StringBuilder(host);
                sb.insert(index, ":80");
                host = sb.toString();
            }
        }

        request.setUrl(host);
        String path = uri.getPath();
        // The leading slash is dropped, so path /api/list becomes the request path api/list.
        if (path != null && path.length() > 0) {
            request.setPath(path.substring(1));
        }
        String queryString = uri.getQuery();
        if (queryString != null && queryString.length() > 0) {
            // A pair without "=" or with an empty value splits into fewer than two parts and is
            // dropped. For "a=1=2" only "1" is kept as the value of a.
            String[] params = queryString.split("&");
            for (String param : params) {
                String[] keyvalue = param.split("=");
                if (keyvalue.length >= 2) {
                    addParam(keyvalue[0], keyvalue[1]);
                }
            }
        }
    }

    /**
     * Uses the same pair splitting as parseUrl, but on a bare query string; null or empty input
     * adds nothing.
     */
    public void parseQuery(String queryString) {
        if (!TextUtils.isEmpty(queryString)) {
            String[] params = queryString.split("&");
            for (String param : params) {
                String[] keyvalue = param.split("=");
                if (keyvalue.length >= 2) {
                    addParam(keyvalue[0], keyvalue[1]);
                }
            }
        }
    }

    /**
     * Empty, so plain instances ignore the reply data and subclasses override it.
     */
    @Override
    protected void parseData(JSONObject data) throws JSONException {
    }
}

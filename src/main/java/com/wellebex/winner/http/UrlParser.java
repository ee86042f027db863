package com.wellebex.winner.http;

import android.text.TextUtils;

public class UrlParser {
    private String scheme;
    private String host;
    private String port;
    private String secureHost;
    private String path;

    public UrlParser(String url) {
        if (url != null) {
            int index = url.indexOf("://");
            if (index != -1) {
                scheme = url.substring(0, index).toLowerCase();
                url = url.substring(index + 3);
            }

            String[] str = url.split(":");
            if (str.length > 2) {
                host = str[0].trim().toLowerCase();
                port = str[1].trim();
                index = str[2].indexOf("/");
                if (index != -1) {
                    secureHost = str[2].substring(0, index);
                    path = str[2].substring(index + 1);
                } else {
                    secureHost = str[2].trim().replace("/", "");
                }
            } else if (str.length > 1) {
                host = str[0].trim().toLowerCase();
                index = str[1].indexOf("/");
                if (index != -1) {
                    port = str[1].substring(0, index);
                    path = str[1].substring(index + 1);
                } else {
                    port = str[1].trim().replace("/", "");
                }
            } else if (str.length > 0) {
                host = str[0].trim().replace("/", "").toLowerCase();
            }
        }
    }

    public String buildUrl() {
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(resolveScheme(false));

        sbUrl.append(host);
        if (port != null && port.length() > 0) {
            sbUrl.append(":").append(port);
        }
        if (!TextUtils.isEmpty(path)) {
            sbUrl.append("/").append(path);
        }
        return sbUrl.toString();
    }

    public String buildSecureUrl() {
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(resolveScheme(true));
        sbUrl.append(host);
        if (secureHost != null && secureHost.length() > 0) {
            sbUrl.append(":").append(secureHost);
        }
        if (!TextUtils.isEmpty(path)) {
            sbUrl.append("/").append(path);
        }
        return sbUrl.toString();
    }

    @Override
    public String toString() {
        return buildUrl();
    }

    /**
     * The scheme tests always yields https and test always http; any other or missing scheme
     * follows the caller's choice.
     */
    private String resolveScheme(boolean secure) {
        if (scheme != null) {
            if (scheme.equals("tests")) {
                secure = true;
            } else if (scheme.equals("test")) {
                secure = false;
            }
        }
        return secure ? "https://" : "http://";
    }
}

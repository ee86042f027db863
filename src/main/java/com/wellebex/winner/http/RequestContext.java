/*
 * Per-request state carried with a BaseRequest: a rolling sequence number, a caller-defined code,
 * flag and tag, and headers such as the cookies HttpClient2 stores from replies.
 */
package com.wellebex.winner.http;

import java.util.HashMap;
import java.util.Map;

public class RequestContext {
    /**
     * Shared by all instances; sequences run from 100 to 499 and then start again.
     */
    private static int sCounter = 100;
    private int sequence;

    /**
     * custom code stores in request context.
     */
    private int code;
    /**
     * custom flag stores in request context.
     */
    private boolean flag;
    /**
     * custom tag stores in request context.
     */
    private Object tag;

    /**
     * headers assigned by the request.
     */
    private Map<String, String> headers;

    public RequestContext() {
        // Trace: with sCounter at 499, the instance gets 499; the next one sees 500, takes 100 and
        // sets the counter to 101.
        sequence = sCounter++;
        if (sequence >= 500) {
            sCounter = 101;
            sequence = 100;
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSequence() {
        return sequence;
    }

    public int getCode() {
        return code;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void putHeader(String key, String value) {
        // Created on first put, so getHeaders returns null until a header is stored; a repeated
        // key replaces its value.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}

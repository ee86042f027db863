package com.wellebex.winner.net;

import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.http.HttpClient2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: stands in for ConnectionManager2's HTTP transport. It keeps each request the app
 * sends, and the test answers one the way a server would (a JSON body for the request's context).
 */
public class RecordingTransport extends HttpClient2 {
    public final List<BaseRequest> requests = new ArrayList<BaseRequest>();
    private final List<ResponseListener> listeners = new ArrayList<ResponseListener>();
    private final Map<String, String> atOnce = new HashMap<String, String>();
    private Object replaced;

    /** Puts a new transport in place; uninstall() puts the app's back. */
    public static RecordingTransport install() {
        RecordingTransport t = new RecordingTransport();
        t.replaced = swap(t);
        return t;
    }

    public void uninstall() {
        swap(replaced);
    }

    private static Object swap(Object transport) {
        try {
            Field f = ConnectionManager2.class.getDeclaredField("httpClient");
            f.setAccessible(true);
            Object before = f.get(ConnectionManager2.getInstance());
            f.set(ConnectionManager2.getInstance(), transport);
            return before;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void sendAsync(BaseRequest r, ResponseListener l) {
        requests.add(r);
        listeners.add(l);
        for (Map.Entry<String, String> reply : atOnce.entrySet()) {
            if (r.getUrl().contains(reply.getKey())) {
                // A fast server: the reply comes on another thread before the sender goes on.
                Thread pool = new Thread(() -> answer(r, reply.getValue()));
                pool.start();
                try {
                    pool.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Answers each request to part with this JSON as it is sent, from another thread as HttpClient2's pool does. */
    public void answerAtOnce(String part, String json) {
        atOnce.put(part, json);
    }

    @Override
    public void sendCached(BaseRequest r, ResponseListener l) {
        sendAsync(r, l);
    }

    /** The last request whose URL contains part. */
    public BaseRequest last(String part) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getUrl().contains(part)) {
                return requests.get(i);
            }
        }
        throw new AssertionError("no request to " + part + " in " + urls());
    }

    /** Answers that request with this JSON body. */
    public void answer(BaseRequest request, String json) {
        ResponseListener l = listeners.get(requests.indexOf(request));
        try {
            if (l != null) {
                l.onHttpResponse(new HttpResponse2(request.getContext(), json.getBytes("UTF-8")));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public List<String> urls() {
        List<String> urls = new ArrayList<String>();
        for (BaseRequest r : requests) {
            urls.add(r.getUrl() + "?" + r.getBody());
        }
        return urls;
    }
}

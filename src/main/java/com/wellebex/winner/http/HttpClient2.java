/*
 * Sends HTTP requests described by BaseRequest objects, either synchronously through execute or on
 * one of two thread pools wrapped in RequestTask, and queues file uploads. Requests with an
 * endpoint go to the API URL. Their body is AES-encrypted under the key held by a ServerTimeSync,
 * and default headers built from that key and the server time are added. A RequestTask first waits
 * for that sync when the key is missing or expired. openConnection builds the URL and headers.
 * readResponse writes the body, checks the status and collects the reply, storing image replies in
 * a file and cookies in the request context.
 */
package com.wellebex.winner.http;

import android.text.TextUtils;

import com.wellebex.winner.tools.FileUtils;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ServerTimeSync;
import com.wellebex.winner.utils.WinnerLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient2 {
    /**
     * Shared by every RequestTask of this client; tasks waiting for the key sync wait on it, and
     * each sync callback wakes all of them.
     */
    private Object lock = new Object();

    private ThreadPoolExecutor workerPool;
    private ThreadPoolExecutor cachedPool;
    private ServerTimeSync sessionChecker;
    private SSLSocketFactory sslSocketFactory;

    public HttpClient2() {
        sslSocketFactory = WinnerUtils.createSslSocketFactory();

        workerPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
        // With the unbounded queue that newFixedThreadPool uses, threads beyond the core size are
        // never started, so at most five run at once and further tasks wait in the queue.
        workerPool.setCorePoolSize(5);
        // The cached pool starts a new thread whenever none is idle, so tasks sent here never wait
        // behind the worker pool's queue.
        cachedPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        sessionChecker = new ServerTimeSync(this);
        sessionChecker.addCallback(null);
    }

    /**
     * Null requests are ignored; the listener, if given, is called on the pool thread.
     */
    public void sendAsync(BaseRequest r, ResponseListener l) {
        if (r != null) {
            workerPool.execute(new RequestTask(r, l));

        }
    }

    public void sendCached(BaseRequest r, ResponseListener l) {
        if (r != null) {
            cachedPool.execute(new RequestTask(r, l));

        }
    }

    public void purgeQueue() {
        cachedPool.purge();
    }

    /**
     * Each upload gets its own FileUploader, so uploads running on different threads do not share
     * a connection.
     */
    public void uploadFile(String filePath, FileUploader.UploadCallback callback) {
        cachedPool.execute(new FileUploader(filePath, callback));
    }

    /**
     * Failures while sending or reading, and non-200 replies, both yield a response with a null
     * body bound to the request's context instead of an exception.
     */
    public HttpResponse2 execute(BaseRequest r) {
        HttpResponse2 response = null;
        try {
            byte[] body = readResponse(r);
            response = new HttpResponse2(r.getContext(), body);
        } catch (Exception e) {
            e.printStackTrace();
            response = new HttpResponse2(r.getContext(), null);
            WinnerLog.logError("请求失败 " + e.getMessage() + " " + r.toString());
        }
        return response;
    }

    /**
     * Connects first, then writes the POST body; returns null unless the status is 200 after up to
     * three status checks.
     */
    private byte[] readResponse(BaseRequest r) throws IOException {
        HttpURLConnection connection = openConnection(r);
        connection.connect();

        if (r.getHttpMethod().equals(BaseRequest.METHOD_POST)) {
            String body = r.getBody();
            if (r.getEndpoint() != null) {
                // Endpoint requests send ep and the encrypted body as URL-encoded form fields; GET
                // requests get the same form in openConnection.
                body = String.format("ep=%s&payload=%s", URLEncoder.encode(r.getEndpoint(), "UTF-8"),
                        URLEncoder.encode(WinnerUtils.aesEncrypt(body, sessionChecker.getKey()), "UTF-8"));
            }
            if (body != null && body.length() > 0) {
                byte[] message = body.replace("+", "%2B").getBytes("UTF-8");
                // Written in slices of at most 10240 bytes: a 25000-byte body goes out as 10240,
                // 10240 and 4520.
                for (int i = 0; i < message.length; i += 10240) {
                    int length = Math.min(message.length - i, 10240);
                    connection.getOutputStream().write(message, i, length);
                }
            }
        }

        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
            }
        }

        byte[] buffer = null;

        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream bAos;
        bAos = new ByteArrayOutputStream();
        String contentType = connection.getContentType();
        try {
            // Image replies are written to a file, and the returned bytes hold that file's
            // absolute path, not the image data.
            if (!TextUtils.isEmpty(contentType) && contentType.contains("image")) {
                saveImage(connection.getURL().toString(), inputStream, bAos);

            } else {
                int num;
                buffer = new byte[10240];
                while ((num = inputStream.read(buffer)) != -1) {
                    bAos.write(buffer, 0, num);
                }
            }
        } finally {
            inputStream.close();
        }
        // Each name=value piece of the Set-Cookie header becomes a header in the request's
        // context. For "sid=abc; Path=/" this stores sid=abc and " Path"=/ with the leading space
        // kept. Pieces without exactly one '=' are skipped.
        String cookies = connection.getHeaderField("Set-Cookie");
        if (!TextUtils.isEmpty(cookies)) {
            String[] cookiesArray = cookies.split(";");
            for (String cookie : cookiesArray) {
                String[] temp = cookie.split("=");
                if (temp.length == 2) {
                    r.getContext().putHeader(temp[0], temp[1]);
                }
            }
        }
        buffer = bAos.toByteArray();
        return buffer;
    }

    /**
     * 保存图片
     */
    private void saveImage(String url, InputStream inputStream, ByteArrayOutputStream bAos) throws IOException {
        // The file name is derived from the URL, so the same URL writes to and overwrites the same
        // file under the images storage path; the path is then written to bAos in the platform
        // default charset.
        String fileName = FileUtils.toSafeFileName(url);
        File imageFile = new File(FileUtils.getStoragePath("images", fileName));
        FileOutputStream fos = new FileOutputStream(imageFile);
        try {
            byte[] buffer = new byte[102400];
            int c;
            while ((c = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, c);
            }
            fos.flush();
        } finally {
            fos.close();
        }
        bAos.write(imageFile.getAbsolutePath().getBytes());
    }

    /**
     * For endpoint requests the URL becomes the API URL, and default headers carrying the session
     * key and server time are added to the request before its headers are copied onto the
     * connection.
     */
    private HttpURLConnection openConnection(BaseRequest r) throws IOException {
        String method = r.getHttpMethod();
        String url = r.getUrl();
        String body = r.getBody();

        if (r.getEndpoint() != null) {
            url = r.getApiUrl();
            if (BaseRequest.METHOD_GET.equals(method)) {
                body = String.format("ep=%s&payload=%s", URLEncoder.encode(r.getEndpoint(), "UTF-8"),
                        URLEncoder.encode(WinnerUtils.aesEncrypt(body, sessionChecker.getKey()), "UTF-8"));
            }
            r.addDefaultHeaders(sessionChecker.getKey(), (sessionChecker.getServerTime()));
        }

        if (BaseRequest.METHOD_GET.equals(method)) {
            StringBuffer buffer = new StringBuffer(url);
            if (buffer.indexOf("?") < 0) {
                buffer.append('?');
            }
            buffer.append("&");
            buffer.append(body);
            url = buffer.toString();
            url = url.replace("?&", "?");
            url = url.replace("&&", "&");
        }
        // Spaces are the only characters escaped here.
        url = url.replace(" ", "%20");
        URL serverAddress = new URL(url);
        HttpURLConnection connection = null;
        // HTTPS uses the socket factory from WinnerUtils when one was created; otherwise the
        // platform default applies.
        if (serverAddress.getProtocol().equals("https") && sslSocketFactory != null) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) serverAddress.openConnection();
            httpsConnection.setSSLSocketFactory(sslSocketFactory);
            connection = httpsConnection;
        } else {
            HttpURLConnection httpConnection = (HttpURLConnection) serverAddress.openConnection();
            connection = httpConnection;
        }
        // 10 s to connect and 5 s for each read of the reply.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(5000);

        // Output is enabled only for POST, matching readResponse, which writes a body only for
        // that method.
        connection.setDoOutput(method.equals(BaseRequest.METHOD_POST));
        connection.setRequestMethod(method);

        Map<String, String> headers = r.getHeaders();
        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        return connection;
    }

    /**
     * Only the worker pool stops taking new tasks; tasks already queued there still run, and the
     * cached pool, including uploads, keeps running.
     */
    public void shutdown() {
        workerPool.shutdown();
    }

    /**
     * Runs one request on a pool thread. It first waits for the key sync when needed, then
     * delivers the response to the listener.
     */
    class RequestTask implements Runnable {
        boolean sessionReady = true;
        boolean synced;
        BaseRequest request;
        ResponseListener responseListener;

        public RequestTask(BaseRequest request, ResponseListener responseListener) {
            this.request = request;
            this.responseListener = responseListener;
        }

        @Override
        public void run() {
            // With no key or an expired one, the task registers a sync callback and blocks on the
            // shared lock until its own synced flag is set; notifyAll wakes every waiting task,
            // and each goes back to waiting unless its own sync has answered.
            if (sessionChecker.getKey() == null || sessionChecker.isKeyExpired()) {
                sessionReady = false;
                sessionChecker.addCallback(new ServerTimeSync.SyncCallback() {
                    @Override
                    public void onResult(boolean ready) {
                        sessionReady = ready;
                        synchronized (lock) {
                            synced = true;
                            lock.notifyAll();
                        }
                    }
                });
                synchronized (lock) {
                    try {
                        // The sync may have answered before this task got here.
                        while (!synced) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Requests without an endpoint do not need the key, so they run even when the sync
            // failed; endpoint requests are then dropped without calling the listener.
            if (sessionReady || request.getEndpoint() == null) {
                HttpResponse2 response = execute(request);
                if (responseListener != null) {
                    try {
                        // Listener exceptions are caught so they do not end the task on the pool
                        // thread.
                        responseListener.onHttpResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Holds the pool thread for 100 ms after each request, which spaces out
                    // requests that run on the same thread.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}

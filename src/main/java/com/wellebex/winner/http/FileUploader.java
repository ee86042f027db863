/*
 * Uploads one local file as a single multipart/form-data part named "file" to the URL read from
 * the app config key url_file_upload, and reports progress, success or failure through an
 * UploadCallback. run() is the entry point. It checks the path, then opens and configures the
 * connection through openConnection2. It streams the file between boundary lines, then reads the
 * reply and hands it to handleResponse, which parses the JSON result. The connection lives in a
 * field that run's finally block disconnects and clears, so each run that reaches the upload
 * starts with a fresh connection.
 */
package com.wellebex.winner.http;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.WinnerLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 multipart 表单上传本地文件，并回调上传进度与结果
 */
public class FileUploader implements Runnable {
    private String filePath;
    /**
     * Set by openConnection2 and cleared in run's finally block; it stays null after a failed
     * open.
     */
    private HttpURLConnection connection;
    private UploadCallback callback;
    private final static String CRLF = "\r\n";
    private final static String TWO_HYPHENS = "--";
    private final static int BUFFER_SIZE = 1024;
    /**
     * Computed once when the class is loaded, so every upload in the process uses the same
     * boundary; it must match both the Content-Type header and the delimiter lines written in run.
     */
    private final static String boundary = "TzyjArd"
            + System.currentTimeMillis();

    /**
     * All three methods are called directly on the thread executing run(), so implementations that
     * touch UI state must hand off themselves.
     */
    public interface UploadCallback {
        void onProgress(String filePath, int progress);

        void onSuccess(String url, String filePath);

        void onError(String err_info, String filePath);

    }

    /**
     * Instances are created within the package, for example by HttpClient2.uploadFile, which runs
     * them on a pool thread.
     */
    protected FileUploader(String filePath, UploadCallback callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    /**
     * Builds the POST connection only when none is open. If the config has no upload URL or
     * opening throws, connection stays null, and run reports that as a service connection failure.
     * Synchronized because it tests and sets the shared field.
     */
    private synchronized void openConnection2() {
        if (connection == null) {
            String uploadUrl = WinnerApplication.getInstance()
                    .getAppManager().getAppConfig()
                    .getString("url_file_upload");
            if (uploadUrl != null) {
                try {
                    URL url = new URL(uploadUrl);
                    connection = (HttpURLConnection) url.openConnection();

                    connection.setDoInput(true);
                    // 输出
                    connection.setDoOutput(true);
                    // 不能使用缓存
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Accept", "*/*");
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + boundary);
                } catch (Exception e) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    connection = null;
                }
            }
        }
    }

    /**
     * Expects a JSON reply with error_no; 0 means success, and the URL is taken from data.url. A
     * non-zero code reports error_info when present, else a default message. A body that is not
     * valid JSON or lacks the expected keys reports a parse failure instead. Nothing happens
     * without a callback.
     */
    private void handleResponse(byte[] body, String filePath) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject(new String(body));
                int errNo = json.getInt("error_no");
                if (errNo == 0) {
                    JSONObject data = json.getJSONObject("data");
                    String url = data.getString("url");
                    callback.onSuccess(url, filePath);
                } else {
                    String err_info = "上传结果失败";
                    if (json.has("error_info")) {
                        err_info = json.getString("error_info");
                    }
                    callback.onError(err_info, filePath);
                }
            } catch (Exception e) {
                callback.onError("上传结果解析失败", filePath);
            }
        }
    }

    @Override
    public void run() {
        if ((filePath == null || filePath.length() == 0) && callback != null) {
            callback.onError("文件地址为空", filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            callback.onError("文件不存在", filePath);
            return;
        }
        openConnection2();
        if (connection == null) {
            callback.onError("服务连接失败", filePath);
            return;
        }
        FileInputStream fis = null;
        try {
            DataOutputStream ds = new DataOutputStream(
                    connection.getOutputStream());
            // Part header: delimiter line, disposition carrying the file's name, and content type,
            // followed by a blank line before the raw bytes.
            ds.writeBytes(TWO_HYPHENS + boundary + CRLF);
            ds.writeBytes("Content-Disposition:form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"" + CRLF);
            ds.writeBytes("Content-Type: application/octet-stream" + CRLF
                    + CRLF);
            fis = new FileInputStream(file);
            // The total used for progress is the byte count available() reports before reading,
            // which for a file input stream is the number of bytes left to read.
            int length = fis.available();
            int bytesRead = -1;
            long uploaded = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((bytesRead = fis.read(buffer)) != -1) {
                ds.write(buffer, 0, bytesRead);
                uploaded += bytesRead;
                if (callback != null) {
                    // Percent of bytes sent so far: for a 2500-byte file read in 1024-byte chunks,
                    // the callback sees 40, 81 and 100.
                    int progress = (int) (uploaded * 100 / length);
                    callback.onProgress(filePath, progress);
                }
            }

            // CRLF ends the file part; the closing delimiter with trailing hyphens ends the whole
            // body.
            ds.writeBytes(CRLF);
            fis.close();
            ds.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + CRLF);
            ds.flush();

            // getResponseCode completes the request and waits for the status; only 200 leads to
            // reading the reply, and any other status is reported as no response.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((bytesRead = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
                is.close();
                ds.close();
                handleResponse(baos.toByteArray(), filePath);
            } else {
                if (callback != null) {
                    callback.onError("上传无响应", filePath);
                }
            }
        } catch (Exception e) {
            // Any failure while writing the body or reading the reply is logged and reported as a
            // generic upload failure.
            WinnerLog.logVerbose("file upload failed :" + e.getMessage());
            if (callback != null) {
                callback.onError("上传失败", filePath);
            }
        } finally {
            // Runs on success, error status and exception alike; after success fis.close runs a
            // second time, which has no effect on a closed FileInputStream.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}

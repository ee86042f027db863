/*
 * Streams the body of an HTTP GET into a file and reports progress, success or failure to an
 * optional listener. Each download call sets a shared static flag to true, and cancel() clears it,
 * which ends whichever copy loop is running after its current read. download writes straight to
 * the target file. downloadAndRename writes to one file and renames it to a second file once the
 * byte count reaches the server's Content-Length. Both methods return the number of bytes written
 * and rethrow I/O errors after closing their streams.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.utils.WinnerLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpDownloader {
    /**
     * Both timeouts are in milliseconds: 10 s to connect, 40 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 40000;

    private static final int BUFFER_SIZE = 1024 * 8;

    /**
     * A single flag for the whole class, so cancel() stops every download running at that moment.
     * It is volatile so that the copy loop on another thread sees the change.
     */
    private static volatile boolean downloading;

    public static long download(String url, File dir, DownloadListener listener) throws Exception {
        // Setting the flag here means a cancel() made before this call has no effect on it.
        downloading = true;
        long downloadSize = 0;
        long currentSize = 0;

        // Only a regular file is removed; an existing directory at this path is left alone.
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }

        URL urlToDownload = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlToDownload.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);

        int percent = 0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                // getContentLength returns -1 when the server sends no length header.
                downloadSize = connection.getContentLength();
                String encoding = connection.getContentEncoding();
                // With gzip the stream is unpacked, so currentSize counts decoded bytes while
                // downloadSize counts the encoded bytes on the wire.
                if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
                    in = new GZIPInputStream(in);
                }
                // false opens the file for overwrite, not append.
                out = new FileOutputStream(dir, false);

                byte[] buffer = new byte[BUFFER_SIZE];
                if (downloading) {
                    int len = 0;
                    while (downloading) {
                        len = in.read(buffer);
                        if (len > 0) {
                            out.write(buffer, 0, len);
                            // Flushing after each chunk keeps the file as long as the byte count
                            // at every progress report.
                            out.flush();

                            currentSize += len;

                            if (null != listener) {
                                int p = (int) (currentSize * 100 / downloadSize);
                                // percent grows by one per report rather than jumping to p. With p
                                // values of 3 and then 5, both are reported, because percent is
                                // only 1 after the first report.
                                if (p >= percent) {
                                    listener.onProgress(p);
                                    percent++;
                                }
                            }
                        } else
                            break;
                    }

                    if (currentSize < 0) {
                        currentSize = 0;
                    }
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }

        if (currentSize < 0) {
            throw new Exception("下载失败: " + url);
        }

        // Success needs an OK status and a byte count that reaches Content-Length.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && currentSize >= downloadSize) {
            if (null != listener) {
                listener.onSuccess();
            }
        } else {
            if (null != listener) {
                listener.onFailure();
            }
        }

        return currentSize;
    }

    /**
     * Same copy loop as download, but the bytes go to dir, which is renamed to reDir only after
     * the count reaches Content-Length.
     */
    public static long downloadAndRename(String url, File dir, File reDir, DownloadListener listener) throws Exception {
        downloading = true;
        long downloadSize = 0;
        long currentSize = 0;

        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        // The old target is cleared because File.renameTo may fail when the destination already
        // exists on some platforms.
        if (reDir.exists() && reDir.isFile()) {
            reDir.delete();
        }

        URL urlToDownload = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlToDownload.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);

        int percent = 0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                downloadSize = connection.getContentLength();
                String encoding = connection.getContentEncoding();
                if (encoding != null && "gzip".equalsIgnoreCase(encoding)) {
                    in = new GZIPInputStream(in);
                }
                out = new FileOutputStream(dir, false);

                byte[] buffer = new byte[BUFFER_SIZE];
                if (downloading) {
                    int len = 0;
                    while (downloading) {
                        len = in.read(buffer);
                        if (len > 0) {
                            out.write(buffer, 0, len);
                            out.flush();

                            currentSize += len;
                            WinnerLog.logError("httpdownloader : ", "downloading totalsize :" + currentSize);
                            if (null != listener) {
                                int p = (int) (currentSize * 100 / downloadSize);
                                if (p >= percent) {
                                    listener.onProgress(p);
                                    percent++;
                                }
                            }
                        } else
                            break;
                    }

                    if (currentSize < 0) {
                        currentSize = 0;
                    }
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
        }

        if (currentSize < 0) {
            throw new Exception("下载失败: " + url);
        }

        // There is no status check here. On a non-OK reply both counts stay 0, so this branch
        // runs, and the rename of the never-created dir returns false, which leads to onFailure.
        if (currentSize >= downloadSize) {
            WinnerLog.logError("httpdownloader : ", "finish,totalsize :" + currentSize);
            WinnerLog.logError("httpdownloader : ", "finish remotesize :" + downloadSize);
            if (dir.renameTo(reDir)) {
                if (null != listener) {
                    listener.onSuccess();
                }
            } else {
                if (null != listener) {
                    listener.onFailure();
                }
            }
        } else {
            WinnerLog.logError("httpdownloader : ", "error,totalsize :" + currentSize);
            WinnerLog.logError("httpdownloader : ", "error remotesize :" + downloadSize);
            if (null != listener) {
                listener.onFailure();
            }
        }

        return currentSize;
    }

    public static void cancel() {
        downloading = false;
    }

    public interface DownloadListener {

        public void onStart();

        /**
         * Receives p from the copy loop: bytes written times 100 divided by Content-Length,
         * truncated to an int.
         */
        public void onProgress(int persent);

        public void onSuccess();

        public void onFailure();
    }
}

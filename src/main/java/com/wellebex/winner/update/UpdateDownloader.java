/*
 * Single-use download thread for update APKs on external storage. It fetches the URL into a temp
 * file and, through HttpDownloader.downloadAndRename, ends with the target file. startDownload
 * names the target after the URL's last segment, in a folder named for the app package;
 * startVersionedDownload names it by version code under /winner. Before starting the thread, each
 * start method checks whether the target already exists as an APK signed like the installed app.
 * If so, it calls the listener's onStart instead, so callers treat onStart as "already
 * downloaded". setListener can redirect events of a running download, because internalListener
 * forwards each event to whatever listener is current.
 */
package com.wellebex.winner.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.HttpDownloader;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateDownloader extends Thread {
    /**
     * Appended to the external storage root by startVersionedDownload.
     */
    private static final String WINNER_DIR = "/winner";

    private Context context;
    private File targetFile;
    private File tempFile;
    private String url;

    /**
     * Read at every forwarded event, so setListener changes where later progress and results go.
     */
    private HttpDownloader.DownloadListener listener;

    /**
     * onStart is left empty, so a listener's onStart is only ever called by the start methods when
     * the file already exists.
     */
    private HttpDownloader.DownloadListener internalListener = new HttpDownloader.DownloadListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
            if (listener != null) {
                if (listener instanceof SilentDownloadListener) {
                    ((SilentDownloadListener) listener).onProgress(progress);
                } else if (listener instanceof ForegroundDownloadListener) {
                    ((ForegroundDownloadListener) listener).onProgress(progress);
                } else {
                    listener.onProgress(progress);
                }
            }
        }

        @Override
        public void onSuccess() {
            if (listener != null) {
                if (listener instanceof SilentDownloadListener) {
                    ((SilentDownloadListener) listener).onSuccess();
                } else if (listener instanceof ForegroundDownloadListener) {
                    ((ForegroundDownloadListener) listener).onSuccess();
                } else {
                    listener.onSuccess();
                }
            }
        }

        @Override
        public void onFailure() {
            if (listener != null) {
                if (listener instanceof SilentDownloadListener) {
                    ((SilentDownloadListener) listener).onFailure();
                } else if (listener instanceof ForegroundDownloadListener) {
                    ((ForegroundDownloadListener) listener).onFailure();
                } else {
                    listener.onFailure();
                }
            }
        }
    };

    public void setListener(HttpDownloader.DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Marker interfaces with no members; callers implement one to tag a listener as visible or
     * silent.
     */
    public interface ForegroundDownloadListener extends HttpDownloader.DownloadListener {
    }

    public interface SilentDownloadListener extends HttpDownloader.DownloadListener {
    }

    public UpdateDownloader(Context context) {
        super();
        this.context = context;
    }

    public boolean isStorageMounted() {
        String state = Environment.getExternalStorageState();

        // Only fully mounted storage counts; read-only or removed storage returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Download in thread("_PATH/PACKAGE_NAME/url.substring(url.lastIndexOf('/') + 1)")
     *
     * @param url      download url
     * @param listener DownloadListener
     */
    public void startDownload(String url, HttpDownloader.DownloadListener listener) {
        this.url = url;
        this.listener = listener;

        if (isStorageMounted()) {
            // The directory is the external storage root plus the package name, for example
            // <root>/<package>.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + WinnerApplication.getInstance().getPackageName();

            File saveDir = new File(dir);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            // The text after the last '/' becomes the file name, so "x/dl/app.apk" gives
            // "app.apk". A URL with no '/' is used whole, since lastIndexOf returns -1.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            targetFile = new File(dir + File.separator + fileName);
            // temp file: "apk" in the file name replaced by "temp"
            tempFile = new File(dir + File.separator + fileName.replace("apk", "temp"));

            // exist target file, callback success
            if (targetFile.exists() && targetFile.isFile() && isValidApk(targetFile.getPath())) {
                if (this.listener != null) {
                    this.listener.onStart();
                }
            } else {
                // ready to download
                start();
            }
        }
    }

    /**
     * 按版本号下载APK
     *
     * 下载目标存放地址为: "_PATH/winner/TZYJ_" + new version code
     * 下载源: url
     *
     * @param url         the url address
     * @param versionCode the latest version code
     * @param listener    the download listener
     */
    public void startVersionedDownload(String url, String versionCode, HttpDownloader.DownloadListener listener) {
        this.url = url;
        this.listener = listener;

        if (isStorageMounted()) {
            File winnerDir = new File(Environment.getExternalStorageDirectory().getPath() + WINNER_DIR);
            if (!winnerDir.exists()) {
                winnerDir.mkdirs();
            }

            // Version code "205" gives the target <root>/winner/TZYJ_205.apk and the temp file
            // TZYJ_205.tmp.
            targetFile = new File(winnerDir.getPath() + "/TZYJ_" + versionCode + ".apk");
            tempFile = new File(winnerDir.getPath() + "/TZYJ_" + versionCode + ".tmp");

            // exist target file, callback success
            if (targetFile.exists() && targetFile.isFile() && isValidApk(targetFile.getPath())) {
                if (this.listener != null) {
                    this.listener.onStart();
                }
            } else {
                // ready to download
                start();
            }
        }
    }

    /**
     * Valid means the archive can be parsed, has at least one signature, and its signature array
     * equals the installed package's in length and order. Any exception during the check counts as
     * invalid.
     */
    private boolean isValidApk(String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || !Arrays.equals(info.signatures, installed.signatures)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void install() {
        // targetFile is null until one of the start methods has run with mounted storage.
        WinnerUtils.installApk(context, targetFile);
    }

    public File getTargetFile() {
        return targetFile;
    }

    @Override
    public void run() {
        try {
            // Runs on this thread once start is called. A thrown exception goes straight to the
            // current listener's onFailure, bypassing internalListener.
            HttpDownloader.downloadAndRename(url, tempFile, targetFile, internalListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    public void cancelDownload(boolean deleteTempFile) {
        // A static call that is given no reference to this instance.
        HttpDownloader.cancel();

        if (deleteTempFile) {
            // Only the partial temp file is removed; a finished target file is kept.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }
    }
}

/*
 * Background service that downloads the update APK for AppUpdater. It reads the "url",
 * "version_code", "silent", "showinstall" and "updatecontent" extras and runs an UpdateDownloader
 * with one of two listeners. The non-silent listener drives a status-bar progress notification
 * and, on completion, points the notification's tap at a broadcast carrying the file. The silent
 * listener only logs progress. When an install prompt was requested, it checks every two seconds
 * until no trade screen is on top, then asks the user to install. A download still running from an
 * earlier command is reused, with only its listener swapped.
 */
package com.wellebex.winner.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.message.JPushReceiver;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.tools.HttpDownloader;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.WinnerLog;

/**
 * 后台下载更新App
 */
public class AppUpgradeService extends Service {

    /**
     * GeneralAppUpgradeService uses the same value, so a notification from one replaces the
     * other's.
     */
    public static final int NOTIFICATION_ID = 111;

    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private UpdateDownloader downloader;
    /**
     * Overwritten by every start command; a running download uses the value from the latest
     * Intent.
     */
    private boolean showInstallPrompt = false;
    private String updateContent;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //show download Notification
        if (intent != null) {
            boolean silent = intent.getBooleanExtra("silent", false);
            showInstallPrompt = intent.getBooleanExtra("showinstall", false);
            updateContent = intent.getStringExtra("updatecontent");
            if (!silent) {
                showDownloadNotification();
            }

            // The running thread keeps its own url and version; only how its events are reported
            // changes, for example from silent to notification.
            if (downloader != null && downloader.isAlive()) {
                WinnerLog.logError("AppUpgradeService ", "download thread exist, continue to download;; silent: " + silent);
                downloader.setListener(!silent ? foregroundListener : silentListener);
            } else {
                WinnerLog.logError("AppUpgradeService ", "new download;;silent: " + silent);
                //start download
                downloader = null;
                downloader = new UpdateDownloader(this);
                if (downloader.isStorageMounted()) {
                    downloader.startVersionedDownload(intent.getStringExtra("url"), intent.getStringExtra("version_code"), !silent ? foregroundListener : silentListener);
                } else {
                    // Without mounted external storage nothing can be saved, so the service stops
                    // at once.
                    stopSelf();
                }
            }

            // The default Service return value lets the system restart the service with a null
            // Intent, which the branch below handles by stopping.
            return super.onStartCommand(intent, flags, startId);
        }

        //stop service
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    // 展示状态栏提示
    private void showDownloadNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setClass(getApplicationContext(), JPushReceiver.class);
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and refreshes its extras.
        PendingIntent pi = PendingIntent.getBroadcast(this, 112, i, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this);
        // The bar stays indeterminate until the first onProgress makes it determinate.
        notificationBuilder.setProgress(100, 0, true);
        notificationBuilder.setTicker("开始下载");
        notificationBuilder.setContentTitle("正在下载...");
        notificationBuilder.setContentText("当前进度：0%");
        notificationBuilder.setSmallIcon(R.drawable.update_icon_small);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.update_icon_big));
        notificationBuilder.setContentIntent(pi);

        // Cancelling first clears any notification left under this id before the new one is
        // posted.
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private HttpDownloader.DownloadListener foregroundListener = new UpdateDownloader.ForegroundDownloadListener() {

        @Override
        public void onStart() {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force  existed");
            // A valid APK already on disk is shown as 100% and then as complete.
            onProgress(100);
            onSuccess();
        }

        @Override
        public void onProgress(int progress) {
            // 更新状态栏提示
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force download progress : " + progress + "%");

            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText("当前进度：" + progress + "%");
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

        @Override
        public void onSuccess() {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force download finished");
            // Sound plays only on the completion update, not on each progress update.
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setProgress(100, 100, false);
            notificationBuilder.setContentText("下载完成");

            //change notification action
            Intent i = new Intent();
            // After completion, a tap sends this action to JPushReceiver with the downloaded File
            // (a Serializable extra) instead of the plain intent used during download.
            i.setAction("com.wellebex.hsnet.maidanbao.app.update");
            i.setClass(getApplicationContext(), JPushReceiver.class);
            i.putExtra("file", downloader.getTargetFile());
            PendingIntent pi = PendingIntent.getBroadcast(AppUpgradeService.this, 112, i, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pi);

            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            WinnerUtils.showToast("下载完毕");
        }

        @Override
        public void onFailure() {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force download failed");
            // The notification keeps its last progress; only a toast reports the failure.
            WinnerUtils.showToast("下载失败");
        }

    };

    private HttpDownloader.DownloadListener silentListener = new UpdateDownloader.SilentDownloadListener() {

        @Override
        public void onStart() {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force silent download file has existed");
            onSuccess();
        }

        @Override
        public void onProgress(int progress) {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force silent download progress : " + progress + "%");
        }

        @Override
        public void onSuccess() {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force silent download finished");

            // The first check runs after two seconds. While a trade activity is on top, the block
            // re-posts itself every two seconds, so the prompt waits for the user to leave
            // trading. Unlike AppUpdater, it does not check whether the app is in the foreground.
            if (showInstallPrompt) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WinnerUtils.isTradeTopActivity()) {//while a trade screen is on top, delay the prompt
                            handler.postDelayed(this, 2000L);
                        } else {
                            // Cleared before the dialog so a later success event does not queue a
                            // second prompt.
                            showInstallPrompt = false;

                            WinnerUtils.showConfirmDialog(ActivityStack.getInstance().getTopActivity(), "发现新版本", updateContent, new Runnable() {
                                        @Override
                                        public void run() {
                                            // Installs the targetFile of whichever downloader the
                                            // service holds when the user confirms.
                                            downloader.install();
                                        }
                                    });
                        }
                    }
                }, 2000L);
            }
        }

        @Override
        public void onFailure() {
            WinnerLog.logError("AppUpgradeService", "file : " + downloader.getTargetFile().getName() + " not force silent download failed");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The notification exists only if a non-silent command ran, hence the null check; the
        // completion notification goes away with the service too.
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
    }
}

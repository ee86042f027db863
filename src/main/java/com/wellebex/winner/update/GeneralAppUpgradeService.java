/*
 * Downloads an APK, named by the last path segment of its URL, in a background service, shows
 * progress in a status-bar notification and starts the install as soon as the file is ready. Each
 * start command with an Intent creates a new UpdateDownloader and calls startDownload with the
 * "url" extra. downloadListener turns the download's progress and result into notification
 * updates. Unlike AppUpgradeService, it has no silent mode and does not reuse a running download.
 */
package com.wellebex.winner.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.message.JPushReceiver;
import com.wellebex.winner.tools.HttpDownloader;
import com.wellebex.winner.tools.WinnerUtils;

public class GeneralAppUpgradeService extends Service {

    /**
     * Same value as AppUpgradeService.NOTIFICATION_ID, so the two services share one notification
     * slot.
     */
    public static final int NOTIFICATION_ID = 111;

    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder = null;
    private UpdateDownloader downloader;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //show download Notification
        if (intent != null) {
            // Each command replaces the field with a fresh downloader, so getTargetFile in the
            // listener refers to the latest one.
            downloader = new UpdateDownloader(this);
            if (downloader.isStorageMounted()) {
                // The notification is posted before the download starts, so that onProgress and
                // onSuccess find notificationBuilder and notificationManager set.
                showDownloadNotification();
                downloader.startDownload(intent.getStringExtra("url"), downloadListener);
            } else {
                stopSelf();
            }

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
        PendingIntent pi = PendingIntent.getBroadcast(this, 112, i, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this);
        // Starts determinate at 0%, unlike the indeterminate bar in AppUpgradeService.
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setTicker("开始下载");
        notificationBuilder.setContentTitle("正在下载...");
        notificationBuilder.setContentText("当前进度：0%");
        notificationBuilder.setSmallIcon(R.drawable.update_icon_small);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.update_icon_big));
        notificationBuilder.setContentIntent(pi);

        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private HttpDownloader.DownloadListener downloadListener = new HttpDownloader.DownloadListener() {
        @Override
        public void onStart() {
            // onStart means a valid APK already exists, so the notification jumps to 100% and the
            // success path installs it.
            onProgress(100);
            onSuccess();
        }

        @Override
        public void onProgress(int progress) {
            // 更新状态栏提示
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText("当前进度：" + progress + "%");
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

        @Override
        public void onSuccess() {
            Intent i = new Intent();
            i.setAction("com.wellebex.hsnet.maidanbao.app.update");
            i.setClass(getApplicationContext(), JPushReceiver.class);
            i.putExtra("file", downloader.getTargetFile());
            // Request code 112 with FLAG_UPDATE_CURRENT refreshes the extras of a matching
            // existing PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(GeneralAppUpgradeService.this, 112, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // 通知更新
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setProgress(100, 100, false);
            notificationBuilder.setContentTitle("下载完成");
            notificationBuilder.setContentText("当前进度：100%");
            notificationBuilder.setContentIntent(pi);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

            // Install starts right away; the notification tap remains as a second way in.
            downloader.install();
        }

        @Override
        public void onFailure() {
            // On failure the notification keeps its last progress and only a toast is shown.
            WinnerUtils.showToast("下载失败");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null until showDownloadNotification runs, which happens only with mounted storage.
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
    }
}

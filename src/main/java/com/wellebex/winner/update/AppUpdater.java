/*
 * Asks the update server whether a newer build exists and acts on the reply. From the force flag,
 * the autoInstall argument and whether the device is on Wi-Fi, it prompts the user, downloads the
 * APK in this process through UpdateDownloader, or hands the download to AppUpgradeService by
 * Intent. checkForUpdate sends the request with this object as listener, and onHttpResponse posts
 * the decision to the main thread. From there the dialog buttons lead to startUpdate and then to
 * startDownload or the service. The checking flag, showInstallPrompt, updateContent and context
 * are shared between these steps and the two download listeners, and the optional
 * AppUpdateCallback hears each outcome.
 */
package com.wellebex.winner.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.cc.UpdatePacket;
import com.wellebex.winner.tools.HttpDownloader;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomAlertDialog;
import com.umeng.analytics.AnalyticsConfig;

public class AppUpdater implements ResponseListener {

    private Context context;
    private AppUpdateCallback callback;
    private boolean autoInstall = true;
    /**
     * True from the moment a request is sent until the posted response block finishes;
     * checkForUpdate calls in between return without sending anything.
     */
    private boolean checking = false;
    private ProgressDialog progressDialog;
    private UpdateDownloader downloader;

    /**
     * Bound to the main looper so dialog and progress work runs on the UI thread whichever thread
     * delivers the response or download events.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Whether the user should be asked to install once a background download finishes. It is
     * passed to the service as the "showinstall" extra.
     */
    private boolean showInstallPrompt = false;
    private String updateContent;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * 检测更新
     *
     * @param autoInstall 对于强制更新，autoInstall = true表示WIFI网络直接静默下载，其他网络提示是否更新；
     *                    其他情况下，WIFI网络后台静默下载并提示安装，2G/3G网络提示是否更新
     */
    public void checkForUpdate(boolean autoInstall) {

        if (checking) {
            return;
        } else {
            // Per-check state is reset before sending, so a prompt request from an earlier check
            // does not carry over.
            this.autoInstall = autoInstall;
            this.showInstallPrompt = false;
            checking = true;
            UpdatePacket packet = new UpdatePacket();
            packet.setChannel(AnalyticsConfig.getChannel(context));
            packet.setVersion(WinnerApplication.getInstance().getVersionCode() + "");
            ConnectionManager2.getInstance().sendPacket(packet, this);
        }
    }

    public void setCallback(AppUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        // Parsed on the calling thread; only the UI decision below is posted.
        final UpdatePacket packet = new UpdatePacket(response);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (packet.isUpdateAvailable()) {
                    updateContent = packet.getContent();

                    // update_now decides whether a dialog is shown. A forced update with
                    // autoInstall gives true. Otherwise Wi-Fi gives false and requests an install
                    // prompt after a background download. Any other network type gives true, so
                    // the user decides.
                    boolean update_now;
                    if (packet.isForceUpdate() && autoInstall) {
                        update_now = true;
                    } else {//apk update
                        if (DeviceHelper.getNetworkType() == ConnectivityManager.TYPE_WIFI) {//WIFI, prompt install after download
                            update_now = false;
                            showInstallPrompt = true;
                        } else {//2G/3G, ask the user
                            update_now = true;
                        }
                    }

                    // These downloads start without asking. A forced update with autoInstall on
                    // Wi-Fi downloads here silently while its dialog still appears. Any other
                    // update on Wi-Fi goes to the service silently, with the install prompt
                    // already requested, and then reports onUpdateDeferred.
                    if (packet.isForceUpdate() && autoInstall) {//force update
                        if (DeviceHelper.getNetworkType() == ConnectivityManager.TYPE_WIFI) {//WIFI, silent update
                            startUpdate(packet.getUrl(), String.valueOf(packet.getVersionCode()), true, true);
                        }
                    } else {//apk update
						if (DeviceHelper.getNetworkType() == ConnectivityManager.TYPE_WIFI) { // WIFI, builtin prompt and silent update
                            startUpdate(packet.getUrl(), String.valueOf(packet.getVersionCode()), false, true);
                            if (callback != null) {
                                callback.onUpdateDeferred();
                            }
                        }
                    }

                    if (update_now) {
                        // A forced reply that comes after the page asking has gone on (the splash forwarded) prompts, and downloads, on the page in front.
                        Activity top = ActivityStack.getInstance().getTopActivity();
                        if (packet.isForceUpdate() && autoInstall && context instanceof Activity && ((Activity) context).isFinishing() && top != null) {
                            // context is a field, so after this swap the later dialogs,
                            // startDownload and the service Intent also use the top activity.
                            context = top;
                        }
						// A forced update makes the dialog non-cancelable, so back cannot dismiss
						// it.
						CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context).setCancelable(!packet.isForceUpdate()).setTitle("发现新版本").setMessage(packet.getContent()).setPositiveButton("确认升级", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //show prompt
                                showInstallPrompt = true;
								if (DeviceHelper.getNetworkType() == ConnectivityManager.TYPE_WIFI) {
                                    // The network type is read again at click time. For a forced
                                    // update with autoInstall, inProcess is true and silent is
                                    // false, so a progress dialog appears. If the silent Wi-Fi
                                    // download is still running, startDownload only switches it to
                                    // foregroundListener. In every other case the service
                                    // downloads silently and prompts afterwards.
                                    AppUpdater.this.startUpdate(packet.getUrl(), String.valueOf(packet.getVersionCode()), packet.isForceUpdate() && autoInstall, !packet.isForceUpdate() || !autoInstall);
                                    if (callback != null) {
                                        callback.onUpdateConfirmed(packet.isForceUpdate() && autoInstall);
                                    }
                                } else {
                                    // Off Wi-Fi, silent is always false. A forced autoInstall
                                    // update shows the in-process progress dialog; any other
                                    // update goes to the service with a progress notification.
                                    AppUpdater.this.startUpdate(packet.getUrl(), String.valueOf(packet.getVersionCode()), packet.isForceUpdate() && autoInstall, false);
                                    if (callback != null) {
                                        callback.onUpdateConfirmed(packet.isForceUpdate() && autoInstall);
                                    }
                                }
                            }
                        });
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling a forced autoInstall update reports
                                // onUpdateCancelled; any other cancel counts as deferred.
                                showInstallPrompt = false;
                                if (packet.isForceUpdate() && autoInstall) {
                                    if (callback != null) {
                                        callback.onUpdateCancelled();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onUpdateDeferred();
                                    }
                                }
                            }
                        });
                        // Reported before the dialog is shown, and only for a forced autoInstall
                        // update.
                        if (packet.isForceUpdate() && autoInstall && callback != null) {
                            callback.onForcedPromptShown();
                        }
                        builder.createAndShow();
                    }
                } else {
                    showInstallPrompt = false;
                    if (callback != null) {
                        callback.onNoUpdate();
                    }
                }

                // Cleared at the end of the posted block, so a new check can start only after this
                // reply has been fully handled.
                checking = false;
            }

        });

        // Runs on the thread that delivered the response, before the posted block above. So
        // onUpdateInfo reaches the callback ahead of any decision callback, and the splash data is
        // cached whether or not an update exists.
        if (callback != null) {
            callback.onUpdateInfo(packet.isGrey(), packet.getGreyMacs());
        }

        //cache splash info
        SplashAdCache.cacheSplashAd(packet.getSplash());
    }

    /**
     * inProcess picks between downloading here (reporting onDownloadStarted first) and starting
     * AppUpgradeService. slient decides whether progress is shown. The service gets
     * showInstallPrompt and updateContent as they are at this call, so later changes here do not
     * reach it.
     */
    private void startUpdate(String url, String versionCode, boolean inProcess, boolean slient) {
        if (inProcess) {
            //当前进程下载
            if (callback != null) {
                callback.onDownloadStarted();
            }
            startDownload(url, versionCode, slient);
        } else {
            //交给后台服务下载
            Intent i = new Intent(context, AppUpgradeService.class);
            i.putExtra("url", url);
            i.putExtra("version_code", versionCode);
            i.putExtra("silent", slient);
            i.putExtra("showinstall", showInstallPrompt);
            i.putExtra("updatecontent", updateContent);
            context.startService(i);
        }
    }

    private void startDownload(String url, String versionCode, boolean slient) {
        // The dialog object is built for every visible download so the listener can dismiss it. It
        // is only shown when context is not a finishing Activity.
        if (!slient) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle("更新中...");
            progressDialog.setMax(100);
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling deletes the partial temp file and exits the whole app rather than
                    // returning to it.
                    downloader.cancelDownload(true);
                    WinnerApplication.getInstance().exitApp();
                }
            });

            boolean needShow = true;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    needShow = false;
                }
            }

            if (needShow) {
                progressDialog.show();
            }
        }

        // A downloader thread still alive from an earlier call, such as the silent Wi-Fi download,
        // keeps running and only its listener is swapped. Otherwise a new UpdateDownloader is
        // made, since a Thread can be started only once.
        if (downloader != null && downloader.isAlive()) {
            downloader.setListener(!slient ? foregroundListener : silentListener);
        } else {
            downloader = null;
            downloader = new UpdateDownloader(context);
            if (downloader.isStorageMounted()) {
                downloader.startVersionedDownload(url, versionCode, !slient ? foregroundListener : silentListener);
            }
        }
    }

    /**
     * Used when progress is visible. UpdateDownloader calls onStart only when a valid APK for this
     * version already exists, so onStart ends the same way as a finished download.
     */
    private HttpDownloader.DownloadListener foregroundListener = new UpdateDownloader.ForegroundDownloadListener() {

        @Override
        public void onStart() {
            // onProgress posts its update, so this 100 may be applied after the dismiss below.
            onProgress(100);
            progressDialog.dismiss();

            downloader.install();
            WinnerApplication.getInstance().exitApp();
        }

        @Override
        public void onProgress(final int progress) {
            // Download events may arrive on the download thread, so the bar update is posted to
            // the main thread.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    progressDialog.setProgress(progress);
                }
            });
        }

        @Override
        public void onSuccess() {
            progressDialog.dismiss();
            // The installer is launched and the app exits at once, so the old version does not
            // keep running.
            downloader.install();
            WinnerApplication.getInstance().exitApp();

        }

        @Override
        public void onFailure() {
            progressDialog.dismiss();
            // On failure the app keeps running and nothing is retried here.
            WinnerUtils.showToast("下载失败");
        }
    };

    /**
     * Used for background downloads; progress is only logged, and onStart (file already present)
     * is treated as success.
     */
    private HttpDownloader.DownloadListener silentListener = new UpdateDownloader.SilentDownloadListener() {

        @Override
        public void onStart() {
            WinnerLog.logError("AppUpdater", "force silent download file has existed");
            onSuccess();
        }

        @Override
        public void onProgress(int progress) {
            WinnerLog.logError("AppUpdater", "force silent download progress : " + progress + "%");
        }

        @Override
        public void onSuccess() {
            WinnerLog.logError("AppUpdater", "force silent download finished");
            // The prompt appears only if one was requested, the app is in the foreground and a
            // trade screen is not on top. Otherwise nothing is shown and this check is not
            // repeated; the APK stays on disk for a later check to find already present.
            if (showInstallPrompt && WinnerUtils.isAppForeground(context)) {
                if (!WinnerUtils.isTradeTopActivity()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before showing so each request produces one prompt.
                            showInstallPrompt = false;

                            WinnerUtils.showConfirmDialog(ActivityStack.getInstance().getTopActivity(), "发现新版本", updateContent, new Runnable() {
                                        @Override
                                        public void run() {
                                            downloader.install();
                                        }
                                    });
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure() {
            WinnerLog.logError("AppUpdater", "force silent download failed");
        }
    };

    public interface AppUpdateCallback {

        /**
         * 未更新
         */
        void onNoUpdate();

        /**
         * 确认更新
         *
         * @param isUpdateInProcess 是否在当前进程下载更新
         */
        void onUpdateConfirmed(boolean isUpdateInProcess);

        /**
         * 取消更新（强制更新时）
         */
        void onUpdateCancelled();

        /**
         * 强制更新提示已显示，待确认或取消
         */
        void onForcedPromptShown();

        /**
         * 稍后更新（用于普通更新）
         */
        void onUpdateDeferred();

        /**
         * 灰度更新信息
         *
         * @param isGreyUseable true使用灰度,false取消灰度的特殊处理
         * @param macs          灰度的macs
         */
        void onUpdateInfo(boolean isGreyUseable, String macs);

        /**
         * 开始下载升级
         */
        void onDownloadStarted();
    }
}

/*
 * Asks the server whether a newer build exists and drives the upgrade flow. checkUpdate sends an
 * UpdatePacket carrying the channel and the current version code. onHttpResponse parses the reply
 * and forwards errors, update info and the grey flag with its MAC list to the optional
 * UpdateCallback. When an update is available it posts a confirm dialog to the main thread, and it
 * also caches the splash ad. Confirming either starts AppUpgradeService for a background download
 * or shows a progress dialog that downloadListener updates while an UpdateDownloader fetches the
 * package, then installs it and exits the app.
 */
package com.wellebex.winner.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.cc.UpdatePacket;
import com.wellebex.winner.tools.HttpDownloader;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 升级检测器
 *
 */

public class UpgradeChecker implements ResponseListener {
	private Context context;
	private ProgressDialog progressDialog;
	private UpdateDownloader downloader;
	private UpdateCallback listener;
	/**
	 * Overwritten by each checkUpdate and read later inside the dialog callbacks, so a second
	 * check made before the dialog is answered changes how the first dialog behaves.
	 */
	private boolean manualCheck = true;
	/**
	 * Dialog and progress work is posted here because response and download callbacks may arrive
	 * off the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shared by every download started from showDownloadDialog; it reaches progressDialog and
	 * downloader through the fields, so both must be assigned before any callback fires.
	 */
	private HttpDownloader.DownloadListener downloadListener = new HttpDownloader.DownloadListener() {
		@Override
		public void onStart() {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.setProgress(100);
				}
			});

			progressDialog.dismiss();
			downloader.install();
			WinnerApplication.getInstance().exitApp();

		}

		@Override
		public void onProgress(final int progress) {
			// Values land on a bar whose max is set to 100 in showDownloadDialog.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.setProgress(progress);
				}
			});
		}

		@Override
		public void onSuccess() {
			// The install is started before the app is told to exit.
			progressDialog.dismiss();
			downloader.install();
			WinnerApplication.getInstance().exitApp();

		}

		@Override
		public void onFailure() {
			progressDialog.dismiss();
			WinnerUtils.showToast("下载失败");
		}
	};

	public UpgradeChecker(Context context) {
		this.context = context;
	}

	/**
	 * 检测更新
	 *
	 * @param manualCheck true：手动检测，false：自动检测
	 */
	public void checkUpdate(boolean manualCheck) {
		this.manualCheck = manualCheck;
		UpdatePacket packet = new UpdatePacket();
		// The channel comes from the analytics configuration and the version from the application,
		// so the server can decide per channel.
		packet.setChannel(AnalyticsConfig
				.getChannel(context));
		packet.setVersion(String.valueOf(WinnerApplication.getInstance().getVersionCode()));
		ConnectionManager2.getInstance().sendPacket(packet, this);
	}

	public void setListener(UpdateCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		final UpdatePacket packet = new UpdatePacket(response);
		// On a non-zero error code only onServerError is called; no dialog is shown and the splash
		// ad is not refreshed.
		if (packet.getErrorCode() != 0) {
			// 有异常
			int errorCode = packet.getErrorCode();
			String errorInfo = packet.getErrorInfo();
			if (listener != null) {
				listener.onServerError(errorCode, errorInfo);
			}
		} else {
			if (listener != null) {
				listener.onUpdateInfo(packet);
			}
			// Only the dialog work is posted, so onUpdateInfo, onAdInfo and the splash download
			// run on the current thread and may happen before the dialog appears.
			mainHandler.post(new Runnable() {
				public void run() {
					// 正常的
					if (packet.isUpdateAvailable()) {
						// 有新版本
						// 弹出升级提示框
						CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(
								context).setCancelable((!manualCheck)).setTitle("发现新版本")
								.setMessage(packet.getContent())
								.setPositiveButton("确认升级", new DialogInterface.OnClickListener() {
									// foreground is true only for a forced update found by a
									// manual check; a forced update found by an automatic check
									// still downloads through the service.
									@Override
									public void onClick(DialogInterface di, int i) {
										// 开启异步更新
										boolean foreground = packet.isForceUpdate() && manualCheck;
										upgradeApp(packet.getUrl(), String.valueOf(packet.getVersionCode()), foreground);
										if (listener != null) {
											listener.onUpgradeConfirmed(foreground);
										}
									}
								});
						dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface di, int i) {
								// Uses the same rule as foreground: refusing a forced update
								// during a manual check is reported as onForcedCancelled, every
								// other refusal as onUpgradeCancelled.
								if (packet.isForceUpdate() && manualCheck) {
									if (listener != null) {
										listener.onForcedCancelled();
									}
								} else {
									if (listener != null) {
										listener.onUpgradeCancelled();
									}
								}
							}
						});
						dialog.createAndShow();
					} else {
						if (listener != null) {
							// 没有新版本
							listener.onNoUpdate();
						}
					}
				}
			});

			if (listener != null) {
				listener.onAdInfo(packet.isGrey(), packet.getGreyMacs());
			}
			// Runs on every successful reply.
			SplashAdCache.cacheSplashAd(packet.getSplash());
		}
	}

	/**
	 * 升级
	 *
	 * @param url         更新用下载地址
	 * @param versionCode 版本编号
	 * @param foreground  true为前台升级，false为后台升级
	 */
	private void upgradeApp(String url, String versionCode, boolean foreground) {
		if (foreground) {
			showDownloadDialog(url, versionCode);
		} else {
			// The background path passes the url and version_code extras to AppUpgradeService.
			Intent intent = new Intent(context, AppUpgradeService.class);
			intent.putExtra("url", url);
			intent.putExtra("version_code", versionCode);
			context.startService(intent);
		}
	}

	private void showDownloadDialog(String url, String versionCode) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("更新中...");
		progressDialog.setMax(100);
		// Cancelling the download also exits the app; this dialog is reached only for a forced
		// update from a manual check.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i) {
				downloader.cancelDownload(true);
				WinnerApplication.getInstance().exitApp();
			}
		});

		// Showing the dialog is skipped when the context is a finishing Activity; the download
		// below still starts.
		if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
			progressDialog.show();
		}

		// A downloader that is still running only gets its listener re-pointed, so confirming
		// again does not start a second download.
		if (downloader != null && downloader.isAlive()) {
			downloader.setListener(downloadListener);
		} else {
			downloader = null;
			downloader = new UpdateDownloader(context);
			// No download starts when storage is not mounted.
			if (downloader.isStorageMounted()) {
				downloader.startVersionedDownload(url, versionCode, downloadListener);
			}
		}
	}

	/**
	 * Receives the outcome of a check: onUpdateInfo and onAdInfo on a successful reply,
	 * onServerError on a failed one, and the other callbacks from the update dialog.
	 */
	public interface UpdateCallback {
		void onUpdateInfo(UpdatePacket packet);

		void onServerError(int code, String message);

		void onNoUpdate();

		void onForcedCancelled();

		void onUpgradeConfirmed(boolean foreground);

		void onUpgradeCancelled();

		void onAdInfo(boolean grey, String greyMacs);
	}
}

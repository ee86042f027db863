/*
 * Asks the server for a hot patch and installs one when offered. requestPatch sends a
 * HotPatchPacket carrying the app version code and a fix version of "0", with this object as
 * listener; onHttpResponse parses the reply and, if a patch is available, downloadPatch fetches it
 * into the app's files directory. After a successful download applyPatch hands the file to the
 * patch manager and then deletes it.
 */
package com.wellebex.winner.utils;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.cc.HotPatchPacket;
import com.wellebex.winner.tools.HttpDownloader;

import java.io.File;
import java.io.IOException;

public class PatchUpdater implements ResponseListener {

	private Context context;

	public PatchUpdater(Context context) {
		this.context = context;
	}

	/**
	 * Constant, so every request reports fix version "0".
	 */
	private String getCurrentVersion() {
		return "0";
	}

	/**
	 * 请求补丁信息
	 */
	public void requestPatch() {
		HotPatchPacket packet = new HotPatchPacket();
		packet.setVersionCode(String.valueOf(WinnerApplication.getInstance().getVersionCode()));
		packet.setFixVersion(getCurrentVersion());
		ConnectionManager2.getInstance().sendPacket(packet, this);
	}

	/**
	 * 接收补丁信息请求的返回，并作处理
	 */
	@Override
	public void onHttpResponse(HttpResponse2 response) {
		final HotPatchPacket packet = new HotPatchPacket(response);
		if (packet.isPatchAvailable()) {
			downloadPatch(packet.getPatchUrl(), packet.getFilename());
		}
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links; the trailing separator keeps
	 * a sibling such as files2 from matching files. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void applyPatch(File file){
		try {
			if (file.exists()) {
				WinnerApplication.getPatchManager().addPatch(file.getPath());
				WinnerLog.logError("apatch:" + file.getPath() + " added.");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether addPatch succeeded or threw, so the downloaded copy is removed after
			// each attempt; a failed delete is only logged.
			if (file.exists() && !file.delete()) {
				WinnerLog.logError(file.getPath() + " delete fail");
			}
		}
	}

	/**
	 *  下载补丁并apply补丁，实现热修复
	 */
	private void downloadPatch(String url, final String filename) {
		final String dirPath = context.getFilesDir().getAbsolutePath();
		File file = new File(dirPath + File.separator + "apatch" + File.separator + filename);
		// Skips when a file of this name already exists under files/apatch, or when no url was
		// given.
		if (file.exists() || TextUtils.isEmpty(url)) {
			return;
		}
		final File target = new File(dirPath + File.separator + filename);
		// A filename such as ../x resolves outside the files directory and aborts the download.
		if (!isInsideDir(new File(dirPath), target)) {
			return;
		}
		if (target.exists()) {
			target.delete();
		}
		try {
			HttpDownloader.download(url, target, new HttpDownloader.DownloadListener() {
				@Override
				public void onStart() {
				}
				@Override
				public void onProgress(int progress) {
				}
				@Override
				public void onSuccess() {
					applyPatch(target);
				}
				@Override
				public void onFailure() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

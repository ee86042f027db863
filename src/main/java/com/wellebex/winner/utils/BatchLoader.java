/*
 * Tracks a batch of ids registered with ConnectionManager2.subscribePush, storing the url each
 * success reports and telling the listener once every id has answered. load sets pendingCount,
 * loadCallback lowers it on success or error, and checkDone reports onProgress(0) when all ids
 * have urls or onProgress(-2) when any failed; getResults and getResultsJoined then read the urls
 * in id order.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.FileUploader;
import com.wellebex.winner.splash.StartupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 多个文件批量上传下载回调管理
 */
public class BatchLoader {

	private List<String> ids;
	/**
	 * Urls keyed by id; kept across load calls until reset, so ids already present here count as
	 * finished at once.
	 */
	private HashMap<String, String> results = new HashMap<String, String>();
	private int pendingCount;
	private StartupManager.ProgressCallback listener;
	private FileUploader.UploadCallback loadCallback = new FileUploader.UploadCallback() {
		@Override
		public void onProgress(String id, int percent) {
		}
		@Override
		public void onSuccess(String url, String id) {
			pendingCount--;
			results.put(id, url);
			checkDone();
		}
		@Override
		public void onError(String error, String id) {
			pendingCount--;
			checkDone();
		}
	};

	public BatchLoader(StartupManager.ProgressCallback listener) {
		this.listener = listener;
	}

	public synchronized void load(List<String> ids) {
		this.ids = ids;
		if (ids == null || ids.size() == 0) {
			listener.onProgress(0);
			return;
		}
		// Duplicate ids each count, e.g. [a, a] waits for two answers unless a is already in
		// results, in which case both are counted off.
		pendingCount = ids.size();
		for (String id : ids) {
			if (results.containsKey(id)) {
				pendingCount--;
				continue;
			}
			ConnectionManager2.getInstance().subscribePush(id, loadCallback);
		}
		checkDone();
	}

	private void checkDone() {
		if (pendingCount == 0) {
			for (String id : ids) {
				if (!results.containsKey(id)) {
					listener.onProgress(-2);
					return;
				}
			}
			listener.onProgress(0);
		}
	}

	public List<String> getResults() {
		if (ids == null || ids.size() == 0) {
			return null;
		}
		List<String> urls = new ArrayList<String>(ids.size());
		for (String id : ids) {
			String url = results.get(id);
			if (url != null) {
				urls.add(url);
			}
		}
		return urls;
	}

	public String getResultsJoined() {
		StringBuffer urls = new StringBuffer();
		if (ids != null && ids.size() > 0) {
			for (String id : ids) {
				String url = results.get(id);
				if (url != null) {
					if (urls.length() > 0)
						urls.append(",");
					urls.append(url);
				}
			}
		}
		return urls.toString();
	}

	public void reset() {
		pendingCount = 0;
		ids = null;
		results.clear();
	}

}

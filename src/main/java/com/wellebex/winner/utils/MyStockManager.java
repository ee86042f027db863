/*
 * Keeps the user's favourite-stock list as one comma-separated string of code strings in client
 * preferences under "my_stock", and keeps it in step with a remote user-centre list while a user
 * is logged in. Single adds and deletes go out as packets, and their sequence numbers wait in two
 * pending maps; the shared reply handler matches each reply's sequence, updates local storage and
 * tells the registered listeners. A background sync thread, or downloadStocks, fetches the remote
 * list and sets the "mystock_down_load" setting, which gates whole-list uploads. While no
 * "hs_openid" is stored, adds and removes also go to a second list under "my_stock_none", and a
 * history list under "histroy_stock" is kept newest first.
 */
package com.wellebex.winner.utils;

import android.text.TextUtils;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.packet.web.usercenter.FavourShareDeletePacket;
import com.wellebex.winner.packet.web.usercenter.QueryFavourSharesPacket;
import com.wellebex.winner.packet.web.usercenter.UploadFavourShares;
import com.wellebex.winner.packet.web.usercenter.UploadFavourSharesSingle;
import com.wellebex.winner.splash.StartupManager.ProgressCallback;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于用户中心的自选股管理器
 */
public class MyStockManager {
	/**
	 * All state is static and shared by every caller; prefs is fetched from the application
	 * instance when the class first loads.
	 */
	private static ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
	private static List<StockChangeListener> listeners = new ArrayList<MyStockManager.StockChangeListener>();
	private static StockSyncThread syncThread;
	/**
	 * Both maps key a packet sequence number returned by sendPacket to the stock it adds or
	 * deletes, so the shared reply handler can tell which request a reply belongs to; an entry
	 * leaves its map when its reply arrives.
	 */
	private static Map<Integer, WinnerCodeInfo> pendingAddStocks = new HashMap<Integer, WinnerCodeInfo>();
	private static Map<Integer, WinnerCodeInfo> pendingDeleteStocks = new HashMap<Integer, WinnerCodeInfo>();

	/**
	 * Handles replies to both single adds and single deletes; each reply is read through
	 * UploadFavourSharesSingle only for its error code and error text.
	 */
	private static ResponseListener responseHandler = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			UploadFavourSharesSingle resp = new UploadFavourSharesSingle(response);
			boolean success = false;
			String message = null;

			if (resp.getErrorCode() == 0) {
				success = true;
			} else {
				message = resp.getErrorInfo();
			}

			// Only a failure with a non-empty server message shows a toast; a failure without text
			// reaches listeners silently.
			if (!success && !TextUtils.isEmpty(message)) {
				WinnerUtils.showToast(message);
			}

			// The add map is checked first, and a sequence found in neither map is ignored; the
			// notify call runs before removal and changes local storage only when success is true.
			if (pendingAddStocks.containsKey(response.getSequence())) {
				notifyAdd(success, pendingAddStocks.get(response.getSequence()));
				pendingAddStocks.remove(response.getSequence());
			} else if (pendingDeleteStocks.containsKey(response.getSequence())) {
				notifyDelete(success, pendingDeleteStocks.get(response.getSequence()));
				pendingDeleteStocks.remove(response.getSequence());
			}
		}
	};

	/**
	 * Runs one delayed download of the remote list, and only while no download has succeeded yet.
	 */
	private static class StockSyncThread extends Thread {
		@Override
		public void run() {
			try {
				// The one-second wait comes before the flag check; an interrupt only cuts it
				// short.
				sleep(1000);
			} catch (Exception e) {
			}

			// Once a download has succeeded the flag is stored true, so later threads finish
			// without sending anything.
			if (!WinnerApplication.getInstance().getAppManager()
					.getSettingsStore().getBoolean("mystock_down_load", false)) {
				syncStocks();
			}
		}

		private void syncStocks() {
			QueryFavourSharesPacket query = new QueryFavourSharesPacket();
			query.setHsOpenid(prefs.getString("hs_openid"));
			query.setFblockId("0");
			int result = ConnectionManager2.getInstance().sendPacket(query, new ResponseListener() {
				@Override
				public void onHttpResponse(HttpResponse2 response) {
					QueryFavourSharesPacket resp = new QueryFavourSharesPacket(response);
					if (resp.getErrorCode() == 0) {
						// The reply's share string replaces the local list outright, and only then
						// is the flag set.
						saveStockCodes(resp.getShares());
						WinnerApplication.getInstance().getAppManager()
								.getSettingsStore().putValue("mystock_down_load", true);
					} else {
						// On an error reply the whole run repeats on a new sync thread, including
						// the one-second wait, until a reply succeeds.
						syncThread = new StockSyncThread();
						syncThread.start();
					}
				}
			});
			// A result of -1 means the request was not sent; retrying on a new sync thread applies
			// the wait again.
			if (result == -1) {
				syncThread = new StockSyncThread();
				syncThread.start();
			}
		}
	}

	public static void uploadStocks() {
		uploadStocks(null);
	}

	/**
	 * Sends the whole local list as a replacement; nothing is sent while no user is logged in or
	 * before a download has succeeded, so the local list is not sent before the remote one has
	 * been fetched into it.
	 */
	public static void uploadStocks(ResponseListener responseListener) {
		if (!WinnerApplication.getInstance().getAppManager().hasCurrentUser()
				|| !WinnerApplication.getInstance().getAppManager().getSettingsStore().getBoolean("mystock_down_load", false)) {
			return;
		}

		UploadFavourShares upload = new UploadFavourShares();
		upload.setHsOpenId(prefs.getString("hs_openid"));
		upload.setStockCodes(getStockCodes());
		upload.setBlockName("自选股");
		upload.setFblockId("0");
		upload.setBlockSort("0");

		// The listener may be null, as it is from the no-argument overload, and the return value
		// is not checked.
		ConnectionManager2.getInstance().sendPacket(upload, responseListener);
	}

	/**
	 * The callback gets 0 at once when no user is logged in, and after a successful reply
	 * otherwise; an error reply never calls it.
	 */
	public static void downloadStocks(final ProgressCallback callback) {
		if (!WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
			if (callback != null) {
				callback.onProgress(0);
			}
			return;
		}

		QueryFavourSharesPacket query = new QueryFavourSharesPacket();
		query.setHsOpenid(prefs.getString("hs_openid"));
		query.setFblockId("0");
		ConnectionManager2.getInstance().sendPacket(query, new ResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				QueryFavourSharesPacket resp = new QueryFavourSharesPacket(response);
				if (resp.getErrorCode() == 0) {
					// Here the flag is set before the list is saved, the reverse of the sync
					// thread's order.
					WinnerApplication.getInstance().getAppManager()
							.getSettingsStore().putValue("mystock_down_load", true);
					saveStockCodes(resp.getShares());
					if (callback != null) {
						callback.onProgress(0);
					}
				}
			}
		});

	}

	/**
	 * A missing or finished thread is replaced with a fresh one; a running thread is kept, so a
	 * call during a sync does nothing.
	 */
	public static void startSyncThread() {
		if (syncThread == null || !syncThread.isAlive()) {
			syncThread = new StockSyncThread();
		}

		// A fresh thread from the branch above is not alive yet and starts here, since a Java
		// thread can only be started once.
		if (!syncThread.isAlive()) {
			syncThread.start();
		}
	}

	/**
	 * A substring test on the stored list string; on first use getStockCodes also seeds the
	 * default list here.
	 */
	public static boolean containsStock(WinnerCodeInfo codeInfo) {
		String stocks = getStockCodes();
		String code = CodeInfoUtil.toCodeString(codeInfo);
		return stocks.indexOf(code) != -1;
	}

	/**
	 * Logged in, the local list changes only after a successful reply; a sequence of -1 means the
	 * packet was not sent, and listeners get a failure at once. Logged out, the stock is removed
	 * locally and reported as deleted straight away.
	 */
	public static void deleteStock(WinnerCodeInfo codeInfo) {
		if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
			int sequence = sendDeleteStock(codeInfo);
			if (sequence == -1) {
				notifyDelete(false, codeInfo);
			} else {
				pendingDeleteStocks.put(sequence, codeInfo);
			}
		} else {
			removeLocalStock(codeInfo);
			notifyDelete(true, codeInfo);
		}
	}

	private static void removeLocalStock(WinnerCodeInfo codeInfo) {
		// 未登录时同时从本地未登录自选列表中移除
		removeFromLocalNoneList(codeInfo);

		String stocks = getStockCodes();
		String code = CodeInfoUtil.toCodeString(codeInfo);

		// Removing "B" from "A,B,C": dropping "B," gives "A,C"; the next two replaces cover an
		// item without a following comma, such as the last one, and collapse doubled commas.
		if (stocks.indexOf(code) != -1) {
			// 需要从本地删除自选股
			stocks = stocks.replace(code + ",", "");
			stocks = stocks.replace(code, "");
			stocks = stocks.replace(",,", ",");
			saveStockCodes(stocks);
		}

	}

	/**
	 * Returns the sequence from sendPacket, or -1 when unsent, which callers use as the
	 * pending-map key.
	 */
	private static int sendAddStock(WinnerCodeInfo codeInfo) {
		UploadFavourSharesSingle upload = new UploadFavourSharesSingle();
		upload.setBlockName("自选股");
		upload.setBlockSort("0");
		upload.setFblockId("0");
		upload.setHsOpenId(prefs.getString("hs_openid"));
		upload.setStockCodes(CodeInfoUtil.toCodeString(codeInfo));
		return ConnectionManager2.getInstance().sendPacket(upload, responseHandler);
	}

	private static int sendDeleteStock(WinnerCodeInfo codeInfo) {
		FavourShareDeletePacket delete = new FavourShareDeletePacket();
		delete.setFblockId("0");
		delete.setHsOpenid(prefs.getString("hs_openid"));
		delete.setStockCodes(CodeInfoUtil.toCodeString(codeInfo));
		return ConnectionManager2.getInstance().sendPacket(delete, responseHandler);
	}

	/**
	 * A Hong Kong stock is refused with a toast once the list holds 20 of them, and listeners hear
	 * nothing then. On the logged-out branch filtered is always false, so notifyAdd(true) saves
	 * locally, where saveLocalStock repeats the Hong Kong check.
	 */
	public static void addStockChecked(WinnerCodeInfo codeInfo) {
		CodeInfo ci = new CodeInfo(codeInfo.getCode(), codeInfo.getMarketType());
		boolean filtered = false;

		if (WinnerUtils.isHkMarketInfo(ci)) {
			if (!canAddHkStock(ci)) {
				filtered = true;
			}
		}

		if (filtered) {
			WinnerUtils.showToast("您好，根据港交所规定，港股自选股不能超过20只，谢谢！");
		} else if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
			int sequence = sendAddStock(codeInfo);
			if (sequence == -1) {
				notifyAdd(false, codeInfo);
			} else {
				pendingAddStocks.put(sequence, codeInfo);
			}
		} else {
			notifyAdd(!filtered, codeInfo);
		}
	}

	// 不做港股数量检查，直接添加
	public static void confirmAddStock(WinnerCodeInfo codeInfo) {
		// Unlike addStockChecked, the stock is merged into the local list at once without waiting
		// for the reply or checking the Hong Kong limit, and the logged-out branch notifies
		// listeners directly rather than through notifyAdd.
		if (WinnerApplication.getInstance().getAppManager().hasCurrentUser()) {
			pendingAddStocks.put(sendAddStock(codeInfo), codeInfo);
			mergeStockCodes(CodeInfoUtil.toCodeString(codeInfo));
		} else if (codeInfo != null) {
			// 未登录时同时记入本地未登录自选列表
			addToLocalNoneList(codeInfo);

			String code = CodeInfoUtil.toCodeString(codeInfo);
			mergeStockCodes(code);

			for (StockChangeListener listener : listeners) {
				if (listener != null) {
					listener.onAdd(true, codeInfo);
				}
			}
		}
	}

	/**
	 * Saves locally only on success, then tells every non-null listener either way; a null stock
	 * is dropped without notice.
	 */
	private static void notifyAdd(boolean addStock, WinnerCodeInfo codeInfo) {
		if (codeInfo != null) {
			if (addStock) {
				saveLocalStock(codeInfo);
			}

			for (StockChangeListener listener : listeners) {
				if (listener != null) {
					listener.onAdd(addStock, codeInfo);
				}
			}
		}
	}

	private static void notifyDelete(boolean deleteLocal, WinnerCodeInfo codeInfo) {
		if (codeInfo != null) {
			if (deleteLocal) {
				removeLocalStock(codeInfo);
			}

			for (StockChangeListener listener : listeners) {
				if (listener != null) {
					listener.onDelete(deleteLocal, codeInfo);
				}
			}
		}
	}

	/**
	 * If the Hong Kong limit is reached, nothing is stored.
	 */
	private static void saveLocalStock(WinnerCodeInfo codeInfo) {
		boolean canAdd = true;
		CodeInfo ci = new CodeInfo(codeInfo.getCode(), codeInfo.getMarketType());
		if (WinnerUtils.isHkMarketInfo(ci)) {
			canAdd = canAddHkStock(ci);
		}

		if (canAdd) {
			// 未登录时同时记入本地未登录自选列表
			addToLocalNoneList(codeInfo);
			mergeStockCodes(CodeInfoUtil.toCodeString(codeInfo));
		}
	}

	/**
	 * Puts the given codes first and appends each stored item not found in them, so merging one
	 * code both adds it and moves it to the front: "B" merged into "A,B,C" gives "B,A,C". Returns
	 * true only for non-empty codes; empty codes with nothing stored store the default list
	 * instead.
	 */
	public static boolean mergeStockCodes(String codes) {
		boolean result = false;
		String stocks = prefs.getString("my_stock");
		if (!TextUtils.isEmpty(codes)) {
			if (!TextUtils.isEmpty(stocks)) {
				String[] localStocks = stocks.split(",");
				for (String code : localStocks) {
					if (codes.indexOf(code) == -1) {
						codes += codes.length() == 0 ? "" : ",";
						codes += code;
					}
				}
			}
			saveStockCodes(codes);
			result = true;
		} else {
			if (stocks == null) {
				stocks = "4352-1A0001,4608-2A01";
				saveStockCodes(stocks);
			}
		}

		return result;
	}

	/** Puts a stock of the list first and uploads the new order. */
	public static void moveToTop(WinnerCodeInfo codeInfo) {
		// The upload runs only when the merge stored something, that is, when the code string is
		// non-empty.
		if (mergeStockCodes(CodeInfoUtil.toCodeString(codeInfo))) {
			uploadStocks();
		}
	}

	/**
	 * Stores the list as given, then uploads it under uploadStocks' login and download checks.
	 */
	public static void overwriteStockCodes(String codes) {
		saveStockCodes(codes);
		uploadStocks();
	}

	/**
	 * Counts only when the list has at least 20 items, since fewer cannot hold 20 Hong Kong ones;
	 * each item's market type is the number before its first "-", and an unparsable one counts as
	 * 0.
	 */
	private static boolean canAddHkStock(CodeInfo codeInfo) {
		boolean result = true;
		String[] stocks = getStockCodes().split(",");
		if (stocks.length >= 20) {
			int hkCount = 0;
			for (String stock : stocks) {
				int marketType = WinnerUtils.parseIntOrDefault(stock.split("-")[0], 0);
				if (WinnerUtils.isHkMarketType(marketType)) {
					hkCount++;
				}
			}

			if (hkCount >= 20) {
				result = false;
			}
		}

		return result;
	}

	public static void saveStockCodes(String codes) {
		prefs.setString("my_stock", codes);
	}

	/**
	 * A null stored value means first use: both the main and the logged-out lists are seeded with
	 * the same default and uploadStocks is called, which sends nothing unless a user is logged in
	 * and a download has succeeded. An empty stored string is returned as is.
	 */
	public static String getStockCodes() {
		String stocks = prefs.getString("my_stock");
		if (stocks == null) {
			stocks = "4352-1A0001,4608-2A01";
			saveStockCodes(stocks);
			// 未登录时的本地自选列表初始化为默认自选股
			prefs.setString("my_stock_none", "4352-1A0001,4608-2A01");
			uploadStocks();
		}

		return stocks;
	}

	/**
	 * Acts only while no "hs_openid" is stored; the new code goes first and stored items not found
	 * in it follow, as in mergeStockCodes. Returns whether the list was written.
	 */
	private static boolean addToLocalNoneList(WinnerCodeInfo codeInfo) {
		boolean result = false;
		if (TextUtils.isEmpty(prefs.getString("hs_openid"))) {
			String code = CodeInfoUtil.toCodeString(codeInfo);
			String none = prefs.getString("my_stock_none");
			if (!TextUtils.isEmpty(none)) {
				String[] stocks = none.split(",");
				for (String stock : stocks) {
					if (code.indexOf(stock) == -1) {
						code += code.length() == 0 ? "" : ",";
						code += stock;
					}
				}
			}
			prefs.setString("my_stock_none", code);
			result = true;
		}

		return result;
	}

	/**
	 * Acts only while no "hs_openid" is stored; returns false when the list is missing or lacks
	 * the code.
	 */
	public static boolean removeFromLocalNoneList(WinnerCodeInfo codeInfo) {
		boolean result = false;
		if (TextUtils.isEmpty(prefs.getString("hs_openid"))) {
			String none = prefs.getString("my_stock_none");
			String code = CodeInfoUtil.toCodeString(codeInfo);
			if (none != null && none.indexOf(code) != -1) {
				// Removing "B" from "A,B,C" leaves "A,,C", which the next replace collapses to
				// "A,C".
				none = none.replace(code, "");
				none = none.replace(",,", ",");
				prefs.setString("my_stock_none", none);
				result = true;
			}
		}

		return result;
	}

	/**
	 * Newest first, merged the same way as mergeStockCodes; a null code string stores nothing.
	 */
	public static void addHistoryStock(WinnerCodeInfo codeInfo) {
		String code = CodeInfoUtil.toCodeString(codeInfo);
		if (code != null) {
			String histroy = prefs.getString("histroy_stock");
			if (!TextUtils.isEmpty(histroy)) {
				String[] histroyStocks = histroy.split(",");
				for (String histroyStock : histroyStocks) {
					if (code.indexOf(histroyStock) == -1) {
						code += code.length() == 0 ? "" : ",";
						code += histroyStock;
					}
				}
			}
			prefs.setString("histroy_stock", code);
		}
	}

	/**
	 * A missing history reads as an empty string, which is not stored.
	 */
	public static String getHistoryStocks() {
		String histroy = prefs.getString("histroy_stock");
		if (histroy == null) {
			histroy = "";
		}
		return histroy;
	}

	/**
	 * Duplicates are allowed, so a listener added twice is called twice per change.
	 */
	public static void addListener(StockChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * List.remove drops only the first occurrence of the listener.
	 */
	public static void removeListener(StockChangeListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * result carries the success of the add or delete; on success the local list has already been
	 * updated when it is called.
	 */
	public static interface StockChangeListener {
		public void onAdd(boolean result, WinnerCodeInfo codeInfo);

		public void onDelete(boolean result, WinnerCodeInfo codeInfo);
	}

}

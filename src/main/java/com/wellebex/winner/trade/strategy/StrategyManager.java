/*
 * Keeps the user's home-screen strategy ids as a comma-separated string in ClientPrefs under
 * "trade_home_strategy_list" and keeps that string in step with a server. The add, remove,
 * batch-upload and query calls each send a packet through ConnectionManager2 with the shared
 * responseHandler. The handler writes the stored list only after a reply with error code 0, then
 * notifies the registered StrategyChangeListeners or sends a local broadcast. Replies to single
 * adds and deletes are paired with their strategy id through maps keyed by request sequence. When
 * no "hs_openid" is stored, the read methods fall back to "4,8,7", and the remaining helpers turn
 * ids into StrategyItem entries, MaidanStrategy objects or trade route strings.
 */
package com.wellebex.winner.trade.strategy;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.UploadStrategyAll;
import com.wellebex.winner.packet.web.usercenter.UploadStrategy;
import com.wellebex.winner.packet.web.usercenter.QueryStrategyPacket;
import com.wellebex.winner.packet.web.usercenter.DeleteStrategyPacket;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the listeners, the pending maps and pendingStrategyIds are shared by
 * all callers in the process.
 */
public class StrategyManager {

	/**
	 * Status codes from checkDuplicate and checkRemovable. They are returned at once by the add
	 * and remove calls and passed again to the listener callbacks when the reply arrives.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_LIMIT_EXCEEDED = 1;
	public static final int STATUS_MIN_LIMIT = 2;
	public static final int STATUS_LAST_ONE_REMAINING = 3;
	public static final int STATUS_DUPLICATE = 4;
	public static final int STATUS_NOT_EXISTS = 5;

	public static final String MESSAGE_ONE = "尚未登录";
	public static final String MESSAGE_TWO = "最多设置4个常用策略，请先取消其他常用策略再添加";
	public static final String MESSAGE_THREE = "最少设置1个常用策略，请先添加其他常用策略再取消";
	public static final String MESSAGE_FOUR = "重复添加";
	public static final String MESSAGE_FIVE = "删除不存在";


	/**
	 * Holds the ids given to the last batchAddStrategies call exactly as passed, including any
	 * trailing comma, so that the batch reply can store them. It is set even when no openid is
	 * stored and nothing is sent.
	 */
	public static String pendingStrategyIds;
	/**
	 * Keyed by the sequence returned from sendPacket, with the strategy id as value. Entries are
	 * removed only when the reply reports success.
	 */
	private static Map<Integer, String> pendingAddRequests = new HashMap<Integer, String>();
	/**
	 * Works like pendingAddRequests, but for delete requests handled by removeStrategyFromHome.
	 */
	private static Map<Integer, String> pendingDeleteRequests = new HashMap<Integer, String>();
	/**
	 * Listeners are called in the order they were registered. A listener added twice is called
	 * twice, and removeListener takes out only its first occurrence.
	 */
	private static List<StrategyChangeListener> listeners = new ArrayList<StrategyManager.StrategyChangeListener>();
	// Code 2 answers a batch upload, code 1 a query; single add/delete replies are matched by request sequence
	private static ResponseListener responseHandler = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 response) {
			int biz = response.getCode();
			if (biz == 2) {
				UploadStrategyAll uploadStrategyAll = new UploadStrategyAll(
						response);
				int errorCode = uploadStrategyAll.getErrorCode();
				// The stored list is replaced only when the upload succeeded and
				// pendingStrategyIds is non-empty. Listeners receive the error code either way.
				if (errorCode == 0) {
					if (!TextUtils.isEmpty(pendingStrategyIds)) {
						WinnerApplication
								.getInstance()
								.getAppManager()
								.getClientPrefs()
								.setString("trade_home_strategy_list",
										pendingStrategyIds);
					}
				}
				// Cleared on every batch reply, whether or not it succeeded, before the listeners
				// run.
				pendingStrategyIds = null;
				for (Iterator<StrategyChangeListener> iterator = listeners
						.iterator(); iterator.hasNext();) {
					StrategyChangeListener strategyChangeListener = iterator
							.next();
					strategyChangeListener.onBatchAddSuccess(errorCode);
				}
			} else if (biz == 1) {
				QueryStrategyPacket queryStrategyPacket = new QueryStrategyPacket(
						response);
				int errorCode = queryStrategyPacket.getErrorCode();
				if (errorCode == 0) {
					// On a successful query the server's list replaces the local one. An empty
					// server list resets the local list to the default "4,8,7" instead of clearing
					// it.
					if (!TextUtils
							.isEmpty(queryStrategyPacket.getStrategyIds())) {
						WinnerApplication
								.getInstance()
								.getAppManager()
								.getClientPrefs()
								.setString("trade_home_strategy_list",
										queryStrategyPacket.getStrategyIds());
					} else {
						WinnerApplication
								.getInstance()
								.getAppManager()
								.getClientPrefs()
								.setString("trade_home_strategy_list",
										"4,8,7");
					}
					// The broadcast is sent only on success, so receivers of this action can
					// reload the list from ClientPrefs.
					final Intent intent = new Intent(
							"com.wellebex.hsnet.maidanbao.local.strategy_update");
					final LocalBroadcastManager broadcast = LocalBroadcastManager
							.getInstance(WinnerApplication.getInstance());
					broadcast.sendBroadcast(intent);
				}
			} else {
				// Replies that match neither pending map are ignored. This includes add and delete
				// requests whose sendPacket returned -1, because those were never recorded.
				if (pendingAddRequests.containsKey(response.getSequence())) {
					UploadStrategy uploadStrategy = new UploadStrategy(response);
					int errorCode = uploadStrategy.getErrorCode();
					if (errorCode == 0) {
						// saveAddStrategy checks the stored list again. If the id was added in the
						// meantime, for example by a query reply, code is STATUS_DUPLICATE and
						// nothing is written, but listeners still get onAddSuccess with that code.
						int code = saveAddStrategy(pendingAddRequests
								.get(response.getSequence()));
						pendingAddRequests.remove(response.getSequence());
						for (Iterator<StrategyChangeListener> iterator = listeners
								.iterator(); iterator.hasNext();) {
							StrategyChangeListener strategyChangeListener = iterator
									.next();
							strategyChangeListener.onAddSuccess(code);
						}
					} else {
						WinnerUtils.showToast("设为常用失败");
					}
				} else if (pendingDeleteRequests.containsKey(response
						.getSequence())) {
					DeleteStrategyPacket deleteStrategyPacket = new DeleteStrategyPacket(
							response);
					int errorCode = deleteStrategyPacket.getErrorCode();
					if (errorCode == 0) {
						// saveRemoveStrategy applies the checkRemovable rules again. If only this
						// id is left by now, nothing is removed and listeners receive
						// STATUS_LAST_ONE_REMAINING.
						int code = saveRemoveStrategy(pendingDeleteRequests
								.get(response.getSequence()));
						pendingDeleteRequests.remove(response.getSequence());
						for (Iterator<StrategyChangeListener> iterator = listeners
								.iterator(); iterator.hasNext();) {
							StrategyChangeListener strategyChangeListener = iterator
									.next();
							strategyChangeListener.onDeleteSuccess(code);
						}
					} else {
						WinnerUtils.showToast("取消常用失败");
					}
				}
			}

		}
	};

	public static void addListener(StrategyChangeListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public static void removeListener(StrategyChangeListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Uploads the whole list in one request; responseHandler treats reply code 2 as the answer.
	 * Example: "4,8,7," is kept as given in pendingStrategyIds but sent as "4,8,7". With no openid
	 * stored, nothing is sent.
	 */
	public static void batchAddStrategies(String strategyIds) {
		String openId = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		pendingStrategyIds = strategyIds;
		if (!TextUtils.isEmpty(openId)) {
			UploadStrategyAll uploadStrategyAll = new UploadStrategyAll();
			if (strategyIds.endsWith(",")) {
				strategyIds = strategyIds.substring(0,
						strategyIds.length() - 1);
			}
			uploadStrategyAll.setStrategyId(strategyIds);
			uploadStrategyAll.setIntOption(2);
			ConnectionManager2.getInstance().sendPacket(uploadStrategyAll,
					responseHandler);
		}

	}

	/**
	 * The reply, with code 1, overwrites the local list. Nothing is sent when no openid is stored.
	 */
	public static void queryStrategyList() {
		String openId = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(openId)) {
			QueryStrategyPacket queryStrategyPacket = new QueryStrategyPacket();
			queryStrategyPacket.setIntOption(1);
			ConnectionManager2.getInstance().sendPacket(queryStrategyPacket,
					responseHandler);
		}
	}

	/**
	 * Validates against the local list and returns that status at once. The server result arrives
	 * later through the listeners. STATUS_OK is returned even when sendPacket gives -1, and then
	 * the request is not tracked.
	 */
	public static int addStrategyToHome(String strategyId) {
		// The same check runs again in saveAddStrategy when the reply arrives, because the stored
		// list may change in between.
		int status = checkDuplicate(strategyId);
		if (status == STATUS_OK) {
			UploadStrategy uploadStrategy = new UploadStrategy();
			uploadStrategy.setStrategyId(strategyId);
			int id = ConnectionManager2.getInstance().sendPacket(
					uploadStrategy, responseHandler);
			if (id != -1)
				pendingAddRequests.put(id, strategyId);
		}
		return status;

	}

	/**
	 * Follows the same flow as addStrategyToHome. It returns the local check at once, sends only
	 * on STATUS_OK, and records the sequence unless sendPacket returned -1.
	 */
	public static int removeStrategyFromHome(String strategyId) {
		int status = checkRemovable(strategyId);
		if (status == STATUS_OK) {
			DeleteStrategyPacket deleteStrategyPacket = new DeleteStrategyPacket();
			deleteStrategyPacket.setStrategyId(strategyId);
			int id = ConnectionManager2.getInstance().sendPacket(
					deleteStrategyPacket, responseHandler);
			if (id != -1)
				pendingDeleteRequests.put(id, strategyId);
		}
		return status;
	}

	/**
	 * Existence is checked before size, so an id missing from a one-entry list gets
	 * STATUS_NOT_EXISTS, as does a null or empty stored list. Example: stored "4,8" with id "8"
	 * gives STATUS_OK; stored "8" gives STATUS_LAST_ONE_REMAINING.
	 */
	private static int checkRemovable(String strategyId) {
		ClientPrefs prefs = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs();
		String oldStrategyIds = prefs
				.getString("trade_home_strategy_list");
		List<String> stragegies = parseStrategyIds(oldStrategyIds);
		if (stragegies == null || !stragegies.contains(strategyId))
			return STATUS_NOT_EXISTS;
		if (stragegies.size() == 1)
			return STATUS_LAST_ONE_REMAINING;
		return STATUS_OK;
	}

	/**
	 * An empty or missing stored list never counts as a duplicate. Matching is exact string
	 * equality on the split tokens, so "8" and " 8" differ.
	 */
	private static int checkDuplicate(String strategyId) {
		ClientPrefs prefs = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs();
		String oldStrategyIds = prefs
				.getString("trade_home_strategy_list");
		List<String> stragegies = parseStrategyIds(oldStrategyIds);
		if (stragegies != null && stragegies.contains(strategyId))
			return STATUS_DUPLICATE;
		return STATUS_OK;
	}

	/**
	 * Appends the id at the end. Example: stored "4,8,7" plus "9" becomes "4,8,7,9"; with nothing
	 * stored it becomes "9".
	 */
	private static int saveAddStrategy(String strategyId) {
		int status = checkDuplicate(strategyId);
		if (status == STATUS_OK) {
			ClientPrefs prefs = WinnerApplication.getInstance()
					.getAppManager().getClientPrefs();
			String oldStrategyIds = prefs
					.getString("trade_home_strategy_list");
			List<String> stragegies = parseStrategyIds(oldStrategyIds);
			if (stragegies == null)
				stragegies = new ArrayList<String>();
			stragegies.add(strategyId);
			prefs.setString("trade_home_strategy_list",
					joinStrategyIds(stragegies));
		}
		return status;
	}

	private static int saveRemoveStrategy(String strategyId) {
		int status = checkRemovable(strategyId);
		if (status == STATUS_OK) {
			ClientPrefs prefs = WinnerApplication.getInstance()
					.getAppManager().getClientPrefs();
			String oldStrategyIds = prefs
					.getString("trade_home_strategy_list");
			List<String> stragegies = parseStrategyIds(oldStrategyIds);
			// The list cannot be null here, because checkRemovable returns STATUS_OK only for a
			// list that contains the id. List.remove(Object) drops the first matching entry.
			stragegies.remove(strategyId);
			prefs.setString("trade_home_strategy_list",
					joinStrategyIds(stragegies));
		}
		return status;
	}

	/**
	 * Without an openid the answer comes from the default "4,8,7", not from ClientPrefs, matching
	 * getHomeStrategyIds.
	 */
	public static boolean isStrategyOnHome(String strategyId) {
		String strategies;
		String openId = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(openId)) {
			strategies = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs()
					.getString("trade_home_strategy_list");
		} else {
			strategies = "4,8,7";
		}
		if (!TextUtils.isEmpty(strategies)) {
			List<String> stragegies = parseStrategyIds(strategies);
			if (stragegies.contains(strategyId))
				return true;
		}
		return false;
	}

	/**
	 * With an openid, the stored value is returned as ClientPrefs gives it; only a missing openid
	 * yields the default.
	 */
	public static String getHomeStrategyIds() {
		String openId = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(openId)) {
			return WinnerApplication.getInstance().getAppManager()
					.getClientPrefs()
					.getString("trade_home_strategy_list");
		}
		return "4,8,7";
	}

	/**
	 * Returns null, not an empty list, for null or empty input. String.split drops trailing empty
	 * tokens, so "4,8," gives [4, 8], while "4,,8" keeps an empty middle entry.
	 */
	public static List<String> parseStrategyIds(String strategies) {
		List<String> stragegyList = null;
		if (!TextUtils.isEmpty(strategies)) {
			stragegyList = new ArrayList<String>();
			String[] items = strategies.split(",");
			for (String item : items) {
				stragegyList.add(item);
			}
		}
		return stragegyList;
	}

	/**
	 * The inverse of parseStrategyIds. [4, 8, 7] becomes "4,8,7" by appending a comma after each
	 * id and then deleting the last one; null or an empty list gives "".
	 */
	public static String joinStrategyIds(List<String> stragegies) {
		StringBuffer buffer = new StringBuffer();
		if (stragegies != null) {
			Iterator<String> iterator = stragegies.iterator();
			while (iterator.hasNext()) {
				String strategyId = iterator.next();
				buffer.append(strategyId).append(",");
			}
			if (!TextUtils.isEmpty(buffer.toString()))
				buffer.delete(buffer.length() - 1, buffer.length());
		}
		return buffer.toString();
	}

	/**
	 * With an openid it uses the stored list, or defaultValue when that list is empty; without one
	 * it uses defaultValue. Returns null when the chosen string is empty, otherwise one
	 * StrategyItem per comma-separated id.
	 */
	public static List<StrategyItem> loadStrategyItems(String defaultValue) {
		List<StrategyItem> items = null;
		ClientPrefs prefs = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs();
		String strategyList;
		String offlineOpenId = prefs.getString("hs_openid");
		if (!TextUtils.isEmpty(offlineOpenId)) {
			strategyList = prefs
					.getString("trade_home_strategy_list");
			if (TextUtils.isEmpty(strategyList)) {
				strategyList = defaultValue;
			}
		} else {
			if (TextUtils.isEmpty(defaultValue)) {
				strategyList = null;
			} else {
				strategyList = defaultValue;
			}
		}

		if (!TextUtils.isEmpty(strategyList)) {
			items = new ArrayList<StrategyItem>();
			String[] strategyArrays = strategyList.split(",");
			for (String strategy : strategyArrays) {
				items.add(buildStrategyItem(strategy));
			}
		}
		return items;
	}

	/**
	 * Splits the string the same way as loadStrategyItems but skips the ClientPrefs lookup;
	 * returns null for empty input.
	 */
	public static List<StrategyItem> buildStrategyItems(String strategySequence) {
		List<StrategyItem> items = null;
		if (!TextUtils.isEmpty(strategySequence)) {
			items = new ArrayList<StrategyItem>();
			String[] strategyArrays = strategySequence.split(",");
			for (String strategy : strategyArrays) {
				items.add(buildStrategyItem(strategy));
			}
		}
		return items;
	}

	/**
	 * An id not matched below still yields an item, with only the constructor's values and no name
	 * or strategy id. The trade shortcut ids (901 to 904 and their -1 and -2 forms) get a name,
	 * background and id, but no description or status icon.
	 */
	public static StrategyItem buildStrategyItem(String strategy) {
		StrategyItem item = new StrategyItem(R.color.font_color1, "");
		if (strategy.equals("4")) {
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setName("止盈止损");
			item.setDescription("多重卖出," + "低于现价委托");
			item.setStatus(R.drawable.str_zhiyingzhisun);
			item.setStrategyId("4");
		} else if (strategy.equals("7")) {
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setName("回落卖出");
			item.setDescription("上涨不卖," + "回撤再卖出");
			item.setStatus(R.drawable.str_huiluomaichu);
			item.setStrategyId("7");
		} else if (strategy.equals("8")) {
			item.setId(R.drawable.new_blue_cir_button_bg);
			item.setName("挂单买入");
			item.setDescription("可挂多单," + "实现突破买入");
			item.setStatus(R.drawable.str_mairu);
			item.setStrategyId("8");
		} else if (strategy.equals("9")) {
			item.setId(R.drawable.new_blue_cir_button_bg);
			item.setName("反弹买入");
			item.setDescription("最低点反弹一定幅度就买入");
			item.setStatus(R.drawable.str_mairu);
			item.setStrategyId("9");
		} else if (strategy.equals("11")) {
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setName("指数联动");
			item.setDescription("跟踪指数进行买卖");
			item.setStatus(R.drawable.str_zhishuliandong);
			item.setStrategyId("11");
		} else if (strategy.equals("12")) {
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setName("区间交易");
			item.setDescription("设置上下区间后自动交易");
			item.setStatus(R.drawable.str_zhishuliandong);
			item.setStrategyId("12");
		} else if (strategy.equals("189")) {
			item.setId(R.drawable.new_gray_cir_button_bg);
			item.setName("查看更多");
			item.setStrategyId("189");
		}
		else if (strategy.equals("901")) {
			item.setName("买入");
			item.setStrategyId("901");
			item.setId(R.drawable.new_blue_cir_button_bg);
		} else if (strategy.equals("902")) {
			item.setName("卖出");
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setStrategyId("902");
		} else if (strategy.equals("903")) {
			item.setName("持仓");
			item.setId(R.drawable.new_blue_cir_button_bg);
			item.setStrategyId("903");
		} else if (strategy.equals("904")) {
			item.setName("撤单");
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setStrategyId("904");
		} else if (strategy.equals("901-1")) {
			item.setName("买入");
			item.setStrategyId("901-1");
			item.setId(R.drawable.new_blue_cir_button_bg);
		} else if (strategy.equals("902-1")) {
			item.setName("卖出");
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setStrategyId("902-1");
		} else if (strategy.equals("903-1")) {
			item.setName("持仓");
			item.setId(R.drawable.new_blue_cir_button_bg);
			item.setStrategyId("903-1");
		} else if (strategy.equals("904-1")) {
			item.setName("撤单");
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setStrategyId("904-1");
		}
		else if (strategy.equals("901-2")) {
			item.setName("持仓");
			item.setStrategyId("901-2");
			item.setId(R.drawable.new_blue_cir_button_bg);
		} else if (strategy.equals("902-2")) {
			item.setName("交易");
			item.setId(R.drawable.new_blue_cir_button_bg);
			item.setStrategyId("902-2");
		} else if (strategy.equals("903-2")) {
			item.setName("订单");
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setStrategyId("903-2");
		} else if (strategy.equals("904-2")) {
			item.setName("撤单");
			item.setId(R.drawable.new_blue_cir_button_bg1);
			item.setStrategyId("904-2");
		}
		return item;
	}

	/**
	 * Searches a copy of the stock holder's strategy list. An id that fails to parse, or parses to
	 * 0, returns null. Example: "12" returns the MaidanStrategy whose getStrategyId() is 12.
	 */
	public static MaidanStrategy findMaidanStrategy(String strategyId) {
		List<MaidanStrategy> strategies = new ArrayList<MaidanStrategy>(
				WinnerApplication.getInstance().getStockHolder()
						.getStrategies());
		int id = WinnerUtils.parseIntOrDefault(strategyId, 0);
		if (id == 0)
			return null;
		Iterator<MaidanStrategy> iterator = strategies.iterator();
		while (iterator.hasNext()) {
			MaidanStrategy maidanStrategy = iterator.next();
			if (maidanStrategy.getStrategyId() == id) {
				return maidanStrategy;
			}
		}
		return null;
	}

	/**
	 * Maps the trade shortcut ids to route strings. isFiveStock changes the result only for the
	 * four plain ids 901 to 904, and any other id, including the strategy ids, returns null.
	 */
	public static String buildTradeUrl(String strategy, boolean isFiveStock) {
		if (strategy.equals("901")) {
			return !isFiveStock ? "1-21-4-1-2-1" : "1-82-4-1-2-1";
		} else if (strategy.equals("902")) {
			return !isFiveStock ? "1-21-4-1-2-2" : "1-82-4-1-2-2";
		} else if (strategy.equals("903")) {
			return !isFiveStock ? "1-21-4-1-1" : "1-82-4-1-1";
		} else if (strategy.equals("904")) {
			return !isFiveStock ? "1-21-4-1-3" : "1-82-4-1-3";
		} else if (strategy.equals("901-1")) {
			return "1-21-50-1-2-1";
		} else if (strategy.equals("902-1")) {
			return "1-21-50-1-2-2";
		} else if (strategy.equals("903-1")) {
			return "1-21-50-1-1";
		} else if (strategy.equals("904-1")) {
			return "1-21-50-1-3";
		} else if (strategy.equals("901-2")) {
			return "1-21-48-1-1";
		} else if (strategy.equals("902-2")) {
			return "1-21-48-1-2";
		} else if (strategy.equals("903-2")) {
			return "1-21-48-1-3";
		} else if (strategy.equals("904-2")) {
			return "1-21-48-1-5";
		}
		return null;
	}

	/**
	 * Same as buildTradeUrl with isFiveStock set to false.
	 */
	public static String getDefaultTradeUrl(String strategy) {
		return buildTradeUrl(strategy, false);
	}

	/**
	 * Called from responseHandler on the reply path. onAddSuccess and onDeleteSuccess receive a
	 * STATUS_ value, while onBatchAddSuccess receives the server error code, where 0 means
	 * success.
	 */
	public interface StrategyChangeListener {
		void onAddSuccess(int code);

		void onDeleteSuccess(int code);

		void onBatchAddSuccess(int code);
	}

}

/*
 * Static helpers around the current UserSession held by WinnerApplication's data manager.
 * addCallback queues one-shot listeners. It then either fires them at once or sends a
 * TradeRequests query through the shared handler. The handler parses the response by function id
 * into the session, notifies, and clears the list. The adapter and lookup methods read the
 * session's display items as two parallel rows: row 0 holds account keys (market types) and row 1
 * holds the matching names. The remaining methods read or write per-account flags and info on the
 * session, or remove a session.
 */
package com.wellebex.winner.tools;

import android.content.Context;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.wellebex.armo.sdk.common.busi.request.PositionQuery;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundQuery;
import com.wellebex.armo.sdk.common.busi.trade.query.PurchaseQuotaQuery;
import com.wellebex.armo.sdk.common.busi.trade.query.StockAccountQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.client.MarketQueryPacket;
import com.wellebex.winner.packet.trade.EnableAmountPacket;
import com.wellebex.winner.trade.query2.TradeRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当前交易帐户助手
 */
public final class TradeHelper {

	public interface Callback {
		void onNotify();
	}

	/**
	 * Pending listeners shared by all callers; null when nothing is waiting, and recreated lazily
	 * by addCallback.
	 */
	private static ArrayList<Callback> callbacks;
	/**
	 * Single handler for every query sent from here. Any response ends the current batch of
	 * callbacks, whether it succeeded or not.
	 */
	private static HsHandler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			// On a non-zero error code the error text is shown and no callback is notified, though
			// the list is still cleared below.
			if (message.getErrorCode() != 0) {// 交易失败
				WinnerUtils.showToast(message.getErrorInfo());
			} else {
				byte[] data = message.getMessageBody();
				if (data != null) {
					int functionId = message.getFunctionId();
					String tradeType = WinnerApplication.getInstance()
							.getDataManager().getCurrentSession().getTradeAccount()
							.getTradeType();

					// Response 407 is parsed only for trade types "1" and "9"; for other types it
					// is ignored but callbacks are still notified.
					if (functionId == 407) {
						if (tradeType.equals("1") || tradeType.equals("9")) {
							StockAccountQuery response = new StockAccountQuery(data);
							WinnerApplication.getInstance().getDataManager()
									.getCurrentSession()
									.loadAccountsFromResult(response);
						}
					} else if (functionId == 1500) {

						FundQuery response = new FundQuery(
								data);
						WinnerApplication.getInstance().getDataManager()
								.getCurrentSession().loadAccountsFromRecords(response);

					} else if (tradeType.equals("1") && functionId == 415) {
						PurchaseQuotaQuery response = new PurchaseQuotaQuery(
								data);
						WinnerApplication.getInstance().getDataManager()
								.getCurrentSession()
								.loadAccountsFromResult(response);

					} else if (819205 == functionId) {

						PositionQuery response = new PositionQuery(data);
						WinnerApplication.getInstance().getDataManager()
								.getCurrentSession().loadAccountsFromQuery(response);

					} else if (667004 == functionId) {

						EnableAmountPacket packet = new EnableAmountPacket(data);

						WinnerApplication.getInstance().getDataManager()
								.getCurrentSession()
								.loadAccountsFromReply(packet);

					} else if (functionId == 13016) {

						MarketQueryPacket packet = new MarketQueryPacket(data);
						WinnerApplication.getInstance().getDataManager()
								.getCurrentSession()
								.loadAccountsFromPacket(packet);
					}
					// Runs for any non-empty body, including function ids none of the branches
					// recognise.
					notifyCallbacks();
				}
			}
			// Callbacks are one-shot: cleared after every message, so a listener registered later
			// is not told about this response.
			clearCallbacks();
		}

		@Override
		public void onRequestEnd() {
			// Clearing here too covers requests that end without delivering a message.
			clearCallbacks();// 只执行一次回调
		}

	};

	/** 构建账户的adapter */
	public static ArrayAdapter<CharSequence> buildAdapter(Context context) {
		// Null when no session is available, since loadOptions swallows the exception.
		final CharSequence[][] options = loadOptions();
		ArrayAdapter<CharSequence> adapter = null;
		if (null == options || options[0].length == 0) {
			return null;
		}
		final int itemCount = options[0].length;
		final CharSequence[] itemArr = new CharSequence[itemCount];
		for (int i = 0; i < itemCount; i++) {
			// Label is the market name for the key followed by "-" and the account name; position
			// i matches indexOfKey's result.
			itemArr[i] = WinnerUtils.getMarketName(options[0][i]) + "-"
					+ options[1][i];
		}
		adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.spinner_item_mktbuy, itemArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Unlike buildAdapter, this returns an adapter with no items, not null, when no key equals
	 * marketType.
	 */
	public static ArrayAdapter<CharSequence> buildFilteredAdapter(
			Context context, String marketType) {
		final CharSequence[][] options = loadOptions();
		ArrayAdapter<CharSequence> adapter = null;
		if (null == options || options[0].length == 0) {
			return null;
		}
		final int itemCount = options[0].length;
		final ArrayList<CharSequence> itemArr = new ArrayList<CharSequence>();
		for (int i = 0; i < itemCount; i++) {
			// Keys are compared as strings, so any CharSequence type in row 0 matches by content.
			if (marketType.equals(String.valueOf(options[0][i]))) {
				itemArr.add(WinnerUtils.getMarketName(options[0][i]) + "-"
						+ options[1][i]);
			}
		}
		adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.spinner_item_mktbuy, itemArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Any exception while reading the session, including a missing session, yields null instead of
	 * propagating.
	 */
	public static CharSequence[][] loadOptions() {
		CharSequence[][] options = null;
		try {
			options = WinnerApplication.getInstance().getDataManager()
					.getCurrentSession().getDisplayItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options;
	}

	/** 根据子账户类型，获取展示的名称 */
	public static ArrayList<String> getNamesByKey(String key) {
		ArrayList<String> items = new ArrayList<String>();
		if (WinnerUtils.isBlank(key)) {
			return items;
		}
		final CharSequence[][] options = loadOptions();
		if (null == options || options.length <= 0) {
			return items;
		}
		for (int i = 0; i < options[0].length; i++) {
			if (key.equals(String.valueOf(options[0][i]))) {
				items.add(String.valueOf(options[1][i]));
			}
		}
		return items;
	}

	/** 根据子账户类型，找到下拉框中符合的index */
	public static int indexOfKey(String key) {
		if (WinnerUtils.isBlank(key)) {
			return -1;
		}
		final CharSequence[][] options = loadOptions();
		if (null == options || options.length <= 0) {
			return -1;
		}
		for (int i = 0; i < options[0].length; i++) {
			if (key.equals(String.valueOf(options[0][i]))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Without a session the callback is not stored and no query is sent. A null callback is
	 * allowed and still triggers the query or refresh.
	 */
	public static void addCallback(Callback callback) {
		final UserSession user = WinnerApplication.getInstance().getDataManager()
				.getCurrentSession();
		if (user == null)// 未登录
		{
			return;
		}

		if (callback != null) {
			if (callbacks == null) {
				callbacks = new ArrayList<Callback>();
			}
			callbacks.add(callback);
		}

		String tradeType = user.getTradeAccount().getTradeType();
		// Account groups not yet loaded: type "6" asks for balance, any other type queries by
		// market type; callbacks wait for the handler.
		if (WinnerApplication.getInstance().getDataManager().getCurrentSession().getAccountGroups() == null) {
			if (tradeType.equals("6")) {
				TradeRequests.queryBalance(handler);
			} else {
				TradeRequests.queryByMarketType(handler, tradeType);
			}
		} else if ((TradeRequests.isItnConnected() || WinnerApplication.getInstance().getDataManager().getCurrentSession()
				.getClientInfo() != null) || !tradeType.equals("1")) {
			notifyCallbacks();
			clearCallbacks();
		} else {
			// Only reached for type "1" with groups loaded but neither the connection nor client
			// info available.
			TradeRequests.queryDeal(handler);
		}

	}

	/**
	 * Sends a query without registering a callback; its response still notifies and clears
	 * whatever is pending.
	 */
	public static void refresh() {
		String tradeType = WinnerApplication.getInstance().getDataManager()
				.getCurrentSession().getTradeAccount().getTradeType();
		TradeRequests.queryByMarketType(handler, tradeType);
	}

	private static void notifyCallbacks() {
		if (callbacks != null && callbacks.size() > 0) {

			// Iterates a copy so a callback can add or clear listeners during onNotify without
			// breaking the loop.
			for (Callback cb : (ArrayList<Callback>) callbacks.clone()) {
				cb.onNotify();
			}
		}
	}

	private static void clearCallbacks() {
		if (callbacks != null) {
			callbacks.clear();
			// Nulling the list, not just emptying it, is what addCallback checks before creating a
			// fresh one.
			callbacks = null;
		}
	}
	
	/**
	 * False when logged out or without a trade account; true only for type "7".
	 */
	public static boolean isSpecialTrade() {
		final UserSession user = WinnerApplication.getInstance().getDataManager()
				.getCurrentSession();
		if (user == null)// 未登录
		{
			return false;
		}
		if (user.getTradeAccount() == null) {
			return false;
		}
		return user.getTradeAccount().getTradeType().equals("7");
	}
	

	public static boolean isNormalTrade() {
		final UserSession user = WinnerApplication.getInstance().getDataManager()
				.getCurrentSession();
		if (user == null || user.getTradeAccount() == null)// 未登录
		{
			return false;
		}
		return user.getTradeAccount().getTradeType().equals("1");
	}
	
	public static boolean isLoggedIn() {
		return (WinnerApplication.getInstance() != null)
				&& (WinnerApplication.getInstance().getDataManager() != null)
				&& (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null);
	}
	
	public static UserSession getCurrentAccount() {
		return isLoggedIn() ? WinnerApplication.getInstance().getDataManager().getCurrentSession() : null;
	}
	
	/**
	 * Treated as invalid when there is no session or info map; only flag values "1" and "2" count
	 * as valid.
	 */
	public static boolean isCorpInvalid() {
		final UserSession user = getCurrentAccount();
		if (null == user || null == user.getInfoMap()) return true;
		return !("1".equals(user.getInfoMap().get("corp_valid_flag")) || "2".equals(user.getInfoMap().get("corp_valid_flag")));
	}
	
	public static boolean hasAccountInfo() {
		return (WinnerApplication.getInstance() != null)
				&& (WinnerApplication.getInstance().getDataManager() != null)
				&& (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null)
				&& (WinnerApplication.getInstance().getDataManager().getCurrentSession().getInfoMap() != null);
	}

	/**
	 * "Y" and "I" both count as set; logged out always gives false.
	 */
	public static boolean checkRemoteFlag(String account, String group) {
		boolean result = false;
		if (isLoggedIn()) {
			final String local = getCurrentAccount().findPairValueA(account, group);
			if ("Y".equals(local)  || "I".equals(local)) {
				result = true;
			} 
		}
		return result;
	}
	
	public static boolean checkLocalFlag(String account, String group) {
		boolean result = false;
		if (isLoggedIn()) {
			final String local = getCurrentAccount().findPairValueB(account, group);
			if ("Y".equals(local) || "I".equals(local)) {
				result = true;
			} 
		}
		return result;
	}
	
	/**
	 * Stores "Y", which checkRemoteFlag reads back as set; does nothing when logged out.
	 */
	public static void setRemoteFlag(String account, String group) {
		if (isLoggedIn()) {
			getCurrentAccount().upsertRowA(account, group, "Y");
		}
	}
	
	public static void setLocalFlag(String account, String group) {
		if (isLoggedIn()) {
			getCurrentAccount().upsertRowB(account, group, "Y");
		}
	}
	
	public static Map<String, String> getAccountInfo() {
		if (hasAccountInfo()) {
			return WinnerApplication.getInstance().getDataManager().getCurrentSession().getInfoMap();
		} else {
			return null;
		}
	}
	
	/**
	 * Joins the prefix and the formatted postfix with "/". A blank side yields just the other
	 * part, and both blank yields "".
	 */
	public static String combineNames(String prefix, String postfix) {
		String realPostfix = "";
		if (!WinnerUtils.isBlank(postfix)) {
			realPostfix = WinnerUtils.formatHhmmssTime(postfix);
		}
		if (!WinnerUtils.isBlank(prefix)) {
			if (!WinnerUtils.isBlank(realPostfix)) {
				prefix = prefix + "/" + realPostfix;
			}
		} else {
			if (!WinnerUtils.isBlank(realPostfix)) {
				prefix = realPostfix;
			} else {
				prefix = "";
			}
		}
		
		return prefix;
	}
	
	public static void removeAccount(Context context, UserSession user) {
		// Accounts match by the info map's "fund_account" against user's fund account; only the
		// first match is removed and navigated from, then the loop stops.
		List<UserSession> userList = WinnerApplication.getInstance().getDataManager().getSessions();
		for (UserSession u : userList) {
			if (u.getInfoMap() != null && u.getInfoMap().get("fund_account") != null
					&& u.getInfoMap().get("fund_account").equals(user.getFundAccount())) {// 区分是否是相同账号
				WinnerApplication.getInstance().getDataManager().removeSession(u);
				// The page opened after removal depends on whether the removed session's trade
				// type is "4".
				if (u.getTradeAccount() != null && u.getTradeAccount().getTradeType().equals("4")) {
					PageRouter.openPage(context, "1-21-48");
				} else {
					PageRouter.openPage(context, "1-21-4");
				}
				break;
			}
		}
	}
}

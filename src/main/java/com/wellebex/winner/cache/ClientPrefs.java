/*
 * Keeps per-account settings in a separate SharedPreferences file named after the client id,
 * wrapped in EncryptedPreferences so keys and values are encoded on disk. switchClientId opens the
 * file for an id, or the shared user_devices file when the id is null. When moving between that
 * guest file and an account file, it carries chosen entries across. getString, setString, putAll,
 * addToList and removeFromList act on whichever file is open and do nothing, or return null,
 * before the first switch. List values are comma-joined strings that addToList and removeFromList
 * rewrite whole.
 */
package com.wellebex.winner.cache;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 不同的客户端帐号相关配置
 * 
 */
public class ClientPrefs {
	public static final String CLIENT_ID = "client_id";

	public static final String SID = "sid";

	public static final String TOKEN = "token";

	public static final String HS_OPENID = "hs_openid";

	public static final String MOBILE = "mobile";

	public static final String BROKER_COLLECT = "broker_collect";

	public static final String MY_STOCK = "my_stock";

	public static final String MY_STOCK_NONE = "my_stock_none";

	public static final String HISTORY_STOCK = "histroy_stock";

	public static final String HOLD_STOCK = "hold_stock";

	// 持仓协议
	public static final String PROTOCOL_HOLD = "protocol_hold";

	// h5im聊天的聊天记录
	public static final String IM_TALKS = "im_talks";

	// h5im服务号的缓存
	public static final String IM_SERVICE_NO = "im_service_no";
	// im 的token缓存
	public static final String IM_TOKEN = "im_token";

	public static final String TRADE_ACCOUNTS = "trade_accounts";

	public static final String TRADE_ACCOUNT_REMEMBER = "trade_account_remner";

	public static final String LAST_TRADE_SESSION = "last_trade_session";

	public static final String LAST_COMP_ID = "last_comp_id";

	public static final String LAST_FUND_ACCOUNT = "last_fund_account";

	public static final String LAST_BROKER_ITN = "last_broker_itn";

	public static final String MONI_ACCOUNT_TYPE = "moni_account_type";

	public static final String MONI_ACCOUNT = "moni_account";
	public static final String MONI_PASSWORD = "moni_password";
	public static final String MONI_COMP_ID = "moni_comp_id";
	public static final String MONI_BROKER_ID = "moni_broker_id";

	public static final String TRADE_HK_MIANZE_REMEMBER = "trade_hk_mianze_remner";
	
	public static final String KLINE_SET_MA1 = "kline_set_ma1";
	public static final String KLINE_SET_MA2 = "kline_set_ma2";
	public static final String KLINE_SET_MA3 = "kline_set_ma3";
	//KLINE INDEX
	public static final String KLINE_INDEX_MACD1 = "kline_index_macd1";
	public static final String KLINE_INDEX_MACD2 = "kline_index_macd2";
	public static final String KLINE_INDEX_MACD3 = "kline_index_macd3";
	public static final String KLINE_INDEX_RSI1 = "kline_index_rsi1";
	public static final String KLINE_INDEX_RSI2 = "kline_index_rsi2";
	public static final String KLINE_INDEX_RSI3 = "kline_index_rsi3";
	public static final String KLINE_INDEX_WR1 = "kline_index_wr1";
	public static final String KLINE_INDEX_WR2 = "kline_index_wr2";
	public static final String KLINE_INDEX_KDJ1 = "kline_index_kdj1";
	public static final String KLINE_INDEX_KDJ2 = "kline_index_kdj2";
	public static final String KLINE_INDEX_KDJ3 = "kline_index_kdj3";
	public static final String KLINE_INDEX_PSY1 = "kline_index_psy1";
	public static final String KLINE_INDEX_PSY2 = "kline_index_psy2";
	public static final String KLINE_INDEX_BIAS1 = "kline_index_bias1";
	public static final String KLINE_INDEX_BIAS2 = "kline_index_bias2";
	public static final String KLINE_INDEX_BIAS3 = "kline_index_bias3";
	public static final String KLINE_INDEX_VOLHS1 = "kline_index_volhs1";
	public static final String KLINE_INDEX_VOLHS2 = "kline_index_volhs2";
	public static final String KLINE_INDEX_VOLHS3 = "kline_index_volhs3";
	public static final String KLINE_INDEX_BOLL1 = "kline_index_boll1";
	public static final String KLINE_INDEX_BOLL2 = "kline_index_boll2";
	public static final String KLINE_INDEX_DMA1 = "kline_index_dma1";
	public static final String KLINE_INDEX_DMA2 = "kline_index_dma2";
	public static final String KLINE_INDEX_DMA3 = "kline_index_dma3";
	public static final String KLINE_INDEX_VR1 = "kline_index_vr1";
	public static final String KLINE_INDEX_DMI1 = "kline_index_dmi1";
	public static final String KLINE_INDEX_DMI2 = "kline_index_dmi2";
	public static final String KLINE_INDEX_CCI1 = "kline_index_cci1";
	//IPO自动申购提醒
	public static final String IPO_AUTO_SUBSCRIBE_NOTICE = "ipo_auto_subscribe_notice";
	public static final String IPO_AUTO_SUBSCRIBE_BIND_ACCOUNT = "ipo_auto_subscribe_bind_account";
	//剩余买点数量提醒的key前缀
	public static final String LEFT_MDNUM_TIP = "left_mdnum_tip_";
	//策略交易
	public static final String TRADE_HOME_STRATEGY_LIST = "trade_home_strategy_list";
	
	/**
	 * Name of the guest file used when switchClientId receives a null id.
	 */
	private static final String USER_DEVICES = "user_devices";

	/**
	 * Stored in the guest file: the account whose entries were last copied into it.
	 */
	private static final String PREV_CLIENT_ID = "prev_client_id";

	/**
	 * Null until switchClientId first runs; afterwards it always points at the current account's
	 * file.
	 */
	private EncryptedPreferences prefs;
	private Context context;

	public ClientPrefs(Context context) {
		this.context = context;
	}

	/**
	 * Nothing is carried over when no file is open yet, or when moving between two account files;
	 * only moves into or out of the guest file copy entries.
	 */
	protected void switchClientId(String clientId) {
		if (clientId == null) {
			clientId = USER_DEVICES;
		}
		Map<String, String> part_pref = null;
		if (prefs != null) {
			String spClientId = prefs.getString(ClientPrefs.CLIENT_ID, null);
			// The file already belongs to clientId, so no file is reopened and nothing is copied.
			if (spClientId != null && spClientId.equals(clientId)) {
				return;
			} else if (spClientId.equals(USER_DEVICES)) {
				String prevClientId = prefs.getString(PREV_CLIENT_ID, null);
				if (prevClientId != null && !prevClientId.equals(clientId)) {
					String stockCodes = prefs.getString(ClientPrefs.MY_STOCK_NONE, null);
					if (!TextUtils.isEmpty(stockCodes)) {
						part_pref = new HashMap<String, String>();
						part_pref.put(ClientPrefs.MY_STOCK_NONE, stockCodes);
						prefs.edit().remove(ClientPrefs.MY_STOCK_NONE).commit();
					}
				} else {
					Map<String, ?> pref = prefs.getAll();
					part_pref = (Map<String, String>) pref;
					part_pref.remove(ClientPrefs.CLIENT_ID);
					part_pref.remove(ClientPrefs.IM_TOKEN);
				}
			} else if (clientId.equals(USER_DEVICES)) {
				Map<String, ?> pref = prefs.getAll();
				part_pref = (Map<String, String>) pref;
				part_pref.remove(ClientPrefs.CLIENT_ID);
				part_pref.remove(ClientPrefs.HS_OPENID);
				part_pref.remove(ClientPrefs.MONI_COMP_ID);
				part_pref.remove(ClientPrefs.MOBILE);
				part_pref.remove(ClientPrefs.IM_TOKEN);
				part_pref.put(PREV_CLIENT_ID, spClientId);
				part_pref.put(ClientPrefs.MY_STOCK_NONE, "");
			}

		}
		// Mode 0 opens the file as private to the app.
		prefs = new EncryptedPreferences(context.getSharedPreferences(clientId,
				0));
		// CLIENT_ID is written only into a new file; the early-return check above relies on it
		// being present.
		if (!prefs.contains(CLIENT_ID)) {
			setString(ClientPrefs.CLIENT_ID, clientId);
		}
		// Carried entries are written after the target opens, so they replace same-named keys
		// already there; all of them are committed together.
		if (part_pref != null) {
			Editor editor = prefs.edit();
			for (String keyName : part_pref.keySet()) {
				editor.putString(keyName, part_pref.get(keyName).toString());
			}
			editor.commit();
		}
	}

	public String getString(String name) {
		String value = null;
		if (prefs != null) {
			value = prefs.getString(name, null);
		}
		return value;
	}

	/**
	 * Applies only when the app type is "homsqj". It seeds BROKER_COLLECT from
	 * AppConfig2.BROKER_INIT once, when the key is absent and the configured value is non-empty.
	 * prefs must already be open, because contains is called on it.
	 */
	public void initBrokerCollect() {
		boolean flag = WinnerApplication.getInstance().getServiceManager().getAppType()
				.equals("homsqj");
		if (flag) {
			if (!prefs.contains(BROKER_COLLECT)) {
				String brokerCollect = WinnerApplication.getInstance().getAppManager().getAppConfig()
						.getString(AppConfig2.BROKER_INIT);
				if (!TextUtils.isEmpty(brokerCollect)) {
					setString(BROKER_COLLECT, brokerCollect);
				}
			}
		}
	}

	/**
	 * A null value removes the key instead of storing it.
	 */
	public void setString(String name, String value) {
		if (prefs != null) {
			Editor e = prefs.edit();
			if (value == null) {
				e.remove(name);
			} else {
				e.putString(name, value);
			}
			e.commit();
		}
	}

	/**
	 * All entries go into one editor and one commit; a null map or no open file does nothing.
	 */
	public void putAll(Map<String, String> map) {
		if (prefs != null && map != null) {
			Editor editor = prefs.edit();
			for (String keyName : map.keySet()) {
				editor.putString(keyName, map.get(keyName));
			}
			editor.commit();
		}
	}

	/**
	 * Puts item at the front and drops any other copy of it. Example: "a,b,c" plus "b" gives
	 * "b,a,c", and an absent list gives just "b".
	 */
	public void addToList(String name, String item) {
		if (prefs != null) {
			String list = prefs.getString(name, null);
			if (list != null) {
				String[] split = list.split(",");
				list = item;
				for (String s : split) {
					if (!s.equals(item)) {
						list += "," + s;
					}
				}
			} else {
				list = item;
			}
			Editor e = prefs.edit();
			e.putString(name, list);
			e.commit();
		}
	}

	/**
	 * Keeps order and drops every element equal to item. Example: "a,b,c" minus "b" gives "a,c".
	 * When every element matches, list stays null and that null is what gets written.
	 */
	public void removeFromList(String name, String item) {
		if (prefs != null) {
			String list = prefs.getString(name, null);
			if (list != null) {
				String[] split = list.split(",");
				list = null;
				for (String s : split) {
					if (!s.equals(item)) {
						if (list == null) {
							list = s;
						} else {
							list += "," + s;
						}
					}
				}
				Editor e = prefs.edit();
				e.putString(name, list);
				e.commit();
			}
		}
	}
}

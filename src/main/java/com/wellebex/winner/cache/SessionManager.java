/*
 * Owns the app-wide preference file and builds the config, client and data stores once init runs,
 * so init must come before onLogin, logout, switchUser or the getters, which use those fields.
 * init also gives the static URL, path, token and key setters of the web packet classes the site
 * values read from AppConfig2. The class keeps a history list of users in the form
 * id:openid:mobile, comma-joined with the newest entry first. When a login shows that a known
 * openid now belongs to a different id, the per-user preference file, which is named by user id
 * and read through EncryptedPreferences, is moved to the new id.
 */
package com.wellebex.winner.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.message.PushTagManager;
import com.wellebex.winner.packet.web.JacksonWebPacket;
import com.wellebex.winner.packet.web.LegacyWebPacket;
import com.wellebex.winner.packet.web.ServerKeyPacket;
import com.wellebex.winner.packet.web.ServerTimePacket;
import com.wellebex.winner.packet.web.cc.ClientConfigBasePacket;
import com.wellebex.winner.packet.web.f10.StockPagePacket;
import com.wellebex.winner.packet.web.follow.FollowRequest;
import com.wellebex.winner.packet.web.homenative.HomeBasePacket;
import com.wellebex.winner.packet.web.invitation.InvitationBasePacket;
import com.wellebex.winner.packet.web.live.LiveRequest;
import com.wellebex.winner.packet.web.msgcenter.MsgCenterBasePacket;
import com.wellebex.winner.packet.web.quiz.QuizRequest;
import com.wellebex.winner.packet.web.search.BaseSearchPacket;
import com.wellebex.winner.packet.web.stockstatus.StockStatusBaseRequest;
import com.wellebex.winner.packet.web.track.CollectorPacket;
import com.wellebex.winner.packet.web.track.TrackPacket;
import com.wellebex.winner.packet.web.usercenter.UcPacket;
import com.wellebex.winner.packet.web.userdata.UserDataRequest;
import com.wellebex.winner.splash.StartupManager;

import java.io.File;
import java.util.Map;

public class SessionManager {
	
	public static final String currentUser = "current_user";
	public static final String uuid = "uuid";
	public static final String appIcon = "app_icon";
	public static final String domainLogin = "domain_login";
	public static final String domainAccount = "domain_account";
	public static final String guideVersion = "guide_version";
	public static final String quietRegUserId = "quiet_reg_user_id";
	/**
	 * Key of the history list; each entry is userId:openId:mobile and add/update put the new entry
	 * at the front.
	 */
	public static final String histroyUsers = "histroy_users";
	public static final String maidanGuide = "maidan_guide";
	
	private Context context;
	
	private SharedPreferences prefs;	
	private AppConfig2 appConfig;
	private ClientPrefs clientPrefs;
	private DataCache settingsStore;
	
	/**
	 * Shared file for session keys; it is read directly, unlike the per-user files opened through
	 * EncryptedPreferences.
	 */
	private static final String prefName = "pref_winner_data";
	
	/**
	 * Only opens the preference file; appConfig, clientPrefs and settingsStore stay null until
	 * init.
	 */
	public SessionManager(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	public void init() {
		appConfig = new AppConfig2(context);
		appConfig.loadConfig();
		// Each web packet family goes to the site the settings name for it.
		JacksonWebPacket.setSessionPath(appConfig.getString(AppConfig2.SITE_NOC));
		StockStatusBaseRequest.setServicePath(appConfig.getString(AppConfig2.SITE_NOC));
		LegacyWebPacket.setBaseUrl(appConfig.getString(AppConfig2.SITE_TDC));
		QuizRequest.setBaseUrl(appConfig.getString(AppConfig2.SITE_PLAY));
		FollowRequest.setBaseUrl(appConfig.getString(AppConfig2.SITE_SHEQU));
		StockPagePacket.setPath(appConfig.getString(AppConfig2.SITE_F10));
		ServerTimePacket.setTimePath(appConfig.getString(AppConfig2.SITE_TUC));
		ServerKeyPacket.setKeyPath(appConfig.getString(AppConfig2.SITE_TUC));
		UserDataRequest.setServlet(appConfig.getString(AppConfig2.SITE_USERFUND));
		BaseRequest.setBaseUrl(appConfig.getString(AppConfig2.SITE_TUC));
		UcPacket.setSessionKey(appConfig.getString(AppConfig2.SITE_TUC));
		LiveRequest.setToken(appConfig.getString(AppConfig2.SITE_LIVE));
		MsgCenterBasePacket.setToken(appConfig.getString(AppConfig2.SITE_MESSAGE));
		BaseSearchPacket.setSessionId(appConfig.getString(AppConfig2.SITE_SEARCH));
		InvitationBasePacket.setSessionId(appConfig.getString(AppConfig2.SITE_INVITE));
		ClientConfigBasePacket.setSessionId(appConfig.getString(AppConfig2.SITE_TCC));
		HomeBasePacket.setAppKey(appConfig.getString(AppConfig2.SITE_TZYJ_INDEX));
		TrackPacket.setSignKey(appConfig.getString(AppConfig2.SITE_STS));
		CollectorPacket.setSignKey(appConfig.getString(AppConfig2.SITE_STS_COLLECT));
		
		clientPrefs = new ClientPrefs(context);
		// Uses the literal key that currentUser also names; the result is null when nobody has
		// logged in.
		String userName = prefs.getString("current_user",null);
		clientPrefs.switchClientId(userName);
		
		settingsStore = new DataCache(context);
		settingsStore.loadCache();
	}

	/**
	 * Needs init to have run first, because it calls into clientPrefs, appConfig and
	 * settingsStore.
	 */
	public void onLogin(StartupManager.ProgressCallback callback) {
		clientPrefs.initBrokerCollect();

		appConfig.requestVersion();
		settingsStore.requestStartupData(callback);
		
		PushTagManager.syncTagsIfNeeded();
		
		//没有登录历史时，补记当前用户
		if (hasCurrentUser()) {
			String historyUser = getPref(SessionManager.histroyUsers);
			// The seed happens only when the key is absent; an empty string left behind by
			// removeUser does not count as absent.
			if (historyUser == null) {
				// Seeds the history with a single id:openid:mobile entry, the three-field form
				// the history methods parse.
				String curUser = String
						.format("%s:%s:%s", getPref(SessionManager.currentUser), clientPrefs.getString(ClientPrefs.HS_OPENID), clientPrefs.getString(ClientPrefs.MOBILE));
				
				setPref(SessionManager.histroyUsers, curUser);
			}
		}
	}

	/**
	 * Does not clear current_user, so hasCurrentUser still reports the last user afterwards.
	 */
	public void logout() {		
		appConfig.release();
		settingsStore.saveCache();
	}
	
	public String getPref(String name) {
		String value = null;
		if (prefs != null) {
			value = prefs.getString(name, null);
		}
		return value;
	}

	/**
	 * commit writes synchronously; a null value removes the key, as SharedPreferences.Editor
	 * defines.
	 */
	public void setPref(String name, String value) {
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(name, value);
			editor.commit();
		}
	}

	public DataCache getSettingsStore() {
		return settingsStore;
	}

	public AppConfig2 getAppConfig() {
		return appConfig;
	}

	public ClientPrefs getClientPrefs() {
		return clientPrefs;
	}
	
	public void switchUser(String userId) {
		// The message cache is cleared before the id changes, so cached messages of the previous
		// user are not shown under the new one.
		settingsStore.clearMessageCache();
		setPref(SessionManager.currentUser, userId);
		clientPrefs.switchClientId(userId);
	}
	
	/**
	 * 逻辑说明：
	 * 1.将原本在用户前缀下的存储文件，以id作为存储文件名前缀存储。
	 * 2.登录后的用户Id若与之前以同一HS_OpenID登录过的Id不同则替换之，即替换本地相对应的存储文件名前缀。
	 */
	public void addHistoryUser(String userId, String openId, String mobile) {
			// If any argument is null, the history is left unchanged.
			if (null == userId || null == openId || null == mobile) {
				return;
			}
			String historyUser = getPref(SessionManager.histroyUsers);
			if (historyUser != null) {
				String[] historyUsers = historyUser.split(",");
				for (int i = 0; i < historyUsers.length; i++) {
					String[] userInfo = historyUsers[i].split(":");
					// Entries with fewer than three fields are skipped here but are still kept
					// when the list is rebuilt below.
					if (userInfo.length >= 3) {
						EncryptedPreferences oldprefs = new EncryptedPreferences(context.getSharedPreferences(userInfo[0], Context.MODE_PRIVATE));
						String openIdInfo = oldprefs.getString(
								ClientPrefs.HS_OPENID, null);
						if (openIdInfo != null && openIdInfo.equals(openId)) {
							// The same id logging in again: CLIENT_ID is rewritten and the entry
							// is dropped, so it comes back only as the new front entry; the loop
							// then keeps checking later entries.
							if (userId.equals(userInfo[0])) {
								oldprefs.edit().putString(ClientPrefs.CLIENT_ID, userInfo[0]).commit();
								historyUsers[i] = null;
							} else {
								EncryptedPreferences newprefs = new EncryptedPreferences(context.getSharedPreferences(userId, Context.MODE_PRIVATE));
								Editor editor = newprefs.edit();
								// getAll returns decoded strings, so the String cast below holds;
								// every key is copied, with CLIENT_ID replaced by the new id.
								Map<String, ?> pref = oldprefs.getAll();
								for (String keyname : pref.keySet()) {
									if (keyname.equals(ClientPrefs.CLIENT_ID)) {
										editor.putString(keyname, userId);
									} else {
										editor.putString(keyname, (String) pref.get(keyname));
									}
								}
								editor.commit();
								// The old per-user file is removed by its path under the app's
								// shared_prefs folder, after the copy has been committed.
								File sharedPre = new File(
										"/data/data/" + context.getPackageName().toString() + "/shared_prefs",
										userInfo[0] + ".xml");
								if (sharedPre.exists()) {
									sharedPre.delete();
								}
								historyUsers[i] = null;
								// Only the first entry that is moved to a new id is handled; later
								// entries are left as they are.
								break;
							}
						}
					}
				}
				// Example: history "a:o1:m1,b:o2:m2" where b's file holds HS_OPENID o2, and
				// addHistoryUser("c","o2","m3") is called; b's data moves to c.xml, b.xml is
				// deleted and the history becomes "c:o2:m3,a:o1:m1".
				String newHisory = userId + ":" + openId + ":" + mobile;
				for (String str : historyUsers) {
					if (str != null) {
						newHisory += "," + str;
					}
				}
				setPref(SessionManager.histroyUsers, newHisory);
			} else {
				setPref(SessionManager.histroyUsers, userId + ":" + openId + ":" + mobile);
			}
	}

	/**
	 * 原帐户内的存储数据全部转移至新帐户
	 */
	public void updateHistoryUser(String userId, String up_code, String inputAcct, String prevUserId, String prevUpCode) {
		// prevUserId is not checked here but is dereferenced once an entry's openid equals
		// prevUpCode, so it must be non-null in that case.
		if (null == userId || null == up_code || null == inputAcct) {
			return;
		}
		String historyUser = getPref(SessionManager.histroyUsers);
		if (historyUser != null) {
			String[] historyUsers = historyUser.split(",");
			for (int i = 0; i < historyUsers.length; i++) {
				String[] userInfo = historyUsers[i].split(":");
				if (userInfo.length >= 3) {
					EncryptedPreferences oldprefs = new EncryptedPreferences(context.getSharedPreferences(userInfo[0], Context.MODE_PRIVATE));
					String openIdInfo = oldprefs.getString(
							ClientPrefs.HS_OPENID, null);
					// Matches on the previous up-code, not on the new one, because the stored
					// HS_OPENID still holds the value the old account had.
					if (openIdInfo != null
							&& openIdInfo.equals(prevUpCode)) {
						if (prevUserId.equals(userInfo[0])) {
							EncryptedPreferences newprefs = new EncryptedPreferences(context.getSharedPreferences(userId, Context.MODE_PRIVATE));
							Editor editor = newprefs.edit();
							Map<String, ?> pref = oldprefs.getAll();
							for (String keyname : pref.keySet()) {
								if (keyname.equals(ClientPrefs.CLIENT_ID)) {
									editor.putString(keyname, userId);
								} else {
									editor.putString(keyname, (String) pref.get(keyname));
								}
							}
							editor.commit();
							File sharedPre = new File("/data/data/" + context.getPackageName().toString() + "/shared_prefs", userInfo[0] + ".xml");
							if (sharedPre.exists()) {
								sharedPre.delete();
							}
							historyUsers[i] = null;
							break;
						} else {
							// Another id that shares the old up-code keeps its file, has CLIENT_ID
							// rewritten and is dropped from the list.
							oldprefs.edit().putString(ClientPrefs.CLIENT_ID, userInfo[0]).commit();
							historyUsers[i] = null;
						}
					}
				}
			}
			// With no history stored nothing is written, unlike addHistoryUser, which creates the
			// list.
			String newHisory = userId + ":" + up_code + ":" + inputAcct;
			for (String str : historyUsers) {
				if (str != null) {
					newHisory += "," + str;
				}
			}
			setPref(SessionManager.histroyUsers, newHisory);
		} 
	}

	/**
	 * Seeds DataCache's my-stock download flag: a guest has no server list to fetch, so the flag
	 * starts as already done; a signed-in user's list is fetched once per start.
	 */
	public boolean shouldDownloadMyStock() {
		return !hasCurrentUser();
	}

	/** Drops the entries of userId from the history list (see addHistoryUser). */
	public void removeUser(String userId) {
		String historyUser = getPref(SessionManager.histroyUsers);
		if (historyUser == null || userId == null) {
			return;
		}
		StringBuilder kept = new StringBuilder();
		for (String entry : historyUser.split(",")) {
			// Compares only the id field, so every entry with that id is removed.
			if (!entry.split(":")[0].equals(userId)) {
				kept.append(kept.length() > 0 ? "," : "").append(entry);
			}
		}
		// When every entry is removed, an empty string is stored instead of removing the key.
		setPref(SessionManager.histroyUsers, kept.toString());
	}

	public boolean hasCurrentUser() {
		String currentUser = getPref(SessionManager.currentUser);
		// An empty string counts as no user, the same as an absent key.
		return !TextUtils.isEmpty(currentUser);
	}
}

/*
 * Exposes the logged-in user's ids, token, mobile and nickname, and loads user info by open id.
 */
package com.wellebex.winner.user;

import com.wellebex.winner.splash.StartupManager;

public interface LoginInfo {
	
	String getOpenId();
	
	String getToken();
	
	String getMobile();
	
	String getNickName();
	
	void loadUserInfo(String openId, StartupManager.ProgressCallback callback);
	
}

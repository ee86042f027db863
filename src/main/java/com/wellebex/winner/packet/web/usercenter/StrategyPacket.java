/*
 * The base class for strategy requests. It adds strategy_type 1 and, when the client preferences
 * hold a non-empty hs_openid, that open id too, so subclasses need not set it. The preference is
 * read once, when the packet is constructed.
 */
package com.wellebex.winner.packet.web.usercenter;

import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;

public abstract class StrategyPacket extends UcPacket{
	public StrategyPacket(String type) {
		super(type);
		addParam("strategy_type", "1");
		
		String hsOpenid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		if (!TextUtils.isEmpty(hsOpenid)) {
			addParam("hs_openid", hsOpenid);
		}
	}
	public StrategyPacket(HttpResponse2 response){
		super(response);
	}
}

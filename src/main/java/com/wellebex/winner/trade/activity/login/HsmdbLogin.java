package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.request.h;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.cache.DeviceInfo;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * HSMDB 方式的登陆
 */
public class HsmdbLogin extends AbstractLogin {

	public HsmdbLogin(Handler handler) {
		super(handler);
	}

	@Override
	public int sendRequest() {
		// Device details and the configured "mobile" parameter are read on every send.
		DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
		String appName = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("mobile");
		
		h packet = new h();
		packet.c(userId);
		packet.e(branch);
		packet.i(account);
		packet.n(clientKey);
		packet.o(userPassword);
		packet.d(bizKind);
		packet.p(bizSubKind);
		packet.q(deviceInfo.getModelKey());
		packet.r(deviceInfo.getOsVersion());
		packet.s("投资赢家");
		packet.t("");
		packet.l("3");
		packet.j("HSMDB");
		// If the config returns "abc", the value sent is "HSMDBabc". A null config value is
		// appended as "null".
		packet.k("HSMDB" + appName);
		packet.m(deviceInfo.getUuid());
		packet.h(deviceInfo.getDeviceId());
		packet.g(compId);
		return ConnectionManager2.getInstance().sendBusiness(packet, handler);
	}

	@Override
	public boolean handleResponse(ResponseMessage message, Activity activity) {
		// This login does not handle replies and always returns false.
		return false;
	}

}

/*
 * Builds one HSMDB client login request from the fields stored on AbstractLogin and sends it
 * through the handler. The request also carries the current device's model, OS version, UUID and
 * device id. handleResponse returns false for every message, so this class processes no replies
 * itself.
 */
package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.os.Handler;

import com.wellebex.armo.sdk.common.busi.request.ClientLoginRequest;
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
		DeviceInfo deviceInfo = DeviceHelper.getInstance().getDeviceInfo();
		// Read from the client prefs under "mobile" and appended to "HSMDB" to form the inst user
		// id; for example, "abc" gives "HSMDBabc".
		String appName = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile");
		
		ClientLoginRequest packet = new ClientLoginRequest();
		packet.setAccountContent(userId);
		packet.setBranchNo(branch);
		packet.setInputContent(account);
		packet.setOpStation(clientKey);
		packet.setPassword(userPassword);
		packet.setAuthProductType(bizKind);
		packet.setSafetyInfo(bizSubKind);
		packet.setTerminalDevice(deviceInfo.getModelKey());
		// The OS version comes from DeviceInfo, not from the terminalOs field.
		packet.setTerminalOs(deviceInfo.getOsVersion());
		packet.setTerminalPlatform("投资赢家");
		packet.setTradeSession("");
		packet.setLoginLevel("3");
		packet.setInstId("HSMDB");
		packet.setInstUserId("HSMDB" + appName);
		packet.setMobileUuid(deviceInfo.getUuid());
		packet.setImeiCode(deviceInfo.getDeviceId());
		packet.setCompId(compId);
		return ConnectionManager2.getInstance().sendBusiness(packet, handler);
	}

	@Override
	public boolean handleResponse(ResponseMessage message, Activity activity) {
		return false;
	}

}

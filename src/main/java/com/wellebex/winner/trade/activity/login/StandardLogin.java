/*
 * Sends a login packet chosen by businessType and fills it from the fields stored on
 * AbstractLogin. The extra password field that bizSubKind goes into is chosen by bizKind.
 * handleResponse returns false for every message.
 */
package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.trade.homs.HomsLoginPacket;
import com.wellebex.armo.sdk.common.busi.trade.login.StockLoginPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.net.ConnectionManager2;

/**
 * 标准投资赢家交易登陆模式
 */
public class StandardLogin extends AbstractLogin {

	public StandardLogin(Handler uiHandler) {
		super(uiHandler);
	}

	@Override
	public int sendRequest() {
		int returnValue = 0;
		// Type "1" or "9" sends a stock login (function 200) and type "6" a HOMS login (28017). Any other type sends
		// nothing and returns 0.
		if ("1".equals(businessType) || "9".equals(businessType)) {
			StockLoginPacket reqLogin = new StockLoginPacket();
			
			if(!TextUtils.isEmpty(loginType)){
				// Only loginType "8" sets a sub-system number, 118; for any other value none is
				// set here.
				if(loginType.equals("8")){
					reqLogin.setSubSystemNo(118);
				}				
			}
			
			reqLogin.setInputContent(account);
			reqLogin.setContentType(password);
			reqLogin.setAccountContent(userId);
			reqLogin.setPassword(userPassword);
			reqLogin.setOpStation(clientKey);
			
			// bizKind must be set before sendRequest for these types, since equals is called on
			// it. bizSubKind goes to the field matching bizKind, with "2" filling both comm
			// password setters. bizKind is then sent as the safety type whatever its value.
			if (bizKind.equals("2")) {
				reqLogin.setCommPassword(bizSubKind);
				reqLogin.setCommPwd(bizSubKind);
			} else if (bizKind.equals("3")) {
				reqLogin.setDynPassword(bizSubKind);
			} else if (bizKind.equals("6")) {
				reqLogin.setMobileCheckCode(bizSubKind);
			}
			reqLogin.setSafetyType(bizKind);
			reqLogin.setBranchNo(branch);
			reqLogin.setTerminalWay("1201");

			// This field and the three optional ones below are added only when non-empty.
			if (!TextUtils.isEmpty(hardwareInfo)) {
				reqLogin.setDiskSerialId(hardwareInfo);
			}

			if (!TextUtils.isEmpty(clientVersion)) {
				reqLogin.setClientVer(clientVersion);
			}

			if (!TextUtils.isEmpty(terminalOs)) {
				reqLogin.setParam("terminal_os", terminalOs);
			}

			if (!TextUtils.isEmpty(internalIp)) {
				reqLogin.setParam("internal_ip", internalIp);
			}

			reqLogin.setEntrustWay(entrustWay);
			// entrustWay is sent twice: through setEntrustWay and as the "op_entrust_way" param.
			reqLogin.setParam("op_entrust_way", entrustWay);
			returnValue = ConnectionManager2.getInstance().sendBusiness(reqLogin, handler);
		} else if ("6".equals(businessType)) {
			HomsLoginPacket reqLogin = new HomsLoginPacket();
			reqLogin.setInputContent(account);
			reqLogin.setAccountContent(userId);
			reqLogin.setPassword(userPassword);
			reqLogin.setOpStation(clientKey);
			// For HOMS, bizKind "6" sets nothing, so no mobile check code is sent.
			if (bizKind.equals("2")) {
				reqLogin.setCommPassword(bizSubKind);
			} else if (bizKind.equals("3")) {
				reqLogin.setDynPassword(bizSubKind);
			} else if (bizKind.equals("6")) {

			}

			returnValue = ConnectionManager2.getInstance().sendBusiness(reqLogin, handler);
		}
		return returnValue;
	}

	@Override
	public boolean handleResponse(ResponseMessage message,Activity activity) {
		return false;
	}

}

package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.d.b.r;
import com.wellebex.armo.sdk.common.busi.d.d.bd;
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
		// Type "1" or "9" sends a bd request and type "6" sends an r request. Any other type sends
		// nothing and returns 0.
		if ("1".equals(businessType) || "9".equals(businessType)) {
			bd reqLogin = new bd();
			
			// The emptiness check runs first so that a null loginType never reaches equals. Only
			// "8" changes the request.
			if(!TextUtils.isEmpty(loginType)){
				if(loginType.equals("8")){
					reqLogin.c(118);
				}				
			}
			
			reqLogin.M(account);
			reqLogin.m(password);
			reqLogin.h(userId);
			reqLogin.d(userPassword);
			reqLogin.w(clientKey);
			
			// bizKind must be set before sending, since equals is called on it directly. Kinds
			// other than "2", "3" and "6" only send bizKind itself.
			if (bizKind.equals("2")) {
				reqLogin.l(bizSubKind);
				reqLogin.k(bizSubKind);
			} else if (bizKind.equals("3")) {
				reqLogin.n(bizSubKind);
			} else if (bizKind.equals("6")) {
				reqLogin.O(bizSubKind);
			}
			reqLogin.v(bizKind);
			reqLogin.E(branch);
			reqLogin.P("1201");

			// Optional fields are added only when non-empty, so unset device or version details
			// are left out of the request.
			if (!TextUtils.isEmpty(hardwareInfo)) {
				reqLogin.D(hardwareInfo);
			}

			if (!TextUtils.isEmpty(clientVersion)) {
				reqLogin.t(clientVersion);
			}

			if (!TextUtils.isEmpty(terminalOs)) {
				reqLogin.a("terminal_os", terminalOs);
			}

			if (!TextUtils.isEmpty(internalIp)) {
				reqLogin.a("internal_ip", internalIp);
			}

			// The same entrust way is sent under both keys.
			reqLogin.a("entrust_way", entrustWay);
			reqLogin.a("op_entrust_way", entrustWay);
			returnValue = ConnectionManager2.getInstance().sendBusiness(reqLogin, handler);
		} else if ("6".equals(businessType)) {
			r reqLogin = new r();
			reqLogin.o(account);
			reqLogin.c(userId);
			reqLogin.s(userPassword);
			reqLogin.r(clientKey);
			if (bizKind.equals("2")) {
				reqLogin.i(bizSubKind);
			} else if (bizKind.equals("3")) {
				reqLogin.l(bizSubKind);
			} else if (bizKind.equals("6")) {

			}

			returnValue = ConnectionManager2.getInstance().sendBusiness(reqLogin, handler);
		}
		return returnValue;
	}

	@Override
	public boolean handleResponse(ResponseMessage message,Activity activity) {
		// This login does not handle replies and always returns false.
		return false;
	}

}

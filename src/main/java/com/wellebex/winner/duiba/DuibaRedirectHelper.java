package com.wellebex.winner.duiba;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.QueryDuibaUrlPacket;
import com.wellebex.winner.user.LoginManager;

/**
 * Asks the user centre for the signed points-mall address of the logged-in user (optionally for
 * one mall page) and hands it to the callback.
 */
public class DuibaRedirectHelper {

	/**
	 * redirect may be null (mall home). The callback gets error 0 and the address, or the
	 * server's error number (-1 when no address came) and its message.
	 */
	public static void redirect(String redirect, final LoginManager.ResultCallback callback) {
		QueryDuibaUrlPacket packet = new QueryDuibaUrlPacket();
		packet.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
		if (redirect != null) {
			packet.setRedirect(redirect);
		}
		ConnectionManager2.getInstance().sendPacket(packet, new ResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				QueryDuibaUrlPacket result = new QueryDuibaUrlPacket(response);
				String url = result.getDuibaUrl();
				if (result.getErrorCode() == 0 && url != null && url.length() > 0) {
					callback.onResult(0, url);
				} else {
					callback.onResult(result.getErrorCode() != 0 ? result.getErrorCode() : -1, result.getErrorInfo());
				}
			}
		});
	}
}

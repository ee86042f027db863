/*
 * Logs in with an account info request and then loads the list of accounts under the same client.
 * The 667100 reply is decrypted and turned into the current UserSession, the trade account is
 * cached, and a TradeLoginPacket query is sent with the reply's client id. When the 667007 reply
 * to that query has more than one row, one sub-session per row is added to the current session and
 * the list is sorted.
 */
package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.crypto.CryptoManager;
import com.wellebex.winner.packet.trade.AccountInfoRequest;
import com.wellebex.winner.packet.trade.TradeLoginPacket;
import com.wellebex.winner.tools.TradeHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通过账户信息包登陆，并处理返回的多账户列表
 */
public class ShareholderLogin extends AbstractLogin {

	public ShareholderLogin(Handler uiHandler) {
		super(uiHandler);
	}

	@Override
	public int sendRequest() {
		AccountInfoRequest request = new AccountInfoRequest();
		request.setAccountContent(userId);
		request.setBranchNo(branch);
		request.setClassBiz("1");
		request.setOpEntrustWay(entrustWay);
		request.setAccount(account);
		request.setPassword(password);
		request.setOpStation(clientKey);
		request.setUserPassword(userPassword);

		// compId is sent twice: as the named "comp_id" param and under the object key "71".
		request.setParam("comp_id", compId);

		request.setObjectParam("71", (Object) compId);

		request.setObjectParam("84", new String[] { "", "91011" });

		return ConnectionManager2.getInstance().sendBusiness(request, handler);
	}

	@Override
	public boolean handleResponse(ResponseMessage message, Activity activity) {
		switch (message.getFunctionId()) {
		case 667100: {
			AccountInfoRequest response = new AccountInfoRequest(message.getMessageBody());
			// The getters below read from response only after decryptResponse has processed the
			// message into it.
			CryptoManager.getInstance().decryptResponse(message, response);

			UserSession userSession = new UserSession();
			userSession.setLoginName(exchangeType);
			userSession.setClientId(response.getClientId());
			userSession.setClientName(response.getClientName());
			userSession.setFundAccount(response.getFundAccount());
			userSession.setAccountContent(userId);
			userSession.setOpBranchNo(response.getBranchNo());
			userSession.setBranchNo(response.getBranchNo());
			userSession.setOpEntrustWay(entrustWay);
			userSession.setEntrustWay(entrustWay);
			userSession.setOpStation(clientKey);
			userSession.setPassword(userPassword);
			userSession.setTradeSession(response.getTradeSession());
			userSession.setTradeAccount(tradeAccount);

			// Depends on setTradeAccount having been called; the same tradeAccount is also stored
			// on the session above.
			saveAccountToCache();

			WinnerApplication.getInstance().getDataManager().addSession(userSession, true);
			TradeHelper.addCallback(null);
			
			TradeLoginPacket traderQuery = new TradeLoginPacket();
			traderQuery.setBranchNo(branch);
			traderQuery.setOpBranchNo(branch);
			traderQuery.setOpStation(clientKey);
			traderQuery.setOpEntrustWay(entrustWay);
			traderQuery.setClientId(response.getClientId());
			traderQuery.setPassword(userPassword);

			// Because of the break below, this case returns false even though the query is sent.
			// Only the 667007 case returns true.
			TradeRequests.sendPacket(traderQuery, handler);

			break;
		}
		case 667007: {
			TradeLoginPacket traderQuery = new TradeLoginPacket(message.getMessageBody());
			// With one row or none, the current session is left unchanged, but true is still
			// returned.
			if (traderQuery.getRowCount() > 1) {
				UserSession loginUserInfo = WinnerApplication.getInstance().getDataManager().getCurrentSession();
				loginUserInfo.setMultiAccount(true);
				traderQuery.beforeFirst();
				while (traderQuery.nextRow()) {
					UserSession userSession1 = new UserSession();
					userSession1.setClientId(traderQuery.getClientId());
					userSession1.setLoginName(exchangeType);
					userSession1.setClientName(toBusinessLabel(traderQuery.getAssetProp()));
					userSession1.setFundAccount(traderQuery.getFundAccount());
					userSession1.setAccountContent(userId);
					userSession1.setOpBranchNo(traderQuery.getBranchNo());
					userSession1.setBranchNo(traderQuery.getBranchNo());
					userSession1.setOpEntrustWay(entrustWay);
					userSession1.setEntrustWay(entrustWay);
					userSession1.setOpStation(clientKey);
					userSession1.setPassword(userPassword);
					userSession1.setTradeAccount(tradeAccount);
					// A row whose main flag equals "1" is passed to addUser as true; all other
					// rows are passed as false.
					loginUserInfo.addUser(userSession1, traderQuery.getMainFlag().equals("1"));
				}
				sortPositions(loginUserInfo.getUserList());
			}
			return true;
		}
		default:
			break;
		}

		return false;
	}

	/**
	 * Orders sessions by fund account parsed as an integer, largest first. For "1002" and "1005",
	 * compare gives (1002-1005)*-1 = 3, so "1005" comes first. A null list or one with fewer than
	 * two entries is left alone.
	 */
	private void sortPositions(List<UserSession> userSessions) {
		if (userSessions == null || userSessions.size() <= 1) {
			return;
		}
		Collections.sort(userSessions, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareFundAccount((UserSession) o1, (UserSession) o2);
			}

			public int compareFundAccount(UserSession o1, UserSession o2) {
				int c = 0;
				try {
					// If either account fails to parse, the exception is swallowed and 0 is
					// returned, so the pair is treated as equal.
					c = (Integer.valueOf(o1.getFundAccount()).intValue() - Integer.valueOf(o2.getFundAccount()).intValue()) * -1;
				} catch (Exception e) {

				}
				return c;
			}
		});
	}

	/**
	 * 资产属性对应的显示名称
	 * 
	 * @param asset_prop
	 *            资产属性
	 * @return 显示名称
	 */
	private String toBusinessLabel(String asset_prop) {
		// An empty or "0" asset property gives the second literal below, "Z" gives the first, and
		// any other value stays "".
		String business_no = "";
		if (!TextUtils.isEmpty(asset_prop) && !asset_prop.equals("0")) {
			if (asset_prop.equals("Z")) {
				business_no = "孖展";
			}
		} else {
			business_no = "现金";
		}
		return business_no;
	}

}

/*
 * Sends a stock-code request and records the codes the server returns. subscribe reads the current
 * session, decides whether results must be filtered by the broker's market, and skips the request
 * when the session's pending codes already appear in the input. The response handler turns each
 * row with a positive market into a "market-code" entry, stores the comma list on the session, and
 * adds to the saved stock list each entry not already there. isMarketMode is shared static state:
 * subscribe sets it, and the handler reads it when the reply arrives.
 */
package com.wellebex.winner.utils;

import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.macs.MacsStockCodePacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;

public class MarketCodeSubscriber {

	/**
	 * Only return code 200 is processed. Example: rows (1, "600000") and (2, "000001") give
	 * "1-600000,2-000001".
	 */
	private static HsHandler responseHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage mmsg = (ResponseMessage) msg.obj;
			if (mmsg.getReturnCode() == 200) {
				MacsStockCodePacket res = new MacsStockCodePacket(mmsg.getMessageBody());
				
				if (isMarketMode) {
					filterByMarket(res);
				}
				
				StringBuffer codelist = new StringBuffer();
				for (int i = 0; i < res.getRowCount(); i++) {
					res.setIndex(i);
					int market = (int) res.getMarketType();
					if (market > 0) {
						codelist.append(market + "-" + res.getStockCode());
						if (i != res.getRowCount()-1) {
							codelist.append(",");
						}
					}

				}
				if (!TextUtils.isEmpty(codelist)) {
					String codelisStr = codelist.toString();
					UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
					if (us != null) {
						us.setPendingNotice(codelisStr);		
					}
					String cloudStock = MyStockManager.getStockCodes();
					for (String code : codelisStr.split(",")) {
						// contains works on the whole saved string, so any substring match counts
						// as present.
						if (!cloudStock.contains(code)) {
							int market = Integer.valueOf(code.split("-")[0]);
							MyStockManager.addStockChecked(new WinnerCodeInfo(code.split("-")[1], market));
						}
					}
				}
			}
		}

		@Override
		public void onRequestEnd() {
			
		}
		
		
	};
	
	
	/**
	 * Reset on every subscribe call, so a later call changes how an earlier reply still in flight
	 * is filtered.
	 */
	private static boolean isMarketMode = false;
	
	
	/**
	 * Does nothing without a current session. A market of -1 leaves the request's market type
	 * unset.
	 */
	public static void subscribe(String codes, int market) {
		isMarketMode = false;
		
		boolean isCodeSubscribed = false;
		
		UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (us != null) {
			// trade type "9" filters the returned codes by the broker's market
			if (us.getTradeAccount().getTradeType().equals("9")) {
				isMarketMode = true;
			}
			
			// already subscribed when every code of the session is contained in codes
			String codesInSession = us.getPendingNotice();
			if (!TextUtils.isEmpty(codesInSession)) {
				String [] marketCodes = codesInSession.split(",");
				isCodeSubscribed = true;
				for(String marketCode : marketCodes) {
					String code = marketCode.split("-")[1];
					// This is a substring test: with session "1-600000" and codes "600000,000001",
					// no request is sent.
					if (!codes.contains(code)) {
						isCodeSubscribed = false;
						break;
					}
				}
			}
		
		
			if (!TextUtils.isEmpty(codes) && !isCodeSubscribed) {
				MacsStockCodePacket req = new MacsStockCodePacket();
				req.setStockCodes(codes);
				if (market != -1) {
					req.setMarketType(market);
				}
				ConnectionManager2.getInstance().sendRequest(req, responseHandler);
			}
		}
	}
	
	
	/**
	 * Requires a current session. The config is a comma list of "id-market" pairs; the first entry
	 * whose id equals the broker id wins. Without a match targetMarket stays -1 and no row is deleted.
	 */
	private static void filterByMarket(MacsStockCodePacket res) {
		int targetMarket = -1;
		
        String businessId =  WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getId();

		String mapping = WinnerApplication.getInstance().getAppManager().getAppConfig().getString(
				"trade_wjs_market_type_map");
		if (!TextUtils.isEmpty(mapping)) {
            for (String marketMapping : mapping.split(",")) {
                if (marketMapping.split("-")[0].equals(businessId)) {
                    // Integer.decode also accepts hexadecimal values written with a 0x prefix.
                    targetMarket = Integer.decode(marketMapping.split("-")[1]);
                    break;
                }
            }
        }
		
		// Walking from the last row down means deleting row i never shifts the rows still to be
		// visited.
		for (int i = res.getRowCount()-1; i >= 0; i--) {
			res.setIndex(i);
			int market = (int) res.getMarketType();
			// The row's market, after WinnerUtils.clearLowNibble, is compared with the configured
			// target.
			if (targetMarket != -1 && WinnerUtils.clearLowNibble(market) != targetMarket) {
				res.deleteRow(i);
			}
		}
	}
}

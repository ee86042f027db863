/*
 * Builds the list of stock query type entries for the current session and returns an empty list
 * when there is no session. A user not pending logout gets seven entries, and a user pending
 * logout gets four. One further entry is appended when TradeRequests.isItnConnected() is false and
 * the broker's bar status is "1".
 */
package com.wellebex.winner.trade.bus.stock;

import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TypeNameSource;

import java.util.ArrayList;
import java.util.List;

public class StockQueryTypes implements TypeNameSource {

	@Override
	public List<TypeName> getTypeNames() {
		List<TypeName> typeNames = new ArrayList<TypeName>();
		
		final UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (user == null) {
			return typeNames;
		}
		if (!user.isLogoutPending()) {
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
			// Exactly one of the two entries is added here, so the count stays at seven whichever
			// broker id applies.
			if(user.getTradeAccount().getBrokerId().equals("603")){
				typeNames.add(new TypeName("", ""));
			}else{
				typeNames.add(new TypeName("", ""));
			}
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
		} else { // 待注销用户
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
			typeNames.add(new TypeName("", ""));
		}
		
		
		// Because && short-circuits, the check below reads this broker's bar status only when the
		// ITN link is not connected.
		Broker broker = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(user.getTradeAccount().getBrokerId());

		if (!TradeRequests.isItnConnected()&&(!TextUtils.isEmpty(broker.getBarStatus())&&broker.getBarStatus().equals("1"))) {
			typeNames.add(new TypeName("", ""));
		}

		return typeNames;

	}

}

/*
 * Supplies three home list entries with types "3", "4" and "2", and routes a click on one of them
 * to a page through PageRouter. The current session picks the route set: with no session or one
 * not pending logout the first set of page ids is used, otherwise the second.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

public class MaidanTypeNavigator extends StockHomeBusiness {
	@Override
	public List<TypeName> createListItems() {
		List<TypeName> items = new ArrayList<TypeName>();
		items.add(new TypeName("3", "明细", R.drawable.t_trade_home_mingxi));
		items.add(new TypeName("4", "撤埋单", R.drawable.t_trade_home_chedan));
		items.add(new TypeName("2", "埋单设置", R.drawable.t_trade_home_shezhi));
		return items;
	}

	@Override
	public void onListItemClick(Context context, TypeName item) {
		UserSession localaccount = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// A null session is treated the same as a session that is not pending logout.
		if (localaccount == null || !localaccount.isLogoutPending()) {
			// Type "1" opens nothing, and an unknown type also falls through without routing.
			if (!item.getType().equals("1")) {// 新建埋单
				if (item.getType().equals("2")) {// 埋单设置
					PageRouter.openPage(context, "1-20-14");
				} else if (item.getType().equals("3")) {// 明细
					PageRouter.openPage(context, "1-21-4-1-5");
				} else if (item.getType().equals("4")) {// 撤埋单
					PageRouter.openPage(context, "1-21-4-1-3-2");
				}
			}
		} else {
			if (!item.getType().equals("1")) {// 新建埋单
				if (item.getType().equals("2")) {// 埋单设置
					PageRouter.openPage(context, "1-82-4-1-4-2");
				} else if (item.getType().equals("3")) {// 明细
					PageRouter.openPage(context, "1-82-4-1-5");
				} else if (item.getType().equals("4")) {// 撤埋单
					PageRouter.openPage(context, "1-82-4-1-3-2");
				}
			}
		}

	}
}

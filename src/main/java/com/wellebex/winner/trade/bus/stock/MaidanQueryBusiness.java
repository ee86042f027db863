/*
 * Builds the request for a status-filtered order list for the current user, and turns the reply
 * into seven-column list rows. getRequest fills a MaidanQuery from the stored openid and the
 * current session's account. buildItems parses a reply with function id 818036 into TitleListItem
 * rows whose columns line up with the headers from getColumnSpec.
 */
package com.wellebex.winner.trade.bus.stock;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.packet.mdb.MaidanQuery;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.utils.DataDictionary;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.trade.utils.DisplayNameUtils;

import java.util.ArrayList;
import java.util.List;

public class MaidanQueryBusiness implements TradeQueryBusiness {

	@Override
	public BusiPacket getRequest() {
		MaidanQuery maidanQuery = new MaidanQuery();
		// The openid comes from client prefs, not from the session, so it is set even when no
		// session exists.
		maidanQuery.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
		maidanQuery.setStart("");
		// Requests up to 1000 rows, starting from the first because start is empty.
		maidanQuery.setLimit("1000");
		// Only orders in the STARTED status are asked for.
		maidanQuery.setYmdStatus(DataDictionary.MaidanStatus.STARTED.getValue());
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (null != userSession) {
			// Whether the account is margin and the account code both come from the current
			// session. For margin accounts with no extra info, no account code is set.
			boolean marginTrading = WinnerUtils.isCreditTradeType(userSession.getTradeAccount().getBrokerType());
			if (marginTrading) {
				// 融资融券
				if (userSession.getInfoMap()!=null) {
					maidanQuery.setFundAccount(userSession.getInfoMap().get("accountcode"));
				}
			} else {
				maidanQuery.setFundAccount(userSession.getFundAccount());
			}
		}
		return maidanQuery;
	}
	
	@Override
	public ListItemTexts getColumnSpec() {
		// Seven headers, with the fourth and sixth null; buildItems sets columns 4 and 6 to null
		// to match.
		return new ListItemTexts("名称", "策略", "委托价",null,"委托量", null,"交易状态");
	}
	
	@Override
	public List<TitleListItem> buildItems(ResponseMessage message) {
		List<TitleListItem> list = null;
		// Any other function id returns null rather than an empty list, so callers must handle
		// both.
		if (message.getFunctionId() == 818036) {
			list = new ArrayList<TitleListItem>();
			List<MaidanData> datas = new MaidanQuery(message.getMessageBody())
					.getMaidanList();
			for (MaidanData data : datas) {
				TitleListItem item = new TitleListItem();
				String bs = data.getEntrust_bs();
				// Direction "1" gets the buy stamp, "2" the sell stamp, and any other value leaves
				// the row without a stamp.
				if ("1".equals(bs)) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				} else if ("2".equals(bs)) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}
				item.setColumn1(new TitleSortInfo(data.getStock_name()));
				item.setColumn2(new TitleSortInfo(data.getStrategy_name()));
				item.setColumn3(new TitleSortInfo(data.getEntrust_price()));
				item.setColumn4(null);
				// An empty amount is shown as 0; a non-numeric one, such as several joined
				// amounts, is shown as received.
				String amount = data.getEntrust_amount();
				if (amount != null && amount.trim().length() > 0
						&& WinnerUtils.parseLongOrDefault(amount, 0) != WinnerUtils.parseLongOrDefault(amount, 1)) {
					item.setColumn5(new TitleSortInfo(amount));
				} else {
					item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(amount, 0))));
				}
				item.setColumn6(null);
				item.setColumn7(new TitleSortInfo(DisplayNameUtils.getStatusName(data.getYmd_status())));
				list.add(item);
			}
		}
		return list;
	}

}

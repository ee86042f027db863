/*
 * Queries historical entrust orders between two dates and converts the reply into sortable list
 * rows. getRequest builds an EntrustHistoryPacket carrying the date range and the current
 * session's trade token. buildItems parses only replies with function id 667904. Each row holds
 * the name, code, order price, quantity, a status label and the order date, plus a buy or sell
 * stamp.
 */
package com.wellebex.winner.trade.hk.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.packet.trade.EntrustHistoryPacket;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class HkHistoryEntrustQuery implements TradeQueryHistroyBusiness {

	@Override
	public BusiPacket getRequest(String startDate, String endDate) {
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// Unlike the deal query, no query mode is set on this packet. The remaining filters are
		// empty strings, so the query is bounded only by the dates and the session token.
		EntrustHistoryPacket packet = new EntrustHistoryPacket();
		packet.setEndDate(endDate);
		packet.setExchangeType("");
		packet.setPositionStr("");
		packet.setQueryDirection("1");
		packet.setRequestNum("");
		packet.setStartDate(startDate);
		packet.setStockAccount("");
		packet.setStockCode("");
		packet.setUserToken(userSession.getTradeSession());
		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		// The labels map positionally to columns 1 to 7. Column 5 shows status here where the deal
		// query shows turnover.
		return new ListItemTexts("证券代码", null, "委托价格", "数量", "状态", null,"委托日期");
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage response) {
		// A reply with any other function id yields null, so callers must handle null as well as
		// an empty list.
		List<TitleListItem> listItems = null;
		if (667904 == response.getFunctionId()) {
			listItems  = new ArrayList<TitleListItem>();
			EntrustHistoryPacket dataSet = new EntrustHistoryPacket(response.getMessageBody());
			// The cursor is moved before the first record so that the loop visits every row
			// exactly once.
			dataSet.beforeFirst();
			 while (dataSet.nextRow()) {
				 TitleListItem listItem = new TitleListItem();
				 listItem.setColumn1(new TitleSortInfo(dataSet.getStockName()));
				 listItem.setColumn2(new TitleSortInfo(NumberFormatter.formatPadded5(dataSet.getStockCode())));
				 // The order price falls back to 0.0 when it is unparsable and is shown with 3
				 // decimals. The order quantity falls back to 0.
				 double businessPrice = WinnerUtils.parseDoubleOrDefault(dataSet.getEntrustPrice(), 0.0);
				 listItem.setColumn3(new TitleSortInfo(NumberFormatter.formatDecimals(businessPrice, 3)));
				 long businessAmount = WinnerUtils.parseLongOrDefault(dataSet.getEntrustAmount(), 0L);
				 listItem.setColumn4(new TitleSortInfo(NumberFormatter.formatLargeNumber(businessAmount)));
				 // The raw status code is turned into a display label by
				 // DisplayNameUtils.getReportStatusName.
				 listItem.setColumn5(new TitleSortInfo(DisplayNameUtils.getReportStatusName(dataSet.getEntrustStatus())));
				 listItem.setColumn7(new TitleSortInfo(NumberFormatter.formatDateDashes(dataSet.getEntrustDate())));
				 String entrustBs = dataSet.getEntrustBs();
				 // Buy stamp for "1", sell stamp for "2", and no stamp for anything else.
				 if ("1".equals(entrustBs)) {
					 listItem.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				 } else if ("2".equals(entrustBs)){
					 listItem.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				 }
				 listItems.add(listItem);
			 }
		}
		return listItems;
	}

}

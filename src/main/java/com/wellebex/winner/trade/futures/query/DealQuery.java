/*
 * Supplies a futures deal-query screen with its request packet, eight column labels and the rows
 * parsed from the reply. The caller sends the packet from getRequest, then passes the response to
 * buildItems. Each row's cells line up with the labels, and a null label matches a null cell.
 */
package com.wellebex.winner.trade.futures.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesDealQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货当日成交查询
 */
public class DealQuery implements TradeQueryBusiness {
	
	/** 请求包 */
	@Override
	public BusiPacket getRequest() {
		
		return new FuturesDealQuery();
	}

	/** 列名 */
	@Override
	public ListItemTexts getColumnSpec() {
		
		return new ListItemTexts("名称", "时间", "成交价", null, "成交量", null, "成交编号", null);
	}
	
	/** 填充结构 */
	@Override
	public List<TitleListItem> buildItems(ResponseMessage res) {
		List<TitleListItem> tradeQueryArrayList = null;

		// Only a response with function id 1506 is parsed. Any other id leaves the list null, so
		// callers must handle null rather than an empty list.
		if (res.getFunctionId() == 1506) {
			tradeQueryArrayList = new ArrayList<TitleListItem>();
			FuturesDealQuery response = new FuturesDealQuery(res.getMessageBody());
			// Resets the row cursor so that nextRow walks every row from the first.
			response.beforeFirst();
			while (response.nextRow()) {
				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(response.getContractName()));
				item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(response.getBusinessTime())));
				item.setColumn3(new TitleSortInfo(response.getBusinessPrice()));
				// Columns 4, 6 and 8 stay null to match the null labels in getColumnSpec.
				item.setColumn4(null);
				item.setColumn5(new TitleSortInfo(response.getBusinessAmount()));
				item.setColumn6(null);
				item.setColumn7(new TitleSortInfo(response.getBusinessId()));
				item.setColumn8(null);
				tradeQueryArrayList.add(item);
			}
		}

		return tradeQueryArrayList;
	}
}

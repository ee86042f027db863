/*
 * Describes the futures historical order query. getRequest builds a FuturesHistoryEntrustQuery for
 * the given start and end dates, getColumnSpec names the columns, and buildItems converts each
 * response row. Each row shows contract name, order time, order price, order amount, filled amount
 * and a status name. Slots 4 and 8 stay empty in both the header and the rows.
 */
package com.wellebex.winner.trade.futures.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHistoryEntrustQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货历史委托查询
 */
public class EntrustHistory implements TradeQueryHistroyBusiness {

	/** 请求包 */
	@Override
	public BusiPacket getRequest(String startDate,String endDate) {
		
		FuturesHistoryEntrustQuery request = new FuturesHistoryEntrustQuery();
		request.setEndDate(endDate);
		request.setStartDate(startDate);
		// The direction and the empty contract code are the same on every request; only the dates
		// change.
		request.setFuturesDirection("1");
		request.setContractCode("");
		return request;
	}
	
	/** 列名 */
	@Override
	public ListItemTexts getColumnSpec() {
		
		return new ListItemTexts("名称","时间", "委托价", null, "委托", "成交量", "交易状态", null);
	}
	
	/** 填充结构 */
	@Override
	public List<TitleListItem> buildItems(ResponseMessage res) {
		List<TitleListItem> tradeQueryArrayList = null;
		// Function id 1505 is the only one read. Any other id yields null, and a response with no
		// rows yields an empty list.
		if (res.getFunctionId() == 1505) {
			tradeQueryArrayList = new ArrayList<TitleListItem>();
			FuturesHistoryEntrustQuery response = new FuturesHistoryEntrustQuery(res.getMessageBody());
			response.beforeFirst();
			while (response.nextRow()) {
				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(response.getContractName()));
				// The time is shown as returned, without formatTimeColons, unlike in EntrustQuery.
				item.setColumn2(new TitleSortInfo(response.getEntrustTime()));
				item.setColumn3(new TitleSortInfo(response.getEntrustPrice()));
				item.setColumn4(null);
				item.setColumn5(new TitleSortInfo(response.getEntrustAmount()));
				item.setColumn6(new TitleSortInfo(response.getBusinessAmount()));
				// The raw entrust status is turned into display text by
				// DisplayNameUtils.getReportStatusName.
				item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(response.getEntrustStatus())));
				item.setColumn8(null);
				
				tradeQueryArrayList.add(item);
			}
		}

		return tradeQueryArrayList;
	}
}

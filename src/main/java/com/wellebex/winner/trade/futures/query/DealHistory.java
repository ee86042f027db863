/*
 * Describes the futures historical deal query for the history query screen. getRequest builds the
 * packet for a date range, getColumnSpec names the eight columns, and buildItems turns the
 * response into rows. Columns 4, 6 and 8 are null both in the header spec and in each row, so only
 * five columns carry data.
 */
package com.wellebex.winner.trade.futures.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHistoryDealQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货历史成交查询
 */
public class DealHistory implements TradeQueryHistroyBusiness {
	
	/** 请求包 */
	@Override
	public BusiPacket getRequest(String startDate,String endDate) {
		
		FuturesHistoryDealQuery request = new FuturesHistoryDealQuery();
		request.setEndDate(endDate);
		request.setStartDate(startDate);
		// The direction is set through setParam by field name, whereas EntrustHistory uses
		// setFuturesDirection for the same value.
		request.setParam("futures_direction", "1");
		request.setContractCode("");
		return request;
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
		// Any other function id returns null. A 1507 response with no rows returns an empty list.
		if (res.getFunctionId() == 1507) {
			tradeQueryArrayList = new ArrayList<TitleListItem>();
			FuturesHistoryDealQuery response = new FuturesHistoryDealQuery(res.getMessageBody());
			response.beforeFirst();
			while (response.nextRow()) {
				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(response.getContractName()));
				item.setColumn2(new TitleSortInfo(response.getBusinessTime()));
				// The price is read by field name as a string. The time in column 2 is passed
				// through unformatted, unlike in DealQuery.
				item.setColumn3(new TitleSortInfo(response.getString("futu_business_price")));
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

/*
 * Supplies a futures entrust-query screen with its request packet, eight column labels and rows
 * built from the reply. The caller sends the packet from getRequest and hands the response to
 * buildItems. That method turns each entrust row into cells aligned with the labels, showing the
 * status by display name instead of its raw code.
 */
package com.wellebex.winner.trade.futures.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesEntrustQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货当日委托查询
 */
public class EntrustQuery implements TradeQueryBusiness {
	
	/** 请求包 */
	@Override
	public BusiPacket getRequest() {
		
		return new FuturesEntrustQuery();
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
		// Only function id 1504 is parsed, and other ids return null instead of a list.
		if (res.getFunctionId() == 1504) {
			tradeQueryArrayList = new ArrayList<TitleListItem>();
			FuturesEntrustQuery response = new FuturesEntrustQuery(res.getMessageBody());
			response.beforeFirst();
			while (response.nextRow()) {
				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(response.getContractName()));
				item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(response.getEntrustTime())));
				item.setColumn3(new TitleSortInfo(response.getEntrustPrice()));
				item.setColumn4(null);
				item.setColumn5(new TitleSortInfo(response.getEntrustAmount()));
				// Column 6 holds the traded amount under the 成交量 label, beside the entrusted
				// amount in column 5.
				item.setColumn6(new TitleSortInfo(response.getBusinessAmount()));
				// The raw entrust status is mapped to a readable name by DisplayNameUtils before
				// display.
				item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(response.getEntrustStatus())));
				item.setColumn8(null);
				tradeQueryArrayList.add(item);
			}
		}

		// A 1504 reply with no rows yields an empty list, which differs from the null returned for
		// other ids.
		return tradeQueryArrayList;
	}
}

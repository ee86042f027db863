/*
 * Describes the futures contract margin query. getRequest asks for contracts with an empty
 * contract code, getColumnSpec names eight columns, and buildItems fills all eight from each
 * response row. After the contract code and name, the columns pair an amount with its ratio for
 * opening, closing and delivery margin.
 */
package com.wellebex.winner.trade.futures.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesContractQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货合约保证金查询
 */
public class MarginQuery implements TradeQueryBusiness {
	/** 请求包 */
	@Override
	public BusiPacket getRequest() {
		
		FuturesContractQuery request = new FuturesContractQuery();
		// Uses the same FuturesContractQuery packet type that TradeHomeFuturesActivity parses from
		// its 1510 response to build the contract cache.
		request.setContractCode("");
		return request;
	}

	/** 列名 */
	@Override
	public ListItemTexts getColumnSpec() {
		
		return new ListItemTexts("代码", "名称", "开保金", "开保比", "平保金", "平保比", "交保金", "交保比");
	}
	
	/** 填充结构 */
	@Override
	public List<TitleListItem> buildItems(ResponseMessage res) {
		List<TitleListItem> tradeQueryArrayList = null;
		// Other function ids return null. A 1510 response with no rows returns an empty list.
		if (res.getFunctionId() == 1510) {
			tradeQueryArrayList = new ArrayList<TitleListItem>();
			FuturesContractQuery response = new FuturesContractQuery(res.getMessageBody());
			// beforeFirst places the cursor before the first row so the loop reads each row once.
			response.beforeFirst();
			while (response.nextRow()) {
				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(response.getContractCode()));
				item.setColumn2(new TitleSortInfo(response.getContractName()));
				item.setColumn3(new TitleSortInfo(response.getOpenMarginAmount()));
				item.setColumn4(new TitleSortInfo(response.getOpenMarginRatio()));
				item.setColumn5(new TitleSortInfo(response.getCloseMarginAmount()));
				item.setColumn6(new TitleSortInfo(response.getCloseMarginRatio()));
				item.setColumn7(new TitleSortInfo(response.getDeliveryMarginAmount()));
				item.setColumn8(new TitleSortInfo(response.getDeliveryMarginRatio()));
				tradeQueryArrayList.add(item);
			}
		}

		return tradeQueryArrayList;
	}
}

/*
 * Contract for the history screen: getRequest builds a query for a start and end date,
 * getColumnSpec gives the headers, and buildItems turns a reply into rows.
 */
package com.wellebex.winner.trade.query.histroy;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;

import java.util.List;

public interface TradeQueryHistroyBusiness {

	public BusiPacket getRequest(String startDate, String endDate);

	ListItemTexts getColumnSpec();

	public List<TitleListItem> buildItems(ResponseMessage message);
}

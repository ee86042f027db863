/*
 * Contract a query screen relies on: getRequest builds the packet sent on resume, buildItems turns
 * a reply into table rows, and getColumnSpec gives the header texts.
 */
package com.wellebex.winner.trade.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;

import java.util.List;

public interface TradeQueryBusiness {

	public BusiPacket getRequest();

	public List<TitleListItem> buildItems(ResponseMessage message);

	public ListItemTexts getColumnSpec();
}

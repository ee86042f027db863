/*
 * Lists bank transfer records for the current account using the query packet's eight-column
 * layout, with no broker check and no start date. getRequest sends an empty
 * BankTransferQueryPacket. buildItems reads the response as that same packet type and turns each
 * row into one list item, in the column order given by getColumnSpec.
 */
package com.wellebex.winner.trade.wjs.bank;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultHistoryQuery implements TradeQueryBusiness {

	@Override
	public ListItemTexts getColumnSpec() {
		return new ListItemTexts("银行", "时间", "币种", "业务", "委托号", "金额", "状态", "原因");
	}

	@Override
	public BusiPacket getRequest() {
		return new BankTransferQueryPacket();
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage obj) {
		List<TitleListItem> items = new ArrayList<TitleListItem>();
		BankTransferQueryPacket response = new BankTransferQueryPacket(obj.getMessageBody());

		// Resets the cursor before the first row so the loop visits every row once; an empty
		// response returns an empty list.
		response.beforeFirst();
		while (response.nextRow()) {
			TitleListItem item = new TitleListItem();
			item.setColumn1(new TitleSortInfo(response.getBankName()));
			item.setColumn2(new TitleSortInfo(NumberFormatter
					.formatTimeColons(response.getTransTime())));
			item.setColumn3(new TitleSortInfo(response
					.getMoneyType()));
			item.setColumn4(new TitleSortInfo(response
					.getBusinessName()));
			// The entrust number is shown as received, without the long parsing used in
			// BankHistoryQuery.
			item.setColumn5(new TitleSortInfo(response
					.getEntrustNo()));
			// Only the amount is parsed and formatted, with Double.MIN_VALUE passed as the
			// default; status and remark are shown as the raw packet strings.
			item.setColumn6(new TitleSortInfo(NumberFormatter
					.formatAmount(WinnerUtils.parseDoubleOrDefault(
							response.getOccurBalance(), Double.MIN_VALUE))));
			item.setColumn7(new TitleSortInfo(response
					.getStatus()));
			item.setColumn8(new TitleSortInfo(response
					.getRemark()));
			items.add(item);
		}

		return items;
	}

}

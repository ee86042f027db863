package com.wellebex.winner.trade.wjs.bank;

import com.wellebex.armo.sdk.common.busi.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferQueryPacket;
import com.wellebex.armo.sdk.interfaces.net.NetworkEvent;
import com.wellebex.winner.trade.query.TradeQuery;
import com.wellebex.winner.trade.views.listview.ListCell;
import com.wellebex.winner.trade.views.listview.ListHeader;
import com.wellebex.winner.trade.views.listview.ListRow;
import com.wellebex.winner.utils.FormatUtils;
import com.wellebex.winner.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Same eight columns as the non-"1" layout of BankHistoryQuery. The request carries no client id
 * or start date.
 */
public class DefaultHistoryQuery implements TradeQuery {

	@Override
	public ListHeader getQueryHeader() {
		return new ListHeader("银行", "时间", "币种", "业务", "委托号", "金额", "状态", "原因");
	}

	@Override
	public BusinessPacket createQueryRequest() {
		BankTransferQueryPacket request = new BankTransferQueryPacket();
		return request;
	}

	@Override
	public List<ListRow> parseQueryRows(NetworkEvent obj) {
		List<ListRow> items = new ArrayList<ListRow>();
		BankTransferQueryPacket response = new BankTransferQueryPacket(obj.getData());

		// The cursor is reset so the loop starts from the first row.
		response.beforeFirst();
		while (response.next()) {
			ListRow item = new ListRow();
			item.setFirstCell(new ListCell(response.getBankName()));
			item.setSecondCell(new ListCell(FormatUtils
					.formatDate(response.getTransTime())));
			item.setThirdCell(new ListCell(response
					.getMoneyType()));
			item.setFourthCell(new ListCell(response
					.getBusinessName()));
			// The entrust number is shown as returned, not parsed to long as in BankHistoryQuery.
			item.setFifthCell(new ListCell(response
					.getEntrustNo()));
			// An unparsable amount falls back to Double.MIN_VALUE, the smallest positive double,
			// not zero.
			item.setSixthCell(new ListCell(FormatUtils
					.formatAmount(NumberUtils.toDouble(
							response.getOccurBalance(), Double.MIN_VALUE))));
			item.setSeventhCell(new ListCell(response
					.getStatus()));
			item.setEighthCell(new ListCell(response
					.getRemark()));
			items.add(item);
		}

		return items;
	}

}

/*
 * Lists bank transfer records in an eight-column table. getRequest picks the query packet,
 * getColumnSpec names the columns, and buildItems turns each reply row into a TitleListItem whose
 * columns match those headings. The packet sent decides which reply arrives: function 501 for the
 * RequestPacket and 819217 for EntrustQuery. The two replies are parsed with different field
 * fallbacks.
 */
package com.wellebex.winner.trade.bus.stock.bank;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.bank.EntrustQuery;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.TransferHistoryMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行转帐查询
 */
public class BankTransferQuery implements TradeQueryBusiness {

	@Override
	public BusiPacket getRequest() {
		if(TradeRequests.isItnConnected()) {
			return new EntrustQuery();
		}
		// RequestPacket(103, 501) asks for function 501. The start, end and begin dates are all
		// set from the current time, so only one day's records are requested.
		RequestPacket packet = new RequestPacket(103, 501);
		
		packet.setParam("start_date", WinnerUtils.formatDateFromMillis(System.currentTimeMillis()));
		packet.setParam("end_date", WinnerUtils.formatDateFromMillis(System.currentTimeMillis()));
		packet.setParam("begin_date", WinnerUtils.formatDateFromMillis(System.currentTimeMillis()));

		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		return new ListItemTexts("银行", "时间", "币种", "业务", "委托号", "金额", "状态", "原因");
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage message) {
		List<TitleListItem> listItems = new ArrayList<TitleListItem>();
		
		if(message.getFunctionId() == 501) {
			TransferHistoryMessage packet = new TransferHistoryMessage(message.getMessageBody());
			
			// The cursor is reset before the row loop; with zero rows the list stays empty.
			packet.beforeFirst();
			if(packet.getRowCount() > 0) {
				while(packet.nextRow()) {
					TitleListItem item = new TitleListItem();
					
					item.setColumn1(new TitleSortInfo(packet.getBankName()));
					// Entrust time, entrust number and cancel info can each be empty. Each one
					// then falls back to another field of the same row: business_time, serial_no
					// or EXT_MSG_TEXT.
					String time = packet.getEntrustTime();
					if(TextUtils.isEmpty(time)) {
						time = packet.getString("business_time");
					}
					item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(time)));
					item.setColumn3(new TitleSortInfo(packet.getMoneyType()));
					item.setColumn4(new TitleSortInfo(packet.getTransName()));
					String entrustNo = packet.getEntrustNo();
					if(TextUtils.isEmpty(entrustNo)) {
						entrustNo = packet.getString("serial_no");
					}
					item.setColumn5(new TitleSortInfo(entrustNo));
					// An amount that does not parse is replaced with Double.MIN_VALUE before
					// formatting.
					item.setColumn6(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(packet.getOccurBalance(), Double.MIN_VALUE))));
					item.setColumn7(new TitleSortInfo(packet.getStatus()));
					String extMsg = packet.getCancelInfo();
					if(TextUtils.isEmpty(extMsg)) {
						extMsg = packet.getString("EXT_MSG_TEXT");
					}
					item.setColumn8(new TitleSortInfo(extMsg));
					
					listItems.add(item);
				}
			}
		}
		else if(message.getFunctionId() == 819217) {
			// This branch turns the money type code into a currency name, uses no fallback fields
			// and leaves column 7, the status, unset.
			EntrustQuery packet = new EntrustQuery(message.getMessageBody());
			
			packet.beforeFirst();
			if(packet.getRowCount() > 0) {
				while(packet.nextRow()) {
					TitleListItem item = new TitleListItem();
					
					item.setColumn1(new TitleSortInfo(packet.getBankName()));
					item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(packet.getEntrustTime())));
					item.setColumn3(new TitleSortInfo(DisplayNameUtils.getCurrencyName(packet.getMoneyType())));
					item.setColumn4(new TitleSortInfo(packet.getTransName()));
					item.setColumn5(new TitleSortInfo(packet.getEntrustNo()));
					item.setColumn6(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(packet.getOccurBalance(), Double.MIN_VALUE))));
					item.setColumn8(new TitleSortInfo(packet.getCancelInfo()));
					
					listItems.add(item);
				}
			}
		}
		
		// Any other function id yields an empty list, never null.
		return listItems;
	}
}

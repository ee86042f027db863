/*
 * Builds the request for a historical deal query over a date range and turns the server's reply
 * into rows for a titled list. The broker bar value of the current session's broker picks the
 * packet type. A value of "1" uses HistoryDealClientPacket; any other value uses
 * HistoryDealPacket. buildItems then decodes the reply by function id: 411 is read as
 * HistoryDealPacket and 13013 as HistoryDealClientPacket. It returns null when the reply carries
 * an error or has any other function id.
 */
package com.wellebex.winner.trade.wjs.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.query.HistoryDealPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.client.HistoryDealClientPacket;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryDealQuery implements TradeQueryHistroyBusiness {

	@Override
	public BusiPacket getRequest(String startDate, String endDate) {
		BusiPacket packet = null;
		// The broker is found through the current session's trade account, so a session with a
		// trade account must exist before this is called.
		String brokerVersion = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar();
		// 券商标识为 "1" 时使用 client 请求包
		if (brokerVersion.equals("1")) {
			HistoryDealClientPacket client = new HistoryDealClientPacket();
			client.setStartDate(startDate);
			client.setEndDate(endDate);
			packet = client;
		} else {
			HistoryDealPacket fs = new HistoryDealPacket();
			// Only broker bar "8" overrides the subsystem number. Other non-"1" values keep the
			// packet's own default.
			if (brokerVersion.equals("8")) {
				fs.setSubSystemNo(118);
			}
			fs.setEndDate(endDate);
			fs.setStartDate(startDate);
			packet = fs;
		}
		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		// There are eight slots, one per setColumn call in buildItems. The second and eighth
		// header slots are null.
		return new ListItemTexts("名称", null, "成交价", "时间", "委托", "成交量", "交易状态", null);
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage msg) {

		List<TitleListItem> items = null;
		if (msg.getFunctionId() == 411) {
			HistoryDealPacket dataFromServer = new HistoryDealPacket(msg.getMessageBody());
			String errorNo = dataFromServer.getErrorNo();
			// A reply counts as a success when errorNo is empty or "0". Any other code returns
			// null, which is distinct from the empty list returned for a successful reply with no
			// rows.
			if (!(TextUtils.isEmpty(errorNo)) && !errorNo.equals("0")) {
				return null;
			}
			items = new ArrayList<TitleListItem>();
			// beforeFirst resets the row cursor, so the first nextRow moves onto row one. Each
			// getter then reads the current row.
			for (dataFromServer.beforeFirst(); dataFromServer.nextRow();) {
				TitleListItem item = new TitleListItem();
				 // Buy/sell flag "1" gets the buy stamp and "2" gets the sell stamp. Any other
				 // value leaves the row without a stamp.
				 if (dataFromServer.getEntrustBs().equals("1")) {
					 item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				 } else if (dataFromServer.getEntrustBs().equals("2")) {
					 item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				 }

				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3
						(dataFromServer.getBusinessPrice())));
				item.setColumn4(new TitleSortInfo(dataFromServer
						.getBusinessTime()));
				// An amount that cannot be parsed falls back to 0d, so it is shown as a formatted
				// zero instead of throwing.
				item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(
						dataFromServer.getBusinessAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(
						dataFromServer.getBusinessAmount(), 0d))));
				item.setColumn7(new TitleSortInfo(dataFromServer.getEntrustStatus()));
				item.setColumn8(null);
				items.add(item);
			}
		} else if(msg.getFunctionId() == 13013){
			HistoryDealClientPacket dataFromServer = new HistoryDealClientPacket(msg.getMessageBody());
			String errorNo = dataFromServer.getErrorNo();
			if (!(TextUtils.isEmpty(errorNo)) && !errorNo.equals("0")) {
				return null;
			}
			items = new ArrayList<TitleListItem>();
			// Uses the same cursor protocol as the 411 branch: reset first, then nextRow advances
			// one row per pass.
			dataFromServer.beforeFirst();
			while (dataFromServer.nextRow()) {
				TitleListItem item = new TitleListItem();
				if (dataFromServer.getEntrustBs().equals("1")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				} else if (dataFromServer.getEntrustBs().equals("2")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}
				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(dataFromServer.getBusinessPrice())));
				item.setColumn4(new TitleSortInfo(dataFromServer.getBusinessTime()));
				item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer.getBusinessAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer.getBusinessAmount(), 0d))));
				// The status is read by the raw field key "entrust_status" rather than through a
				// typed getter.
				item.setColumn7(new TitleSortInfo(dataFromServer.getString("entrust_status")));
				item.setColumn8(null);
				items.add(item);
			}
		}
		// Stays null when the function id matched neither branch.
		return items;
	}
}

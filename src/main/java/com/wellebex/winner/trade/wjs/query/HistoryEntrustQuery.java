/*
 * Builds the history entrust query for a date range and turns the reply into list rows. getRequest
 * puts startDate and endDate on a HistoryEntrustClientPacket when the current account's broker bar
 * value is "1". Otherwise it puts them on a HistoryEntrustPacket, which also gets sub-system
 * number 118 for "8". buildItems parses by the reply's function id, 421 or 13012, and each branch
 * fills the columns named by getColumnSpec in the same order.
 */
package com.wellebex.winner.trade.wjs.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.query.HistoryEntrustPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.client.HistoryEntrustClientPacket;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryEntrustQuery implements TradeQueryHistroyBusiness {
	@Override
	public BusiPacket getRequest(String startDate, String endDate) {
		BusiPacket packet = null;
		// Read again on every call from the current session's broker id; nothing is cached.
		String brokerVersion = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar();
		// 券商标识为 "1" 时使用 client 请求包
		if (brokerVersion.equals("1")) {
			HistoryEntrustClientPacket client = new HistoryEntrustClientPacket();
			client.setStartDate(startDate);
			client.setEndDate(endDate);
			packet = client;
		} else {
			HistoryEntrustPacket fs = new HistoryEntrustPacket();
			// Value "8" sets sub-system number 118; any other value keeps the packet's default.
			if (brokerVersion.equals("8")) {
				fs.setSubSystemNo(118);
			}
			// The dates are passed through as given; no order or format check is made here.
			fs.setEndDate(endDate);
			fs.setStartDate(startDate);
			packet = fs;
		}
		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		// The second and eighth headers are null, and both branches of buildItems leave column
		// eight null to match.
		ListItemTexts itemTexts = new ListItemTexts("名称", null, "委托价", "时间", "委托",
				"成交量", "交易状态", null);
		return itemTexts;
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage msg) {

		List<TitleListItem> items = null;
		if (msg.getFunctionId() == 421) {
			HistoryEntrustPacket dataFromServer = new HistoryEntrustPacket(
					msg.getMessageBody());
			String errorNo = dataFromServer.getErrorNo();
			// An empty or "0" error number counts as success. Any other value, for example "-1",
			// returns null and drops all rows.
			if (!(TextUtils.isEmpty(errorNo)) && !errorNo.equals("0")) {
				return null;
			}

			items = new ArrayList<TitleListItem>();
			// beforeFirst resets the cursor so that nextRow yields every row. A reply with no rows
			// gives an empty list.
			for (dataFromServer.beforeFirst(); dataFromServer.nextRow();) {
				TitleListItem item = new TitleListItem();
				// Side "1" gets the buy stamp and "2" the sell stamp. Other values leave the row
				// unstamped.
				if (dataFromServer.getEntrustBs().equals("1")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				} else if (dataFromServer.getEntrustBs().equals("2")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}
				
				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(
						dataFromServer.getEntrustPrice())));
				// The entrust time is shown as received, without formatTimeColons and without a
				// "--" fallback.
				item.setColumn4(new TitleSortInfo(dataFromServer
						.getEntrustTime()));
				// An amount that cannot be parsed defaults to 0 before grouping, so a bad field
				// shows as zero.
				item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(
						dataFromServer.getEntrustAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(
								dataFromServer.getBusinessAmount(), 0d))));
				// In this branch the status code is shown as received; the 13012 branch maps it
				// through DisplayNameUtils.
				item.setColumn7(new TitleSortInfo(dataFromServer
						.getEntrustStatus()));
				item.setColumn8(null);
				items.add(item);
			}
		} else if (msg.getFunctionId() == 13012) {
			// Same error rule and row loop as the 421 branch, with the side read by the field name
			// "entrust_bs".
			HistoryEntrustClientPacket dataFromServer = new HistoryEntrustClientPacket(
					msg.getMessageBody());
			String errorNo = dataFromServer.getErrorNo();
			if (!(TextUtils.isEmpty(errorNo)) && !errorNo.equals("0")) {
				return null;
			}

			items = new ArrayList<TitleListItem>();

			dataFromServer.beforeFirst();
			while (dataFromServer.nextRow()) {
				TitleListItem item = new TitleListItem();
				if (dataFromServer.getString("entrust_bs").equals("1")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				} else if (dataFromServer.getString("entrust_bs").equals(
						"2")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}
				
				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(
						dataFromServer.getEntrustPrice())));
				item.setColumn4(new TitleSortInfo(dataFromServer.getEntrustTime()));
				item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(
						dataFromServer.getEntrustAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(
								dataFromServer.getBusinessAmount(), 0d))));
				// The status code is mapped to its display name before display.
				item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(dataFromServer.getEntrustStatus())));
				item.setColumn8(null);
				
				items.add(item);
			}

		}
		// Null when the function id is neither 421 nor 13012, the same as an error reply.
		return items;
	}

}

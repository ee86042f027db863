/*
 * Builds the entrust query request and turns its reply into list rows. getRequest picks a packet
 * type from the broker bar value of the current trade account, then sets query_type to "1" on
 * whichever packet it built. buildItems ignores that value and parses by the reply's function id:
 * 401 as a TradeResultSet and 13006 as an EntrustClientPacket. Both branches fill the columns
 * named by getColumnSpec in the same order and map the status code to a display name.
 */
package com.wellebex.winner.trade.wjs.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.query.TradeResultSet;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.client.EntrustClientPacket;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class EntrustQuery implements TradeQueryBusiness {

	@Override
	public BusiPacket getRequest() {
		BusiPacket packet = null;
		// Read again on every call, from the broker settings found for the current session's
		// broker id; nothing is kept between calls.
		String brokerVersion = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar();
		// 券商标识为 "1" 时使用 client 请求包
		if (brokerVersion.equals("1")) {
			EntrustClientPacket client = new EntrustClientPacket();
			packet = client;
		} else {
			TradeResultSet fs = new TradeResultSet();
			// Value "8" sets sub-system number 118; other values keep the packet's defaults.
			if (brokerVersion.equals("8")) {
				fs.setSubSystemNo(118);
			}
			packet = fs;
		}
		// Set after the branch so that both packet types carry the same parameter.
		packet.setParam("query_type", "1");
		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		// One fixed set of headers serves both reply formats. The eighth entry is null, and
		// buildItems leaves column eight null in both branches to match.
		ListItemTexts itemTexts = new ListItemTexts("名称", null, "委托价", "时间", "委托",
				"成交量", "交易状态", null);
		return itemTexts;
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage msg) {
		List<TitleListItem> items = null;
		if (msg.getFunctionId() == 401) {
			TradeResultSet dataFromServer = new TradeResultSet(msg.getMessageBody());
			String errorNo = dataFromServer.getErrorNo();
			// An empty or "0" error number counts as success. Anything else, for example "-1",
			// returns null and no rows.
			if (!(TextUtils.isEmpty(errorNo)) && !errorNo.equals("0")) {
				return null;
			}
			items = new ArrayList<TitleListItem>();
			// beforeFirst resets the cursor so nextRow yields every row. An empty result set gives
			// an empty list, not null.
			for (dataFromServer.beforeFirst(); dataFromServer.nextRow();) {
				TitleListItem item = new TitleListItem();
				// "1" gets the buy stamp and "2" the sell stamp. Other values leave the row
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
				String time = NumberFormatter.formatTimeColons(dataFromServer
						.getEntrustTime());
				// An empty formatted time becomes "--"; the 13006 branch shows whatever
				// formatTimeColons returns.
				if (TextUtils.isEmpty(time)) {
					time = "--";
				}
				item.setColumn4(new TitleSortInfo(time));
				// Unparsable amounts fall back to 0 before grouping, so a bad field shows as zero.
				item.setColumn5(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getEntrustAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getBusinessAmount(), 0d))));
				// The raw status code is mapped to its display name through DisplayNameUtils.
				item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(dataFromServer.getEntrustStatus())));
				item.setColumn8(null);
				items.add(item);
			}
		} else if (msg.getFunctionId() == 13006) {
			// Same error check and row loop as above, with the side read by the field name
			// "entrust_bs".
			EntrustClientPacket dataFromServer = new EntrustClientPacket(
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
				} else if (dataFromServer.getString("entrust_bs").equals("2")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}
				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(
						dataFromServer.getEntrustPrice())));
				item.setColumn4(new TitleSortInfo(NumberFormatter
						.formatTimeColons(dataFromServer.getEntrustTime())));
				item.setColumn5(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getEntrustAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getBusinessAmount(), 0d))));
				item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(dataFromServer.getEntrustStatus())));
				item.setColumn8(null);
				items.add(item);
			}
		}
		// Stays null when the function id is neither 401 nor 13006.
		return items;
	}

}

/*
 * Builds the request for today's deals and turns the reply into rows for the trade list.
 * getRequest reads the broker bar value for the current trade account and stores it in a field.
 * getColumnSpec reads that field to choose the headers, so getRequest must run first on the same
 * instance. buildItems picks its parser by the reply's function id, not by the stored value: 402
 * is read as a DealPacket and 13007 as a DealClientPacket, and each fills the eight-column layout
 * that the headers describe.
 */
package com.wellebex.winner.trade.wjs.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.query.DealPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.client.DealClientPacket;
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

/**
 * 查询当日成交
 */
public class DealQuery implements TradeQueryBusiness {
	/**
	 * Set only in getRequest and null until then, so calling getColumnSpec first throws a
	 * NullPointerException.
	 */
	private String brokerVersion;

	@Override
	public BusiPacket getRequest() {
		BusiPacket packet = null;
		// Looked up again on every call from the current session's broker id, so switching
		// accounts between calls changes both the packet type and the headers.
		brokerVersion = WinnerApplication.getInstance().getAppManager().getSettingsStore()
				.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
				.getBrokerBar();
		// Value "1" picks the client packet. Value "8" gives a DealPacket with sub-system number
		// 118, and any other value gives a DealPacket with its defaults.
		if (brokerVersion.equals("1")) {
			DealClientPacket client = new DealClientPacket();
			packet = client;
		} else {
			DealPacket simple = new DealPacket();
			if (brokerVersion.equals("8")) {
				simple.setSubSystemNo(118);
			}
			packet = simple;
		}
		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		ListItemTexts itemTexts;
		// Headers line up with buildItems. For "1" the fifth column is null and the eighth is the
		// property, as in the 13007 rows. Otherwise the fifth is the entrust amount and the eighth
		// is null, as in the 402 rows.
		if (brokerVersion.equals("1")) {
			itemTexts = new ListItemTexts("名称", null, "成交价", "时间", null, "成交量",
					"成交金额", "属性");
		} else {
			itemTexts = new ListItemTexts("名称", null, "成交价", "时间", "委托", "成交量",
					"成交金额", null);
		}
		return itemTexts;
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage msg) {

		List<TitleListItem> items = null;
		if (msg.getFunctionId() == 402) {
			DealPacket dataFromServer = new DealPacket(msg.getMessageBody());
			String errorNo = dataFromServer.getErrorNo();
			// An empty or "0" error number counts as success. Any other value, such as "-1", makes
			// the method return null rather than a partial list.
			if (!(TextUtils.isEmpty(errorNo)) && !errorNo.equals("0")) {
				return null;
			}
			items = new ArrayList<TitleListItem>();
			// beforeFirst resets the cursor so nextRow visits every row from the first one. A
			// reply with no rows gives an empty list, not null.
			for (dataFromServer.beforeFirst(); dataFromServer.nextRow();) {
				TitleListItem item = new TitleListItem();
				// Side "1" gets the buy stamp and "2" the sell stamp. Any other value leaves the
				// row without a stamp.
				if (dataFromServer.getEntrustBs().equals("1")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
				} else if (dataFromServer.getEntrustBs().equals("2")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}
				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(
						dataFromServer.getBusinessPrice())));
				String time = NumberFormatter.formatTimeColons(dataFromServer
						.getString("business_time"));
				// An empty formatted time shows as "--" instead of a blank cell; the 13007 branch
				// has no such fallback.
				if (TextUtils.isEmpty(time)) {
					time = "--";
				}
				item.setColumn4(new TitleSortInfo(time));
				// An amount that cannot be parsed becomes 0 before grouping, so a bad field shows
				// as zero instead of failing the row.
				item.setColumn5(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getEntrustAmount(), 0d))));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getBusinessAmount(), 0d))));
				item.setColumn7(new TitleSortInfo(NumberFormatter
						.formatFixed3(dataFromServer.getBusinessBalance())));
				item.setColumn8(null);
				items.add(item);
			}

		} else if (msg.getFunctionId() == 13007) {
			DealClientPacket dataFromServer = new DealClientPacket(msg.getMessageBody());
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
				} else if (dataFromServer.getString("entrust_bs")
						.equals("2")) {
					item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
				}

				item.setColumn1(new TitleSortInfo(dataFromServer.getStockName()));
				item.setColumn2(new TitleSortInfo(dataFromServer.getStockCode()));
				item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(
						dataFromServer.getBusinessPrice())));
				item.setColumn4(new TitleSortInfo(NumberFormatter
						.formatTimeColons(dataFromServer.getBusinessTime())));
				// Left null because the "1" headers have no fifth column.
				item.setColumn5(null);
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatGrouped(WinnerUtils.parseDoubleOrDefault(dataFromServer
								.getBusinessAmount(), 0d))));
				item.setColumn7(new TitleSortInfo(NumberFormatter.formatFixed3(
						dataFromServer.getBusinessBalance())));
				// The business property code is turned into its display name for the eighth
				// column.
				item.setColumn8(new TitleSortInfo(DisplayNameUtils.getBusinessTypeName(dataFromServer.getBusinessProperty())));
				items.add(item);
			}
		}
		// Null when the function id is neither 402 nor 13007, the same result as an error reply.
		return items;
	}
}

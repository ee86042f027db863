/*
 * Requests and lists allotment records with their prices between two dates (按日期查询中签记录（含价格）).
 * getRequest chooses between a HistoryBusinessQuery and a RequestPacket with codes 103 and 414,
 * depending on TradeRequests.isItnConnected(). buildItems checks error_no and maps each row to the
 * code, name, amount, price, date and exchange columns.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.HistoryBusinessQuery;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期查询中签记录（含价格）
 */
public class ShareholderAllotmentPriceQuery implements
		TradeQueryHistroyBusiness {

    @Override
    public BusiPacket getRequest(String start, String end) {
        BusiPacket request;
        // The connected branch also sends an empty position string and request count; the other
        // branch passes only the two dates as start_date and end_date.
        if (TradeRequests.isItnConnected()) {
            request = new HistoryBusinessQuery();
            ((HistoryBusinessQuery)request).setStartDate(start);
            ((HistoryBusinessQuery)request).setEndDate(end);
            ((HistoryBusinessQuery)request).setPositionStr("");
            ((HistoryBusinessQuery)request).setRequestNum("");
        } else {
            request = new RequestPacket(103, 414);
            ((RequestPacket)request).setParam("start_date", start);
            ((RequestPacket)request).setParam("end_date", end);
        }
        return request;
    }

    @Override
	public ListItemTexts getColumnSpec() {

		String column1 = "代码";
		String column2 = "名称";
		String column3 = "数量";
		String column4 = "价格";
		String column5 = "中签日期";
		String column6 = null;
		String column7 = "市场类别";
		String column8 = null;

		return new ListItemTexts(column1, column2, column3, column4, column5,
				column6, column7, column8);
	}

    @Override
	public List<TitleListItem> buildItems(ResponseMessage response) {

		// No function id is checked. An empty or "0" error_no passes, any other value returns
		// null, and zero rows gives an empty list.
		BusiPacket packet = new BusiPacket(response.getMessageBody());
		String errorNo = packet.getString("error_no");
		if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
			return null;
		}
		List<TitleListItem> list = new ArrayList<TitleListItem>();

		packet.beforeFirst();
		int size = packet.getRowCount();
		if (size <= 0) {
			return list;
		}

		while (packet.nextRow()) {
			TitleListItem item = new TitleListItem();

			item.setColumn1(new TitleSortInfo(packet.getString("stock_code")));// 证券代码
			item.setColumn2(new TitleSortInfo(packet.getString("stock_name")));// 证券名称
			// The date cell prefers date and falls back to init_date only when date is null or
			// empty, so rows carrying only init_date still show a date in column 5.
			String date = packet.getString("date");
			if (TextUtils.isEmpty(date)) {
				date = packet.getString("init_date");
			}

			item.setColumn3(new TitleSortInfo(packet.getString("occur_amount")));// 数量
			// business_price is shown as the raw string, without the formatFixed3 used by the
			// order and trade queries.
			item.setColumn4(new TitleSortInfo(packet.getString("business_price")));
			item.setColumn5(new TitleSortInfo(date));
			item.setColumn6(null);
			// exchange_type is turned into a market name through DisplayNameUtils.getExchangeName.
			item.setColumn7(new TitleSortInfo(DisplayNameUtils
					.getExchangeName(packet.getString("exchange_type"))));// 市场类别
			item.setColumn8(null);

			list.add(item);
		}

		return list;
	}

}

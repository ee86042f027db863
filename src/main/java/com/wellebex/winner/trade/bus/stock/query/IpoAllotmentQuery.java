/*
 * Requests and lists IPO allotment (中签) records between two dates. getRequest sends a
 * RequestPacket with codes 103 and 355 and the date range. buildItems checks error_no, then maps
 * each row to the code, name, date, amount and serial number columns labelled by getColumnSpec.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询中签记录
 */
public class IpoAllotmentQuery implements
		TradeQueryHistroyBusiness {

    @Override
    public BusiPacket getRequest(String start, String end) {
        RequestPacket request = new RequestPacket(103, 355);
        request.setParam("start_date", start);
        request.setParam("end_date", end);
        return request;
    }

    @Override
    public ListItemTexts getColumnSpec() {

        String column1 = "代码";
        String column2 = "名称";
        String column3 = "中签日期";
        String column4 = null;
        String column5 = "数量";
        String column6 = null;
        String column7 = "流水";
        String column8 = null;

        return new ListItemTexts(column1, column2, column3, column4, column5,
                column6, column7, column8);
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response) {
        // No function id is checked, so only error_no decides: an empty or "0" value passes, and
        // any other value returns null.
        BusiPacket packet = new BusiPacket(response.getMessageBody());
        String errorNo = packet.getString("error_no");
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            return null;
        }
        List<TitleListItem> list = new ArrayList<TitleListItem>();

        packet.beforeFirst();
        int size = packet.getRowCount();
        // Zero rows returns the empty list, so a null result comes only from the error_no check.
        if (size <= 0) {
            return list;
        }

        while (packet.nextRow()) {
            TitleListItem item = new TitleListItem();

            item.setColumn1(new TitleSortInfo(packet.getString("stock_code")));// 证券代码
            item.setColumn2(new TitleSortInfo(packet.getString("stock_name")));// 证券名称
            // Only the date field is read here; there is no init_date fallback like the one in the
            // two shareholder allotment queries.
            item.setColumn3(new TitleSortInfo(packet.getString("date")));// 中签日期
            // Slots 4, 6 and 8 are set to null explicitly to line up with the null header slots.
            item.setColumn4(null);
            item.setColumn5(new TitleSortInfo(packet.getString("occur_amount")));// 数量
            item.setColumn6(null);
            item.setColumn7(new TitleSortInfo(packet.getString("serial_no")));// （中签）流水号
            item.setColumn8(null);

            list.add(item);

        }

        return list;
    }

}

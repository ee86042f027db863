/*
 * Builds the request for the day's entrusted orders (查询当日委托) and turns the response into list
 * rows. getRequest picks the packet type from TradeRequests.isItnConnected(). getColumnSpec
 * supplies eight header slots, and buildItems fills the matching column slots of one TitleListItem
 * per response row. buildItems checks the function id and error_no before reading any row, and
 * reorders the packet by entrust_time first.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.EntrustQueryRequest;
import com.wellebex.armo.sdk.common.busi.trade.query.TradeResultSet;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询当日委托
 */
public class EntrustOrderQuery implements TradeQueryBusiness {

    @Override
    public BusiPacket getRequest() {
        BusiPacket request;
        // When this check is true, an EntrustQueryRequest is sent with action_in "0" and an empty
        // locate entrust number, position string and request count; otherwise a bare
        // TradeResultSet is the request.
        if (TradeRequests.isItnConnected()) {
            request = new EntrustQueryRequest();
            ((EntrustQueryRequest)request).setActionIn("0");
            ((EntrustQueryRequest)request).setLocateEntrustNo("");
            ((EntrustQueryRequest)request).setPositionStr("");
            ((EntrustQueryRequest)request).setRequestNum("");
        } else {
            request = new TradeResultSet();
        }
        return request;
    }

    @Override
    public ListItemTexts getColumnSpec() {

        // Header slot N labels column N of each item built in buildItems; null slots get no
        // header, yet buildItems still fills column 2 with the stock code.
        String column1 = "名称";
        String column2 = null;
        String column3 = "委托价";
        String column4 = "时间";
        String column5 = "委托";
        String column6 = "成交量";
        String column7 = "交易状态";
        String column8 = null;

        return new ListItemTexts(column1, column2, column3, column4, column5,
                column6, column7, column8);
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response) {
        // Only function ids 819210 and 401 are accepted; any other response gives null rather than
        // an empty list, so callers must tell the two apart.
        if (response.getFunctionId() != 819210 && response.getFunctionId() != 401) {
            return null;
        }
        BusiPacket packet = new BusiPacket(response.getMessageBody());
        // Rows are read from the packet that WinnerUtils.sortByField returns for entrust_time, so
        // the list order comes from that call.
        BusiPacket sortedPacket = WinnerUtils.sortByField(packet, "entrust_time");
        packet = sortedPacket;
        String errorNo = packet.getString("error_no");
        // An empty or "0" error_no counts as success; any other value returns null.
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            return null;
        }
        List<TitleListItem> list = new ArrayList<TitleListItem>();

        // beforeFirst rewinds the cursor so the nextRow loop starts at the first row; zero rows
        // returns the empty list.
        packet.beforeFirst();
        int size = packet.getRowCount();
        if (size <= 0) {
            return list;
        }

        while (packet.nextRow()) {
            TitleListItem item = new TitleListItem();
            String entrustBs = packet.getString("entrust_bs");
            // Calling equals on the constant means a missing entrust_bs gives no stamp; "1" stamps
            // buy, "2" stamps sell, and other values get none.
            if ("1".equals(entrustBs)) {
                item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
            } else if ("2".equals(entrustBs)) {
                item.setStamp(DegreeIconUtils
                        .getDrawable(R.drawable.t_trade_stamp_sell));
            }

            item.setColumn1(new TitleSortInfo(packet.getString("stock_name")));// 证券名称
            item.setColumn2(new TitleSortInfo(packet.getString("stock_code")));// 证券代码
            item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(packet.getString("entrust_price"))));// 委托价格
            item.setColumn4(new TitleSortInfo(NumberFormatter
                    .formatTimeColons(packet.getString("entrust_time"))));// 委托时间
            // Amounts go through WinnerUtils.parseDoubleOrDefault with 0.0 as the default
            // argument, then NumberFormatter.formatGrouped.
            item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(packet.getString("entrust_amount"), 0.0))));// 委托数量
            item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(packet
                    .getString("business_amount"), 0.0))));// 成交数量
            item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(packet.getString("entrust_status"))));// 委托状态
            list.add(item);
        }

        return list;
    }

}

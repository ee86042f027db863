/*
 * Builds the request for the day's trades (查询当日成交) and turns the response into list rows.
 * getRequest picks a PositionQuery2 or a TodayTradeResultSet from TradeRequests.isItnConnected().
 * getColumnSpec labels the name, price, time, volume and amount columns. buildItems checks
 * error_no, then fills one TitleListItem per row with a buy or sell stamp and formatted values.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.PositionQuery2;
import com.wellebex.armo.sdk.common.busi.trade.query.TodayTradeResultSet;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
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
public class TodayTradeQuery implements TradeQueryBusiness {

    @Override
    public BusiPacket getRequest() {
        BusiPacket request;
        // The connected branch sends an empty position string and request count; the other branch
        // sends a TodayTradeResultSet with nothing set.
        if (TradeRequests.isItnConnected()) {
            request = new PositionQuery2();
            ((PositionQuery2)request).setPositionStr("");
            ((PositionQuery2)request).setRequestNum("");
        } else {
            request = new TodayTradeResultSet();
        }
        return request;
    }

    @Override
    public ListItemTexts getColumnSpec() {

        String column1 = "名称";
        String column2 = null;
        String column3 = "成交价";
        String column4 = "时间";
        String column5 = "成交量";
        String column6 = null;
        String column7 = "成交金额";
        String column8 = null;

        return new ListItemTexts(column1, column2, column3, column4, column5,
                column6, column7, column8);
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response) {

        // There is no function id check and no sorting here, so rows keep the response order. An
        // empty or "0" error_no passes, and anything else returns null.
        BusiPacket packet = new BusiPacket(response.getMessageBody());
        String errorNo = packet.getString("error_no");
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            return null;
        }
        List<TitleListItem> list = new ArrayList<TitleListItem>();

        packet.beforeFirst();
        // beforeFirst rewinds the cursor before the loop; zero rows returns an empty list, not
        // null.
        int size = packet.getRowCount();
        if (size <= 0) {
            return list;
        }

        while (packet.nextRow()) {
            TitleListItem item = new TitleListItem();

            // An entrust_bs of "1" stamps buy and "2" stamps sell; any other value leaves the item
            // without a stamp.
            if (packet.getString("entrust_bs").equals("1")) {
                item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
            } else if (packet.getString("entrust_bs").equals("2")) {
                item.setStamp(DegreeIconUtils
                        .getDrawable(R.drawable.t_trade_stamp_sell));
            }

            item.setColumn1(new TitleSortInfo(packet.getString("stock_name")));// 证券名称
            item.setColumn2(new TitleSortInfo(packet.getString("stock_code")));// 证券代码
            // Price uses formatFixed3 and time uses formatTimeColons, as in the order query, but
            // they read business_price and business_time.
            item.setColumn3(new TitleSortInfo(NumberFormatter
                    .formatFixed3(packet.getString("business_price"))));// 成交价
            item.setColumn4(new TitleSortInfo(NumberFormatter
                            .formatTimeColons(packet.getString("business_time"))));// 成交时间
            // Volume and amount go through WinnerUtils.parseDoubleOrDefault with 0.0 as the
            // default argument, then NumberFormatter.formatGrouped.
            item.setColumn5(new TitleSortInfo(NumberFormatter
                    .formatGrouped(WinnerUtils.parseDoubleOrDefault(packet.getString("business_amount"), 0.0))));// 成交数量
            // Column 2 carries the stock code even though its header slot is null; column 6 is
            // cleared to match its null header.
            item.setColumn6(null);
            item.setColumn7(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(
                    packet.getString("business_balance"), 0.0))));// 成交金额
            list.add(item);
        }

        return list;
    }

}

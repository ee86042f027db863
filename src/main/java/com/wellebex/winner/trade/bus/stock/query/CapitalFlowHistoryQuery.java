/*
 * Describes the history query for fund flow: getRequest builds a date-range request, getColumnSpec
 * names eight list columns, and buildItems turns each response row into a TitleListItem whose
 * columns line up with those headers. The request type depends on TradeRequests.isItnConnected():
 * when it is true a typed FundFlowRequest is sent, otherwise a generic RequestPacket built from
 * two numeric codes with start_date and end_date parameters.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.request.FundFlowRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

// 历史资金
public class CapitalFlowHistoryQuery implements TradeQueryHistroyBusiness
{

    @Override
    public BusiPacket getRequest(String beginDate, String endDate)
    {
        BusiPacket request;

        if (TradeRequests.isItnConnected()) {
            FundFlowRequest req = new FundFlowRequest();
            req.setStartDate(beginDate);
            req.setEndDate(endDate);
            // Position string and request number are always sent empty; no value from the caller
            // reaches them.
            req.setPositionStr("");
            req.setRequestNum("");
            request = req;
        } else {
            RequestPacket req = new RequestPacket(103, 412);
            req.setParam("start_date", beginDate);
            req.setParam("end_date", endDate);
            request = req;
        }

        return request;
    }

    @Override
    public ListItemTexts getColumnSpec()
    {
        // The eight slots map one to one onto setColumn1 through setColumn8 in buildItems, and
        // slots 4 and 6 are null here just as those columns are set to null there.
        return new ListItemTexts("日期", "名称", "资金发生额", null, "资金余额", null, "币种", "流水");
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response)
    {
        BusiPacket br = new BusiPacket(response.getMessageBody());
        String errorNo = br.getString("error_no");
        // A missing or empty error_no counts as success, while any value other than "0" returns
        // null instead of an empty list, so callers can tell a failed query from one with no rows.
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            return null;
        }

        List<TitleListItem> items = new ArrayList<TitleListItem>();
        // The cursor is reset before the count check so that the nextRow loop starts at the first
        // row.
        br.beforeFirst();
        if (br.getRowCount() <= 0) {
            return items;
        }
        while (br.nextRow()) {
            TitleListItem item = new TitleListItem();
            item.setColumn1(new TitleSortInfo(br.getString("business_date")));
            item.setColumn2(new TitleSortInfo(br.getString("business_name")));
            item.setColumn3(new TitleSortInfo(NumberFormatter.formatAmount(
                    WinnerUtils.parseDoubleOrDefault(br.getString("occur_balance"), Double.MIN_VALUE))));
            item.setColumn4(null);
            item.setColumn5(new TitleSortInfo(NumberFormatter.formatAmount(
                    WinnerUtils.parseDoubleOrDefault(br.getString("post_balance"), Double.MIN_VALUE))));
            item.setColumn6(null);
            // The currency code from money_type is turned into a display name by DisplayNameUtils.
            item.setColumn7(new TitleSortInfo(DisplayNameUtils.getCurrencyName(br.getString("money_type"))));
            item.setColumn8(new TitleSortInfo(br.getString("serial_no")));
            items.add(item);
        }
        return items;
    }

}

/*
 * Describes the history query for order (entrust) records, following the same flow as the other
 * history queries: a date-range request, a column spec, then one list item per response row.
 * getRequest sends a typed EntrustQuery when TradeRequests.isItnConnected() is true, otherwise a
 * generic RequestPacket. buildItems does not branch on the connection and reads the same field
 * names on both paths.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.request.EntrustQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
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

public class EntrustHistoryQuery implements TradeQueryHistroyBusiness
{

    @Override
    public BusiPacket getRequest(String beginDate, String endDate)
    {
        BusiPacket request;

        if (TradeRequests.isItnConnected()) {
            EntrustQuery req = new EntrustQuery();
            req.setStartDate(beginDate);
            // begin_date is set alongside the start date in both branches, so the start of the
            // range is sent under two parameter names.
            req.setParam("begin_date", beginDate);
            req.setEndDate(endDate);
            req.setPositionStr("");
            req.setRequestNum("");
            request = req;
        } else {
            RequestPacket req = new RequestPacket(103, 421);
            req.setParam("start_date", beginDate);
            req.setParam("begin_date", beginDate);
            req.setParam("end_date", endDate);
            request = req;
        }

        return request;
    }

    @Override
    public ListItemTexts getColumnSpec()
    {
        // Slots 5 and 6 pair the ordered quantity with the filled quantity. Slot 2 has no header,
        // yet the stock code is still written into it.
        return new ListItemTexts("名称", null, "委托价", "时间", "委托", "成交量", "交易状态", null);
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response)
    {
        BusiPacket br = new BusiPacket(response.getMessageBody());

        String errorNo = br.getString("error_no");
        // Same error rule as the other history queries: null marks a failed query, and an empty
        // list marks no rows.
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            return null;
        }

        List<TitleListItem> items = new ArrayList<TitleListItem>();
        br.beforeFirst();
        if (br.getRowCount() <= 0) {
            return items;
        }
        while (br.nextRow()) {
            TitleListItem item = new TitleListItem();
            // The stamp is chosen from entrust_bs: "1" gives the buy stamp, "2" the sell stamp,
            // and any other value gives no stamp.
            if (br.getString("entrust_bs").equals("1"))
            {
                item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_buy));
            }
            else if (br.getString("entrust_bs").equals("2"))
            {
                item.setStamp(DegreeIconUtils.getDrawable(R.drawable.t_trade_stamp_sell));
            }
            item.setColumn1(new TitleSortInfo(br.getString("stock_name")));
            item.setColumn2(new TitleSortInfo(br.getString("stock_code")));
            item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(br.getString("entrust_price"))));
            // entrust_date is passed through formatDateDashes for the time column.
            item.setColumn4(new TitleSortInfo(NumberFormatter.formatDateDashes(br.getString("entrust_date"))));
            item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(
                    WinnerUtils.parseDoubleOrDefault(br.getString("entrust_amount"), 0.0))));
            // The filled quantity in column 6 sits beside the ordered quantity in column 5, and
            // each falls back to 0 when it cannot be parsed.
            item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(
                    WinnerUtils.parseDoubleOrDefault(br.getString("business_amount"), 0.0))));
            // The status code is turned into a display name by DisplayNameUtils.
            item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(br.getString("entrust_status"))));
            items.add(item);
        }
        return items;
    }

}

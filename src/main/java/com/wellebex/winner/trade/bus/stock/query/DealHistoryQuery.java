/*
 * Describes the history query for executed deals, using the same three calls as the other history
 * queries: build a date-range request, name the columns, then map the response rows to list items.
 * Both getRequest and buildItems branch on TradeRequests.isItnConnected(), and the fields read for
 * the time and quantity columns are chosen to match whichever request path was taken. Each row
 * also gets a buy or sell stamp drawable, picked from entrust_bs.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.request.BusinessHistoryRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.DegreeIconUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class DealHistoryQuery implements TradeQueryHistroyBusiness
{
    @Override
    public BusiPacket getRequest(String beginDate, String endDate)
    {
        BusiPacket request;

        if (TradeRequests.isItnConnected()) {
            BusinessHistoryRequest req = new BusinessHistoryRequest();
            req.setStartDate(beginDate);
            req.setEndDate(endDate);
            req.setPositionStr("");
            // As with the other history requests, the position string and request number are left
            // empty.
            req.setRequestNum("");
            request = req;
        } else {
            RequestPacket req = new RequestPacket(103, 411);
            req.setParam("start_date", beginDate);
            req.setParam("end_date", endDate);
            request = req;
        }

        return request;
    }

    @Override
    public ListItemTexts getColumnSpec()
    {
        // Slot 2 has no header, but buildItems still fills it with the stock code. Slot 8 has
        // neither a header nor a value set in buildItems.
        return new ListItemTexts("名称", null, "成交价", "时间", "成交量", null, "成交金额", null);
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response)
    {
        BusiPacket br = new BusiPacket(response.getMessageBody());
        String errorNo = br.getString("error_no");
        // Empty or "0" error_no means success; any other code returns null rather than an empty
        // list.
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
            // entrust_bs "1" gives the buy stamp and "2" the sell stamp; any other value leaves
            // the item without a stamp.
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
            // The price string goes straight to formatFixed3 without a numeric parse first.
            item.setColumn3(new TitleSortInfo(NumberFormatter.formatFixed3(br.getString("business_price"))));
            item.setColumn6(null);
            // An unparseable business_balance falls back to 0.0, so it shows as a formatted zero
            // instead of failing.
            item.setColumn7(new TitleSortInfo(NumberFormatter.formatGrouped(
                    WinnerUtils.parseDoubleOrDefault(br.getString("business_balance"), 0.0))));

            // On the generic path a row may carry either of two field names, so date is preferred
            // over init_date and business_amount over occur_amount whenever the first is empty;
            // for example, business_amount "" with occur_amount "300" puts the grouped form of 300
            // in column 5.
            if (!TradeRequests.isItnConnected()) {
                String time = br.getString("date");
                if (TextUtils.isEmpty(time)) {
                    time = br.getString("init_date");
                }

                String amount = br.getString("business_amount");
                if (TextUtils.isEmpty(amount)) {
                    amount = br.getString("occur_amount");
                }

                item.setColumn4(new TitleSortInfo(NumberFormatter.formatDateDashes(time)));
                item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(amount, 0.0))));
            } else {
                // On the ITN path only init_date and occur_amount are read for the time and
                // quantity columns.
                item.setColumn4(new TitleSortInfo(NumberFormatter.formatDateDashes(br.getString("init_date"))));
                item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseDoubleOrDefault(br.getString("occur_amount"), 0.0))));
            }
            items.add(item);
        }
        return items;
    }

}

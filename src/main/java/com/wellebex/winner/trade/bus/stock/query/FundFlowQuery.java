/*
 * Requests and lists fund flow records (查询资金流水) between two dates. getRequest builds a
 * RequestPacket with codes 103 and 417 carrying the date range. buildItems reads only responses
 * whose function id is 417 and maps each row to the date, business, amount, post-balance, currency
 * and serial number columns that getColumnSpec labels.
 */
package com.wellebex.winner.trade.bus.stock.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询资金流水
 */
public class FundFlowQuery implements TradeQueryHistroyBusiness {


    @Override
    public BusiPacket getRequest(String start, String end) {
        // The 417 here matches the function id buildItems checks; start and end are passed through
        // unchanged as start_date and end_date.
        RequestPacket request = new RequestPacket(103, 417);
        request.setParam("start_date", start);
        request.setParam("end_date", end);

        return request;
    }

    @Override
    public ListItemTexts getColumnSpec() {

        String column1 = "日期";
        String column2 = "业务";
        String column3 = "发生金额";
        // Slots 4 and 6 are null, and buildItems never sets those columns, so they stay empty.
        String column4 = null;
        String column5 = "后资金额";
        String column6 = null;
        String column7 = "币种";
        String column8 = "流水号";

        return new ListItemTexts(column1, column2, column3, column4, column5, column6, column7, column8);
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response) {


        List<TitleListItem> list = new ArrayList<TitleListItem>();

        // Any other function id returns the empty list rather than null, and error_no is not
        // inspected at all.
        if (response.getFunctionId() == 417) {
            BusinessPacket req = new BusinessPacket(response.getMessageBody());
            req.beforeFirst();
            if (req.getRowCount() > 0) {
                while (req.nextRow()) {

                    TitleListItem item = new TitleListItem();

                    item.setColumn1(new TitleSortInfo(req.getString("init_date")));
                    item.setColumn2(new TitleSortInfo(req.getString("business_name")));
                    item.setColumn3(new TitleSortInfo(req.getString("occur_balance")));
                    item.setColumn5(new TitleSortInfo(req.getString("post_balance")));
                    // Only money_type is mapped, through DisplayNameUtils.getCurrencyName; the
                    // amounts and other fields are shown as raw strings with no number formatting.
                    item.setColumn7(new TitleSortInfo(DisplayNameUtils.getCurrencyName(req.getString("money_type"))));
                    item.setColumn8(new TitleSortInfo(req.getString("serial_no")));

                    list.add(item);
                }
            }

        }


        return list;
    }

}

/*
 * Builds a bank-transfer history query for the current trading session: the request packet, the
 * eight column titles and the table rows read from the response. Each of the three methods looks
 * up the current account's broker and picks one of two layouts by whether its broker bar equals
 * "1". With "1" it uses a BankTransferHistoryPacket, shows date and time in separate columns and
 * maps names through DisplayNameUtils. Otherwise it uses a BankTransferQueryPacket with one time
 * column, raw codes and a remark. The broker check runs anew on every call, so request, columns
 * and rows agree only while the session's broker stays the same.
 */
package com.wellebex.winner.trade.wjs.bank;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferHistoryPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyBusiness;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class BankHistoryQuery implements TradeQueryHistroyBusiness {

    @Override
    public ListItemTexts getColumnSpec() {

        // brokers with bar "1" use the dedicated history packet and its column layout
        if (WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(
                WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1")) {
            // The cell order in the first branch of buildItems matches these columns: date
            // and time in separate cells, currency last.
            return new ListItemTexts("银行", "日期", "时间", "类别", "委托号", "金额",
                    "状态", "币种");
        }

        // Every other broker bar value gets this layout, which matches the else branch of
        // buildItems: one time column, currency third and the remark last.
        return new ListItemTexts("银行", "时间", "币种", "业务", "委托号", "金额",
                "状态", "原因");
    }

    @Override
    public BusiPacket getRequest(String startDate, String clientId) {
		TradePacket base;
        // The packet type created here must match the one buildItems builds from the
        // response. A history packet read as a query packet, or the other way round, would read
        // the wrong fields.
        if (WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(
                WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1")) {
            // The client id and start date come straight from the caller; the history packet also
            // receives the start date under the raw "begin_date" parameter below.
            BankTransferHistoryPacket history = new BankTransferHistoryPacket();
            base = history;
            history.setClientId(clientId);
            history.setStartDate(startDate);
            history.setParam("begin_date", startDate);
        } else {
            BankTransferQueryPacket history = new BankTransferQueryPacket();
            base = history;
            history.setClientId(clientId);
            history.setBeginDate(startDate);
        }


        // base is assigned in both branches, so the returned packet is never null.
        return base;
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage message) {
        List<TitleListItem> items = new ArrayList<TitleListItem>();

        if (WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(
                WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1")) {

            // The body is read as the same packet type that getRequest built under the same broker
            // check.
            BankTransferHistoryPacket history = new BankTransferHistoryPacket(message.getMessageBody());
            // The loop runs only while nextRow reports another row, so a response with no rows
            // yields an empty list.
            while (history.nextRow()) {
                TitleListItem item = new TitleListItem();
                item.setColumn1(new TitleSortInfo(
                        history.getBankName()));
                item.setColumn2(new TitleSortInfo(NumberFormatter.formatDateDashes(history
                        .getTransDate())));
                item.setColumn3(new TitleSortInfo(NumberFormatter.formatTimeColons(history
                        .getTransTime())));
                item.setColumn4(new TitleSortInfo(DisplayNameUtils.getBankTransferTypeName(history
                        .getString("trans_type"))));
                // The entrust number is parsed to a long with 0L passed as the fallback and
                // printed back, so "00123" would appear as "123".
                item.setColumn5(new TitleSortInfo(String.valueOf(WinnerUtils
                                .parseLongOrDefault(history.getEntrustNo(), 0L))));
                // The amount is parsed with Double.MIN_VALUE passed as the default before
                // formatting.
                item.setColumn6(new TitleSortInfo(NumberFormatter
                                .formatAmount(WinnerUtils.parseDoubleOrDefault(history.getOccurBalance(),
                                        Double.MIN_VALUE))));
                item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(history
                        .getStatus())));
                item.setColumn8(new TitleSortInfo(DisplayNameUtils.getCurrencyName(history
                        .getMoneyType())));
                items.add(item);
            }
        } else {

            BankTransferQueryPacket history = new BankTransferQueryPacket(message.getMessageBody());
            // beforeFirst positions the cursor before the first row, so the first nextRow call
            // lands on row one.
            history.beforeFirst();
            while (history.nextRow()) {
                TitleListItem item = new TitleListItem();
                item.setColumn1(new TitleSortInfo(
                        history.getBankName()));
                item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(history
                        .getTransTime())));
	            // Currency sits in column 3 in this layout, matching "币种" in the else branch of
	            // getColumnSpec.
	            item.setColumn3(new TitleSortInfo(history
                        .getMoneyType()));
                item.setColumn4(new TitleSortInfo(history
                        .getBusinessName()));
                item.setColumn5(new TitleSortInfo(String.valueOf(WinnerUtils
                                .parseLongOrDefault(history.getEntrustNo(), 0L))));
                item.setColumn6(new TitleSortInfo(
                        NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(
                                history.getOccurBalance(),
                                Double.MIN_VALUE))));
                // Status and currency are shown as raw codes here, not mapped through
                // DisplayNameUtils as in the first branch.
                item.setColumn7(new TitleSortInfo(history
                        .getStatus()));

                item.setColumn8(new TitleSortInfo(history
                        .getRemark()));
                items.add(item);
            }
        }
        return items;
    }

}

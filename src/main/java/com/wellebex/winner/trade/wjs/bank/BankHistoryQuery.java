package com.wellebex.winner.trade.wjs.bank;

import com.wellebex.armo.sdk.common.busi.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferHistoryPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferQueryPacket;
import com.wellebex.armo.sdk.interfaces.net.NetworkEvent;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query.histroy.HistoryQuery;
import com.wellebex.winner.trade.utils.TradeDictUtils;
import com.wellebex.winner.trade.views.listview.ListCell;
import com.wellebex.winner.trade.views.listview.ListHeader;
import com.wellebex.winner.trade.views.listview.ListRow;
import com.wellebex.winner.utils.FormatUtils;
import com.wellebex.winner.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Two layouts are chosen by whether the broker bar equals "1". The header, request and parse
 * methods must test the same condition, or the columns and packet type will not line up.
 */
public class BankHistoryQuery implements HistoryQuery {

    @Override
    public ListHeader getHistoryHeader() {

        // brokers with bar "1" use the dedicated history packet and its column layout
        if (WinnerApplication.getInstance().getParamConfig().getBrokerManager().getBroker(
                WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().getBrokerId())
                .getBrokerBar().equals("1")) {
            // The cell order in the first branch of parseHistoryRows matches these columns: date
            // and time in separate cells, currency last.
            return new ListHeader("银行", "日期", "时间", "类别", "委托号", "金额",
                    "状态", "币种");
        }

        return new ListHeader("银行", "时间", "币种", "业务", "委托号", "金额",
                "状态", "原因");
    }

    @Override
    public BusinessPacket createHistoryRequest(String startDate, String clientId) {
		TradePacket base;
        // The packet type created here must match the one parseHistoryRows builds from the
        // response. A history packet read as a query packet, or the other way round, would read
        // the wrong fields.
        if (WinnerApplication.getInstance().getParamConfig().getBrokerManager().getBroker(
                WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().getBrokerId())
                .getBrokerBar().equals("1")) {
            BankTransferHistoryPacket history = new BankTransferHistoryPacket();
            base = history;
            history.setClientId(clientId);
            history.setStartDate(startDate);
            history.setString("begin_date", startDate);
        } else {
            BankTransferQueryPacket history = new BankTransferQueryPacket();
            base = history;
            history.setClientId(clientId);
            history.setBeginDate(startDate);
        }


        return base;
    }

    @Override
    public List<ListRow> parseHistoryRows(NetworkEvent message) {
        List<ListRow> items = new ArrayList<ListRow>();

        if (WinnerApplication.getInstance().getParamConfig().getBrokerManager().getBroker(
                WinnerApplication.getInstance().getTradeManager().getCurrentSession().getUserInfo().getBrokerId())
                .getBrokerBar().equals("1")) {

            BankTransferHistoryPacket history = new BankTransferHistoryPacket(message.getData());
            while (history.next()) {
                ListRow item = new ListRow();
                item.setFirstCell(new ListCell(
                        history.getBankName()));
                item.setSecondCell(new ListCell(FormatUtils.formatDate(history
                        .getTransDate())));
                item.setThirdCell(new ListCell(FormatUtils.formatTime(history
                        .getTransTime())));
                item.setFourthCell(new ListCell(TradeDictUtils.getTransTypeName(history
                        .getString("trans_type"))));
                // The entrust number is round-tripped through long. An unparsable value shows as
                // "0", and leading zeros are dropped, so "00123" becomes "123".
                item.setFifthCell(new ListCell(String.valueOf(NumberUtils
                                .toLong(history.getEntrustNo(), 0L))));
                // An unparsable amount falls back to Double.MIN_VALUE. That is the smallest
                // positive double, not zero or a negative number.
                item.setSixthCell(new ListCell(FormatUtils
                                .formatAmount(NumberUtils.toDouble(history.getOccurBalance(),
                                        Double.MIN_VALUE))));
                item.setSeventhCell(new ListCell(TradeDictUtils.getEntrustStatusName(history
                        .getStatus())));
                item.setEighthCell(new ListCell(TradeDictUtils.getMoneyTypeName(history
                        .getMoneyType())));
                items.add(item);
            }
        } else {

            BankTransferQueryPacket history = new BankTransferQueryPacket(message.getData());
            // The cursor is reset before iterating here, while the first branch iterates without
            // resetting it.
            history.beforeFirst();
            while (history.next()) {
                ListRow item = new ListRow();
                item.setFirstCell(new ListCell(
                        history.getBankName()));
                // This layout puts only the formatted trans time in the second cell. There is no
                // separate time column.
                item.setSecondCell(new ListCell(FormatUtils.formatDate(history
                        .getTransTime())));
	            item.setThirdCell(new ListCell(history
                        .getMoneyType()));
                item.setFourthCell(new ListCell(history
                        .getBusinessName()));
                item.setFifthCell(new ListCell(String.valueOf(NumberUtils
                                .toLong(history.getEntrustNo(), 0L))));
                item.setSixthCell(new ListCell(
                        FormatUtils.formatAmount(NumberUtils.toDouble(
                                history.getOccurBalance(),
                                Double.MIN_VALUE))));
                // Status and currency are shown as raw codes here, not mapped through
                // TradeDictUtils as in the first branch.
                item.setSeventhCell(new ListCell(history
                        .getStatus()));

                item.setEighthCell(new ListCell(history
                        .getRemark()));
                items.add(item);
            }
        }
        return items;
    }

}

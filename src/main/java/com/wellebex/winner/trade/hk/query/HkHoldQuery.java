/*
 * Requests a one-shot list through BusinessQueryPacket using the current session's trade token,
 * and converts a reply with function id 667401 into title-list rows. getColumnSpec returns eight
 * empty header labels. Each row built from the reply carries the record's bank number.
 */
package com.wellebex.winner.trade.hk.query;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.packet.trade.BusinessQueryPacket;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;

import java.util.ArrayList;
import java.util.List;

public class HkHoldQuery implements TradeQueryBusiness {

    @Override
    public BusiPacket getRequest() {
        UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        // Only the query direction "0", the query mode "0" and the token are set to real values;
        // the other filters, serial number included, are empty strings.
        BusinessQueryPacket packet = new BusinessQueryPacket();
        packet.setExchangeType("");
        packet.setPositionStr("");
        packet.setQueryDirection("0");
        packet.setQueryMode("0");
        packet.setRequestNum("");
        packet.setSerialNo("");
        packet.setStockAccount("");
        packet.setStockCode("");
        packet.setUserToken(userSession.getTradeSession());
        return packet;
    }

    @Override
    public ListItemTexts getColumnSpec() {
        // Eight empty labels are supplied, so no header text appears for any column.
        return new ListItemTexts("", "", "", "", "", "", "", "");
    }

    @Override
    public List<TitleListItem> buildItems(ResponseMessage response) {
        // Stays null unless the function id matches. A matching reply with no rows gives an empty
        // list.
        List<TitleListItem> listItems = null;
        if (response.getFunctionId() == 667401) {
            listItems = new ArrayList<TitleListItem>();
            BusinessQueryPacket dataSet = new BusinessQueryPacket(response.getMessageBody());
            dataSet.beforeFirst();
            while (dataSet.nextRow()) {
                TitleListItem listItem = new TitleListItem();
                // Each of these calls replaces column 1 with the same bank number, so column 1 is
                // the only column a row carries.
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItem.setColumn1(new TitleSortInfo(dataSet.getBankNo()));
                listItems.add(listItem);
            }
        }
        return listItems;
    }

}

/*
 * Turns the buy page into a sell page by subclassing it. The layout, shared handler, holdings list
 * and quote refresh stay the same, while the button, the amount label and the amount step change
 * and orders use sell packets. For credit accounts the sellable amount comes from a credit query
 * whose event id is stored in pendingRequestId. The base 13008 branch then reads the matching
 * reply as availability, not as holdings. For ordinary accounts the function-300 reply is decoded
 * in handleExtraMessage before the base dispatch runs.
 */
package com.wellebex.winner.trade.wjs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.trade.stock.EnableSellAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.SellEntrustPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.client.CreditOrderPacket;
import com.wellebex.winner.packet.client.CreditQueryPacket;
import com.wellebex.winner.tools.WinnerUtils;

public class TradeWJSEntrustSellPage extends TradeWJSEntrustBuyPage {

    public TradeWJSEntrustSellPage(Context context) {
        super(context);
    }

    public TradeWJSEntrustSellPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivated() {
        // Base setup must run first, because the lookups below need the inflated layout.
        super.onActivated();

        TextView okBtn = (TextView) findViewById(R.id.trade_ok_btn);
        okBtn.setBackgroundResource(R.drawable.new_green_cir_button_selector_bg);
        okBtn.setText("卖出");
        entrustView.setEnableAmountLabel("可卖");

        entrustView.setAmountStep(1, "2");
    }

    @Override
    protected void submitOrder() {

        // Same broker test as the buy page. Credit sells use batch number "0S0", and ordinary
        // sells use batch "2" with entrust type "0". The confirm dialog then shows the sell
        // direction.
        boolean isCredit = WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1");
        if (isCredit) {
            CreditOrderPacket orderPacket = new CreditOrderPacket();
            orderPacket.setStockCode(entrustView.getStockCode());
            orderPacket.setValidity(entrustView.getExchangeType());
            orderPacket.setQty(entrustView.getAmount());
            orderPacket.setPrice(entrustView.getPrice());
            orderPacket.setTradeAccount(entrustView.getStockAccount());
            orderPacket.setBatchNo("0S0");

            showConfirmDialog(false, orderPacket);
        } else {
            EntrustPacket entrustPacket = new EntrustPacket();
            entrustPacket.setStockCode(entrustView.getStockCode());
            entrustPacket.setValidity(entrustView.getExchangeType());
            entrustPacket.setQty(entrustView.getAmount());
            entrustPacket.setPrice(entrustView.getPrice());
            entrustPacket.setBatchNo("2");
            entrustPacket.setEntrustType("0");
            entrustPacket.setTradeAccount(entrustView.getStockAccount());

            showConfirmDialog(false, entrustPacket);
        }

    }

    /**
     * Left empty so that price edits do not query the sellable amount again; it is queried through
     * the base onStockChanged.
     */
    @Override
    public void onPriceInput(String price) {

    }

    @Override
    protected void queryMaxVolume() {
        boolean isCredit = WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1");
        if (isCredit) {
            // The returned event id marks the query as pending, which switches the base 13008
            // branch from holdings to availability until the matching reply arrives.
            final CreditQueryPacket creditQueryPacket = new CreditQueryPacket();
            creditQueryPacket.setStockCode(entrustView.getStockCode());
            creditQueryPacket.setValidity(entrustView.getExchangeType());
            creditQueryPacket.setTradeAccount(entrustView.getStockAccount());
            pendingRequestId = TradeRequests.sendRequestPaged(creditQueryPacket, handler, false);
        } else {
            // Sent with whatever price is entered, since this path runs no price check.
            SellEntrustPacket sellEntrustPacket = new SellEntrustPacket();
            sellEntrustPacket.setTradeAccount(entrustView.getStockAccount());
            sellEntrustPacket.setStockCode(entrustView.getStockCode());
            sellEntrustPacket.setCode(stock.getCode());
            sellEntrustPacket.setPrice(entrustView.getPrice());
            sellEntrustPacket.setBatchNo(entrustView.getBatchNo());//设置委托方式
            sellEntrustPacket.setEntrustType("2");
            TradeRequests.sendPacket(sellEntrustPacket, handler);
        }
    }

    @Override
    protected boolean handleExtraMessage(ResponseMessage msg) {
        // This consumes the availability reply and returns true, so the base dispatch is skipped.
        // An error number other than empty or "0" is shown as a toast, as the base handler does.
        if (msg.getFunctionId() == 300) {
            EnableSellAmountPacket packet = new EnableSellAmountPacket(msg.getMessageBody());
            String s = packet.getErrorNo();
            if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                WinnerUtils.showToast(packet.getErrorInfo());
            } else {
                entrustView.setEnableAmount(packet.getEnableAmount());
            }
            return true;
        }
        return super.handleExtraMessage(msg);
    }
}

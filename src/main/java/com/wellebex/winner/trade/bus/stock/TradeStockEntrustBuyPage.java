/*
 * Buy side of the stock order page. It fills in a default price from the quote, asks how many
 * shares can be bought at a price, and builds the buy order for the confirm dialog. Each request
 * takes one of two forms, chosen by TradeRequests.isItnConnected(): the request classes or the
 * classic packet classes. Replies are matched by function id in handleCustomResult, which writes
 * the enabled amount into entrustView.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.EntrustModifyRequest;
import com.wellebex.armo.sdk.common.busi.request.EntrustOrderRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EnableBuyAmountPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockEntrustPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.OnTabChangeListener;

@SuppressLint("ViewConstructor")
public class TradeStockEntrustBuyPage extends AbstractTradeStockEntrustPage {

    public TradeStockEntrustBuyPage(Context context, OnTabChangeListener onTabChangeListener) {
        super(context, onTabChangeListener);
    }

    @Override
    public void onActivated() {
        // tradeType is set after super.onActivated() so that the buy value "1" replaces whatever
        // the base activation leaves there.
        super.onActivated();
        tradeType = "1";
    }

    @Override
    protected void submitOrder() {
        // Nothing is built or shown unless the view accepts its input. Both branches fill the same
        // fields: buy direction "1", entrust property "0", and the view's amount, price, market,
        // account and code.
        if (entrustView.isInputValid()) {
            BusiPacket req;
            if (TradeRequests.isItnConnected()) {
                // queryResponseCode changes only on this branch. The other branch keeps its
                // earlier value.
                queryResponseCode = 819208;
                EntrustModifyRequest modifyReq = new EntrustModifyRequest();
                modifyReq.setEntrustAmount(entrustView.getAmount());
                modifyReq.setEntrustBs("1");
                modifyReq.setEntrustPrice(entrustView.getPrice());
                modifyReq.setEntrustProp("0");
                modifyReq.setExchangeType(entrustView.getExchangeType());
                modifyReq.setStockAccount(entrustView.getStockAccount());
                modifyReq.setStockCode(entrustView.getStockCode());
                req = modifyReq;
            } else {
                StockEntrustPacket modifyReq = new StockEntrustPacket();
                modifyReq.setExchangeType(entrustView.getExchangeType());
                modifyReq.setStockCode(entrustView.getStockCode());
                modifyReq.setEntrustAmount(entrustView.getAmount());
                modifyReq.setEntrustPrice(entrustView.getPrice());
                modifyReq.setEntrustBs("1");
                modifyReq.setEntrustProp("0");
                modifyReq.setStockAccount(entrustView.getStockAccount());
                req = modifyReq;
            }
            showConfirmDialog(req);
        }
    }

    @Override
    protected void queryByPrice(String queryPrice) {
        // With no stock selected, the query is skipped silently.
        if (stock != null) {
            String stockAccount = entrustView.getStockAccount();
            if (stockAccount == null || stockAccount.length() <= 0) {
                WinnerUtils.showToast("股东代码不存在!");
                return;
            }

            // A blank or "0" property sends the typed price, which must be a non-blank float
            // string. For example, "10.5" is sent, while "abc" or "" returns without a request.
            // Any other property sends the fixed price string "1", with the property passed
            // through unchanged.
            String priceType = entrustView.getEntrustProp();
            String price;
            if (WinnerUtils.isBlank((CharSequence) priceType) || "0".equals(priceType)) {
                priceType = "0";
                if (!WinnerUtils.isBlank((CharSequence) queryPrice) && WinnerUtils.isFloatString(queryPrice)) {
                    price = queryPrice;
                } else {
                    return;
                }
            } else {
                price = "1";
            }

            // The buy direction is set only on the packet form. The reply goes to the page's
            // handler.
            if (TradeRequests.isItnConnected()) {
                EntrustOrderRequest orderRequest = new EntrustOrderRequest();
                orderRequest.setEntrustPrice(price);
                orderRequest.setEntrustProp(priceType);
                orderRequest.setExchangeType(entrustView.getExchangeType());
                orderRequest.setStockAccount(stockAccount);
                orderRequest.setStockCode(stock.getCode());
                TradeRequests.sendRequest(orderRequest, handler);
            } else {
                EnableBuyAmountPacket entrust = new EnableBuyAmountPacket();
                entrust.setStockAccount(stockAccount);
                entrust.setExchangeType(entrustView.getExchangeType());
                entrust.setStockCode(stock.getCode());
                entrust.setEntrustPrice(price);
                entrust.setEntrustProp(priceType);
                entrust.setEntrustBs("1");
                TradeRequests.sendRequest(entrust, handler);
            }
        }
    }

    @Override
    protected boolean handleCustomResult(ResponseMessage response) {
        // Only function id 301 reports itself as handled. Id 819207 updates the enabled amount but
        // still returns false, as does a null or unknown response.
        boolean ret = false;
        if (response != null) {
            if (301 == response.getFunctionId()) {
                EnableBuyAmountPacket res = new EnableBuyAmountPacket(response.getMessageBody());
                handleEntrustResult(res);
                ret = true;
            } else if (819207 == response.getFunctionId()) { //返回可买上限
                EntrustOrderRequest orderRequest = new EntrustOrderRequest(response.getMessageBody());

                String enabledAmount = orderRequest.getEnableAmount(); //可买数量
                entrustView.setEnableAmount(enabledAmount);
            }
        }
        return ret;
    }

    @Override
    protected void setDefaultPrice(String buy5, String buy1, String indexPriceKey, String sell5, String sell1) {
        // The price is filled only while the price field is blank, so a typed price is never
        // overwritten.
        if (WinnerUtils.isBlank((CharSequence) entrustView.getPrice())) {
            try {
                // All four strings are parsed before any test. If any one of them fails to parse,
                // the catch leaves the price unset, even when buy1 alone would have been usable.
                float buy1Price = Float.parseFloat(buy1);
                float indexPrice = Float.parseFloat(indexPriceKey);
                float sell5Price = Float.parseFloat(sell5);
                float sell1Price = Float.parseFloat(sell1);

                // The first level above 1e-05 wins, in the order buy1, index, sell5, sell1. A zero
                // therefore counts as missing: buy1 "0" with index "10.20" sets 10.20.
                if (!WinnerUtils.isBlank((CharSequence) buy1) && buy1Price > 1e-05) {
                    entrustView.setPrice(buy1);
                } else if (!WinnerUtils.isBlank((CharSequence) indexPriceKey) && indexPrice > 1e-05) {
                    entrustView.setPrice(indexPriceKey);
                } else if (!WinnerUtils.isBlank((CharSequence) sell5) && sell5Price > 1e-05) {
                    entrustView.setPrice(sell5);
                } else if (!WinnerUtils.isBlank((CharSequence) sell1) && sell1Price > 1e-05) {
                    entrustView.setPrice(sell1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleEntrustResult(EnableBuyAmountPacket res) {
        // A blank or "0" error number counts as success. Any other code shows the packet's error
        // text as a toast, and shows nothing if that text is blank.
        boolean isFail = true;
        String bizStr = res.getErrorNo(); //业务委托返回值
        if (WinnerUtils.isBlank((CharSequence) bizStr) || "0".equals(bizStr)) { //没有错误
            isFail = false;
            String enableAmount = res.getEnableAmount(); //可买数量
            entrustView.setEnableAmount(enableAmount);
        }

        if (isFail) {
            String errMsg = res.getErrorInfo();
            if (!WinnerUtils.isBlank((CharSequence) errMsg)) {
                WinnerUtils.showToast(errMsg);
            }
        }
    }
}

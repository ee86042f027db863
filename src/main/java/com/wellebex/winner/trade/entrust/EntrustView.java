package com.wellebex.winner.trade.entrust;

import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.views.MySoftKeyBoard;

/**
 * Form contract for an entrust screen. Every field crosses as a String, so parsing stays with the
 * caller. isFormValid and isPriceValid report the view's own checks.
 */
public interface EntrustView {

    void setEntrustListener(TradeNormalEntrustView.EntrustCallback callback);

    void showTip(int type, String text);

    void bindSoftKeyBoard(MySoftKeyBoard softKeyBoard);

    void setEntrustType(String type);

    void setAccount(String account);

    void setStockCode(String code);

    void setExchangeCode(String code);

    void setStockName(String name);

    String getOrderType();

    void setPrice(String price);

    void setQty(String qty);

    void clearInput();

    String getRemark();

    boolean isBuy();

    void setInputValues(String price, String qty);

    String getStockCode();

    String getQty();

    String getPrice();

    String getAccountCode();

    String getTradeAccount();

    String getValidity();

    String getBatchNo();

    void setSubmitEnabled(boolean enabled);

    boolean isFormValid();

    String getStockName();

    boolean isPriceValid();
}

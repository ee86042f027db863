/*
 * Contract for an order-entry view. The caller configures it with a callback, amount step,
 * keyboard, account, code type and price, then reads the entered order back as strings: code,
 * name, price, amount, direction, exchange, order property and batch number. isInputValid and
 * isPriceValid report whether the input is acceptable.
 */
package com.wellebex.winner.trade.entrust;

import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.views.MySoftKeyBoard;

public interface EntrustView {

    void setEntrustListener(TradeNormalEntrustView.EntrustCallback callback);

    void setAmountStep(int step, String mode);

    void bindSoftKeyBoard(MySoftKeyBoard softKeyBoard);

    void setEntrustType(String type);

    void setAccount(String account);

    void setCodeType(String codeType);

    void setEnableAmountLabel(String label);

    void setEnableAmount(String amount);

    String getOrderType();

    void setStockCode(String code);

    void setPrice(String price);

    void clearInput();

    String getStockCode();

    boolean isBuy();

    void setInputValues(String price, String qty);

    String getEntrustPropName();

    String getEntrustProp();

    String getExchangeType();

    String getAmount();

    String getStockAccount();

    String getPrice();

    String getBatchNo();

    void resetInput(boolean clearCode);

    boolean isInputValid();

    String getStockName();

    boolean isPriceValid();
}

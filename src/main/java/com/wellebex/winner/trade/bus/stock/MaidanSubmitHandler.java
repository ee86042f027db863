/*
 * Runs a chain of checks when an order is submitted, and the first one that fails shows its
 * message and stops. It checks that a session exists, the main fund-account session is valid, a
 * code is both typed and shown as hint, the market type is known and supported for that code, a
 * close price has arrived, and the quote table has no remark. Only when every check passes does it
 * ask the position panel to enter the entrust screen.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 点击下单时依次校验登录状态、证券代码、证券类型和行情，全部通过后进入委托界面
 */
public class MaidanSubmitHandler {
    private Context context;
    private int stockType;
    /**
     * Set from the quote table at construction; the remark check reads this value, while the other
     * checks use the table fetched again on each submit.
     */
    private StockHoldingInfo state;
    private AbstractMDTabPage tabPage;
    private String codeText;
    private String selectedCode;

    public MaidanSubmitHandler(AbstractMDTabPage tabPage) {
        this.tabPage = tabPage;
        this.state = tabPage.getQuoteTable();
        this.context = tabPage.getContext();
    }

    public void submitOrder() {
        if (!WinnerApplication.getInstance().getDataManager().hasValidSession()) {
            tabPage.showMessage(context, "itn还未登录，请先登录");
        } else if (!WinnerApplication.getInstance().getDataManager().isMainSessionValid()) {
            tabPage.showMessage(context, "资金账号还未登录，请先登录");
        } else {
            MaidanViewHolder panel = tabPage.getOrderPanel();
            StockHoldingInfo state = tabPage.getQuoteTable();
            //获取当前界面输入框输入的证券代码
            codeText = panel.codeInput.getText().toString().trim();
            //获取当前界面上显示的股票代码
            if (panel.codeInput.getHintText() != null) {
                selectedCode = panel.codeInput.getHintText().toString().trim();
            }
            
            // Both the typed code and the hint must be non-empty; for example, typed "600000" with
            // an empty hint still shows the choose-a-code prompt.
            if (codeText == null || codeText.equals("") || selectedCode == null || selectedCode.equals("")) {
                tabPage.showMessage(context, "请先选择股票代码");
            } else {
                stockType = state.getMarketType();//证券市场类型
                //市场类型未知或不支持该证券时不能下单
                if (stockType == 0 || 
                		!WinnerUtils.isFundBEnabled(stockType, selectedCode)) {
                    tabPage.showMessage(context, "对不起，暂不支持此类型证券，请重新选择证券");
                } else {
                    // A close price of -1 means no quote has been received yet.
                    if(state.getClosePrice()==-1){//未获取到行情
                        tabPage.showMessage(context,"对不起，当前未获取到行情，请稍候重试");
                    }else{
                        //有错误提示时直接提示，否则进入委托
                        if (this.state.getRemark() != null) {
                            tabPage.showMessage(context, this.state.getRemark());
                        } else {
                            EntrustTab bp = tabPage.getPositionPanel();
                            // With no position panel, the click does nothing further and shows no
                            // message.
                            if(bp!=null){
                                 bp.enterEntrust();
                            }
                        }
                    }

                }
            }
        }
    }
}

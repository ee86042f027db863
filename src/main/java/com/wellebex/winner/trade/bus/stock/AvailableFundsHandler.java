/*
 * Turns a counter's reply to an available-funds query into one callback to the subclass. A nonzero
 * return code or a balance that does not parse as a number yields onAvailableFunds(-1, error
 * text), and a parsed balance yields onAvailableFunds(value, null). A reply with a zero return
 * code and a function id other than 405 or 819203 produces no callback.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.utils.WinnerLog;

/**
 * 本类负责查询可用金额
 *
 */
public abstract class AvailableFundsHandler extends Handler   {

	@Override
	public void handleMessage(Message msg) {
		WinnerLog.logInfo("wellebex-debug", "向柜台查询可用资金量，回应了");
        // msg.obj must hold a ResponseMessage; any other object fails this cast.
        ResponseMessage responsemessage = (ResponseMessage)msg.obj;
        if(!(responsemessage.getReturnCode() == 0)){
            WinnerLog.logError("wellebex-error","获取可用资金量发生错误,返回号：" + responsemessage.getReturnCode() + ",错误号:" + responsemessage.getErrorNo() + ",错误信息：" + responsemessage.getErrorInfo());
            onAvailableFunds(-1, responsemessage.getErrorInfo());
        } else if (responsemessage.getFunctionId() == 819203 || responsemessage.getFunctionId()==405) {
            byte[] result = responsemessage.getMessageBody();
            
            int functionId = responsemessage.getFunctionId();
            String balance = "--";
            // The function id chooses how the body is parsed: 405 as an account query reply and
            // 819203 as a fund asset reply, each read for its enable balance.
            if (405 == functionId) {
            	AccountQueryResponse accountQueryResponse = new AccountQueryResponse(result);
            	balance = accountQueryResponse.getEnableBalance();
			}else if(819203 == functionId){
				FundAssetRequest fundAssetRequest = new FundAssetRequest(result);
	            balance = fundAssetRequest.getEnableBalance();
			}
            
            WinnerLog.logInfo("wellebex-debug", "可用资金：" + balance);
            
            // A balance that cannot be parsed, such as "--", is reported as -1 with error text,
            // like any other failed query.
            double availFunds = 0.0;
            try {
                availFunds = Double.parseDouble(balance);
            } catch (Exception e) {
                WinnerLog.logError("wellebex-error", "可用资金解析失败：" + balance);
                onAvailableFunds(-1, "可用资金解析失败：" + balance);
                return;
            }

            // Only the success path passes null error text.
            onAvailableFunds(availFunds, null);
        }
	}
	
	public abstract void onRefresh();
	
	public abstract void onAvailableFunds(double avaliableFunds, String errorInfo);
}

/*
 * Receives the reply to a basic quote request and, when it succeeds with function id 1035, wraps
 * the body in a PriceQuery and passes it to onBasicQuote.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.packet.mdb.PriceQuery;
import com.wellebex.winner.utils.WinnerLog;

/**
 * 请求埋单基本行情数据返回的处理类
 *
 */
public abstract class BasicQuoteHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// Null messages or payloads are dropped silently, and error replies are only logged, so
		// onBasicQuote is called only on a successful 1035 reply.
		if(msg!=null&&msg.obj!=null){
			if(msg.obj instanceof ResponseMessage){
				ResponseMessage responseMessage = (ResponseMessage)msg.obj;
				if(!(responseMessage.getReturnCode() == 0)){
					WinnerLog.logError("wellebex-error","获取基本行情数据发生错误,返回号：" + responseMessage.getReturnCode() + ",错误号:" + responseMessage.getErrorNo() + ",错误信息：" + responseMessage.getErrorInfo());
				}else if(responseMessage.getFunctionId()== 1035){//功能号判断,基本行情数据

					PriceQuery priceQuery = new PriceQuery(responseMessage.getMessageBody());
					onBasicQuote(priceQuery);
				}
			}else{
				WinnerLog.logError("wellebex-error","获取基本行情数据失败-消息格式不合法");
			}
		}
	}
	
	public abstract void onBasicQuote(PriceQuery priceQuery);
}

/*
 * Lets a waiting thread learn whether a stock needs a bonus or ex-rights alert. handleMessage
 * stores the result in flag and value and then counts down the latch from setLatch, so setLatch
 * must be called before a message arrives. A caller that awaits the latch can then read isFlag and
 * getValue.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.packet.mdb.BonusAlertPacket;
import com.wellebex.winner.utils.WinnerLog;

import java.util.concurrent.CountDownLatch;

/**
 * 接收分红除权查询的返回，保存是否需要提示及提示信息，处理完后释放等待的CountDownLatch
 */
public class QueryResultHolder extends Handler {
	private boolean flag = false;
	
	private CountDownLatch latch;
	
	private String value;
	
	public void setLatch(CountDownLatch countDownLatch){
		this.latch = countDownLatch;
	}
	
	@Override
	public void handleMessage(Message msg) {
		boolean showAlert=false;//是否需要分红除权提示
		if(msg!=null&&msg.obj!=null){
			if(msg.obj instanceof ResponseMessage){
				ResponseMessage responseMessage = (ResponseMessage)msg.obj;
				if(!(responseMessage.getReturnCode() == 0)){
					WinnerLog.logError("wellebex-error","在价格埋单界面获取某股分红除权情况发生错误,返回号：" + responseMessage.getReturnCode() + ",错误号:" + responseMessage.getErrorNo() + ",错误信息：" + responseMessage.getErrorInfo());
				}else if(responseMessage.getFunctionId()== 818040){//后台下发的查询结果

					BonusAlertPacket packet = new BonusAlertPacket(responseMessage.getMessageBody());
					if(!packet.getIsBonusAlert().equals("")){
						// Only an integer value of 1 turns the alert on; an empty field leaves it
						// off.
						showAlert=Integer.parseInt(packet.getIsBonusAlert())==1;	
					}
					WinnerLog.logInfo("wellebex-debug", "packet.getIsBonusAlert()::"+packet.getIsBonusAlert());
					if(showAlert){//即将除权
						WinnerLog.logInfo("wellebex-debug","这支股票需要分红除权");
						setValue(packet.getAlertInfo());
					}else{//不需要分红除权
						WinnerLog.logInfo("wellebex-debug","不需要分红除权");
					}
				}
			}else{
				WinnerLog.logError("wellebex-error","在价格埋单界面获取某股分红除权情况-消息格式不合法");
			}
			// Error replies, other function ids and non-ResponseMessage payloads all leave flag
			// false; value is set only when the alert is on, so a value from an earlier reply can
			// remain.
			flag = showAlert;
			latch.countDown();
		}else{
			latch.countDown();
		}
	}
	
	public String getValue(){
		return value;
	}
	
	public void setValue(String value){
		this.value = value;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}

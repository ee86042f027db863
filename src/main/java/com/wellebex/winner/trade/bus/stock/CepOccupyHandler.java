/*
 * Handles the reply to the CEP occupancy query and reports the occupied volume and amount through
 * two callbacks, run on the Looper given to the constructor. An error reply calls both callbacks
 * with -1. A function id 818037 reply calls onVolumeReceived and then onAmountReceived, each with
 * 0 when its packet field is empty.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.utils.WinnerLog;

/**
 * 本类用来处理CEP的埋单占用数据
 *
 */
public abstract class CepOccupyHandler extends Handler {
	
	/**
	 * Written only by setAmount and read only by getAmount; handleMessage does not touch it, and
	 * it is separate from the values passed to the callbacks.
	 */
	private float amount;
	
	public CepOccupyHandler(Looper looper){
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg!=null&&msg.obj!=null){
			if(msg.obj instanceof ResponseMessage){
				ResponseMessage responseMessage = (ResponseMessage)msg.obj;
				if(!(responseMessage.getReturnCode() == 0)){
					WinnerLog.logError("wellebex-error","获取CEP埋单占用情况发生错误,返回号：" + responseMessage.getReturnCode() + ",错误号:" + responseMessage.getErrorNo() + ",错误信息：" + responseMessage.getErrorInfo());
					//返回错误信息
		            onAmountReceived(-1);
		            //返回错误信息
	            	onVolumeReceived(-1);
				}else if(responseMessage.getFunctionId()== 818037){//后台下发的查询结果
					// Each field maps an empty string to 0 and parses any other text, so "1500" is
					// reported as 1500.0.
					FundQueryPacket packet = new FundQueryPacket(responseMessage.getMessageBody());
					//返回占用数量
		            if(packet.getStockSellAmount().equals("")){
		            	onVolumeReceived(0);
		            }else{
		            	onVolumeReceived(Double.parseDouble(packet.getStockSellAmount()));
		            }
		            //返回占用金额
		            if(packet.getFundAmount().equals("")){
		            	onAmountReceived(0);
		            }else{
		            	onAmountReceived(Double.parseDouble(packet.getFundAmount()));
		            }
				}
			}else{
				WinnerLog.logError("wellebex-error","获取CEP埋单占用情况-消息格式不合法");
			}
		}

	}
	
	public float getAmount(){
		return amount;
	}
	
	public void setAmount(float amt){
		amount = amt;
	}

	public abstract void onAmountReceived(double amount);
	public abstract void onVolumeReceived(double volume);
}

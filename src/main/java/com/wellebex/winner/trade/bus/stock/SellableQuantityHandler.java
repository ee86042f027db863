/*
 * Turns a trade server response carried in a Message into a sellable quantity for a subclass's
 * callbacks. handleMessage checks the return code first, then dispatches on the function id.
 * Function 300 responses are parsed as an EnableSellAmountPacket and read through
 * handleSellableData; function 819206 responses are parsed as an EnableAmountRequest. A failed
 * return code goes to onQueryError, while a business error number, or a 300 response with no rows,
 * reports 0 through onSellableQuantity.
 */
package com.wellebex.winner.trade.bus.stock;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request.EnableAmountRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.EnableSellAmountPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.WinnerLog;

/**
 * 
 * <p>获取股票可卖数量的handler</p>
 *
 */
public abstract class SellableQuantityHandler extends Handler {

	TextView sellableView;
	
	public SellableQuantityHandler(Looper looper) {
		super(looper);
	}
	

	@Override
	public void handleMessage(Message msg) {

		// msg.obj must be a ResponseMessage. Messages with a zero return code and any other
		// function id are ignored.
		ResponseMessage response = (ResponseMessage) msg.obj;
		if (response.getReturnCode() != 0) {
			WinnerLog.logError("wellebex-error", "获取可卖量发生错误,返回号：" + response.getReturnCode()
					+ ",错误号:" + response.getErrorNo() + ",错误信息：" + response.getErrorInfo());
			onQueryError(response.getErrorNo(), response.getErrorInfo());
		} else if (response.getFunctionId() == 300) {

			EnableSellAmountPacket stockDynamic = new EnableSellAmountPacket(response.getMessageBody());
			handleSellableData(stockDynamic);
		} else if (response.getFunctionId() == 819206) {

			String errorNo=response.getErrorNo();
			// A blank error number or "0" means success; e.g. an enable amount of "200" reports
			// 200.0, while any other error number reports 0.
			if (WinnerUtils.isBlank((CharSequence) errorNo)||"0".equals(errorNo)) {
				String enableAmount = new EnableAmountRequest(response.getMessageBody()).getEnableAmount();
				
				onSellableQuantity(WinnerUtils.parseDoubleOrDefault(enableAmount, 0));
			} else {
				onSellableQuantity(0);
			}

		}
	}
	
	protected void handleSellableData(EnableSellAmountPacket stockDynamic){
		if (stockDynamic != null) {
			String errorNo=stockDynamic.getErrorNo();
			if (stockDynamic.getRowCount()>0&&(WinnerUtils.isBlank((CharSequence) errorNo)||"0".equals(errorNo))) {
				// Moves to the first row before reading, so only that row's amount is used when
				// several come back.
				stockDynamic.setIndex(0);
				
				String enableAmount = stockDynamic.getEnableAmount();
				double amount=WinnerUtils.parseDoubleOrDefault(enableAmount, 0);
				onSellableQuantity(amount);
				WinnerLog.logInfo("wellebex-debug", "可卖数量：" + amount);
			} else {
				onSellableQuantity(0);
			}
		}
	}

	
	public abstract void onNoSellableData();

	/**
	 * 设置可卖数量。
	 */
	public abstract void onSellableQuantity(double freezeQty);

	/**
	 * 获取可卖数据错误
	 * @param errorNo 错误号
	 * @param bodyStr 错误信息
	 */
	public abstract void onQueryError(String errorNo, String bodyStr);
}

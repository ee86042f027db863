package com.wellebex.winner.trade.bank;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.winner.model.TradeSettings;

/**
 * A null getOptions makes the activity warn and leave. Returning true from
 * handleResponse clears the inputs and refetches the balance.
 */
public interface BankTransferOperations {
	
	/**
	 * 银行账户列表
	 */
	public TradeSettings[] getOptions();
	
	/**
	 * 银行账户的显示标签 
	 */
	public String getTitle();
	
	/**
	 * 获取转账接口的银行密码文本显示
	 */
	public String getSubtitle();
	
	/**
	 * 获取转账接口的资金密码文本显示
	 */
	public String getHint();

	/**
	 * 构建转账请求
	 */
	public BusiPacket buildTransferRequest(String bankId, String bankPwd2,
			String securPwd, String bankPwd, String type, String amount);

	/**
	 * 处理转账结果
	 */
	public boolean handleResponse(Context context, com.wellebex.armo.sdk.interfaces.message.ResponseMessage result);

}

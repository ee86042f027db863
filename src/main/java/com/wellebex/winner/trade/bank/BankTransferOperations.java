package com.wellebex.winner.trade.bank;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.b_2;
import com.wellebex.winner.model.TradeSettings;

/**
 * A null getBankSettings makes the activity warn and leave. Returning true from
 * handleTransferResult clears the inputs and refetches the balance.
 */
public interface BankTransferOperations {
	
	/**
	 * 银行账户列表
	 */
	public TradeSettings[] getBankSettings();
	
	/**
	 * 银行账户的显示标签 
	 */
	public String getBankTypeLabel();
	
	/**
	 * 获取转账接口的银行密码文本显示
	 */
	public String getBankPwdLabel();
	
	/**
	 * 获取转账接口的资金密码文本显示
	 */
	public String getSecuritiesPwdLabel();

	/**
	 * 构建转账请求
	 */
	public b_2 buildTransferRequest(String bankId, String bankPwd2,
			String securPwd, String bankPwd, String type, String amount);

	/**
	 * 处理转账结果
	 */
	public boolean handleTransferResult(Context context, com.wellebex.armo.sdk.interfaces.c.a result);

}

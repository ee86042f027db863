package com.wellebex.winner.trade.bank;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.winner.trade.model.TypeName;

/**
 * A null parseFetchResponse makes the reply count as a transfer result.
 */
public interface BankFetchOperations extends
		BankTransferOperations {

	/**
	 * 构建可转余额查询请求
	 */
	public BusiPacket buildFetchRequest(String type);
	
	/**
	 * 处理可转余额查询结果
	 */
	public TypeName parseFetchResponse(com.wellebex.armo.sdk.interfaces.message.ResponseMessage result);
}

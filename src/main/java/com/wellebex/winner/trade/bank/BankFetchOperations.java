package com.wellebex.winner.trade.bank;

import com.wellebex.armo.sdk.common.busi.b_2;
import com.wellebex.winner.trade.model.TypeName;

/**
 * A null handleFetchResult makes the reply count as a transfer result.
 */
public interface BankFetchOperations extends
		BankTransferOperations {

	/**
	 * 构建可转余额查询请求
	 */
	public b_2 buildFetchRequest(String type);
	
	/**
	 * 处理可转余额查询结果
	 */
	public TypeName handleFetchResult(com.wellebex.armo.sdk.interfaces.c.a result);
}

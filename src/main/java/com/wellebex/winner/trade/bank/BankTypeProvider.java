package com.wellebex.winner.trade.bank;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.b_2;
import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

/**
 * buildRequest is sent only when getAccountByType(1) is null. handleResponse gets only the reply
 * matching that request.
 */
public interface BankTypeProvider {

	/**
	 * 返回显示时的银行类型列表
	 */
	public List<TypeName> getTypeList();

	/**
	 * 构建请求，请求银行列表
	 */
	public b_2 buildRequest();

	/**
	 * 处理查询银行的结果
	 */
	public void handleResponse(com.wellebex.armo.sdk.interfaces.c.a result);

	/**
	 * 用户选择银行类型后的进入操作
	 */
	public void onTypeSelected(Context mContext, TypeName name);

}

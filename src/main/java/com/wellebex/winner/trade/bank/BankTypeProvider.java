package com.wellebex.winner.trade.bank;

import android.content.Context;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

/**
 * createRequest is sent only when the session holds no bank accounts (getOptions(1) is null). handleResponse gets only the reply
 * matching that request.
 */
public interface BankTypeProvider {

	/**
	 * 返回显示时的银行类型列表
	 */
	public List<TypeName> getTypes();

	/**
	 * 构建请求，请求银行列表
	 */
	public BusiPacket createRequest();

	/**
	 * 处理查询银行的结果
	 */
	public void handleResponse(com.wellebex.armo.sdk.interfaces.message.ResponseMessage result);

	/**
	 * 用户选择银行类型后的进入操作
	 */
	public void onTypeSelected(Context mContext, TypeName name);

}

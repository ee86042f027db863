/*
 * Query for leading-index real-time quotes, built on DdxQueryData with its own business type.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.AppContext;

/**
 * 查询领先指数实时行情
 */
public class LeadingIndexData extends DdxQueryData {

	/** 报文按业务类型： 领先指数 */
	public static final int LEADING_INDEX_TYPE = 0x1393; 
	
	/**
	 * 构造函数。
	 */
	public LeadingIndexData() {
		super(LEADING_INDEX_TYPE);
		
		// 市场类型为64时改用另一功能号
		if (AppContext.getInstance().getMarketType() == 64) {
			// DdxQueryData's id constructor skips the market-type switch, so it is applied here;
			// the packet constructor does not check the market type.
			setFunctionId(9107);
			setRequestType(9107);
		}
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public LeadingIndexData(byte[] packet) {
		super(packet, LEADING_INDEX_TYPE);
	}
}

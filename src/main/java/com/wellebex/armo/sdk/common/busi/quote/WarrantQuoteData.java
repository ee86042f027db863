/*
 * Query for warrant real-time snapshots, built on DdxQueryData with the warrant business type.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.AppContext;

/**
 * 查询权证行情实时快照信息。
 */
public class WarrantQuoteData extends DdxQueryData {

	/** 报文按业务类型：执行权证行情查询 */
	public static final int WARRANT_QUOTE_TYPE = 0x1394; // 5012

	/**
	 * 构造函数。
	 */
	public WarrantQuoteData() {
		super(WARRANT_QUOTE_TYPE);
		// 市场类型为64时改用另一功能号
		if (AppContext.getInstance().getMarketType() == 64) {
			// Only requests built here switch function id and request type under that market type;
			// the packet constructor keeps the warrant type.
			setFunctionId(9108);
			setRequestType(9108);
		}
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public WarrantQuoteData(byte[] packet) {
		super(packet, WARRANT_QUOTE_TYPE);
	}
}

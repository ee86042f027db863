/*
 * Query for sector index real-time quotes that reuses DdxQueryData with the sector business type.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.config.AppContext;

/**
 * 查询板块指数实时行情
 */
public class SectorTrendData extends DdxQueryData {

	/** 报文按业务类型： 股票板块 */
	public static final int SECTOR_TREND_TYPE = 0x139a; 
	
	/**
	 * 构造函数。
	 */
	public SectorTrendData() {
		super(SECTOR_TREND_TYPE);

		// 市场类型为64时改用另一功能号
		if (AppContext.getInstance().getMarketType() == 64) {
			// The switch happens here because the id constructor of DdxQueryData does not check
			// the market type; decoded packets keep the sector type.
			setFunctionId(9107);
			setRequestType(9107);
		}
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public SectorTrendData(byte[] packet) {
		super(packet, SECTOR_TREND_TYPE);
	}
}

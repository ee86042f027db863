package com.wellebex.armo.sdk.common.busi.quote;

/**
 * 查询基金品种实时快照信息。
 */
public class FundQuoteData extends DdxQueryData {

	/** 报文按业务类型： 基金 */
	public static final int FUND_QUOTE_TYPE = 0x1398; 
	
	/**
	 * 构造函数。
	 */
	public FundQuoteData() {
		// There is no market-type switch, so the id stays FUND_QUOTE_TYPE in every market.
		super(FUND_QUOTE_TYPE);
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public FundQuoteData(byte[] packet) {
		super(packet, FUND_QUOTE_TYPE);
	}
}

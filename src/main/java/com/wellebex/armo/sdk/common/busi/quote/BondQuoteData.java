/*
 * Query for bond real-time snapshots that reuses DdxQueryData and passes its own business type
 * both for building requests and for decoding replies.
 */
package com.wellebex.armo.sdk.common.busi.quote;

/**
 * 查询债券行情实时快照信息。
 */
public class BondQuoteData extends DdxQueryData {

	/** 报文按业务类型：查询债券行情 */
	public static final int BOND_QUOTE_TYPE = 0x1397; 
	
	/**
	 * 构造函数。
	 */
	public BondQuoteData() {
		super(BOND_QUOTE_TYPE);
	}

	/**
	 * 构造函数。
	 * @param packet 可以在此构造的时候指定一个报文。
	 */
	public BondQuoteData(byte[] packet) {
		super(packet, BOND_QUOTE_TYPE);
	}
}

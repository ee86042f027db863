package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.quote.CodeInfo;

/**
 * Shares per trading hand of a code: 100 for Shanghai/Shenzhen stocks, funds and indexes, 10 for
 * their bonds, 1 elsewhere (the volume is then already counted in hands or lots).
 */
public class TradeUnit {

	private static final int STOCK_MARKET = 0x1000;
	private static final int KIND_BOND = 0x03;

	public static int getUnit(CodeInfo code) {
		if (code == null || code.getMarket() != STOCK_MARKET) {
			return 1;
		}
		return code.getKind() == KIND_BOND ? 10 : 100;
	}
}

package com.wellebex.winner.trade.bus.stock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The range order checks its band against the effective price: the last close, else the open,
 * and after a stock switch (resetPrices) no stale price.
 */
public class StockHoldingInfoTest {

	@Test
	public void effectivePriceFallsBackToOpenAndIsClearedOnStockSwitch() {
		StockHoldingInfo info = new StockHoldingInfo();
		info.setClosePrice(10.5f);
		info.setOpenPrice(9.8f);
		assertEquals(10.5f, info.getEffectivePrice(), 0f);

		info.setClosePrice(0f);
		assertEquals(9.8f, info.getEffectivePrice(), 0f);

		info.resetPrices();
		assertEquals(-1f, info.getEffectivePrice(), 0f);
	}
}

/*
 * Checks the display-name lookups for order status, currency and buy/sell direction codes. It also
 * checks what each lookup returns for a code it has no name for.
 */
package com.wellebex.winner.trade.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The names the order, withdraw and money lists show for the counter's codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DisplayNameUtilsTest {

	@Test
	public void orderStatusNamesAndUnknownCodesPassThrough() {
		assertEquals("已报", DisplayNameUtils.getReportStatusName("2"));
		assertEquals("部成", DisplayNameUtils.getReportStatusName("7"));
		assertEquals("已撤", DisplayNameUtils.getReportStatusName("6"));
		// An unmapped status code comes back unchanged, not as null or an empty string.
		assertEquals("Q", DisplayNameUtils.getReportStatusName("Q"));
	}

	@Test
	public void moneyTypeNamesAcceptCodeOrIsoName() {
		assertEquals("人民币", DisplayNameUtils.getCurrencyName("0"));
		assertEquals("港币", DisplayNameUtils.getCurrencyName("HKD"));
		// Lower-case text does not match the upper-case ISO name, so it also passes through
		// unchanged.
		assertEquals("usd", DisplayNameUtils.getCurrencyName("usd"));
	}

	@Test
	public void entrustDirectionIsNullForOtherCodes() {
		assertEquals("买入", DisplayNameUtils.getEntrustDirectionName("1"));
		assertEquals("卖出", DisplayNameUtils.getEntrustDirectionName("2"));
		// Unlike the other two lookups, the direction lookup returns null for a code it does not
		// know.
		assertNull(DisplayNameUtils.getEntrustDirectionName("3"));
	}
}

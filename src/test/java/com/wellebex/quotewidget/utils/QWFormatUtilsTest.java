/*
 * Checks QWFormatUtils big-number, percent and trade-time formatting on fixed inputs, including
 * reading unit text back into numbers.
 */
package com.wellebex.quotewidget.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QWFormatUtilsTest {
	@Test
	public void bigNumbersUseWanAndYiAndReadBack() {
		assertEquals("9999", QWFormatUtils.formatBigNumber(9999L));
		// 12345 is divided by 10^4 and marked 万, giving 1.2345 → "1.23万", and 10^8 gives 亿, so
		// -123456789 → "-1.23亿"; 9999 stays plain.
		assertEquals("1.23万", QWFormatUtils.formatBigNumber(12345L));
		assertEquals("-1.23亿", QWFormatUtils.formatBigNumber(-123456789f));
		assertEquals("12.50", QWFormatUtils.formatBigDouble(12.5f));
		// Reading back multiplies by the unit, so 1.23 × 10^8 = 123000000, and text without a
		// number, such as "--", gives 0.
		assertEquals(123000000L, QWFormatUtils.stringAmountReturnLNumberValue("1.23亿"));
		assertEquals(0L, QWFormatUtils.stringAmountReturnLNumberValue("--"));
		// Grouping commas are dropped before scaling, so 15000 / 10^4 → "1.50万", while unparsable
		// text gives "--".
		assertEquals("1.50万", QWFormatUtils.numberToStringWithUnit("15,000", 2));
		assertEquals("--", QWFormatUtils.numberToStringWithUnit("n/a", 2));
	}

	@Test
	public void percentsAndTradeTimes() {
		assertEquals("5.00%", QWFormatUtils.formatPercent(0.05f));
		assertEquals("-1.25%", QWFormatUtils.formatPercent(-0.0125f));
		// The time text is hour, minutes, seconds and three millisecond digits, with the hour
		// unpadded; the milliseconds are dropped, so 93015000 → 09:30:15.
		assertEquals("09:30:15", QWFormatUtils.formatZhubiTime("93015000"));
		assertEquals("14:59:59", QWFormatUtils.formatZhubiTime("145959120"));
	}
}

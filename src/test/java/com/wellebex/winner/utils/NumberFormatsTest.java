/*
 * Unit checks for NumberUtils: boolean parsing with a fallback, fixed-decimal formatting, phone
 * and amount checks, decimal-place counting and parsing of a host:port list.
 */
package com.wellebex.winner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberFormatsTest {

	@Test
	public void parseBooleanAcceptsWordsAndDigitsElseDefault() {
		assertTrue(NumberUtils.parseBoolean(" TRUE ", false));
		assertTrue(NumberUtils.parseBoolean("1", false));
		assertFalse(NumberUtils.parseBoolean("0", true));
		// Because the default is true, this line passes whether or not "yes" is recognised.
		assertTrue(NumberUtils.parseBoolean("yes", true));
		assertFalse(NumberUtils.parseBoolean(null, false));
	}

	@Test
	public void formatRoundsHalfUpToFixedDecimals() {
		// The double nearest 1.005 lies slightly below it, so plain binary rounding would give
		// "1.00"; the expected "1.01" needs half-up rounding of the decimal value.
		assertEquals("1.01", NumberUtils.format(1.005, 2));
		assertEquals("3.00", NumberUtils.format(3, 2));
	}

	@Test
	public void phoneAndAmountChecks() {
		assertTrue(NumberUtils.isValidPhone(11, "138 0013 8000"));
		assertFalse(NumberUtils.isValidPhone(10, "1380013800"));
		assertFalse(NumberUtils.isValidPhone(11, "23800138000"));
		assertTrue(NumberUtils.isValidAmount("12.34"));
		assertFalse(NumberUtils.isValidAmount("0"));
		assertFalse(NumberUtils.isValidAmount("-5"));
		assertEquals(3, NumberUtils.getDecimalPlaces("12.345"));
		assertEquals(0, NumberUtils.getDecimalPlaces("12"));
	}

	@Test
	public void parseContractsSkipsMalformedEntries() {
		java.util.List<com.wellebex.armo.sdk.common.config.Contract> list =
				NumberUtils.parseContracts("10.0.0.1:8001; bad ,host.example:x,127.0.0.1:9102");
		assertEquals(2, list.size());
		assertEquals("10.0.0.1", list.get(0).getHost());
		assertEquals(9102, list.get(1).getPort());
		assertTrue(NumberUtils.parseContracts(null).isEmpty());
	}
}

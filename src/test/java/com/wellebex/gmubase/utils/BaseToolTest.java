/*
 * Checks BaseTool helpers: versions compare part by part as numbers, a Calendar formats as
 * yyyyMMdd, and a non-numeric string gives the default int.
 */
package com.wellebex.gmubase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class BaseToolTest {
	@Test
	public void versionsCompareByNumericParts() {
		// Parts compare numerically, so 9 < 10; missing trailing parts count as zero, so 4.0
		// equals 4.0.0.
		assertTrue(BaseTool.compareVersion("1.9.3", "1.10") < 0);
		assertTrue(BaseTool.compareVersion("2.1", "2.0.9") > 0);
		assertEquals(0, BaseTool.compareVersion("4.0", "4.0.0"));
		Calendar day = Calendar.getInstance();
		day.set(2016, Calendar.MARCH, 5);
		assertEquals("20160305", BaseTool.getDateByCalendar(day));
		assertEquals(7, BaseTool.stringToInt(" x ", 7));
	}
}

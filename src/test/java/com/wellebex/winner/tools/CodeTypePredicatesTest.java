package com.wellebex.winner.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.winner.application.TestWinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The code-type rules the stock detail head, F10 tabs and kline requests branch on: market in the
 * high nibble/byte (0x1100 SH, 0x1200 SZ, 0x2300 HK index, 0x4x00 futures), kind in the low byte
 * (0 index, 3 bond, 4 fund, 5 warrant).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class CodeTypePredicatesTest {

    @Test
    public void stockIndexAndKlineRules() {
        assertTrue(WinnerUtils.isStockType(0x1101));
        assertTrue(WinnerUtils.isStockType(0x120d));
        assertFalse(WinnerUtils.isStockType(0x1100)); // SH index
        assertFalse(WinnerUtils.isStockType(0x1203)); // SZ bond
        assertFalse(WinnerUtils.isStockType(0x1104)); // SH fund
        assertFalse(WinnerUtils.isStockType(0x2101)); // HK stock: another market

        assertTrue(WinnerUtils.isIndexMarketType(0x2300));
        assertTrue(WinnerUtils.isIndexMarketType(0x5101));
        assertFalse(WinnerUtils.isIndexMarketType(0x1100)); // SH/SZ indices have their own branch

        assertFalse(WinnerUtils.isNewKlineCodeType(0x1101));
        assertFalse(WinnerUtils.isNewKlineCodeType(0x2101));
        assertTrue(WinnerUtils.isNewKlineCodeType(0x4201));
    }
}

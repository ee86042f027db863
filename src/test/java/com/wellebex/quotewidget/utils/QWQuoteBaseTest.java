/*
 * Checks QWQuoteBase: stock classification by code type, the text form stored for a stock entry,
 * and price unit and precision lookup in the static market type map. It also checks the mapping of
 * sort ids to sort fields.
 */
package com.wellebex.quotewidget.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Stock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QWQuoteBaseTest {
	/**
	 * sMarketTypeMap is static, so entries one test puts there are removed after it and cannot
	 * change another test's results.
	 */
	@After
	public void clearMarkets() {
		QWQuoteBase.sMarketTypeMap.clear();
	}

	@Test
	public void classifiesStocksByCodeType() {
		assertTrue(QWQuoteBase.isIndex(new Stock("000001", "XSHG.MRI")));
		assertTrue(QWQuoteBase.isUsStock(new Stock("AAPL", "XNAS.ES")));
		assertTrue(QWQuoteBase.isBlock(new Stock("BK0001", "XBHS.HY")));
		assertTrue(QWQuoteBase.isFinanceFuture(new Stock("IF1601", "CCFX.FFI")));
		assertTrue(QWQuoteBase.isFuture(new Stock("IF1601", "CCFX.FFI")));
		assertEquals(Stock.ProductType.PRODUCT_FUND, new Stock("510050", "XSHG.EU").getProductType());
		// A lowercase code type still classifies, so matching ignores case, and the upper-case
		// ESA.M code is a plain stock, not an index.
		assertEquals(QWQuoteBase.StockCategory.CN_STOCK, QWQuoteBase.getStockCategory(new Stock("600570", "XSHG.esa.m")));
		assertFalse(QWQuoteBase.isIndex(new Stock("600570", "XSHG.ESA.M")));
	}

	@Test
	public void myStockEntryRoundTripsAndRejectsMalformedText() {
		// After a round trip the market type is the part of the code type before the first dot, so
		// XSHG.ESA.M gives XSHG.
		Stock stock = QWQuoteBase.parseStock(QWQuoteBase.serializeStock(new Stock("600570", "XSHG.ESA.M")));
		assertEquals("600570", stock.getStockCode());
		assertEquals("XSHG", stock.getMarketType());
		// Malformed text, such as a bare code or a market with nothing after the dash, parses to
		// null.
		assertNull(QWQuoteBase.parseStock("600570"));
		assertNull(QWQuoteBase.parseStock("XSHG-"));
	}

	@Test
	public void priceUnitAndPrecisionComeFromTheMarketType() {
		Market.TypeItem hk = new Market.TypeItem();
		hk.setMarketTypeCode("XHKG.ES");
		hk.setPriceUnit(10000);
		hk.setPricePrecision(3);
		QWQuoteBase.sMarketTypeMap.put("XHKG.ES", hk);
		// The stock's lowercase code type finds the upper-case map key, giving unit 10000 and
		// three decimals, so 12.3456 → "12.346".
		Stock stock = new Stock("00700", "xhkg.es");
		assertEquals(10000f, QWQuoteBase.getPriceUnit(stock), 0);
		assertEquals("12.346", QWFormatUtils.formatPrice(stock, 12.3456f));
		// A code type with no map entry falls back to unit 1000 and two decimals, so 12.3456 →
		// "12.35".
		assertEquals(1000f, QWQuoteBase.getPriceUnit("XSHG.ESA"), 0);
		assertEquals("12.35", QWFormatUtils.formatPrice(new Stock("600570", "XSHG.ESA"), 12.3456f));
	}

	@Test
	public void sortIdsMapToSortFields() {
		// Sort ids are accepted upper case with the COL_ prefix or lower case without it, and an
		// unknown id gives null.
		assertEquals(QWQuoteBase.SORT.PRICE_CHANGE_PERCENT, QWQuoteBase.getSortType("COL_PRICE_CHANGE_PERCENT"));
		assertEquals(QWQuoteBase.SORT.TOTAL_VOLUME, QWQuoteBase.getSortType("total_volume"));
		assertNull(QWQuoteBase.getSortType("COL_UNKNOWN"));
	}
}

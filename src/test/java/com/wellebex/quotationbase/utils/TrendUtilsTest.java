/*
 * Stores one trend item with its date through generateTrendJSONObjectForDB, parses the JSON text
 * back with generateTrendFromDB, and compares price, average, volume and money; wavg is set but
 * not compared.
 */
package com.wellebex.quotationbase.utils;

import static org.junit.Assert.assertEquals;

import com.wellebex.quotewidget.item.StockTrend;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrendUtilsTest {
	@Test
	public void cachedTrendReadsBackAsStored() {
		StockTrend.Item item = new StockTrend.Item();
		item.setPrice(12.5f);
		item.setAvg(12.25f);
		item.setWavg(12.2f);
		item.setVol(3000);
		item.setMoney(37500f);
		String json = TrendUtils.generateTrendJSONObjectForDB(Arrays.asList(item), 20160105).toString();
		StockTrend.Data data = TrendUtils.generateTrendFromDB(json);
		assertEquals(20160105, data.getDate());
		StockTrend.Item back = data.getItems().get(0);
		assertEquals(12.5f, back.getPrice(), 0);
		assertEquals(12.25f, back.getAvg(), 0);
		assertEquals(3000, back.getVol());
		assertEquals(37500f, back.getMoney(), 0);
		// Text that is not JSON yields data with date 0 instead of an exception.
		assertEquals(0, TrendUtils.generateTrendFromDB("not json").getDate());
	}
}

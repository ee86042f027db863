package com.wellebex.quotewidget.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.winner.h5quote.model.TradeTime;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartViewModelsTest {
	static StockKline.Item bar(int date, int time, float open, float close) {
		StockKline.Item item = new StockKline.Item();
		item.setDate(date);
		item.setTime(time);
		item.setOpenPrice(open);
		item.setClosePrice(close);
		item.setHighPrice(Math.max(open, close));
		item.setLowPrice(Math.min(open, close));
		return item;
	}

	@Test
	public void trendPointsTimesAndDayLength() {
		// Market types another test of the run loaded (the GMU pages load the bundled ones) are
		// not known here.
		QWQuoteBase.sMarketTypeMap.clear();
		TrendViewModel model = new TrendViewModel();
		model.setStock(new Stock("AAPL", "XNAS.ES"));
		StockTrend.Data data = new StockTrend.Data();
		StockTrend.Item first = new StockTrend.Item();
		first.setTime(930);
		first.setPrice(10f);
		first.setAvg(10.5f);
		data.setItems(new ArrayList<StockTrend.Item>(Arrays.asList(first)));
		model.setTrends(data);
		assertEquals("09:30", model.getTime(0));
		assertNull(model.getTrendItem(1));
		assertEquals(10.5f, model.getMaxPrice(0, 1), 0);
		assertEquals(241, model.getPointsPerDay());

		Market.TypeItem us = new Market.TypeItem();
		us.setTradeTimes(Arrays.asList(new TradeTime(930, 1600)));
		QWQuoteBase.sMarketTypeMap.put("XNAS.ES", us);
		try {
			assertEquals(391, model.getPointsPerDay());
		} finally {
			QWQuoteBase.sMarketTypeMap.clear();
		}
	}

	@Test
	public void klineReadsTheBarAtTheIndex() {
		KlineViewModel model = new KlineViewModel(new Stock("600570", "XSHG.ESA"));
		model.setStockDatas(new ArrayList<StockKline.Item>(Arrays.asList(bar(20160104, 0, 10f, 10f),
				bar(20160105, 0, 10f, 11f), bar(20160106, 1030, 11f, 9.9f))));
		model.setIndex(1);
		assertEquals(11f, model.getClosePrice(), 0);
		assertEquals("+10.00%", model.getUpDownPercentStr());
		model.setIndex(2);
		assertEquals("-10.00%", model.getUpDownPercentStr());
		assertEquals("20160105", model.getDateTimeStr(1));
		assertEquals("20160106  10:30", model.getDateTimeStr(2));
		assertEquals(10.3f, model.getMA(2, 3), 0.001f);
		assertEquals(0f, model.getMA(1, 3), 0);
	}
}

package com.wellebex.tzyjstockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.wellebex.tzyjstockdetaillandscapegmu.widget.QWStockInfoLandscapeWidget.FIELD_HIGH;
import static com.wellebex.tzyjstockdetaillandscapegmu.widget.QWStockInfoLandscapeWidget.FIELD_LOW;
import static com.wellebex.tzyjstockdetaillandscapegmu.widget.QWStockInfoLandscapeWidget.FIELD_OPEN;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.widget.QWStockInfoLandscapeWidget;
import com.wellebex.tzyjstockdetaillandscapegmu.QiiQuoteStockLandscapeActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiiQuoteStockActivityTest {
	@Test
	public void stockDetailOpensFromItsGmuAddress() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GmuManager.getInstance().openGmu(host, "gmu://stock_detail?stockCode=AAPL&stockName=Apple&stocktype=XNAS.ES");
		Intent intent = shadowOf(host).getNextStartedActivity();
		QiiQuoteStockActivity page = Robolectric.buildActivity(QiiQuoteStockActivity.class, intent).setup().get();
		assertEquals("AAPL", page.getCurrentStock().getStockCode());
		assertEquals("XNAS.ES", page.getCurrentStock().getCodeType());

		page.clickToLandScape();
		Intent landscape = shadowOf(page).getNextStartedActivity();
		QiiQuoteStockLandscapeActivity chart = Robolectric.buildActivity(QiiQuoteStockLandscapeActivity.class, landscape).setup().get();
		assertFalse(chart.isFinishing());
		assertEquals(page.getCurrentStock(), landscape.getSerializableExtra("stock_key"));
	}

	@Test
	public void flingOnAStockOutsideTheBoardListOpensTheListsFirstStock() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GmuManager.getInstance().openGmu(host, "gmu://stock_detail?stockCode=AAPL&stockName=Apple&stocktype=XNAS.ES");
		QiiQuoteStockActivity page = Robolectric.buildActivity(QiiQuoteStockActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// the list of the board last opened, which does not hold the stock shown
		ApplicationTool.getInstance().setStockLists(new Stock[] { new Stock("BABA", "XNYS.ES"), new Stock("JD", "XNAS.ES") });
		try {
			page.mGestureChangeActivityListener.onFling(null, null, -5000, 0);
			assertEquals("BABA", page.getCurrentStock().getStockCode());
		} finally {
			ApplicationTool.getInstance().setStockLists((Stock[]) null);
		}
	}

	@Test
	public void landscapeInfoShowsTheFiguresOfANewlyListedStock() {
		// The landscape page's labels; the stock has no previous close yet.
		Stock stock = new Stock("600570", "XSHG.ESA");
		Realtime quote = new Realtime();
		quote.setHighPrice(10.5f);
		quote.setLowPrice(9.9f);
		quote.set52WeekHighPrice(12.5f);
		quote.set52WeekLowPrice(8.25f);
		quote.setPriceChangePrecent("0.00%");
		RealtimeViewModel model = new RealtimeViewModel();
		model.setRealtime(quote);
		model.setStock(stock);
		QWStockInfoLandscapeWidget widget = new QWStockInfoLandscapeWidget(RuntimeEnvironment.getApplication());
		widget.setDisplayProperty(new String[]{"成交量","52周高","总市值","52周低"});
		widget.setViewModel(model, Integer.MIN_VALUE, Integer.MIN_VALUE);
		GridView grid = (GridView) widget.findViewById(com.wellebex.quotewidget.R.id.landscapeGridview);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("12.50", ((Map<?, ?>) grid.getAdapter().getItem(1)).get("value"));
		assertEquals("8.25", ((Map<?, ?>) grid.getAdapter().getItem(3)).get("value"));
		assertEquals("--", model.getAmplitude());
	}

	@Test
	public void gmuLandscapeInfoShowsThePricesNamedByItsOwnFields() {
		Stock stock = new Stock("600570", "XSHG.ESA");
		Realtime quote = new Realtime();
		quote.setOpenPrice(10.1f);
		quote.setHighPrice(10.5f);
		quote.setLowPrice(9.9f);
		RealtimeViewModel model = new RealtimeViewModel();
		model.setRealtime(quote);
		model.setStock(stock);
		com.wellebex.tzyjstockdetaillandscapegmu.widget.QWStockInfoLandscapeWidget widget =
				new com.wellebex.tzyjstockdetaillandscapegmu.widget.QWStockInfoLandscapeWidget(RuntimeEnvironment.getApplication());
		widget.setFieldNames(new String[]{FIELD_OPEN, FIELD_HIGH, FIELD_LOW});
		assertEquals("10.10", widget.fieldValue(FIELD_OPEN, model));
		assertEquals("10.50", widget.fieldValue(FIELD_HIGH, model));
		assertEquals("9.90", widget.fieldValue(FIELD_LOW, model));
	}

	@Test
	public void fundNetWorthPointWithoutAnEndDateShowsNoDate() {
		// As the landscape fund chart labels the touched point.
		StockFundNetWorth.Item dated = new StockFundNetWorth.Item();
		dated.setEndDate("2016-03-31");
		StockFundNetWorth.Item undated = new StockFundNetWorth.Item();
		undated.setEndDate(null);
		ArrayList<StockFundNetWorth.Item> items = new ArrayList<StockFundNetWorth.Item>();
		items.add(dated);
		items.add(undated);
		StockFundNetWorth.Data data = new StockFundNetWorth.Data();
		data.setFundNetWorthItems(items);
		FundNetWorthViewModel model = new FundNetWorthViewModel();
		model.setFundNetWorthData(data);
		assertEquals("2016-03-31", model.getDateString(0));
		assertEquals("", model.getDateString(1));
	}
}

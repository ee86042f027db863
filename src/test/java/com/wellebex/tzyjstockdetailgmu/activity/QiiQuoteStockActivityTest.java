package com.wellebex.tzyjstockdetailgmu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.utils.ApplicationTool;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.tzyjstockdetaillandscapegmu.QiiQuoteStockLandscapeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}

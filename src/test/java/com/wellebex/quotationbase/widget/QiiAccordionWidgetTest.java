package com.wellebex.quotationbase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.quotationbase.item.TabItem;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QiiAccordionWidgetTest {
	@After
	public void forgetMainConfig() {
		GmuManager.getInstance().destroyGmuManager();
	}

	@Test
	public void aWidgetBuiltWithoutGmuConfigShowsItsList() throws Exception {
		// The list adapter reads the price colours from the main config's style.
		Field main = GmuManager.class.getDeclaredField("mMainGmuConfig");
		main.setAccessible(true);
		GmuManager.getInstance();
		main.set(null, new GmuConfig(new JSONObject("{\"style\":{\"standard\":{}}}")));

		TabItem.WidgetItem item = new TabItem.WidgetItem();
		item.showTitle = true;
		item.title = "涨幅榜";
		item.display = new TabItem.Display();
		item.display.displayType = "lists";
		item.display.displayCount = 5;
		QiiAccordionWidget widget = new QiiAccordionWidget(RuntimeEnvironment.getApplication());
		widget.setConfig(item);
		assertTrue(widget.getChildAt(1) instanceof ListView);
	}

	@Test
	public void aFallingBlocksRisingLeadStockShowsItsOwnRise() {
		com.wellebex.quotewidget.item.Realtime lead = new com.wellebex.quotewidget.item.Realtime();
		lead.setNewPrice(11f);
		lead.setPreClosePrice(10f);
		lead.setPriceChangePrecent("10.00%");
		com.wellebex.quotewidget.item.Realtime block = new com.wellebex.quotewidget.item.Realtime();
		block.setCode("BK0001");
		block.setNewPrice(9f);
		block.setPreClosePrice(10f);
		block.setRiseLeading(new java.util.ArrayList<>(java.util.Collections.singletonList(lead)));
		com.wellebex.quotewidget.viewmodel.RealtimeViewModel model = new com.wellebex.quotewidget.viewmodel.RealtimeViewModel();
		model.setRealtime(block);
		com.wellebex.quotewidget.widget.QiiQuoteItemWidget tile = new com.wellebex.quotewidget.widget.QiiQuoteItemWidget(RuntimeEnvironment.getApplication());
		tile.setDisplayType(com.wellebex.quotewidget.widget.QiiQuoteItemWidget.BLOCKTILES);
		tile.setRealtimeViewModel(model, null);
		TextView percent = (TextView) tile.findViewById(com.wellebex.quotewidget.R.id.lead_stock_change_percent);
		assertEquals("+10.00%", percent.getText().toString());
		assertEquals(com.wellebex.quotewidget.utils.QWColorUtils.COLOR_RED, percent.getCurrentTextColor());
	}
}

package com.wellebex.quotationbase.widget;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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
}

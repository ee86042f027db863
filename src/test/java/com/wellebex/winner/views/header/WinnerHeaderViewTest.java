/*
 * Builds a WinnerHeaderView with no layout attributes and records every tag its listener receives.
 * Buttons set by slot, and tabs, report their tag when clicked. setTabs(1, ...) starts with the
 * second tab selected, and tapping a tab moves the selection. setHeaderData then drops the buttons
 * set earlier and shows only those the data lists.
 */
package com.wellebex.winner.views.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.winner.trade.model.TypeName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WinnerHeaderViewTest {

	@Test
	public void buttonsAndTabsReportTheirTagAndPageDataReplacesButtons() {
		WinnerHeaderView header = new WinnerHeaderView(RuntimeEnvironment.getApplication(), null);
		final StringBuilder clicks = new StringBuilder();
		header.setOnHeaderClickListener(new WinnerHeaderView.HeaderClickListener() {
			@Override
			public void onHeaderClick(String tag) {
				clicks.append(tag).append(';');
			}
		});
		header.setButtons(0, new TypeName("head_btn_back", null));
		header.setButtons(1, new TypeName("submit", "提交"), null);
		header.clickButton("head_btn_back");
		header.clickButton("submit");
		header.setTabs(1, new TypeName("1", "自选"), new TypeName("2", "行情"));
		assertEquals("2", header.getSelectedTabId());
		header.findViewWithTag("1").performClick();
		assertEquals("1", header.getSelectedTabId());
		// Clicks come back in the order they were made, one tag per click.
		assertEquals("head_btn_back;submit;1;", clicks.toString());

		HeaderData data = new HeaderData();
		data.setTitle("新闻");
		data.addButton(new TypeName("share", "分享"));
		header.setHeaderData(data);
		assertFalse(header.hasButton("head_btn_back"));
		assertFalse(header.hasButton("submit"));
		assertTrue(header.hasButton("share"));
	}
}

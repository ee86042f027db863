/*
 * Builds orders with only a stock code and a creation time, then checks how
 * MaidanGroupTitleAdapter compares two rows: whether they form one group and which view ids it
 * returns to hide.
 */
package com.wellebex.winner.trade.bus.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.hsnet.maidanbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Grouping of the maidan history list: rows of one day share the date title, rows of one stock on
 * that day also share the name cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaidanGroupTitleAdapterTest {

	/**
	 * Only code and create_datetime are set, and the other fields stay at their defaults.
	 */
	private static MaidanData order(String code, String created) {
		MaidanData data = new MaidanData();
		data.setStock_code(code);
		data.setCreate_datetime(created);
		return data;
	}

	@Test
	public void sameDayRowsShareTheDateTitleAndSameStockAlsoTheName() {
		MaidanGroupTitleAdapter adapter = new MaidanGroupTitleAdapter(RuntimeEnvironment.getApplication());
		MaidanData first = order("600570", "2026-12-15 09:31:00");
		MaidanData sameStock = order("600570", "2026-12-15 14:02:10");
		MaidanData otherStock = order("000001", "2026-12-15 10:00:00");
		MaidanData otherDay = order("600570", "2026-12-14 09:31:00");

		assertTrue(adapter.isSameGroup(first, sameStock));
		// On the same day with the same stock, both the name cell and the date title are hidden.
		assertArrayEquals(new Integer[] { R.id.title_list_item_1, R.id.group_titlelayout },
				adapter.getChangedHiddenIds(first, sameStock));

		assertFalse(adapter.isSameGroup(first, otherStock));
		assertTrue(adapter.shouldHideChanged(first, otherStock));
		// On the same day with another stock, the rows are not one group, yet the date title is
		// still hidden.
		assertArrayEquals(new Integer[] { R.id.group_titlelayout }, adapter.getChangedHiddenIds(first, otherStock));

		assertFalse(adapter.isSameGroup(first, otherDay));
		// A different day hides nothing, even with the same stock code 600570.
		assertArrayEquals(new Integer[] {}, adapter.getChangedHiddenIds(first, otherDay));
	}
}

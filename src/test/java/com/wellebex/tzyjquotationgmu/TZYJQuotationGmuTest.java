/*
 * Opens the quotation page through the GMU manager into the host activity's content container and
 * checks its US-market section. Each of the four board bars must show its expected header title. A
 * click on the More area of the last board must start FragmentWrapperActivity for the rank-list
 * fragment, carrying that board's title, its block type and sort order 0. That intent is then
 * built into a real activity, whose header must show the same title.
 */
package com.wellebex.tzyjquotationgmu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TZYJQuotationGmuTest {
	@Test
	public void usMarketPageShowsTheFourBoardsAndOpensTheirRankList() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject params = new JSONObject().put("containerId", android.R.id.content).put("pageid", "Quotation");
		GmuManager.getInstance().openGmu(host, "gmu://quotation", params, null);
		// The page is added by a fragment transaction; running the pending transactions makes it
		// findable by container id at once.
		host.getFragmentManager().executePendingTransactions();
		Fragment page = host.getFragmentManager().findFragmentById(android.R.id.content);
		String[] bars = { "zhangfubang", "diefubang", "ustop10", "usdown10" };
		String[] boards = { "中概股涨幅榜", "中概股跌幅榜", "知名美股涨幅榜", "知名美股跌幅榜" };
		// bars and boards are parallel arrays: the view id at index i must show the title at index
		// i.
		for (int i = 0; i < bars.length; i++) {
			View bar = page.getView().findViewById(ResUtil.getID(host, bars[i]));
			assertEquals(boards[i], ((TextView) bar.findViewById(ResUtil.getID(host, "headername"))).getText().toString());
		}

		// The falling board's More opens the rank list on its block, in ascending order.
		page.getView().findViewById(ResUtil.getID(host, "usdown10"))
				.findViewById(ResUtil.getID(host, "more_button_area_layout")).performClick();
		// The click only starts an activity, so the started intent is taken from the host's
		// shadow.
		Intent rank = shadowOf(host).getNextStartedActivity();
		assertEquals(FragmentWrapperActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals(TZYJRankListPage.class.getName(), rank.getStringExtra("bundle_key_fragment_class"));
		assertEquals("知名美股跌幅榜", rank.getStringExtra("qii_page_title"));
		assertEquals("XBUS", rank.getStringExtra("qii_block_type"));
		// Defaults to -1, so a missing sort extra fails instead of passing as 0.
		assertEquals(0, rank.getIntExtra("qii_sorting_order_type", -1));
		// Building the wrapper from the same intent checks that the title extra actually reaches
		// the header.
		FragmentWrapperActivity list = Robolectric.buildActivity(FragmentWrapperActivity.class, rank).setup().get();
		assertEquals("知名美股跌幅榜", ((TextView) list.findViewById(ResUtil.getID(list, "hltzq_header_title"))).getText().toString());
	}
}

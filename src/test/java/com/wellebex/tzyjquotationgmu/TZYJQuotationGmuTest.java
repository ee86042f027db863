package com.wellebex.tzyjquotationgmu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.net.SessionRegistry;
import com.wellebex.quotationbase.datacenter.ConnectionManager;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.servers.QuoteStandIn;

import com.wellebex.winner.TestViews;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.MyStockFragment;
import com.wellebex.winner.home.fragment.view.HomeQuoteMainView;
import com.wellebex.winner.quote.tdc.base.TdcQuoteManager;
import com.wellebex.winner.views.tab.TabView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TZYJQuotationGmuTest {
	/** GmuManager keeps one page per page id for the process; each test starts without one. */
	@org.junit.After
	public void forgetPages() {
		GmuManager.getInstance().destroyGmuManager();
	}

	@Test
	public void usMarketPageShowsTheFourBoardsAndOpensTheirRankList() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject params = new JSONObject().put("containerId", android.R.id.content).put("pageid", "Quotation");
		GmuManager.getInstance().openGmu(host, "gmu://quotation", params, null);
		host.getFragmentManager().executePendingTransactions();
		Fragment page = host.getFragmentManager().findFragmentById(android.R.id.content);
		String[] bars = { "zhangfubang", "diefubang", "ustop10", "usdown10" };
		String[] boards = { "中概股涨幅榜", "中概股跌幅榜", "知名美股涨幅榜", "知名美股跌幅榜" };
		for (int i = 0; i < bars.length; i++) {
			View bar = page.getView().findViewById(ResUtil.getID(host, bars[i]));
			assertEquals(boards[i], ((TextView) bar.findViewById(ResUtil.getID(host, "headername"))).getText().toString());
		}

		// The falling board's More opens the rank list on its block, in ascending order.
		page.getView().findViewById(ResUtil.getID(host, "usdown10"))
				.findViewById(ResUtil.getID(host, "more_button_area_layout")).performClick();
		Intent rank = shadowOf(host).getNextStartedActivity();
		assertEquals(FragmentWrapperActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals(TZYJRankListPage.class.getName(), rank.getStringExtra("bundle_key_fragment_class"));
		assertEquals("知名美股跌幅榜", rank.getStringExtra("qii_page_title"));
		assertEquals("XBUS", rank.getStringExtra("qii_block_type"));
		assertEquals(0, rank.getIntExtra("qii_sorting_order_type", -1));
		FragmentWrapperActivity list = Robolectric.buildActivity(FragmentWrapperActivity.class, rank).setup().get();
		assertEquals("知名美股跌幅榜", ((TextView) list.findViewById(ResUtil.getID(list, "hltzq_header_title"))).getText().toString());
	}

	@Test
	public void usMarketPageShowsTheBlockStocksOfTheQuoteServerByChange() throws Exception {
		QuoteStandIn quoteServer = QuoteStandIn.start();
		try {
			newQuoteConnection();
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			JSONObject params = new JSONObject().put("containerId", android.R.id.content).put("pageid", "QuotationServer");
			GmuManager.getInstance().openGmu(host, "gmu://quotation", params, null);
			host.getFragmentManager().executePendingTransactions();
			View page = host.getFragmentManager().findFragmentById(android.R.id.content).getView();

			// the rising and falling boards of block ZGG (stock table: BIDU +2.3%, BABA +1.9%, JD -2.1%)
			ListAdapter rising = ((ListView) page.findViewById(ResUtil.getID(host, "zhangfubang"))
					.findViewById(ResUtil.getID(host, "contentlistview"))).getAdapter();
			ListAdapter falling = ((ListView) page.findViewById(ResUtil.getID(host, "diefubang"))
					.findViewById(ResUtil.getID(host, "contentlistview"))).getAdapter();
			// The page's clock runs with the wait: asked before the session synced its templates,
			// the page gets its rows on its next refresh (every 5 s).
			long end = System.currentTimeMillis() + 20000;
			while ((rising.getCount() < 2 || falling.getCount() < 2) && System.currentTimeMillis() < end) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			}
			assertEquals("Baidu", name(host, rising, 0));
			assertEquals("Alibaba", name(host, rising, 1));
			assertEquals("JD.com", name(host, falling, 0));
			assertEquals("Alibaba", name(host, falling, 1));
		} finally {
			quoteServer.stop();
			// the market info it loaded is process state that later tests start without
			QWQuoteBase.sMarketTypeMap.clear();
			QWQuoteBase.sMarketItem.clear();
		}
	}

	/**
	 * The quote connection is a process singleton; earlier tests left theirs, failed, on a data
	 * folder Robolectric has since deleted. This test starts with none, as a new process does.
	 * The start's connection (TdcQuoteManager) retries every second and, on each failed try,
	 * rebuilds ConnectionManager's session lists with its own session: its sessions are ended and
	 * their last tries waited for first.
	 */
	@SuppressWarnings("unchecked")
	private static void newQuoteConnection() throws Exception {
		Field sessions = TdcQuoteManager.class.getDeclaredField("sessions");
		sessions.setAccessible(true);
		for (IH5Session session : (List<IH5Session>) sessions.get(TdcQuoteManager.getInstance())) {
			session.getSyncError();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("InitThread")) {
				t.join();
			}
		}
		for (Class<?> owner : new Class<?>[] { DataCenterFactory.class, ConnectionManager.class, SessionRegistry.class }) {
			for (Field f : owner.getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getType() == IDataCenter.class || f.getType() == ConnectionManager.class) {
					f.set(null, null);
				} else if (owner == SessionRegistry.class) {
					((Map<?, ?>) f.get(null)).clear();
				}
			}
		}
	}

	private static String name(Activity host, ListAdapter list, int row) {
		View item = list.getView(row, null, null);
		return ((TextView) item.findViewById(ResUtil.getID(host, "name"))).getText().toString();
	}

	@Test
	@Config(application = TestWinnerApplication.class)
	public void usTabOfTheWatchlistsMarketViewShowsTheBoards() {
		WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.selectTab("1-7");
		ShadowLooper.idleMainLooper();
		TestViews.find(home.upLayout, MyStockFragment.class).onHeaderClick("2");
		HomeQuoteMainView market = TestViews.find(home.upLayout, HomeQuoteMainView.class);
		TestViews.find(market, TabView.class).selectTab(3);
		ShadowLooper.idleMainLooper();

		View page = home.findViewById(com.wellebex.hsnet.maidanbao.R.id.content);
		assertEquals(true, page.isShown());
		View bar = page.findViewById(ResUtil.getID(home, "ustop10"));
		assertEquals("知名美股涨幅榜", ((TextView) bar.findViewById(ResUtil.getID(home, "headername"))).getText().toString());
		bar.findViewById(ResUtil.getID(home, "more_button_area_layout")).performClick();
		assertEquals(TZYJRankListPage.class.getName(), shadowOf(home).getNextStartedActivity().getStringExtra("bundle_key_fragment_class"));
	}
}

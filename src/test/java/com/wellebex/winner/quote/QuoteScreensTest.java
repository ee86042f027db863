package com.wellebex.winner.quote;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.quote.ipo.view.TodayCalendarListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Market screens opened by page id as the app opens them; no quote server answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class QuoteScreensTest {

    /** Opens the page from an activity and builds the screen it started. */
    private static Activity open(String pageId, Intent extras, String expectedClass) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("page " + pageId + " started nothing", started);
        assertEquals(expectedClass, started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(expectedClass);
        return Robolectric.buildActivity(c, started).setup().get();
    }

    @Test
    public void stockDetailShowsQuoteHeader() throws Exception {
        Stock stock = new Stock(new CodeInfo("600000", 0x1101));
        stock.setStockName("浦发银行");
        Intent extras = new Intent().putExtra("stock_key", stock);
        Activity a = open("1-6", extras, "com.wellebex.winner.quote.stockdetail.StockDetailActivity");
        assertNotNull(a.findViewById(R.id.quote_colligate_head_view_new));
    }

    @Test
    public void hotBlocksShowList() throws Exception {
        // As the A-share quote home's industry group opens it.
        Intent extras = new Intent().putExtra("sort_field", 20038)
                .putExtra("sort_maket_type", new String[] {"XBHS.HY"})
                .putExtra("sort_title", "行业排名").putExtra("order_tpye", (byte) 1)
                .putExtra("maket_total_num", 0).putExtra("title", "沪深-行业排名");
        Activity a = open("1-83-1", extras, "com.wellebex.winner.quote.tdc.QuoteBlockSortListActivity");
        assertNotNull(a.findViewById(R.id.listview));
    }

    @Test
    public void indexOverviewShowsList() throws Exception {
        Activity a = open("1-8", null, "com.wellebex.winner.quote.indexs.DapanStockActivity");
        assertNotNull(a.findViewById(R.id.HList));
    }

    @Test
    public void ipoCalendarListsTodaysAndIssuedSharesWhenTheRepliesComeAtOnce() throws Exception {
        RecordingTransport web = RecordingTransport.install();
        try {
            String issue = "{\"prod_name\":\"新股%s\",\"prod_code\":\"%s\",\"issue_price\":\"10.5\","
                    + "\"stock_code\":\"60399%s\",\"prospectus_date\":\"2026-12-16 00:00:00\"}";
            web.answerAtOnce("new_share/purchase_today", "{\"error_no\":\"0\",\"data\":[{\"10104010\":["
                    + String.format(issue, "A", "732991", "1") + "]}]}");
            web.answerAtOnce("new_share/issued_not_listed", "{\"error_no\":\"0\",\"data\":[{\"10104013\":["
                    + String.format(issue, "B", "732992", "2") + "]}]}");
            Activity a = open("1-94", null, "com.wellebex.winner.quote.ipo.IPOCalendarActivity");
            ShadowLooper.idleMainLooper();
            AdapterView<?> today = find(find(a.findViewById(R.id.tab_pager), TodayCalendarListView.class), AdapterView.class);
            String shown = "";
            for (int i = 0; i < today.getAdapter().getCount(); i++) {
                shown += MarketListScreensTest.texts(today.getAdapter().getView(i, null, today));
            }
            assertTrue(shown, shown.contains("新股A|") && shown.contains("新股B|"));
        } finally {
            web.uninstall();
        }
    }

    @Test
    public void ipoCalendarListsListedSharesWhenTheirQuotesFail() throws Exception {
        RecordingTransport web = RecordingTransport.install();
        try {
            web.answerAtOnce("new_share/listed", "{\"error_no\":\"0\",\"data\":[{\"10104012\":[{\"prod_name\":\"新股C\","
                    + "\"prod_code\":\"732993\",\"issue_price\":\"10.5\",\"diluted_pe_ratio\":\"20\",\"secu_market\":\"83\","
                    + "\"allot_max\":\"10000\",\"stock_code\":\"603993\",\"worth_value\":\"1\",\"prospectus_date\":\"2026-12-10 00:00:00\","
                    + "\"indurstry\":\"-\",\"naps\":\"1\",\"issue_vol\":\"1\",\"brief_introduction\":\"-\",\"lot_rate_online\":\"0.05\"}]}]}");
            // The quote server answers with an error, so the quote reply has no body.
            web.answerAtOnce("quote/v1/real", "{\"error_no\":\"-1\",\"error_info\":\"busy\"}");
            Activity a = open("1-94", null, "com.wellebex.winner.quote.ipo.IPOCalendarActivity");
            com.wellebex.winner.views.tab.TabViewPager pager = (com.wellebex.winner.views.tab.TabViewPager) a.findViewById(R.id.tab_pager);
            pager.setCurrentItem(2);
            ShadowLooper.idleMainLooper();
            AdapterView<?> listed = find(find(pager, com.wellebex.winner.quote.ipo.view.CompleteCalendarListView.class), AdapterView.class);
            assertEquals(1, listed.getAdapter().getCount());
        } finally {
            web.uninstall();
        }
    }
}

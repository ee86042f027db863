/*
 * Checks that each of four market page ids routes to the expected quote activity and that the
 * started screen inflates its key view, with no quote server answering. Every test goes through
 * open(), which routes from a bare host activity, catches the Intent the router started and builds
 * the target activity from that same Intent. Because of this, each screen sees exactly the extras
 * the router passed on.
 */
package com.wellebex.winner.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Market screens opened by page id as the app opens them; no quote server answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class QuoteScreensTest {

    /** Opens the page from an activity and builds the screen it started. */
    private static Activity open(String pageId, Intent extras, String expectedClass) throws Exception {
        // A plain, set-up Activity is enough as the router's caller; Robolectric records what it
        // starts instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        // getNextStartedActivity pops the recorded Intent, so it is null when routing started
        // nothing, and the next assert reports that with the page id.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("page " + pageId + " started nothing", started);
        assertEquals(expectedClass, started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(expectedClass);
        // Building from the started Intent rather than a fresh one keeps the router's extras;
        // setup() runs create through resume, so the layout is in place before findViewById.
        return Robolectric.buildActivity(c, started).setup().get();
    }

    @Test
    public void stockDetailShowsQuoteHeader() throws Exception {
        // The stock travels as a Serializable extra under "stock_key".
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
        // Null extras: this page must build from the router's own Intent alone.
        Activity a = open("1-8", null, "com.wellebex.winner.quote.indexs.DapanStockActivity");
        assertNotNull(a.findViewById(R.id.HList));
    }

    @Test
    public void ipoCalendarShowsTabs() throws Exception {
        Activity a = open("1-94", null, "com.wellebex.winner.quote.ipo.IPOCalendarActivity");
        assertNotNull(a.findViewById(R.id.tab_pager));
    }
}

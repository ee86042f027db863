package com.wellebex.winner.quote.tdc;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.field.SequenceField;
import com.wellebex.servers.QuoteStandIn;
import com.wellebex.winner.AppStartTest;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.quote.QuoteRequestPacket;
import com.wellebex.winner.packet.quote.StockMonitorPacket;
import com.wellebex.winner.packet.quote.StockQuotePacket;
import com.wellebex.winner.quote.market.TradeTimeUtils;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteSingleHSortData;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The watchlist's market tabs, their replies fed as the quote session hands them to a page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class QuoteHomeTabsTest {

    /** Home, then the market tab's page id; returns the Shanghai-Shenzhen page it shows. */
    static QuoteHomeBlockTabPage marketTab() {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        PageRouter.openPageWithIntent(home.get(), "1-83-3-1", new Intent());
        ShadowLooper.idleMainLooper();
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        return find(home.get().getWindow().getDecorView(), QuoteHomeBlockTabPage.class);
    }

    /** A reply as the quote session gives it: the request's tag and one element per quote. */
    static void reply(Handler to, int function, Object tag, String[]... quotes) {
        SequenceField list = new SequenceField();
        for (String[] q : quotes) {
            FieldMessage element = list.addElement();
            element.setStringField(55, q[0]);
            element.setStringField(48, q[1]);
            element.setStringField(167, q[2]);
            element.setInt32Field(31, Integer.parseInt(q[3]));
            element.setInt32Field(140, 300000);
            element.setInt32Field(20037, Integer.parseInt(q[3]) - 300000);
            element.setInt32Field(20038, 150);
            element.setInt32Field(72, 1000);
            element.setInt32Field(126, 2); // a block's stock count
        }
        ItemHolder holder = new ItemHolder();
        holder.setItem(tag);
        holder.setExtra(list);
        to.sendMessage(Message.obtain(to, function, holder));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void indexTilesShowTheIndexReply() {
        QuoteHomeBlockTabPage page = marketTab();
        reply(page.handler, StockQuotePacket.functionId, "index", new String[] {"上证指数", "1A0001", "XSHG.MRI", "304500"},
                new String[] {"深证成指", "2A01", "XSHE.MRI", "295000"});
        View tiles = page.findViewById(R.id.quote_home_index);
        assertEquals("上证指数", ((TextView) tiles.findViewById(R.id.index_item1).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("深证成指", ((TextView) tiles.findViewById(R.id.index_item2).findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void industryGroupListsBlocksAndATappedBlockItsStocks() throws Exception {
        QuoteHomeBlockTabPage page = marketTab();
        // The industry group (the first) opens the block ranking from its "more" button.
        page.findViewById(R.id.more_btn).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuoteBlockSortListActivity.class.getName(), opened.getComponent().getClassName());
        QuoteBlockSortListActivity blocks = Robolectric.buildActivity(QuoteBlockSortListActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        reply(blocks.handler, StockMonitorPacket.functionId, blocks.requestEventId,
                new String[] {"银行", "BK0001", "XBHS.HY", "310000"}, new String[] {"证券", "BK0002", "XBHS.HY", "305000"});
        AdapterView<?> rows = find(blocks.findViewById(R.id.listview), AdapterView.class);
        assertEquals(2, blocks.adapter.getCount());

        // A block row opens the list of its stocks (the list's header takes position 0).
        rows.performItemClick(null, 2, 2);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuoteSingleSortListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("BK0002", opened.getStringExtra("stock_code"));
        QuoteSingleSortListActivity stocks = Robolectric.buildActivity(QuoteSingleSortListActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field sent = QuoteSingleSortListActivity.class.getDeclaredField("requestEventId");
        sent.setAccessible(true);
        reply(stocks.handler, QuoteRequestPacket.functionId, sent.get(stocks),
                new String[] {"中信证券", "600030", "XSHG.ESA", "210000"}, new String[] {"华泰证券", "601688", "XSHG.ESA", "150000"});
        assertEquals(2, stocks.adapter.getCount());
        assertEquals("601688", ((QuoteSingleHSortData) stocks.adapter.getItem(1)).getCode());
    }

    /** A stock row recycled for another stock carries that stock's code on its item layout too. */
    @Test
    public void aRecycledStockRowIsTaggedWithItsNewStock() {
        com.wellebex.winner.quote.tdc.data.QuoteHomeBlockAdapter adapter =
                new com.wellebex.winner.quote.tdc.data.QuoteHomeBlockAdapter(RuntimeEnvironment.getApplication());
        java.util.ArrayList<com.wellebex.winner.quote.tdc.data.QuoteHomeExpandableData> groups = new java.util.ArrayList<>();
        groups.add(new com.wellebex.winner.quote.tdc.data.QuoteHomeExpandableData("行业排名", 20038));
        groups.add(new com.wellebex.winner.quote.tdc.data.QuoteHomeExpandableData("涨幅榜", 20038));
        for (String code : new String[] {"600030", "601688"}) {
            com.wellebex.winner.quote.tdc.data.QuoteStockData stock = new com.wellebex.winner.quote.tdc.data.QuoteStockData();
            stock.setName("S" + code);
            stock.setCode(code);
            groups.get(1).getChildDatas().add(stock);
        }
        adapter.setGroups(groups);
        View row = adapter.getChildView(1, 1, false, adapter.getChildView(1, 0, false, null, null), null);
        assertEquals("601688", row.findViewById(R.id.list_item_layout).getTag());
    }

    /** A late reply to the request before a re-sort leaves the newer reply's rows in place. */
    @Test
    public void aLateReplyToAnOlderSortKeepsTheNewerRows() {
        QuoteSingleSortListActivity list = Robolectric.buildActivity(QuoteSingleSortListActivity.class, new Intent()
                .putExtra("sort_field", 20038).putExtra("sort_maket_type", new String[] {"XSHG.ESA.M"})
                .putExtra("maket_total_num", 40)).setup().get();
        // The user taps the sort column again before the first reply (request 1) came.
        ((ViewGroup) list.findViewById(R.id.title_scroll_layout)).getChildAt(2).performClick();
        String[] a = {"中信证券", "600030", "XSHG.ESA", "210000"};
        reply(list.handler, StockMonitorPacket.functionId, 2L, a, new String[] {"华泰证券", "601688", "XSHG.ESA", "150000"},
                new String[] {"工商银行", "601398", "XSHG.ESA", "39100"});
        reply(list.handler, StockMonitorPacket.functionId, 1L, a, a);
        assertEquals("601398", list.adapter.getItemAt(2).getCode());
    }

    /**
     * From the start against the quote stand-in, the rising rank shows ICBC at 39.10, in its type's
     * decimals, and the industry group the server's block with its change; a tap on that block's
     * cell while the server is away opens the list of its member stocks, which comes once it is back.
     */
    @Test
    public void risingRankShowsTheQuoteServersPricesInTheirDecimals() throws Exception {
        QuoteStandIn quote = QuoteStandIn.start();
        try {
            AppStartTest.launch();
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            // On a device the splash's 10 s let the start's quote connection load the markets,
            // whose price units the prices are shown in; here they pass at once.
            for (long end = System.currentTimeMillis() + 10000; !TradeTimeUtils.typeItemsByCode.containsKey("XSHG.ESA"); Thread.sleep(50)) {
                assertTrue("no market info came", System.currentTimeMillis() < end);
            }
            QuoteHomeBlockTabPage page = marketTab();
            for (long end = System.currentTimeMillis() + 10000; !page.isAllLoaded(); Thread.sleep(50)) {
                assertTrue("not all ranks came", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
            }
            View row = page.adapter.getChildView(1, 0, false, null, null);
            assertEquals("ICBC", ((TextView) row.findViewById(R.id.item_1)).getText().toString());
            assertEquals("39.10", ((TextView) row.findViewById(R.id.item_3)).getText().toString());
            ShadowLooper.idleMainLooper();
            View block = page.findViewById(R.id.block1);
            assertEquals("Banks +0.80%", ((TextView) block.findViewById(R.id.t1)).getText() + " " + ((TextView) block.findViewById(R.id.t2)).getText());

            // The server goes away; the user scrolls to the cell and taps it: the touch goes to the window.
            quote.stop();
            block.requestRectangleOnScreen(new Rect(0, 0, block.getWidth(), block.getHeight()), true);
            ShadowLooper.idleMainLooper();
            int[] at = new int[2];
            block.getLocationInWindow(at);
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                block.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(QuoteSingleSortListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("885001", opened.getStringExtra("stock_code"));
            QuoteSingleSortListActivity members = Robolectric.buildActivity(QuoteSingleSortListActivity.class, opened).setup().get();
            System.gc(); // while the request waits: the page keeps no reference to it
            quote = QuoteStandIn.start();
            for (long end = System.currentTimeMillis() + 10000; members.adapter.getItems() == null; Thread.sleep(50)) {
                assertTrue("no members came", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("601398 600000", members.adapter.getItemAt(0).getCode() + " " + members.adapter.getItemAt(1).getCode());
            assertEquals("ICBC 39.10", ((TextView) block.findViewById(R.id.t3)).getText() + " " + ((TextView) block.findViewById(R.id.t4)).getText());
            assertEquals(2, opened.getIntExtra("maket_total_num", 0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View memberRow = find(members.findViewById(R.id.listview), AdapterView.class).findViewById(R.id.item_title2);
            assertEquals("601398", memberRow == null ? "no row on screen" : ((TextView) memberRow).getText().toString());
            TextView price = find(find(members.findViewById(R.id.listview), AdapterView.class).findViewById(R.id.item_scroll_layout), TextView.class);
            int[] cell = new int[2];
            memberRow.getLocationInWindow(at);
            price.getLocationInWindow(cell);
            assertTrue(price.getText() + " at " + cell[0] + "," + cell[1] + ", code at " + at[0] + "," + at[1], price.getText().toString().equals("39.10") && cell[0] >= at[0] + memberRow.getWidth() && cell[1] < at[1] + memberRow.getHeight());
        } finally {
            quote.stop();
        }
    }
}

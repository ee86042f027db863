package com.wellebex.winner.quote;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.AdapterView;

import com.wellebex.armo.sdk.common.busi.macs.ConfigPacket;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ConfigDbHelper;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Market list pages opened by page id as the app opens them. The config server's parameter table
 * (switches, market lists, the quote init data that fills BusiConfig) is fed as its reply bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class MarketListScreensTest {

    /** Opens the page from an activity; returns the started screen, or null if none started. */
    static Activity open(String pageId, Intent extras, String expectedClass) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        if (expectedClass == null) {
            assertNull("page " + pageId + " opened without its switch", started);
            return null;
        }
        assertNotNull("page " + pageId + " started nothing", started);
        assertEquals(expectedClass, started.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(expectedClass);
        Activity a = Robolectric.buildActivity(c, started).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * The parameter table reply (ConfigPacket 818001) built from bytes and imported as
     * AppConfig2's version callback does. Rows: key, type (1 value, 3 switch), value.
     */
    static void serverConfig(String... rows) throws Exception {
        ConfigPacket table = new ConfigPacket();
        IDataset ds = table.getDataset();
        ds.addColumn("config_key");
        ds.addColumn("config_type");
        ds.addColumn("config_value");
        ds.addColumn("request_value");
        for (int i = 0; i < rows.length; i += 3) {
            ds.appendRow();
            ds.updateString("config_key", rows[i]);
            ds.updateString("config_type", rows[i + 1]);
            ds.updateString("config_value", rows[i + 2]);
            ds.updateString("request_value", rows[i + 2]);
        }
        ConfigPacket reply = new ConfigPacket(table.getData());
        ConfigDbHelper store = new ConfigDbHelper(RuntimeEnvironment.getApplication());
        store.importFromPacket(reply);
        WinnerApplication.getInstance().getServiceManager().refreshRequirementStatus();
    }

    /**
     * A BusiConfig (5006) reply as the quote server sends it: one record per market, each with
     * one security type whose tradeUnit is the market's stock count. Pairs: type, count.
     */
    static byte[] busiConfigReply(int... typeCount) {
        ByteBuffer b = ByteBuffer.allocate(64 + typeCount.length * 40).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x138e).position(16);
        b.putShort((short) (typeCount.length / 2)).putShort((short) 0);
        for (int i = 0; i < typeCount.length; i += 2) {
            b.putShort((short) (typeCount[i] & 0xFF00)).putInt(0).put(new byte[20])
                    .putShort((short) 0).putShort((short) 0).putInt(1);
            b.put(new byte[20]).putShort((short) typeCount[i]).putShort((short) typeCount[i + 1])
                    .putShort((short) 2).putShort((short) 1000).putShort((short) 0)
                    .put((byte) 0).put((byte) 0).putShort((short) 0).putShort((short) 0);
        }
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    /**
     * A quote reply (5009 sorted, 5011 blocks) as the quote server sends it: the field tags, then
     * per code its code info, the values row writes for it, and a serial.
     */
    static ResponseMessage quoteReply(int function, int senderId, int codeType, byte[] fields,
            BiConsumer<ByteBuffer, String> row, String... codes) {
        ByteBuffer b = ByteBuffer.allocate(64 + codes.length * 120).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x1017).put((byte) 0).put((byte) 0).putInt(1);
        b.putShort((short) codeType).put("000000".getBytes());
        b.putShort((short) codes.length).putShort((short) 0).putShort((short) fields.length).put(fields);
        int serial = 0;
        for (String code : codes) {
            b.putShort((short) codeType).put(code.getBytes());
            row.accept(b, code);
            b.putInt(++serial);
        }
        byte[] body = new byte[b.position()];
        System.arraycopy(b.array(), 0, body, 0, body.length);
        ResponseMessage reply = PacketFactory.createResponse();
        reply.setFunctionId(function);
        reply.setData(body);
        reply.setSenderId(senderId);
        return reply;
    }

    /** A length-prefixed text value, as the quote fields carry names. */
    static ByteBuffer text(ByteBuffer b, String s) {
        byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return b.put((byte) bytes.length).put(bytes);
    }

    /**
     * A sorted quote reply (5009) with the fields the ranking lists ask for: name, last, previous
     * close, volume, amount, change, rate, bid/ask prices, ratios, turnover, units.
     */
    static ResponseMessage sortReply(int senderId, int codeType, String... codes) {
        byte[] fields = {1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
        return quoteReply(5009, senderId, codeType, fields, (b, code) -> text(b, code).putInt(10500)
                .putInt(10000).putInt(2000).putFloat(21000f).putInt(500).putInt(500).putFloat(10.4f)
                .putFloat(10.5f).putFloat(10.6f).putFloat(1.2f).putFloat(0.8f).putInt(100)
                .putShort((short) 1).putInt(100), codes);
    }

    /** The id of the list's last quote request, which its reply carries back. */
    static int lastRequest(Activity list) throws Exception {
        Class<?> c = list.getClass();
        while (c.getSuperclass() != AbstractActivity.class) {
            c = c.getSuperclass();
        }
        java.lang.reflect.Field id = c.getDeclaredField("nLastSendId");
        id.setAccessible(true);
        return id.getInt(list);
    }

    /** Rows the quote table's list holds. */
    static int tableRows(Activity a) {
        AdapterView<?> list = find(a.findViewById(R.id.HList), AdapterView.class);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** HK main board 37 stocks, futures 12, A-share lists 40 (Shenzhen boards 5, 3, third board 2), one forex market. */
    static final byte[] QUOTE_INIT = busiConfigReply(0x2100, 37, 0x4100, 12, 0x1101, 40, 0x1201, 40,
            0x1403, 9, 0x1404, 8, 0x1405, 7, 0x8100, 5, 0x1206, 5, 0x120D, 3, 0x1205, 2);

    @Before
    public void setUp() throws Exception {
        quoteInitData();
    }

    /** The parameter table's quote init data, which the app parses at its first screen. */
    static void quoteInitData() throws Exception {
        serverConfig("quote_init_data", "1", WinnerUtils.bytesToHex(QUOTE_INIT));
        if (BusiConfig.getInstance() != null) {
            // A config left by an earlier test in this process is replaced as a 5006 reply does.
            MessageFactory.createMessage(QUOTE_INIT);
        }
    }

    @Test
    public void hkMainBoardPagesThroughTheCountFromQuoteInitData() throws Exception {
        AbstractSinglePageHListActivity hk = (AbstractSinglePageHListActivity) open("1-14", null,
                "com.wellebex.winner.quote.hk.HKMainBordActivity");
        // The reply to the screen's request fills the table, sized by the market's count so that
        // scrolling can page.
        hk.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(hk), 0x2100, "000001", "000002")));
        ShadowLooper.idleMainLooper();
        assertEquals(37, tableRows(hk));

        // The growth board's tab turns the page to that market.
        com.wellebex.winner.views.FunctionBar tabs = find(hk.getWindow().getDecorView(), com.wellebex.winner.views.FunctionBar.class);
        tabs.getChildAt(1).performClick();
        assertEquals(1, tabs.getSelection());
        assertTrue(hk.getCustomeTitle().toString(), hk.getCustomeTitle().toString().contains("创业板"));
    }

    /** Market pages this build adds (res/raw/requirementscfg) open until the server's table switches them off. */
    @Test
    public void addedMarketPagesOpenUntilSwitchedOff() throws Exception {
        String[][] pages = {
                {"1-13", "com.wellebex.winner.quote.sort.FuturesPaiming"},
                {"1-17", "com.wellebex.winner.quote.fund.FundMarketActivity"},
                {"1-23", "com.wellebex.winner.quote.dde.QuoteDDEListActivity"},
                {"1-27", "com.wellebex.winner.quote.block.ExitMarketStockActivity"},
                {"1-16", "com.wellebex.winner.quote.outerexchange.OuterExchangeActivity"}};
        for (String[] p : pages) {
            open(p[0], null, p[1]);
        }
        // The forex page lists the reply to its request for the first forex market.
        AbstractSinglePageHListActivity forex = (AbstractSinglePageHListActivity) open("1-16", null, pages[4][1]);
        forex.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(forex), 0x8100, "USDCNY", "EURCNY")));
        ShadowLooper.idleMainLooper();
        assertEquals(5, tableRows(forex));
        assertEquals("EURCNY|EURCNY|10.5000||", rowText(forex, 1));
        // The forex data source picks the sorted list.
        serverConfig("foreign_exchange_data_source", "1", "1");
        open("1-16", null, "com.wellebex.winner.quote.sort.ForeignExchangeSortActivity");
        for (String[] p : pages) {
            serverConfig(p[0], "3", "false");
            open(p[0], null, null);
        }
    }

    @Test
    public void rankingPagesShowQuoteTables() throws Exception {
        serverConfig("share_transfer_market", "1", "做市-0x1403,协议-0x1404,两网-0x1405");
        String[][] pages = {
                {"1-9", "com.wellebex.winner.quote.sort.PaimingStraitActivity"},
                {"1-36", "com.wellebex.winner.quote.hk_sh.HkShMainBordActivity"},
                {"1-48", "com.wellebex.winner.quote.sort.ShareTransferPaimingActivity"},
                {"1-10", "com.wellebex.winner.quote.block.RegionActivity"},
                {"1-10-1", "com.wellebex.winner.quote.block.RegionDetailListActivity"},
                {"1-32", "com.wellebex.winner.quote.sort.GlobalIndexActivity"}};
        for (String[] p : pages) {
            assertNotNull(p[0], open(p[0], null, p[1]).findViewById(R.id.HList));
        }
        assertNotNull(open("1-15", null, "com.wellebex.winner.quote.outerplate.OuterPlateActivity")
                .findViewById(R.id.listview));
    }

    /** A share-transfer config of two markets gives two tabs and no 其他. */
    @Test
    public void shareTransferPageOpensWithTwoMarkets() throws Exception {
        serverConfig("share_transfer_market", "1", "做市-0x1403,协议-0x1404");
        Activity page = open("1-48", null, "com.wellebex.winner.quote.sort.ShareTransferPaimingActivity");
        assertEquals("做市|协议|", texts(find(page.getWindow().getDecorView(), com.wellebex.winner.views.FunctionBar.class)));
    }

    @Test
    public void regionBlocksAndDdeRankingShowTheirFields() throws Exception {
        // Blocks of the first configured region: name, weighted change, leading stock (name,
        // code, change), lagging stock, sub-class flag, block code, close and last.
        AbstractBaseHListActivity region = (AbstractBaseHListActivity) open("1-10", null,
                "com.wellebex.winner.quote.block.RegionActivity");
        byte[] blockFields = {113, 112, 116, 108, 110, 119, 109, 111, 115, 114, 2, 49};
        region.mHandler.handleMessage(Message.obtain(null, 0, quoteReply(5011, lastRequest(region), 0x1800,
                blockFields, (b, code) -> text(text(text(text(b, "板块" + code).putFloat(0.0525f), "领涨股")
                        .putShort((short) 0x1101).put("600000".getBytes()).putInt(45), "领跌股")
                        .putShort((short) 0x1201).put("000002".getBytes()).putInt(-12).putInt(0), code)
                        .putInt(10000).putInt(10500), "BK0001", "BK0002")));
        ShadowLooper.idleMainLooper();
        assertEquals(2, tableRows(region));
        String row = rowText(region, 1);
        assertTrue(row, row.contains("板块BK0002|") && row.contains("5.25%") && row.contains("600000")
                && row.contains("4.5%") && row.contains("-1.2%"));

        AbstractBaseHListActivity dde = (AbstractBaseHListActivity) open("1-23", null,
                "com.wellebex.winner.quote.dde.QuoteDDEListActivity");
        // Name, the day's, 3-day and 10-day DDE, main net inflow, then the quote fields.
        byte[] ddeFields = {1, 102, 103, 104, 105, 2, 4, 5, 49, 47, 48, 50, 51};
        dde.mHandler.handleMessage(Message.obtain(null, 0, quoteReply(5009, lastRequest(dde), 0x1101, ddeFields,
                (b, code) -> text(b, code).putFloat(1.25f).putFloat(-0.5f).putFloat(2.5f).putFloat(3.75f)
                        .putInt(10000).putFloat(10.1f).putFloat(9.9f).putInt(10500).putInt(500).putInt(500)
                        .putInt(2000).putFloat(21000f), "600000", "600036")));
        ShadowLooper.idleMainLooper();
        assertEquals(2, tableRows(dde));
        row = rowText(dde, 1);
        assertTrue(row, row.contains("600036") && row.contains("1.25") && row.contains("3.75"));
    }

    /** Rows past the reply's stocks are laid out each as a placeholder row of its own. */
    @Test
    public void rowsPastTheRepliedStocksShowPlaceholdersOfTheirOwn() throws Exception {
        AbstractSinglePageHListActivity hk = (AbstractSinglePageHListActivity) open("1-14", null,
                "com.wellebex.winner.quote.hk.HKMainBordActivity");
        hk.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(hk), 0x2100, "000001", "000002")));
        ShadowLooper.idleMainLooper();
        AdapterView<?> list = find(hk.findViewById(R.id.HList), AdapterView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("--||--|--|--|--|--|--|--|--|", texts(list.getChildAt(4)));
        assertNotSame(list.getChildAt(3), list.getChildAt(4));
    }

    /** The texts a row of the quote table shows. */
    static String rowText(Activity a, int row) {
        AdapterView<?> list = find(a.findViewById(R.id.HList), AdapterView.class);
        return texts(list.getAdapter().getView(row, null, list));
    }

    static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void quoteHomeGroupOpensSortedList() throws Exception {
        // As the quote home's rank groups open it.
        Intent extras = new Intent().putExtra("sort_field", 20038)
                .putExtra("sort_maket_type", new String[] {"XSHG.ESA.M"})
                .putExtra("sort_title", "涨幅榜").putExtra("order_tpye", (byte) 1)
                .putExtra("maket_total_num", 0).putExtra("title", "沪深");
        assertNotNull(open("1-83-2-1", extras, "com.wellebex.winner.quote.tdc.QuoteSingleSortListActivity")
                .findViewById(R.id.listview));
        extras.putExtra("sort_type", 1).putExtra("stock_code", "BK0001");
        assertNotNull(open("1-83-2", extras, "com.wellebex.winner.quote.tdc.QuoteSortListActivity")
                .findViewById(R.id.listview));
    }

    @Test
    public void hkAhAndFundCompanyListsOpen() throws Exception {
        open("1-14-1", null, "com.wellebex.winner.quote.hk.AHActivity");
        open("1-17-1", new Intent().putExtra("fund_company_tcode_key", "80000222"),
                "com.wellebex.winner.quote.fund.FundCompanyDetailActivity");
    }

    /** A 219 reply with the rate 1.2, or a 5005 reply of one A/H pair both priced 5.200 (event id 0). */
    static ResponseMessage ahReply(int function) {
        ResponseMessage reply = PacketFactory.createResponse();
        reply.setFunctionId(function);
        ((com.wellebex.armo.sdk.common.packet.Packet) reply).setInt("11", 0);
        com.wellebex.armo.sdk.common.busi.macs.ExchangeRateQuery rate = new com.wellebex.armo.sdk.common.busi.macs.ExchangeRateQuery();
        rate.getDataset().addColumn("exchange_rate");
        rate.getDataset().appendRow();
        rate.getDataset().updateString("exchange_rate", "1.2");
        ByteBuffer b = ByteBuffer.allocate(104).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0).putShort((short) 0x1101).put("600028".getBytes()).put(new byte[24]);
        b.putInt(5000).putInt(5200).putShort((short) 0x2100).put("00386\0".getBytes()).put(new byte[24]);
        b.putInt(5000).putInt(5200).putInt(0);
        reply.setData(function == 219 ? rate.getData() : b.array());
        return reply;
    }

    /** Rows that come before the exchange rate show their premium at that rate once it comes. */
    @Test
    public void ahPremiumFollowsARateThatComesAfterTheRows() throws Exception {
        com.wellebex.winner.quote.hk.AHActivity.exchangeRate = -1;
        AbstractActivity hk = (AbstractActivity) open("1-14", null, "com.wellebex.winner.quote.hk.HKMainBordActivity");
        com.wellebex.winner.quote.hk.AHView view = new com.wellebex.winner.quote.hk.AHView(hk);
        view.handler.handleMessage(Message.obtain(null, 0, ahReply(5005)));
        view.handler.handleMessage(Message.obtain(null, 0, ahReply(219)));
        ShadowLooper.idleMainLooper();
        AdapterView<?> rows = (AdapterView<?>) view.findViewById(com.wellebex.quotationbase.R.id.list);
        assertEquals("1.2", ((com.wellebex.winner.quote.hk.AhPairItem) rows.getAdapter().getItem(0)).getYijia());

        com.wellebex.winner.quote.hk.AHActivity.exchangeRate = -1;
        com.wellebex.winner.quote.hk.AHActivity ah = (com.wellebex.winner.quote.hk.AHActivity) open("1-14-1", null,
                "com.wellebex.winner.quote.hk.AHActivity");
        ah.mHandler.handleMessage(Message.obtain(null, 0, ahReply(5005)));
        ah.mHandler.handleMessage(Message.obtain(null, 0, ahReply(219)));
        assertEquals("1.2", ((com.wellebex.winner.quote.hk.AhPairItem) ah.getListAdapter().getItem(0)).getYijia());
    }

    /** An error reply to the A+H page query closes the progress dialog that the query opened. */
    @Test
    public void ahPageErrorClosesTheProgressDialog() throws Exception {
        AbstractActivity hk = (AbstractActivity) open("1-14", null, "com.wellebex.winner.quote.hk.HKMainBordActivity");
        com.wellebex.winner.quote.hk.AHView view = new com.wellebex.winner.quote.hk.AHView(hk);
        hk.showProgressDialog();
        ResponseMessage error = ahReply(5005);
        ((com.wellebex.armo.sdk.common.packet.Packet) error).setString("19", "-1");
        view.handler.handleMessage(Message.obtain(null, 0, error));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cultureExchangeRankingHasItsMarketTabs() throws Exception {
        Intent extras = new Intent().putExtra("sort_market", "书画-0x5101,邮票-0x5102");
        assertNotNull(open("1-85-1", extras, "com.wellebex.winner.quote.culture.PaimingCultureActivity")
                .findViewById(R.id.HList));
        // 1-85-2 as a menu or link names it: its markets come from the page's culture config entry.
        serverConfig("quote_culture_fuction", "1", "1-85-2:wenhua:书画-0x5101,邮票-0x5102");
        AbstractSinglePageHListActivity ranking = (AbstractSinglePageHListActivity) open("1-85-2", null,
                "com.wellebex.winner.quote.culture.PaimingCultureActivity");
        String tabs = texts(ranking.getWindow().getDecorView());
        assertTrue(tabs, tabs.contains("书画|") && tabs.contains("邮票|"));
        ranking.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(ranking), 0x5101, "A00001", "A00002")));
        ShadowLooper.idleMainLooper();
        String row = rowText(ranking, 1);
        assertTrue(row, row.contains("A00002"));
    }

    @Test
    public void ipoDetailAndOneClickSubscribeShowTodaysIssues() throws Exception {
        // One record of the IPO calendar reply, parsed as the calendar's today list does.
        com.wellebex.winner.quote.ipo.view.IPOSubscribeItem issue = com.wellebex.winner.quote.ipo.view.IPOSubscribeItemParser
                .parseSubscribeItem(new com.wellebex.winner.json.JSONObject("{\"prod_name\":\"新股\",\"prod_code\":\"732999\",\"issue_price\":\"10.5\","
                        + "\"diluted_pe_ratio\":\"22.9\",\"secu_market\":\"83\",\"allot_max\":\"12000\",\"stock_code\":\"603999\","
                        + "\"worth_value\":\"1\",\"prospectus_date\":\"2026-12-16 00:00:00\",\"indurstry\":\"-\",\"naps\":\"1\",\"issue_vol\":\"1\"}"),
                        new com.wellebex.winner.quote.ipo.view.IPOSubscribeItem());
        issue.setToday(true);
        Activity detail = Robolectric.buildActivity(com.wellebex.winner.quote.ipo.IPOStockDetailActivity.class,
                new Intent().putExtra("detail", issue)).setup().get();
        assertEquals("新股(603999)", ((android.widget.TextView) detail.findViewById(R.id.prod_name)).getText().toString());
        java.util.ArrayList<com.wellebex.winner.quote.ipo.view.IPOSubscribeItem> today = new java.util.ArrayList<>();
        today.add(issue);
        Robolectric.buildActivity(com.wellebex.winner.quote.ipo.ConvenienceSubscribeActivity.class,
                new Intent().putExtra("convenience_subscribe_data", today)).setup();
        open("1-94-2", null, "com.wellebex.winner.quote.ipo.IPOAutoSubscribeNoticeActivity");
        // Without saved accounts the settings offer adding one; delete comes with edit mode.
        com.wellebex.winner.trade.TradeFixture.plantConnections("tradeConnection");
        try {
            Activity settings = open("1-94-3", null, "com.wellebex.winner.quote.ipo.IPOAutoSubscribeActivity");
            assertEquals(View.GONE, settings.findViewById(R.id.btn_del).getVisibility());
            assertTrue(settings.findViewById(R.id.empty_text).isShown());
            // Two saved accounts (818054) are listed and the no-account text hides.
            String[] row = {"fund_account", "1", "expiry_months", "12", "sm_alert", "0", "jpush_alert", "0"};
            com.wellebex.winner.trade.TradeFixture.last(818054).answer(
                    com.wellebex.winner.trade.TradeFixture.reply(818054, row, row));
            assertEquals(2, ((AdapterView<?>) settings.findViewById(R.id.listview)).getCount());
            assertTrue(!settings.findViewById(R.id.empty_text).isShown());
        } finally {
            com.wellebex.winner.trade.TradeFixture.dropConnections();
        }
    }

    @Test
    public void oneClickSubscribeConfirmsTheAmountsEnteredLast() throws Exception {
        com.wellebex.winner.quote.ipo.view.IPOSubscribeItem issue = new com.wellebex.winner.quote.ipo.view.IPOSubscribeItem();
        issue.setStockName("新股");
        issue.setSubscribeCode("732999");
        issue.setSubscribeAmount("12000");
        issue.setMaketType("1");
        java.util.ArrayList<com.wellebex.winner.quote.ipo.view.IPOSubscribeItem> today = new java.util.ArrayList<>();
        today.add(issue);
        Activity page = Robolectric.buildActivity(com.wellebex.winner.quote.ipo.ConvenienceSubscribeActivity.class,
                new Intent().putExtra("convenience_subscribe_data", today)).setup().get();
        TextView amount = (TextView) page.findViewById(com.wellebex.quotationbase.R.id.amount);
        amount.setText("1000");
        page.findViewById(R.id.ok).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        amount.setText("2000");
        page.findViewById(R.id.ok).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("2000", ((TextView) confirm.findViewById(com.wellebex.quotationbase.R.id.amount)).getText().toString());
    }

    @Test
    public void storeAndStockPickingPagesLoadTheirSites() throws Exception {
        Activity store = open("1-85", null, "com.wellebex.winner.browser.HtmlActivity");
        assertTrue(store.getIntent().getStringExtra("key_url").startsWith("http://127.0.0.1:8080/site_noc"));
        Activity policy = open("1-89-1", new Intent().putExtra("id", "7").putExtra("title", "t"),
                "com.wellebex.winner.browser.HtmlActivity");
        assertTrue(policy.getIntent().getStringExtra("key_url").endsWith("/policy/policyDetail.do?id=7&title=t"));
        open("1-89", null, "com.wellebex.winner.stockchoice.StockChoiceHomeActivity");
    }

    @Test
    public void screensWithoutRouterEntryOpen() throws Exception {
        String[] screens = {"quote.hisstock.HistoryActivity", "quote.sort.PaimingStockActivity",
                "quote.sort.OuterDiscActivity", "quote.option.StockOptionActivity",
                "quote.volumeeye.VolumeEyeActivity", "quote.culture.QuoteCultureFuctionActivity",
                "quote.ipo.IPOActivity"};
        for (String s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.wellebex.winner." + s);
            Robolectric.buildActivity(c, new Intent()).setup();
        }
        Robolectric.buildActivity(com.wellebex.winner.quote.sort.StraitPaimingStockActivity.class,
                new Intent().putExtra("market_name", "沪A").putExtra("market_type", (short) 0x1101)).setup();
    }

    /** Sorted by volume ratio (10060), the list shows that column third and keeps every other one. */
    @Test
    public void volumeRatioSortMovesItsColumnOnly() throws Exception {
        Intent byRatio = new Intent().putExtra("market_name", "深A").putExtra("market_type", (short) 0x1201)
                .putExtra("sort_id", 10060);
        AbstractSinglePageHListActivity list = Robolectric.buildActivity(
                com.wellebex.winner.quote.sort.PaimingStockActivity.class, byRatio).setup().get();
        list.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(list), 0x1201, "000001", "000002")));
        ShadowLooper.idleMainLooper();
        // 量比's value (48.00) shows once, in the third column, and no other column is dropped.
        assertEquals("000002|000002|48.00|10.50|0.50|5.00%|10.00|20|2.10万|0.50|0.50|0.00%|16.67%|2.60|0.99|",
                rowText(list, 1));
    }

    @Test
    public void shenzhenAListCountsItsBoardsAndTheThirdBoardBySwitch() throws Exception {
        // As a ranking tab opens the Shenzhen A list.
        Intent shenzhenA = new Intent().putExtra("market_name", "深A").putExtra("market_type", (short) 0x1201);
        AbstractSinglePageHListActivity list = Robolectric.buildActivity(
                com.wellebex.winner.quote.sort.PaimingStockActivity.class, shenzhenA).setup().get();
        list.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(list), 0x1201, "000001", "000002")));
        ShadowLooper.idleMainLooper();
        assertEquals(40 + 5 + 3, tableRows(list));

        serverConfig("szmarket_contain_sanban", "1", "true");
        list = Robolectric.buildActivity(com.wellebex.winner.quote.sort.PaimingStockActivity.class, shenzhenA).setup().get();
        list.mHandler.handleMessage(Message.obtain(null, 0, sortReply(lastRequest(list), 0x1201, "000001", "000002")));
        ShadowLooper.idleMainLooper();
        assertEquals(40 + 5 + 3 + 2, tableRows(list));
    }
}

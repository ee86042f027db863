package com.wellebex.winner.quote;

import static com.wellebex.winner.quote.MarketListScreensTest.open;
import static com.wellebex.winner.quote.MarketListScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The pages the stock detail screen opens for its stock; no quote server answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class StockDetailJobsTest {

    @Before
    public void setUp() throws Exception {
        MarketListScreensTest.quoteInitData();
    }

    private static Intent withStock() {
        Stock stock = new Stock(new CodeInfo("600000", 0x1101));
        stock.setStockName("浦发银行");
        return new Intent().putExtra("stock_key", stock);
    }

    private static Activity build(Class<? extends Activity> c, Intent intent) {
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void headMoreRelatedBlocksAndNewsOpenForTheStock() throws Exception {
        assertNotNull(open("1-6-1-1", withStock(), "com.wellebex.winner.quote.stockdetail.StockHeadMoreActivity")
                .findViewById(R.id.tab_pager));
        open("1-6-6", withStock(), "com.wellebex.winner.quote.stockblock.StockBlockActivity");
        Intent news = new Intent().putExtra("stock", withStock().getSerializableExtra("stock_key"));
        assertNotNull(open("1-18-4", news, "com.wellebex.winner.info.InfoCloudMainActivity")
                .findViewById(R.id.tab_pager));
    }

    @Test
    public void priceAlertOpensForTheSignedInUser() throws Exception {
        WinnerApplication.getInstance().getAppManager().switchUser("u1");
        Activity remind = open("1-91", withStock(), "com.wellebex.winner.remind.StockRemindActivity");
        // The header's tabs flip between the alert settings and the list of my alerts.
        android.widget.ViewFlipper pages = (android.widget.ViewFlipper) remind.findViewById(R.id.viewflipper);
        remind.getWindow().getDecorView().findViewWithTag("2").performClick();
        assertEquals(R.id.stock_my_remind, pages.getCurrentView().getId());
        remind.getWindow().getDecorView().findViewWithTag("1").performClick();
        assertTrue(pages.getCurrentView() == remind.findViewById(R.id.submit_ok_button).getParent());
    }

    @Test
    public void announcementPdfOpensByName() throws Exception {
        Intent extras = new Intent().putExtra("name", "年度报告").putExtra("fullcode", "600000")
                .putExtra("pdfnameid", "12345");
        open("1-18-8", extras, "com.wellebex.winner.info.PDFViewActivity");
    }

    @Test
    public void chartAndFlowScreensOpenForTheStock() {
        // As ColligateChartView opens the landscape chart.
        Intent landscape = withStock().putExtra("stock_detail_landscape_type", 0)
                .putExtra("quote_stock_time", "10:30");
        build(com.wellebex.winner.quote.stockdetail.StockDetailLandscapeActivity.class, landscape);
        build(com.wellebex.winner.quote.contract.ContractActivity.class, withStock());
        build(com.wellebex.winner.quote.contract.ContractActivity.class, withStock());
        build(com.wellebex.winner.quote.tick.ChengjiaomingxiActivity.class, withStock());
    }

    @Test
    public void landscapeDayKStaysShownWhenTheTrendComes() {
        Activity landscape = build(com.wellebex.winner.quote.stockdetail.StockDetailLandscapeActivity.class,
                withStock().putExtra("stock_detail_landscape_type", 2));
        com.wellebex.winner.quote.stockdetail.view.ColligateLandscapeChartView chart =
                (com.wellebex.winner.quote.stockdetail.view.ColligateLandscapeChartView) landscape.findViewById(R.id.colligate_landscape_chart_view);
        // The trend of the batch reply, as the chart's handler hands it on.
        chart.refreshTrendData(new com.wellebex.armo.sdk.common.busi.quote.StockTimeSharePacket());
        ShadowLooper.idleMainLooper();
        assertNull(chart.findViewById(R.id.fenshi_mainview));
    }

    @Test
    public void usStockOpensTheAppsUsDetail() throws Exception {
        // A search result of the TDC market: no H5 code type, only a TDC code type.
        Stock us = new Stock(new CodeInfo("AAPL", 0));
        us.setStockName("Apple");
        us.setTDCCodeType("XNAS.ES");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, "1-6", new Intent().putExtra("stock_key", us));
        Intent gmu = shadowOf(from).getNextStartedActivity();
        assertEquals("com.wellebex.winner.quote.stockdetail.StockDetailUSActivity", gmu.getComponent().getClassName());
        String params = gmu.getStringExtra("GMU_JSON_OBJECT_PARAM");
        assertEquals("XNAS.ES", new org.json.JSONObject(params).getString("stocktype"));
        build(com.wellebex.winner.quote.stockdetail.StockDetailUSActivity.class, gmu);
    }

    @Test
    public void tdcStockOfAnotherMarketShowsTheGmuDetailFromTheRouter() throws Exception {
        // A Hong Kong stock found through the TDC market: the GMU detail with the full label area.
        Stock hk = new Stock(new CodeInfo("00700", 0));
        hk.setStockName("腾讯控股");
        hk.setTDCCodeType("XHKG.ES");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, "1-6", new Intent().putExtra("stock_key", hk));
        com.wellebex.tzyjstockdetailgmu.activity.QiiQuoteStockActivity page = (com.wellebex.tzyjstockdetailgmu.activity.QiiQuoteStockActivity)
                build(com.wellebex.winner.quote.stockdetail.StockDetailUSActivity.class, shadowOf(from).getNextStartedActivity());
        assertEquals("00700", page.getCurrentStock().getStockCode());
        assertEquals("XHKG.ES", page.getCurrentStock().getCodeType());
    }

    @Test
    public void detailMenusAddToWatchlistAndOpenF10AndAlert() throws Exception {
        Activity detail = open("1-6", withStock(), "com.wellebex.winner.quote.stockdetail.StockDetailActivity");
        detail.findViewById(R.id.bmenu_zixuan).performClick();
        assertTrue(MyStockManager.containsStock(CodeInfoUtil.fromCodeString("4353-600000")));

        detail.findViewById(R.id.f10layout).performClick();
        Intent f10 = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.wellebex.winner.quote.stockdetail.StockHeadMoreActivity", f10.getComponent().getClassName());
        assertEquals("600000", ((Stock) f10.getSerializableExtra("stock_key")).getCode());

        // Without a user the alert asks for login first and keeps the stock for after it.
        detail.findViewById(R.id.bmenu_tixing).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.wellebex.winner.user.UserLoginActivity", login.getComponent().getClassName());
        assertEquals("1-91", login.getStringExtra("next_activity_id"));
        assertNotNull(login.getBundleExtra("next_activity_bundle").getSerializable("stock_key"));
    }

    /** A tap on the start time opens a time picker, whose choice becomes the query time. */
    @Test
    public void tickQueryTimeIsPickedOnATapOfTheStartTime() {
        Activity tick = build(com.wellebex.winner.quote.tick.ChengjiaomingxiActivity.class, withStock());
        android.widget.EditText start = (android.widget.EditText) tick.findViewById(R.id.ET_start_time);
        start.performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(10, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("10:05", start.getText().toString());
    }

    /** The HK-connect info view's order-rate label shows the quote's order ratio, not its share count. */
    @Test
    public void hkShInfoShowsTheOrderRatio() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(40).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 1039).putShort((short) 0).putInt(1).putShort((short) 0x1101).put("600000".getBytes());
        b.put((byte) 2).put((byte) 0).put(new byte[] {8, 9}).putShort((short) 0x1101).put("600000".getBytes());
        b.putFloat(1000f).putFloat(12.5f);
        com.wellebex.armo.sdk.common.busi.market.bean.StockQuote quote =
                new com.wellebex.armo.sdk.common.busi.market.bean.StockQuote(java.util.Arrays.copyOf(b.array(), b.position()));
        Stock stock = (Stock) withStock().getSerializableExtra("stock_key");
        quote.select(stock.getCodeInfo());
        com.wellebex.winner.quote.colligate.ColligateHKSHStockInfoView view =
                new com.wellebex.winner.quote.colligate.ColligateHKSHStockInfoView(org.robolectric.RuntimeEnvironment.getApplication());
        view.onQuoteUpdated(stock, quote);
        ShadowLooper.idleMainLooper();
        assertEquals("12.50", ((android.widget.TextView) view.findViewById(R.id.TV_order_rate_value)).getText().toString());
    }

    /** A target price typed on the settings tab shows its change from the close in a popup. */
    @Test
    public void alertPriceShowsItsChangeInAPopup() throws Exception {
        WinnerApplication.getInstance().getAppManager().switchUser("u1");
        Activity remind = open("1-91", withStock(), "com.wellebex.winner.remind.StockRemindActivity");
        ((android.widget.EditText) remind.findViewById(R.id.rise_up_break)).setText("11");
        android.widget.PopupWindow popup = shadowOf(remind.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing()
                && popup.getContentView().findViewById(R.id.remind_popup_textview) != null);
    }

    /** A new intent with only a stock code looks up that code, not the one the screen opened with. */
    @Test
    public void newIntentWithOnlyACodeLooksUpThatCode() throws Exception {
        com.wellebex.winner.trade.TradeFixture.plantConnections("macConnection");
        try {
            org.robolectric.android.controller.ActivityController<com.wellebex.winner.quote.contract.ContractActivity> contract =
                    Robolectric.buildActivity(com.wellebex.winner.quote.contract.ContractActivity.class, withStock()).setup();
            contract.newIntent(new Intent().putExtra("stock_code", "600036"));
            assertEquals("600036", com.wellebex.winner.trade.TradeFixture.last(200).field("stock_code"));
        } finally {
            com.wellebex.winner.trade.TradeFixture.dropConnections();
        }
    }

    /** A block class's list (5011, as loadSortedAlt asks for it) shows the reply's blocks. */
    @Test
    public void blockClassListShowsItsReply() throws Exception {
        com.wellebex.winner.trade.TradeFixture.plantConnections("tradeConnection");
        try {
            com.wellebex.winner.quote.stockblock.BaseHList list = (com.wellebex.winner.quote.stockblock.BaseHList)
                    open("1-6-6", withStock(), "com.wellebex.winner.quote.stockblock.StockBlockActivity").findViewById(R.id.base_h_list);
            list.loadSortedAlt(new CodeInfo("BK0001", 0x1800));
            // Name, weighted change, leading stock (name, code, change), lagging stock, sub-class flag, code.
            com.wellebex.winner.trade.TradeFixture.last(5011).answer(MarketListScreensTest.quoteReply(5011, 0, 0x1800,
                    new byte[] {113, 112, 116, 108, 110, 119, 109, 111, 115, 114}, (b, code) -> text(text(text(text(b, code)
                    .putFloat(0.05f), "A").putShort((short) 0x1101).put("600000".getBytes()).putInt(45), "B")
                    .putShort((short) 0x1201).put("000002".getBytes()).putInt(-12).putInt(0), code), "BK0002"));
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            com.wellebex.winner.trade.TradeFixture.dropConnections();
        }
    }

    /** The F10 replies (top ten and tradable holders, share structure, dividends) come on a network thread; their charts change on the UI thread. */
    @Test
    public void f10ChartsTakeANetworkReplyOnTheUiThread() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        com.wellebex.winner.quote.stockdetail.widget.DetailViewProvider[] charts = {new com.wellebex.winner.quote.stockdetail.widget.HoldingRatioChart(),
                new com.wellebex.winner.quote.stockdetail.widget.StockCapitalTop10Tab(),
                new com.wellebex.winner.quote.stockdetail.widget.DividendBarWidget(), new com.wellebex.winner.quote.stockdetail.widget.StockCapitalPercentChart()};
        android.widget.LinearLayout box = new android.widget.LinearLayout(a);
        for (com.wellebex.winner.quote.stockdetail.widget.DetailViewProvider c : charts) box.addView(c.getView(a));
        a.setContentView(box);
        byte[] reply = ("{\"error_no\":\"0\",\"data\":{\"pageNo\":\"1\",\"pageSize\":\"10\",\"total\":\"1\",\"rows\":[{\"rank\":\"1\",\"holderName\":\"H\","
                + "\"holdingRatio\":\"20.5\",\"holdRatio\":\"20.5\",\"netProfit\":\"5\",\"dividendYear\":\"1420070400000\",\"totalShares\":\"50000\",\"stockCode\":\"600000\",\"stockName\":\"S\"}]}}").getBytes();
        Thread net = new Thread(() -> { for (com.wellebex.winner.quote.stockdetail.widget.DetailViewProvider c : charts)
                c.updateData(new com.wellebex.winner.http.HttpResponse2(new com.wellebex.winner.http.RequestContext(), reply)); });
        net.start();
        net.join();
        java.util.function.Supplier<String> drawn = () -> series(box, 0) + " " + series(box, 1) + " " + series(box, 2) + " "
                + org.robolectric.util.ReflectionHelpers.getField(box.getChildAt(3), "totalCapitalText");
        assertEquals("0 0 0 null", drawn.get());
        ShadowLooper.idleMainLooper();
        assertEquals("1 1 3 5", drawn.get());
    }

    private static int series(android.view.ViewGroup box, int i) {
        return ((org.achartengine.chart.XYChart) ((org.achartengine.GraphicalView) box.getChildAt(i)).getChart()).getDataset().getSeriesCount();
    }
}

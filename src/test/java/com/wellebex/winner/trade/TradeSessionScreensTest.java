package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.trade.activity.LockActivity;
import com.wellebex.winner.trade.activity.SwitchSessionActivity;
import com.wellebex.winner.trade.bus.stock.MDMingxiActivity;
import com.wellebex.winner.trade.bus.stock.MDStockConfigActivity;
import com.wellebex.winner.trade.bus.stock.MingxiInfoActivity;
import com.wellebex.winner.trade.bus.stock.RealIndexLinkBuySellTab;
import com.wellebex.winner.trade.bus.stock.RealPendingOrderBuyTab;
import com.wellebex.winner.trade.bus.stock.RealRaiseFallSellTab;
import com.wellebex.winner.trade.bus.stock.RealReboundBuyTab;
import com.wellebex.winner.trade.bus.stock.RealStopProfitOrLossTab;
import com.wellebex.winner.trade.bus.stock.TradingTimeManager;
import com.wellebex.winner.trade.bus.stock.WithdrawMDActivity;
import com.wellebex.winner.trade.main.MDGuideActivity;
import com.wellebex.winner.trade.main.MDMainActivity;
import com.wellebex.winner.trade.main.TradeMainActivity;
import com.wellebex.winner.trade.query.withdraw.WithdrawDataSource;
import com.wellebex.winner.trade.strategy.StrategyDetailActivity;
import com.wellebex.winner.trade.strategy.StrategyManager;
import com.wellebex.winner.trade.strategy.StrategySettingActivity;
import com.wellebex.winner.user.ProtocolSignActivity;
import com.wellebex.winner.views.tab.TabPage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Screens around the trade session: lock, account switch, protocol consent and the maidan screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class TradeSessionScreensTest {

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    /** "5-1": a wrong password keeps the lock; the session password unlocks and opens the page it guarded. */
    @Test
    public void lockScreenUnlocksOnlyWithTheSessionPassword() throws Exception {
        TradeFixture.tradeLogin("1");
        Intent lock = TradeFixture.route("5-1", new Intent().putExtra("id", "1-21-4-1"));
        assertNotNull("5-1 opened nothing", lock);
        LockActivity screen = TradeFixture.start(LockActivity.class, lock);
        ((TextView) screen.findViewById(R.id.pwdEt)).setText("000000");
        screen.findViewById(R.id.unlock_btn).performClick();
        assertFalse("a wrong password unlocked", screen.isFinishing());
        assertEquals("", String.valueOf(((TextView) screen.findViewById(R.id.pwdEt)).getText()));

        TradeFixture.drainStarted();
        // Use of the app keeps the session fresh (SessionManager marks it active on each touch).
        WinnerApplication.getInstance().getDataManager().getCurrentSession().markActive();
        ((TextView) screen.findViewById(R.id.pwdEt)).setText("123456");
        screen.findViewById(R.id.unlock_btn).performClick();
        assertTrue("the session password did not unlock", screen.isFinishing());
        Intent next = TradeFixture.nextStarted();
        assertNotNull("the guarded page did not open", next);
        assertEquals(TradeMainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Switch account ("1-21-10", a function this build adds): lists remembered accounts, masked. */
    @Test
    public void switchAccountListsRememberedAccounts() throws Exception {
        UserSession session = TradeFixture.tradeLogin("1");
        // The login keeps the account when "remember" is ticked (LoginActivity.saveAccount).
        WinnerApplication.getInstance().getDataManager().addTradeAccount(session.getTradeAccount());
        Activity screen = TradeFixture.open("1-21-10", SwitchSessionActivity.class);
        ListView list = screen.findViewById(android.R.id.list);
        assertTrue("the broker is not listed", TradeEntrustTest.shows(list, "测试券商"));
        assertTrue("the fund account is not shown masked", TradeEntrustTest.shows(list, "资金账号 ***200"));
    }

    /** "STOCK_PROTOCOL_SIGN": shows the protocol its caller names and stores the consent under its key. */
    @Test
    public void protocolConsentIsStored() throws Exception {
        TradeFixture.tradeLogin("1");
        Intent intent = TradeFixture.route("STOCK_PROTOCOL_SIGN", new Intent()
                .putExtra(ProtocolSignActivity.PROTOCOL_NAME, "持仓分析协议")
                .putExtra(ProtocolSignActivity.PROTOCOL_CONFIG, "hold_protocol"));
        ProtocolSignActivity screen = TradeFixture.start(ProtocolSignActivity.class, intent);
        CheckBox consent = screen.findViewById(R.id.protocol_checkbox);
        assertEquals("我已阅读并同意《持仓分析协议》", String.valueOf(consent.getText()));
        consent.setChecked(!consent.isChecked());
        assertEquals(String.valueOf(consent.isChecked()),
                WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hold_protocol"));
    }

    /** Maidan: the main screen asks status (818060) and parameters (818039); detail and strategy screens open. */
    @Test
    public void maidanScreensAskForTheAccountsOrders() throws Exception {
        TradeFixture.tradeLogin("1");
        Intent main = TradeFixture.route("1-21-4-1-4-1", new Intent().putExtra("activity_check_enable", true));
        assertNotNull("1-21-4-1-4-1 opened nothing", main);
        TradeFixture.start(MDMainActivity.class, main);
        TradeFixture.Sent status = last(818060);
        assertEquals("100200", status.field("fund_account"));
        assertEquals("11", status.field("broker_code"));

        Activity details = TradeFixture.open("1-21-4-1-5", MDMingxiActivity.class);
        assertFalse("the notice's close shows with no notice", details.findViewById(R.id.md_mingxi_warn_close).isShown());
        TradeFixture.open("1-21-4-1-5-1", com.wellebex.winner.trade.bus.stock.HisMDMingxiActivity.class);
        TradeFixture.open("1-21-4-1-3-2", WithdrawMDActivity.class);
        TradeFixture.open("1-21-4-1-4-3", MingxiInfoActivity.class);
        assertEquals("100200", last(818036).field("fund_account"));
        TradeFixture.open("1-105", StrategySettingActivity.class);

        // "1-107" (strategy detail, from the strategy pages) is started once.
        Intent detail = TradeFixture.route("1-107", new Intent().putExtra("strategy_id", "1"));
        assertNotNull("1-107 opened nothing", detail);
        assertEquals(StrategyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNull("1-107 started twice", TradeFixture.nextStarted());
    }

    /** "1-105": a signed-in user whose home strategy list is still empty adds a strategy. */
    @Test
    public void strategySettingsAddToAnEmptyHomeList() throws Exception {
        TradeFixture.tradeLogin("1");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o1");
        StrategySettingActivity page = TradeFixture.open("1-105", StrategySettingActivity.class);
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.list_recy_view);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView add = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.set_tv);
        assertEquals("+ 添加", String.valueOf(add.getText()));
        add.performClick();
        assertFalse(page.isFinishing());
    }

    /**
     * "1-21-4-1-4-1" with a strategy, as the home strategy list opens it: once the maidan parameters
     * (818039) are known, the strategy's own tab shows with its quantity buttons and detail link.
     */
    @Test
    public void maidanOpensTheTabOfTheChosenStrategy() throws Exception {
        TradeFixture.tradeLogin("1");
        Intent first = TradeFixture.route("1-21-4-1-4-1", new Intent().putExtra("activity_check_enable", true));
        TradeFixture.start(MDMainActivity.class, first);
        last(818039).answer(TradeFixture.reply(818039,
                new String[] {"param_name", "EFFECTIVE_PRICE", "param_value", "1"},
                new String[] {"param_name", "ENTRUST_WAY_SWITCH", "param_value", "1"}));
        Object[][] tabs = {{"4", RealStopProfitOrLossTab.class}, {"7", RealRaiseFallSellTab.class},
                {"9", RealReboundBuyTab.class}, {"11", RealIndexLinkBuySellTab.class}};
        for (Object[] tab : tabs) {
            Intent main = TradeFixture.route("1-21-4-1-4-1", new Intent().putExtra("activity_check_enable", true)
                    .putExtra("mdstrategy", StrategyManager.findMaidanStrategy((String) tab[0])));
            TabPage page = TradeFixture.start(MDMainActivity.class, main).getCurrentTabPage();
            assertEquals((Class<?>) tab[1], page.getClass());
            assertNotNull(tab[0] + ": no detail link", page.findViewById(R.id.strategy_info));
            assertNotNull(tab[0] + ": no quantity buttons", page.findViewById(R.id.trade_half_btn));
        }
    }

    /** "1-21-4-1-4-1" with a strategy: the hold button lists the held codes (403) in the code drop-down. */
    @Test
    public void maidanHoldButtonListsTheHeldCodes() throws Exception {
        TabPage page = maidanStrategyPage("4");
        page.findViewById(R.id.stockholdbtn).performClick();
        last(403).answer(TradeFixture.reply(403, new String[] {"stock_code", "600000", "stock_name", "浦发银行"}));
        android.widget.AutoCompleteTextView input = page.findViewById(R.id.code_et);
        assertTrue("the drop-down is not shown", input.isPopupShowing());
        assertEquals("600000-浦发银行", String.valueOf(((TextView) input.getAdapter().getView(0, null, page)).getText()));
    }

    /** Signed in, "1-21-4-1-4-1" with its parameters (818039) known, opened on the strategy's own tab. */
    private static TabPage maidanStrategyPage(String strategyId) throws Exception {
        TradeFixture.tradeLogin("1");
        TradeFixture.start(MDMainActivity.class, TradeFixture.route("1-21-4-1-4-1",
                new Intent().putExtra("activity_check_enable", true)));
        last(818039).answer(TradeFixture.reply(818039,
                new String[] {"param_name", "EFFECTIVE_PRICE", "param_value", "1"},
                new String[] {"param_name", "ENTRUST_WAY_SWITCH", "param_value", "1"}));
        Intent main = TradeFixture.route("1-21-4-1-4-1", new Intent().putExtra("activity_check_enable", true)
                .putExtra("mdstrategy", StrategyManager.findMaidanStrategy(strategyId)));
        return TradeFixture.start(MDMainActivity.class, main).getCurrentTabPage();
    }

    /** "1-21-4-1-4-1" rebound buy (9): the effective price takes no input until its switch is turned on. */
    @Test
    public void maidanReboundEffectivePriceIsLockedUntilSwitchedOn() throws Exception {
        TabPage page = maidanStrategyPage("9");
        TextView price = page.findViewById(R.id.policyprice_et);
        assertFalse("the switched-off effective price takes input", price.isEnabled());
        page.findViewById(R.id.policyprice_op_btn).performClick();
        assertTrue("the switched-on effective price takes no input", price.isEnabled());
    }

    /** "1-20-14": maidan settings ask for the real account's parameters (is_moni 0), naming the four they show. */
    @Test
    public void maidanSettingsAskTheRealAccountsParameters() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeFixture.open("1-20-14", MDStockConfigActivity.class);
        assertEquals("0", last(818039).field("is_moni"));
        assertEquals("ENTRUST_PRICE_OFFSET,EXPIRY_DAY,ENTRUST_WAY_SWITCH,EFFECTIVE_PRICE", last(818039).field("param_name"));
    }

    /** "1-80": the guide until it has been seen, then the maidan index of the A-share home tab. */
    @Test
    public void maidanEntryShowsTheGuideFirst() throws Exception {
        TradeFixture.tradeLogin("1");
        Intent guide = TradeFixture.route("1-80");
        assertNotNull("1-80 opened nothing", guide);
        assertEquals(MDGuideActivity.class.getName(), guide.getComponent().getClassName());
        WinnerApplication.getInstance().getAppManager().setPref("maidan_guide", "true");
        Intent again = TradeFixture.route("1-80");
        assertTrue("the guide opened again", again == null
                || !MDGuideActivity.class.getName().equals(again.getComponent().getClassName()));
    }

    /** "1-84" holdings H5 carries the last trade account the login left; "1-21-4-5" the annual bill. */
    @Test
    public void tradeWebPagesCarryTheLastTradeAccount() throws Exception {
        // The login reply's session number selects the holdings page that takes the account in the link.
        TradeFixture.tradeLogin("1").setSessionNo("s9");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o1");
        Intent hold = TradeFixture.route("1-84");
        assertNotNull("1-84 opened nothing", hold);
        assertEquals(HtmlActivity.class.getName(), hold.getComponent().getClassName());
        String url = hold.getStringExtra("key_url");
        assertTrue(url, url.endsWith("/chicang/getchicang?comp_id=111130&trade_session=s9&fund_account=100200&mdbUser=o1"));
        TradeFixture.start(HtmlActivity.class, hold);

        Intent bill = TradeFixture.route("1-21-4-5");
        assertTrue(bill.getStringExtra("key_url"), bill.getStringExtra("key_url").endsWith("/tzyj-service/annualbill/2016/index.html"));
    }

    /** Legacy A-share and maidan homes (no caller in the tree) show the account and ask funds and positions. */
    @Test
    public void legacyTradeHomesShowTheAccount() throws Exception {
        TradeFixture.tradeLogin("1");
        Activity home = TradeFixture.start(com.wellebex.winner.trade.home.TradeHomeActivity.class,
                new Intent().putExtra("activity_id", "1-21-4"));
        assertEquals("测试券商", String.valueOf(((TextView) home.findViewById(R.id.account_broker)).getText()));
        assertEquals("100200", last(405).field("fund_account"));
        last(403);
        TradeFixture.start(com.wellebex.winner.trade.home.MaidanHomeActivity.class,
                new Intent().putExtra("activity_id", "1-21-4"));
    }

    /** The lock screen opened with no trade session closes itself instead of crashing. */
    @Test
    public void lockScreenWithoutSessionClosesItself() throws Exception {
        LockActivity screen = org.robolectric.Robolectric.buildActivity(LockActivity.class, new Intent()).setup().get();
        assertTrue("the lock screen stayed open without a session", screen.isFinishing());
    }

    /** Switch account restored with remembered accounts but no current session still lists them. */
    @Test
    public void switchAccountListsRememberedAccountsWithNoCurrentSession() throws Exception {
        UserSession session = TradeFixture.tradeLogin("1");
        WinnerApplication.getInstance().getDataManager().addTradeAccount(session.getTradeAccount());
        Intent intent = TradeFixture.route("1-21-10");
        WinnerApplication.getInstance().getDataManager().removeCurrentSession();
        Activity screen = TradeFixture.start(SwitchSessionActivity.class, intent);
        assertTrue("the broker is not listed", TradeEntrustTest.shows(screen.findViewById(android.R.id.list), "测试券商"));
    }

    /** "1-21-4-1-4-3": a started stop-profit order that has no entrust yet (no avg_info) shows its detail rows. */
    @Test
    public void maidanDetailShowsAnOrderWithoutEntrusts() throws Exception {
        TradeFixture.tradeLogin("1");
        MingxiInfoActivity info = TradeFixture.open("1-21-4-1-4-3", MingxiInfoActivity.class);
        last(818036).answer(TradeFixture.reply(818036, new String[] {"ymd_id", "7", "stock_code", "600000",
                "stock_name", "浦发银行", "strategy_id", "3", "strategy_name", "止盈", "ymd_status", "2",
                "entrust_price", "11.00", "entrust_amount", "100", "current_entrust_amount", "0",
                "create_datetime", "2026-12-18 10:00:00"}));
        ListView list = info.findViewById(com.wellebex.quotationbase.R.id.list);
        assertTrue("the order's rows are not shown", TradeEntrustTest.shows(list, "止盈价格"));
    }

    /** Pending-order buy (8): after a fourth decimal is trimmed, the next price typed still asks the funds (405). */
    @Test
    public void maidanPendingBuyRefreshesAfterATrimmedPrice() throws Exception {
        RealPendingOrderBuyTab page = (RealPendingOrderBuyTab) maidanStrategyPage("8");
        page.getOrderPanel().codeInput.setText("600000");
        page.getQuoteTable().setStockCode("600000");
        EditText price = page.findViewById(R.id.maidanprice_et);
        price.setText("12.345");
        price.append("6");
        assertEquals("12.345", String.valueOf(price.getText()));
        ShadowLooper.idleMainLooper();
        TradeFixture.sent.clear();
        price.setText("12.34");
        ShadowLooper.idleMainLooper();
        last(405);
    }

    /** Maidan withdraw ("1-21-4-1-3-2" source): the cancel (818035) names the chosen order's ymd_id, status 5. */
    @Test
    public void maidanWithdrawCancelsTheChosenOrder() throws Exception {
        TradeFixture.tradeLogin("1");
        TradeFixture.open("1-21-4-1-3-2", WithdrawMDActivity.class);
        WithdrawDataSource withdraw = TradePageFactory.createWithdrawPage("1-21-4-1-3-2");
        withdraw.parseResult(TradeFixture.reply(818036,
                new String[] {"ymd_id", "7", "stock_code", "600000", "entrust_no", "0"},
                new String[] {"ymd_id", "8", "stock_code", "000001", "entrust_no", "0"}));
        withdraw.sendWithdraw(WinnerApplication.getInstance(), 1, new Handler(Looper.getMainLooper()));
        assertEquals("8", last(818035).field("ymd_id"));
        assertEquals("5", last(818035).field("ymd_status"));
    }

    /** The maidan page syncs the server time (818044); a reply of today after 15:00 means the market closed. */
    @Test
    public void maidanServerTimeAfterThreeMeansTheMarketClosed() throws Exception {
        maidanStrategyPage("4");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        last(818044).answer(TradeFixture.reply(818044, new String[] {"currentDate", today + " 15:30:00"}));
        assertTrue(TradingTimeManager.getInstance().isAfterMarketClose());
    }
}

package com.wellebex.winner.home;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.HomeTradeFragment;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginHKView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeLoginMaidanView;
import com.wellebex.winner.home.fragment.view.trade.HomeTradeUnloginView;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.TradeFixture;
import com.wellebex.winner.user.UserAccountScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's trade tab ("1-103") before and after a trade login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HomeTradeTabTest {

    /** Screens of earlier tests would hear this test's broadcasts: start with a new manager. */
    @Before
    public void freshBroadcasts() {
        new UserAccountScreensTest().freshBroadcasts();
    }

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    /** Without a session the tab shows the unlogged view; after a trade login it shows the account. */
    @Test
    public void tradeTabShowsTheAccountAfterTradeLogin() throws Exception {
        // The splash measures the status bar before home opens.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().selectTab("1-103");
        ShadowLooper.idleMainLooper();
        HomeTradeFragment tab = find(home.get().upLayout, HomeTradeFragment.class);
        assertNotNull("the trade tab is not shown", tab);
        assertNotNull("no unlogged view without a session", find(tab, HomeTradeUnloginView.class));

        // The trade login keeps the typed account, marks the new session active and tells home,
        // here one whose trade tab has not been shown yet.
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        UserSession session = TradeFixture.tradeLogin("1");
        session.setAccountContent("100200");
        session.markActive();
        LocalBroadcastManager.getInstance(home.get())
                .sendBroadcast(new Intent("com.wellebex.hsnet.maidanbao.local.home.trade"));
        ShadowLooper.idleMainLooper();
        tab = find(home.get().upLayout, HomeTradeFragment.class);
        assertNotNull("the broadcast did not show the trade tab", tab);
        assertNull("the unlogged view stayed", find(tab, HomeTradeUnloginView.class));
        HomeTradeLoginMaidanView view = find(tab, HomeTradeLoginMaidanView.class);
        assertNotNull("no logged-in view", view);
        assertEquals("(***200)总资产", String.valueOf(((TextView) view.findViewById(R.id.account_tv)).getText()));
        assertEquals("100200", TradeFixture.last(405).field("fund_account"));
    }

    /** On the HK account's page the holdings' income shows once its reply follows the asset reply. */
    @Test
    public void hkPageShowsIncomeOfHoldings() throws Exception {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        UserSession session = TradeFixture.tradeLogin("1");
        session.getTradeAccount().setBrokerType("9");
        session.markActive();
        LocalBroadcastManager.getInstance(home.get())
                .sendBroadcast(new Intent("com.wellebex.hsnet.maidanbao.local.home.trade"));
        ShadowLooper.idleMainLooper();
        HomeTradeLoginHKView view = find(home.get().upLayout, HomeTradeLoginHKView.class);

        TradeFixture.last(667905).answer(TradeFixture.reply(667905, new String[] {"money_type", "2", "asset", "5000"}));
        TradeFixture.last(667402).answer(TradeFixture.reply(667402, new String[] {"money_type", "2", "income_balance", "100.5"}));
        assertEquals("100.50", String.valueOf(((TextView) view.findViewById(R.id.trade_money_income)).getText()));
    }

    /** A holding whose income the counter leaves empty still shows on the account's page. */
    @Test
    public void holdingWithoutIncomeShowsItsMarketValue() throws Exception {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TradeFixture.tradeLogin("1").markActive();
        LocalBroadcastManager.getInstance(home.get())
                .sendBroadcast(new Intent("com.wellebex.hsnet.maidanbao.local.home.trade"));
        ShadowLooper.idleMainLooper();
        HomeTradeLoginMaidanView view = find(home.get().upLayout, HomeTradeLoginMaidanView.class);

        TradeFixture.last(403).answer(TradeFixture.reply(403, new String[] {"stock_code", "600000",
                "money_type", "0", "market_value", "1500", "income_balance", ""}));
        assertEquals("1,500.00", String.valueOf(((TextView) view.findViewById(R.id.trade_money_market)).getText()));
    }
}

package com.wellebex.winner.trade;

import static com.wellebex.winner.trade.TradeFixture.last;
import static com.wellebex.winner.trade.TradeFixture.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request.BusinessHistoryRequest;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.trade.bus.stock.MDMingxiActivity;
import com.wellebex.winner.trade.bus.stock.MDStockConfigActivity;
import com.wellebex.winner.trade.bus.stock.WithdrawMDActivity;
import com.wellebex.winner.trade.main.TradeMainActivity;
import com.wellebex.winner.trade.query.TradeQueryActivity;
import com.wellebex.winner.trade.query.histroy.TradeQueryHistroyActivity;
import com.wellebex.winner.trade.simulation.NewTradeSimulationActivity;
import com.wellebex.winner.trade.simulation.SimulationCouponActivity;
import com.wellebex.winner.trade.simulation.SimulationGameActivity;
import com.wellebex.winner.trade.simulation.SimulationRankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Simulated trading: the simulation account, the counter login and the simulated trade screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class SimulationTradeTest {

    @After
    public void dropConnections() throws Exception {
        TradeFixture.dropConnections();
    }

    private static ClientPrefs prefs() {
        return WinnerApplication.getInstance().getAppManager().getClientPrefs();
    }

    /** The app user signed in; the simulation counter is reached over the intranet link. */
    private static void signIn() throws Exception {
        TradeFixture.seedBroker(true);
        TradeFixture.signInUser();
        TradeFixture.plantConnections();
    }

    /** The simulation account as the entry's 818261 reply stores it. */
    private static void storeSimulationAccount() {
        prefs().setString("moni_account_type", "1");
        prefs().setString("moni_account", "88001");
        prefs().setString("moni_password", "666666");
        prefs().setString("moni_comp_id", "111130");
        prefs().setString("moni_broker_id", "11");
    }

    /** "1-82" without a simulation account asks for it (818261, type 11), stores it, then opens the home. */
    @Test
    public void simulationEntryFetchesTheAccountFirst() throws Exception {
        signIn();
        assertNull("the home opened before the account came", TradeFixture.route("1-82"));
        TradeFixture.Sent auth = last(818261);
        assertEquals("11", auth.field("type"));
        auth.answer(reply(818261, new String[] {"app_account_type", "1", "app_account", "88001",
                "account_pwd", "666666", "comp_id", "111130", "broker_id", "11"}));
        assertEquals("88001", prefs().getString("moni_account"));
        assertEquals("111130", prefs().getString("moni_comp_id"));
        Intent home = TradeFixture.nextStarted();
        assertNotNull("the simulation home did not open", home);
        assertEquals(NewTradeSimulationActivity.class.getName(), home.getComponent().getClassName());
    }

    /** The home logs in to the simulation counter (819200); the reply becomes the simulated session. */
    @Test
    public void simulationHomeLogsInAndKeepsASimulatedSession() throws Exception {
        signIn();
        storeSimulationAccount();
        Activity home = TradeFixture.start(NewTradeSimulationActivity.class,
                new Intent().putExtra("title", "模拟交易").putExtra("activity_id", "1-82"));
        TradeFixture.Sent login = last(819200);
        assertEquals("88001", login.field("account_content"));
        assertEquals("111130", login.field("comp_id"));

        login.answer(reply(819200, new String[] {"client_id", "c88", "client_name", "模拟用户",
                "fund_account", "88001", "trade_session", "s1"}));
        UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        assertNotNull("no session after the counter login", session);
        assertTrue("the simulated session is not marked simulated", session.isLogoutPending());
        assertEquals("88001", session.getFundAccount());
        assertTrue("the home shows no trade view",
                ((ViewGroup) home.findViewById(R.id.simulation_content)).getChildCount() > 0);

        // Opening the home again reuses the simulated session without a second login.
        TradeFixture.sent.clear();
        TradeFixture.start(NewTradeSimulationActivity.class,
                new Intent().putExtra("title", "模拟交易").putExtra("activity_id", "1-82"));
        assertTrue("logged in again", !TradeFixture.functions().contains(819200));
        assertSame(session, WinnerApplication.getInstance().getDataManager().getCurrentSession());
    }

    /** Simulated trade main, queries and maidan run on the simulated session, switching to it from a real one. */
    @Test
    public void simulationTradeScreensUseTheSimulatedSession() throws Exception {
        signIn();
        storeSimulationAccount();
        UserSession simulated = TradeFixture.addSession("1", "88001");
        simulated.setLogoutPending(true);
        TradeFixture.addSession("1", "100200");

        TradeMainActivity main = TradeFixture.open("1-82-4-1", TradeMainActivity.class);
        assertEquals("模拟交易", main.getIntent().getStringExtra("title"));
        assertSame(simulated, WinnerApplication.getInstance().getDataManager().getCurrentSession());

        TradeFixture.sent.clear();
        // The simulation counter is reached over the intranet link, so the queries take its ids.
        TradeFixture.open("1-82-4-1-6-4", TradeQueryActivity.class);
        last(819210);
        TradeFixture.open("1-82-4-1-6-1", TradeQueryHistroyActivity.class);
        last(BusinessHistoryRequest.FUNCTION_ID);
        assertSame(simulated, WinnerApplication.getInstance().getDataManager().getCurrentSession());

        // Maidan on the simulation account: its settings ask for the simulated parameters.
        TradeFixture.open("1-82-4-1-5", MDMingxiActivity.class);
        TradeFixture.open("1-82-4-1-3-2", WithdrawMDActivity.class);
        TradeFixture.open("1-82-4-1-4-2", MDStockConfigActivity.class);
        assertEquals("1", last(818039).field("is_moni"));
    }

    /** The contest's coupons and ranking, by the page ids its header and rank buttons open. */
    @Test
    public void contestCouponsAndRankingOpen() throws Exception {
        signIn();
        storeSimulationAccount();
        RecordingTransport transport = RecordingTransport.install();
        try {
            TradeFixture.open("1-108-1", SimulationCouponActivity.class);
            // The ranking shows each row's nickname and value from the reply.
            Activity rank = TradeFixture.open("1-108-2", SimulationRankActivity.class);
            transport.answer(transport.last("rank"), "{\"error_no\":\"0\",\"data\":{\"self_rank\":\"3\","
                    + "\"rank_list\":[{\"nickname\":\"牛人\",\"value\":\"1200.5\"}]}}");
            ShadowLooper.idleMainLooper();
            ListView list = (ListView) rank.findViewById(com.wellebex.quotationbase.R.id.list);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("1. 牛人", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals("1200.5", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        } finally {
            transport.uninstall();
        }
        TradeFixture.start(SimulationGameActivity.class, new Intent().putExtra("activity_id", "1-108"));
    }
}

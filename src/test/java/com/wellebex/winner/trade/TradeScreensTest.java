package com.wellebex.winner.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.activity.login.LoginActivity;
import com.wellebex.winner.trade.broker.BrokerSelectActivity;
import com.wellebex.winner.trade.simulation.NewTradeSimulationActivity;
import com.wellebex.winner.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Trade screens as the router opens them, with no server and no one logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class TradeScreensTest {

    /** Trade entry, simulation, bank transfer menu and query menu all need the app login first. */
    @Test
    public void tradePagesLeadToLoginWithTheirPageAsNext() {
        for (String page : new String[] {"1-21", "1-82", "1-21-4-3", "1-21-4-2"}) {
            Intent next = open(page);
            assertEquals(page, UserLoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(page, next.getStringExtra("next_activity_id"));
            assertShows(UserLoginActivity.class, next);
        }
    }

    /** "1-22": the broker choice opens without login. */
    @Test
    public void brokerChoiceOpens() {
        Intent next = open("1-22");
        assertEquals(BrokerSelectActivity.class.getName(), next.getComponent().getClassName());
        assertShows(BrokerSelectActivity.class, next);
    }

    /** "1-21-1": the trade account login, with no broker collected yet, goes on to the broker choice. */
    @Test
    public void tradeLoginWithoutBrokerOpensBrokerChoice() {
        // A spinner fires its selection only for an item its adapter holds, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Intent intent = new Intent().putExtra("next_activity_id", "1-21-4").putExtra("activity_id", "1-21-1");
        Activity login;
        try {
            login = assertShows(LoginActivity.class, intent);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("the trade login opened no broker choice", next);
        assertEquals(BrokerSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-21-4", next.getStringExtra("next_activity_id"));
    }

    /** "1-82": the simulation home, as the router hands it on, stays open while its counter login fails. */
    @Test
    public void simulationHomeOpensWithoutServer() {
        Intent intent = new Intent().putExtra("title", "模拟交易").putExtra("activity_id", "1-82");
        assertShows(NewTradeSimulationActivity.class, intent);
    }

    private static Intent open(String page) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, page);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(page + " opened nothing", next);
        return next;
    }

    private static Activity assertShows(Class<? extends Activity> type, Intent intent) {
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertTrue(type.getSimpleName() + " shows no content", content.getChildCount() > 0);
        assertFalse(type.getSimpleName() + " closed itself", screen.isFinishing());
        return screen;
    }
}

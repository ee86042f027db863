package com.wellebex.winner.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.search.GlobalSearchActivity;
import com.wellebex.winner.trade.activity.login.LoginActivity;
import com.wellebex.winner.user.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "home_channel_forward": a channel's event string, as the channel bar hands it to the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class PageRouterChannelTest {

    private Activity from;

    @Before
    public void from() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent forward(String event) {
        Intent intent = new Intent();
        intent.putExtra("home_channel_evt", event);
        PageRouter.openPageWithIntent(from, "home_channel_forward", intent);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void logIn(String openId) {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", openId);
    }

    /** hspage://<id>?k=v opens that page id with each pair as an extra (an "=" in a value stays). */
    @Test
    public void hspageOpensThePageIdWithItsParameters() {
        Intent page = forward(" hspage://1-102?type=stock&back=a=b&flag ");
        assertEquals(GlobalSearchActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("stock", page.getStringExtra("type"));
        assertEquals("a=b", page.getStringExtra("back"));
        assertFalse(page.hasExtra("flag"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // activity_retain=true keeps the pages above (no CLEAR_TOP).
        page = forward("hspage://1-102?activity_retain=true");
        assertEquals(GlobalSearchActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(page.hasExtra("activity_retain"));
    }

    /** hshttp(s):// loads the http(s) URL in the web page, its placeholders filled from the user. */
    @Test
    public void hshttpFillsPlaceholdersAndShares() throws Exception {
        logIn("o5");
        Intent web = forward("hshttps://h.example/p.html?id={hsOpenid}&_share_=1&n=1");
        assertEquals(HtmlActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("key_url");
        assertTrue(url, url.startsWith("https://h.example/p.html?id="));
        assertTrue(url, url.endsWith("&_share_=1&n=1&"));
        // The open id goes encrypted, never as placeholder or plain text.
        assertFalse(url, url.contains("{hsOpenid}") || url.contains("id=o5"));
        assertTrue(web.getBooleanExtra("share_flag", false));

        // A plain http link is loaded as given.
        web = forward("http://h.example/a?x=1");
        assertEquals(HtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h.example/a?x=1", web.getStringExtra("key_url"));
        assertFalse(web.getBooleanExtra("share_flag", false));

        // Anything else opens nothing.
        assertNull(forward("ftp://h.example/a"));
    }

    /** _login_=1 / _login_=2 open the user / trade login first, which come back to the channel event. */
    @Test
    public void hshttpLoginMarkersAskForLoginFirst() {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "");
        Intent login = forward("hshttp://h.example/p?_login_=1");
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("home_channel_forward", login.getStringExtra("next_activity_id"));
        assertEquals("hshttp://h.example/p?_login_=1", login.getStringExtra("home_channel_evt"));

        // _login_=2 asks a user without a trade session for the trade login.
        logIn("o5");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("mobile", "13800000000");
        login = forward("hshttp://h.example/p?_login_=2");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("home_channel_forward", login.getStringExtra("next_activity_id"));
    }
}

/*
 * Opens screens through the app's page router by page id from a bare activity, with no server
 * behind them. The shared helper opens the page, checks which screen was started and builds that
 * screen from the recorded intent. Each test then inspects the result. The personal centre falls
 * back to login when nobody is logged in. The help centre and news home load H5 pages into a web
 * view whose "action" bridge can itself start screens. Settings and about open, and a news detail
 * without a name shows a fixed title.
 */
package com.wellebex.winner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.setting.about.AboutActivity;
import com.wellebex.winner.user.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** User, settings, info and H5 screens opened by page id, as the app opens them, with no server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class UserScreensTest {

    /** Opens a page id from a running activity and starts the screen it asked for. */
    private static Activity open(String pageId, Class<? extends Activity> expected) {
        // Robolectric records the intent the router starts on this activity instead of launching
        // it, so the next line can read it back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, pageId);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Building from the recorded intent hands its extras to the screen; idling the looper then
        // runs any work the screen posted during setup.
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void personalCentreWithoutUserLeadsToLogin() {
        // The fresh test app has no logged-in user, so "1-20" yields the login screen, which
        // carries the requested id in "next_activity_id".
        Activity login = open("1-20", UserLoginActivity.class);
        assertEquals("1-20", login.getIntent().getStringExtra("next_activity_id"));
        // A number that is no mobile number keeps the login button off.
        ((android.widget.TextView) login.findViewById(com.wellebex.hsnet.maidanbao.R.id.user_phone)).setText("123");
        assertFalse(login.findViewById(com.wellebex.hsnet.maidanbao.R.id.user_login).isEnabled());
    }

    @Test
    public void helpCentreLoadsConfiguredH5WithBridge() {
        HtmlActivity html = (HtmlActivity) open("1-19", HtmlActivity.class);
        String url = html.getIntent().getStringExtra("key_url");
        assertTrue(url, url.startsWith("http") && url.endsWith("/index.html"));
        // findWebView searches the whole window, so this check does not depend on where
        // HtmlActivity places its web view.
        WebView web = findWebView(html.getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertNotNull("no action bridge", shadowOf(web).getJavascriptInterface("action"));
        // startsWith lets the loaded URL extend the configured one, for instance with a query, and
        // still match.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url));

        // The page asks for the login page by its web id; the bridge maps it to 1-20-2.
        ((JsFunction) shadowOf(web).getJavascriptInterface("action")).forward("{\"type\":\"1\",\"page\":\"1-21-99-2\"}");
        // Idling runs anything the bridge posted to the main looper before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(html).getNextStartedActivity();
        assertNotNull("the bridge opened nothing", next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsAndAboutOpen() {
        assertTrue(!open("1-20-6", SettingActivity.class).isFinishing());
        Activity about = open("1-20-6-5", AboutActivity.class);
        assertEquals(com.wellebex.winner.application.WinnerApplication.getInstance().getVersionName(),
                ((android.widget.TextView) about.findViewById(com.wellebex.hsnet.maidanbao.R.id.about_version)).getText().toString());
        // The service agreement opens as an H5 page.
        about.findViewById(com.wellebex.hsnet.maidanbao.R.id.page_about_service).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertNotNull("the agreement opened nothing", next);
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        // Building the agreement screen through setup checks only that it starts from this intent
        // without throwing.
        Robolectric.buildActivity(HtmlActivity.class, next).setup();
    }

    @Test
    public void newsHomeLoadsImportantNews() {
        HtmlActivity html = (HtmlActivity) open("1-18", HtmlActivity.class);
        WebView web = findWebView(html.getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/news/importantNews.html?userId="));
    }

    @Test
    public void newsDetailWithoutNameTakesPageTitle() {
        com.wellebex.winner.info.InfoCloudContentActivity detail = (com.wellebex.winner.info.InfoCloudContentActivity)
                open("1-18-2", com.wellebex.winner.info.InfoCloudContentActivity.class);
        // With no name in the intent, the title falls back to the fixed detail-page title.
        assertEquals("资讯详情", detail.getCustomeTitle());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}

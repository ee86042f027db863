package com.wellebex.winner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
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
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, pageId);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void personalCentreWithoutUserLeadsToLogin() {
        Activity login = open("1-20", UserLoginActivity.class);
        assertEquals("1-20", login.getIntent().getStringExtra("next_activity_id"));
        assertTrue(login.getWindow().getDecorView().isShown() || !login.isFinishing());
    }

    @Test
    public void helpCentreLoadsConfiguredH5WithBridge() {
        HtmlActivity html = (HtmlActivity) open("1-19", HtmlActivity.class);
        String url = html.getIntent().getStringExtra("key_url");
        assertTrue(url, url.startsWith("http") && url.endsWith("/index.html"));
        WebView web = findWebView(html.getWindow().getDecorView());
        assertNotNull("no web view", web);
        System.out.println("DBG " + web + " " + shadowOf(web).getLastLoadedUrl() + " " + shadowOf(web).getJavascriptInterface("winner") + " fin=" + html.isFinishing());
        try { java.lang.reflect.Field f = HtmlActivity.class.getDeclaredField("webView"); f.setAccessible(true); WebView w2 = (WebView) f.get(html);
        System.out.println("DBG2 " + w2 + " " + shadowOf(w2).getLastLoadedUrl() + " " + shadowOf(w2).getJavascriptInterface("action") + " parent=" + w2.getParent()+ " root=" + w2.getRootView()); } catch (Exception e) { throw new RuntimeException(e); }
        assertNotNull("no action bridge", shadowOf(web).getJavascriptInterface("action"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsAndAboutOpen() {
        assertTrue(!open("1-20-6", SettingActivity.class).isFinishing());
        assertTrue(!open("1-20-6-5", AboutActivity.class).isFinishing());
    }

    @Test
    public void newsHomeLoadsImportantNews() {
        HtmlActivity html = (HtmlActivity) open("1-18", HtmlActivity.class);
        WebView web = findWebView(html.getWindow().getDecorView());
        assertNotNull("no web view", web);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/news/importantNews.html?userId="));
    }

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

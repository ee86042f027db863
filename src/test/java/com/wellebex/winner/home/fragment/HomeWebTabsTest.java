/*
 * Checks the home screen's info and community tabs, each of which shows a WebView page with an
 * action JavaScript bridge. Before each test the two web tab items are appended to the shared
 * MenuItemManager list, and afterwards they are removed so other tests see the built-in menu. Each
 * test selects a tab by action code, takes the visible content child and checks the URL loaded
 * into its WebView. It then drives the bridge or the page-finished callback and checks the
 * javascript: callback sent back to the page.
 */
package com.wellebex.winner.home.fragment;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.tools.MenuItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The info ("1-18") and community ("1-86") tabs of the home screen: their web page and its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HomeWebTabsTest {

    /** A menu configured with the info and community tabs (the built-in menu has neither). */
    @org.junit.Before
    public void menuWithWebTabs() {
        // The list is held by the MenuItemManager singleton, so these items stay in it until
        // builtInMenu removes them.
        MenuItemManager.getInstance().getMenuItems().add(MenuItemManager.informationItem);
        MenuItemManager.getInstance().getMenuItems().add(MenuItemManager.communityItem);
    }

    @org.junit.After
    public void builtInMenu() {
        MenuItemManager.getInstance().getMenuItems().remove(MenuItemManager.informationItem);
        MenuItemManager.getInstance().getMenuItems().remove(MenuItemManager.communityItem);
    }

    private static HomeActivity home() {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        // The openid o5 is stored before home is built; both tab URLs and the appCallBack type 7
        // message carry it.
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o5");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The tab's view, shown. */
    private static View tab(HomeActivity home, String tab) {
        // The main looper is drained so the tab switch runs before the visible child is read.
        home.selectTab(tab);
        ShadowLooper.idleMainLooper();
        ViewGroup content = (ViewGroup) ((ViewGroup) home.upLayout.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void infoTabLoadsNewsAndAnswersHeaderTaps() {
        HomeActivity home = home();
        HomeInfoFragment info = (HomeInfoFragment) tab(home, "1-18");
        WebView web = find(info, WebView.class);
        // The last loaded URL may be either the news page itself or the type 7 appCallBack that
        // follows it, so both are accepted.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:appCallBack({type:7,hsOpenId:'o5'})")
                || url.contains("/news/importantNews.html?userId=o5"));

        // The page sets a comment button; its tap goes back to the page.
        ((JsFunction) shadowOf(web).getJavascriptInterface("action"))
                .forward("{\"type\":\"21\",\"right\":{\"name\":\"12评论\"},\"left\":{\"name\":\"x\"}}");
        // Draining the looper applies the type 21 message that the bridge object registered as
        // action received.
        ShadowLooper.idleMainLooper();
        // The tap sends the right button back through appCallBack with type 21, with the button's
        // type added to the right object.
        info.onHeaderClick("head_btn_round_corner");
        assertEquals("javascript:appCallBack({\"type\":21,\"right\":{\"name\":\"12评论\",\"type\":\"head_btn_round_corner\"}})",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void communityTabLoadsPlanHomeAndTellsTheUser() {
        HomeActivity home = home();
        WebView web = find(tab(home, "1-86"), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/html/plan/index.html?isfirst=true&hsOpenId=o5"));
        assertNotNull(shadowOf(web).getJavascriptInterface("action"));
        // onPageFinished is called by hand because the shadow WebView loads nothing; the tab then
        // sends appCallBack type 7 with the openid.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:appCallBack({type:7,hsOpenId:'o5'})", shadowOf(web).getLastLoadedUrl());
    }
}

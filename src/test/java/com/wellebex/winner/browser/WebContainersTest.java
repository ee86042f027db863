package com.wellebex.winner.browser;

import static com.wellebex.winner.browser.HtmlActivityTest.bridge;
import static com.wellebex.winner.browser.HtmlActivityTest.lastUrl;
import static com.wellebex.winner.browser.HtmlActivityTest.route;
import static com.wellebex.winner.browser.HtmlActivityTest.show;
import static com.wellebex.winner.browser.HtmlActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.update.GeneralAppUpgradeService;
import com.wellebex.winner.user.UserLoginActivity;
import com.wellebex.winner.views.webview.WinnerJs;
import com.wellebex.winner.views.webview.WinnerWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The web container variants and the app's WebView: back handling, titles, link interception, error page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class WebContainersTest {

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("key_url", "http://127.0.0.1/p.html");
    }

    /** A press of the back key, down and up, as the window hands it on. */
    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** "1-86*": the community pages build their URLs and open in the community container. */
    @Test
    public void communityPagesBuildTheirUrls() {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "me");
        String[][] pages = {{"1-86", "/html/plan/index-new.html?isfirst=true&hsOpenId=me"},
                {"1-86-15", "target=loadUser&hsOpenId=me"}, {"1-86-16", "target=loadPlan&hsOpenId=me"},
                {"1-86-17", "/html/plan/detail.html?isfirst=true&theme=dark&hsOpenId=me&planId=p1"},
                {"1-86-2", "/html/prefecture/others.html?isfirst=true&otherHOI=u2&hsOpenId=me"},
                {"1-86-3", "/html/person/person-nickname.html?isfirst=true&hsOpenId=me"},
                {"1-86-5", "/html/person/person-authentication.html?isfirst=true&hsOpenId=me"},
                {"1-86-7", "/html/prefecture/oneself.html?isfirst=true&hsOpenId=me"},
                {"1-86-8", "/html/prefecture/oneself.html?tab=2&"},
                {"1-86-9", "/html/prefecture/follow.html?isfirst=true&hoi=u2&hsOpenId=me"},
                {"1-86-10", "/html/prefecture/fans.html?isfirst=true&hoi=u2&hsOpenId=me"},
                {"1-86-12", "/html/prefecture/golds.html?isfirst=true&hsOpenId=me"},
                {"1-86-14", "/html/positions/detail.html?isfirst=true&otherHOI=u2"},
                {"1-86-999", "http://127.0.0.1/any.html"}};
        for (String[] p : pages) {
            Intent started = route(p[0], new Intent().putExtra("hs_openid", "u2").putExtra("planid", "p1")
                    .putExtra("key_url", "http://127.0.0.1/any.html"));
            assertEquals(p[0], CommunityHtmlActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(p[0] + " " + started.getStringExtra("key_url"), started.getStringExtra("key_url").contains(p[1]));
        }
        // Own follow list: no other user named.
        Intent own = route("1-86-9", new Intent().putExtra("hs_openid", "me"));
        assertTrue(own.getStringExtra("key_url").contains("/html/prefecture/follow.html?isfirst=true&hsOpenId=me"));
        // "1-86-13" is the user feed screen.
        assertEquals(com.wellebex.winner.user.UserDynamicActivity.class.getName(),
                route("1-86-13", null).getComponent().getClassName());
    }

    /** "1-86-1" (my messages) and "1-86-11" (post holdings) ask for the login first. */
    @Test
    public void communityPagesForUsersAskForLogin() {
        WinnerApplication.getInstance().getAppManager().setPref(com.wellebex.winner.cache.SessionManager.currentUser, "");
        Intent login = route("1-86-11", new Intent().putExtra("stock_code", "600000"));
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1-86-11", login.getStringExtra("next_activity_id"));

        Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, "1-86-1");
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(from).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-86-1", next.getStringExtra("next_activity_id"));
    }

    /** Community container: after the page has loaded, back goes to the page's script; on the error page it closes. */
    @Test
    public void communityBackGoesToTheScriptOnceLoaded() {
        CommunityHtmlActivity page = show(intent(CommunityHtmlActivity.class).putExtra("web_control_back", "true"));
        WebView web = web(page);
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/p.html");
        assertTrue(lastUrl(page), lastUrl(page).startsWith("javascript:appCallBack({type:7,hsOpenId:"));
        page.onBackPressed();
        assertEquals("javascript:window.community.backUrl();", lastUrl(page));
        assertFalse(page.isFinishing());
        web.loadUrl(WinnerWebView.ERROR_MARKER);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** "1-21-48-6" container: back walks the web history first, then closes. */
    @Test
    public void externalPageBackWalksHistory() {
        ExternalHtmlActivity page = show(intent(ExternalHtmlActivity.class).putExtra("activity_id", "1-21-48-6"));
        shadowOf(web(page)).setCanGoBack(true);
        pressBack(page);
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web(page)).setCanGoBack(false);
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    /** "1-88-1-8" viewer shows the html it is handed. */
    @Test
    public void htmlTextShowsGivenHtml() {
        HtmlTextActivity page = show(intent(HtmlTextActivity.class).putExtra("html_data", "<p>x</p>"));
        assertEquals("<p>x</p>", shadowOf(web(page)).getLastLoadData().data);
    }

    /** No-title container: back, leaving and resuming are told to the page. */
    @Test
    public void noTitlePageHandsBackToTheScript() {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o9");
        HtmlNotitleActivity page = show(intent(HtmlNotitleActivity.class));
        assertEquals("javascript:appCallBack({type:7,hsOpenId:'o9'})", lastUrl(page));
        pressBack(page);
        assertEquals("javascript:appCallBack({type:4})", lastUrl(page));
        assertFalse(page.isFinishing());
    }

    /** Custom-title container: cmd 21 sets title and buttons; a tap sends the button back to the page. */
    @Test
    public void customTitleFollowsThePage() {
        for (Class<? extends HtmlCustomTitleActivity> type : java.util.Arrays.asList(
                HtmlCustomTitleActivity.class, HtmlRoundCornerTitleBtnActivity.class)) {
            HtmlCustomTitleActivity page = show(intent(type));
            bridge(page).forward("{\"type\":\"21\",\"title\":\"T\",\"left\":{\"name\":\"L\"},\"right\":{\"name\":\"R\"}}");
            ShadowLooper.idleMainLooper();
            assertEquals("T", ((android.widget.TextView) page.findViewById(R.id.title_text)).getText().toString());
            View right = page.findViewById(R.id.custom_button);
            assertEquals(View.VISIBLE, right.getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.custom_button1).getVisibility());
            right.performClick();
            assertEquals("javascript:appCallBack({\"type\":21,\"right\":{\"name\":\"R\"}})", lastUrl(page));
            // Back taps the page's left button.
            pressBack(page);
            assertEquals("javascript:appCallBack({\"type\":21,\"left\":{\"name\":\"L\"}})", lastUrl(page));
        }
    }

    /** Custom-title container: once the page hides the left side (cmd 21 without "left"), back closes the screen. */
    @Test
    public void customTitleBackClosesWithoutLeftButton() {
        HtmlCustomTitleActivity page = show(intent(HtmlCustomTitleActivity.class));
        bridge(page).forward("{\"type\":\"21\",\"title\":\"T\"}");
        ShadowLooper.idleMainLooper();
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    /** Link interception: .apk to the upgrade service, .pdf to a viewer, hs* links to the router. */
    @Test
    public void webViewInterceptsAppLinks() {
        HtmlActivity page = show(intent(HtmlActivity.class));
        WebView web = web(page);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/app.apk"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GeneralAppUpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app.apk", service.getStringExtra("url"));

        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/doc.pdf"));
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());

        assertTrue(client.shouldOverrideUrlLoading(web, "hspage://1-86-999?key_url=http://127.0.0.1/z.html"));
        Intent hs = shadowOf(page).getNextStartedActivity();
        assertNotNull("hs link opened nothing", hs);
        assertEquals(CommunityHtmlActivity.class.getName(), hs.getComponent().getClassName());
        assertEquals("http://127.0.0.1/z.html", hs.getStringExtra("key_url"));

        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/plain.html"));
    }

    /** A failed load shows the error page; its winner.tryLoad() loads the last URL again. */
    @Test
    public void errorPageRetriesLastUrl() {
        HtmlActivity page = show(intent(HtmlActivity.class));
        WebView web = web(page);
        String loaded = lastUrl(page);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", loaded);
        assertEquals(WinnerWebView.ERROR_PAGE_URL, lastUrl(page));
        ((WinnerJs) shadowOf(web).getJavascriptInterface("winner")).tryLoad();
        assertTrue(lastUrl(page), lastUrl(page).startsWith("http://127.0.0.1/p.html"));
    }
}

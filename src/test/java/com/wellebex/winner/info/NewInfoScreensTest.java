/*
 * Starts the news screens and steers their web pages: it finds the WebViews by walking the view
 * tree, clicks the tab radio buttons, and feeds page messages into the "action" JavaScript
 * interface. It then reads each WebView's last loaded URL to see what the screen sent back, since
 * messages to a page arrive as "javascript:appCallBack(...)" URLs.
 */
package com.wellebex.winner.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The two-tab news screens (no caller in the tree): tabs switch pages, the page drives the title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class NewInfoScreensTest {

    @Test
    public void newsTabsLoadTheirPagesAndThePageSetsBack() {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o7");
        NewInfoMainActivity main = Robolectric.buildActivity(NewInfoMainActivity.class).setup().get();
        List<WebView> webs = new ArrayList<WebView>();
        collect(main.getWindow().getDecorView(), webs);
        // collect walks the tree depth first in child order, so the first WebView found is the
        // news page and the second the subject page.
        WebView news = webs.get(0);
        WebView subject = webs.get(1);
        // The user id in the URL is the "o7" stored as "hs_openid" above.
        assertTrue(shadowOf(news).getLastLoadedUrl(), shadowOf(news).getLastLoadedUrl().contains("/news/hotspot.html?userId=o7"));

        RadioGroup tabs = main.findViewById(R.id.title_tabs);
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(subject).getLastLoadedUrl(), shadowOf(subject).getLastLoadedUrl().contains("/subject/win.html?userId=o7"));
        // Switching to tab 1 also sends the news page a type 21 callback naming title index 1.
        assertEquals("javascript:appCallBack({\"type\":21,\"title\":{\"index\":1}})", shadowOf(news).getLastLoadedUrl());

        // The subject page asks for a back button; its tap is sent back to the page shown.
        ((JsFunction) shadowOf(subject).getJavascriptInterface("action")).forward("{\"type\":\"21\",\"left\":{\"name\":\"b\"}}");
        // Idles the looper so anything the page's message posted has run before the home button is
        // checked.
        ShadowLooper.idleMainLooper();
        View home = main.findViewById(R.id.home_button);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        // The tap echoes the page's own "left" object back to the subject page, the one being
        // shown.
        assertEquals("javascript:appCallBack({\"type\":21,\"left\":{\"name\":\"b\"}})", shadowOf(subject).getLastLoadedUrl());
        ((JsFunction) shadowOf(subject).getJavascriptInterface("action")).forward("{\"type\":\"14\"}");
        // A type 14 message from the page finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailFontTabsTellThePage() {
        // The detail screen takes the page address from the "key_url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInfoDetailActivity.class)
                .putExtra("key_url", "http://127.0.0.1/d.html");
        NewInfoDetailActivity detail = Robolectric.buildActivity(NewInfoDetailActivity.class, intent).setup().get();
        List<WebView> webs = new ArrayList<WebView>();
        collect(detail.getWindow().getDecorView(), webs);
        RadioGroup tabs = detail.findViewById(R.id.custom_radiobuttons);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The second font tab sends the page a "right" option with font size "big".
        assertEquals("javascript:appCallBack({\"type\":21,\"right\":{\"option\":{\"font\":{\"size\":\"big\"}}}})",
                shadowOf(webs.get(0)).getLastLoadedUrl());
    }

    /**
     * Adds WebViews in depth-first order and does not look inside a WebView's own children.
     */
    private static void collect(View v, List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

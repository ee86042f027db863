/*
 * Tests the "1-102-1" result list for one search type. It checks the request the screen sends, the
 * rows a reply fills and, for a stock pick, the result sent back and the saved keyword history. A
 * RecordingTransport installed before each test and removed after captures requests. Replies are
 * fed straight into onHttpResponse rather than through the transport. AppContext is initialised
 * with the application before the transport is installed.
 */
package com.wellebex.winner.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.RecordingTransport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Page "1-102-1": the full result list of one kind for the keyword it is opened with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class GlobalSearchMoreTest {

    private RecordingTransport transport;

    @Before
    public void transport() {
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(WinnerApplication.getInstance());
        transport = RecordingTransport.install();
    }

    @After
    public void appTransport() {
        // Uninstalling after every test keeps the recording transport from staying in place for
        // later tests.
        transport.uninstall();
    }

    private GlobalSearchMoreActivity open(Activity from, String type, String content) {
        Intent intent = new Intent().putExtra("type", type).putExtra("content", content);
        // Opened with request code 123, as a caller waiting for a result would open it.
        PageRouter.openPageWithIntentAndCode(from, "1-102-1", intent, 123);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(GlobalSearchMoreActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(GlobalSearchMoreActivity.class, opened).setup().get();
    }

    /**
     * The search service encrypts its replies with a key the source does not hold (a placeholder
     * stands in HttpResponse2), so the reply is handed to the screen as it reads it once decrypted.
     */
    private static void reply(GlobalSearchMoreActivity more, String json) {
        more.onHttpResponse(new HttpResponse2(new RequestContext(), json.getBytes()));
        // Idling runs any UI work the response handler posts, so the list is filled before the
        // test reads it.
        ShadowLooper.idleMainLooper();
    }

    /** As a post picks a stock ("stock_live"): the market is searched and the tapped stock goes back. */
    @Test
    public void stockPickSearchesMarketAndReturnsTheStock() {
        // Search history is a comma-separated string, each keyword followed by a comma; "ab,60,"
        // holds two.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("search_data", "ab,60,");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalSearchMoreActivity more = open(from, "stock_live", "60");
        // last("search.do") gives the latest recorded request to that path; its body is checked
        // for key=value pairs, with the body itself as the failure message.
        BaseRequest search = transport.last("search.do");
        assertTrue(search.getBody(), search.getBody().contains("type=market") && search.getBody().contains("content=60")
                && search.getBody().contains("limit=10"));
        reply(more, "{\"error_no\":\"0\",\"data\":{\"market\":[{\"code\":\"600570\",\"market_type\":4353,\"name\":\"恒\"}]}}");

        ListView list = (ListView) more.findViewById(com.wellebex.quotationbase.R.id.list);
        // One market entry in the reply gives one row.
        assertEquals(1, list.getAdapter().getCount());
        // performItemClick needs a row view, so getView with no recycled view builds one from the
        // adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertEquals("600570", ((WinnerCodeInfo) shadowOf(more).getResultIntent().getSerializableExtra("stock")).getCode());
        // The screen must finish after returning the stock. The history "ab,60," with keyword 60
        // must become "60,ab,": the keyword moves to the front without appearing twice.
        assertTrue(more.isFinishing());
        // The keyword moves to the front of the search history.
        assertEquals("60,ab,", WinnerApplication.getInstance().getAppManager().getSettingsStore().getString("search_data", ""));
    }

    @Test
    public void userPageSearchesUsers() {
        GlobalSearchMoreActivity more = open(Robolectric.buildActivity(Activity.class).setup().get(), "user", "t");
        BaseRequest search = transport.last("search.do");
        // The user type sends type=user; no limit is checked for it.
        assertTrue(search.getBody(), search.getBody().contains("type=user"));
        reply(more, "{\"error_no\":\"0\",\"data\":{\"user\":[{\"user_alias\":\"Tom\",\"hs_openid\":\"o1\"},"
                + "{\"user_alias\":\"Ann\",\"hs_openid\":\"o2\"}]}}");
        // Two user objects in the reply give two rows.
        assertEquals(2, ((ListView) more.findViewById(com.wellebex.quotationbase.R.id.list)).getAdapter().getCount());
    }
}

/*
 * Checks router page ids that open a page only after a server reply. Each test routes from a plain
 * Activity, picks the request the router sent out of a RecordingTransport, answers it with a JSON
 * body, then reads the next started activity. The transport replaces the app's HTTP client before
 * each test and is removed after, so requests stay in the process and each test starts with an
 * empty list. The transport calls the listener directly, but the page may be started through the
 * main looper, so next() idles it first.
 */
package com.wellebex.winner.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlTextActivity;
import com.wellebex.winner.duiba.DuibaActivity;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.live.LiveShowActivity;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Pages the router opens only after a server reply: the request it sends, then the page the reply opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class RouterRepliesTest {

    private RecordingTransport transport;
    /**
     * Source activity whose shadow records what the router starts.
     */
    private Activity from;

    /**
     * The order matters: the SDK gets its context first, then the transport is swapped in, then
     * the source activity is built, so every request made during the test is recorded.
     */
    @Before
    public void transport() {
        // As after the app's start, which hands the SDK its context (and with it the network state).
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(WinnerApplication.getInstance());
        transport = RecordingTransport.install();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void appTransport() {
        // Puts back the client the transport saved at install; without this the recording client
        // would stay in the shared ConnectionManager2 instance for later tests.
        transport.uninstall();
    }

    /**
     * Returns the next started activity, or null when nothing was started; each call consumes the
     * intent it returns.
     */
    private Intent next() {
        ShadowLooper.idleMainLooper();
        return shadowOf(from).getNextStartedActivity();
    }

    /** "1-88-2-1": the configured service room is asked for, and opens as a live room. */
    @Test
    public void customerServiceOpensTheServiceRoom() {
        // The service room id is read from the app config key service_im and must appear in the
        // request as live_id.
        WinnerApplication.getInstance().getAppManager().getAppConfig().setString("service_im", "svc1");
        PageRouter.openPage(from, "1-88-2-1");
        BaseRequest request = transport.requests.get(transport.requests.size() - 1);
        assertTrue(request.getBody(), request.getBody().contains("live_id=svc1"));
        // The one room has status 1 and visible 1, the combination the room list keeps; its name
        // becomes the page title.
        transport.answer(request, "{\"error_no\":\"0\",\"data\":[{\"live_id\":\"svc1\",\"status\":\"1\",\"visible\":\"1\","
                + "\"guest_ids\":[],\"create_datetime\":\"\",\"homepage\":\"\",\"introduction\":\"\",\"name\":\"客服\","
                + "\"owner_id\":\"o\",\"theme\":\"\",\"update_datetime\":\"\",\"actor_num\":\"1\",\"type\":\"2\"}]}");
        Intent room = next();
        assertEquals(LiveShowActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("客服", room.getStringExtra("title"));
        assertEquals("svc1", ((LiveRoomInfo) room.getSerializableExtra("live_room_info")).getLiveId());

        // A failed reply opens nothing.
        PageRouter.openPage(from, "1-88-2-1");
        // An error_no other than 0 is a failure, so the router starts nothing and next() returns
        // null.
        transport.answer(transport.requests.get(transport.requests.size() - 1), "{\"error_no\":\"-1\",\"error_info\":\"x\"}");
        assertNull(next());
    }

    /** "1-88-1-8": the article is fetched by its id and shown as html. */
    @Test
    public void liveArticleShowsFetchedHtml() {
        // The content id goes in as the live_content_id extra and must be sent as content_id.
        PageRouter.openPageWithIntent(from, "1-88-1-8", new Intent().putExtra("live_content_id", "c5"));
        BaseRequest request = transport.requests.get(transport.requests.size() - 1);
        assertTrue(request.getBody(), request.getBody().contains("content_id=c5"));
        transport.answer(request, "{\"error_no\":\"0\",\"data\":{\"content\":\"<p>article</p>\"}}");
        Intent text = next();
        // Failing here with a message avoids a NullPointerException on the next line when no page
        // was started.
        assertNotNull("no article page", text);
        assertEquals(HtmlTextActivity.class.getName(), text.getComponent().getClassName());
        // The fetched content is handed on unchanged as html_data.
        assertEquals("<p>article</p>", text.getStringExtra("html_data"));
    }

    /** "1-93-4": the mall opens at the signed address the user centre returns. */
    @Test
    public void mallOpensAtSignedAddress() {
        // The open id stored in client prefs is the one the mall request must carry.
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o6");
        PageRouter.openPage(from, "1-93-4");
        BaseRequest request = transport.requests.get(transport.requests.size() - 1);
        assertTrue(request.getBody(), request.getBody().contains("hs_openid=o6"));
        transport.answer(request, "{\"error_no\":\"0\",\"data\":{\"duiba_url\":\"http://127.0.0.1/mall?sign=2\"}}");
        Intent mall = next();
        assertEquals(DuibaActivity.class.getName(), mall.getComponent().getClassName());
        // The duiba_url from the reply is passed on unchanged as the url extra.
        assertEquals("http://127.0.0.1/mall?sign=2", mall.getStringExtra("url"));
    }
}

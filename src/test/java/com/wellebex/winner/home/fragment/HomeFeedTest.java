package com.wellebex.winner.home.fragment;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.home.ChannelManagementActivity;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.search.GlobalSearchActivity;
import com.wellebex.winner.views.header.WinnerHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The discovery feed of the home screen: its header, its rows from the server and its channel bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HomeFeedTest {

    private RecordingTransport transport;

    @Before
    public void transport() {
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(WinnerApplication.getInstance());
        transport = RecordingTransport.install();
    }

    @After
    public void appTransport() {
        transport.uninstall();
    }

    private static HomeActivity home() {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static View shown(HomeActivity home) {
        ViewGroup content = (ViewGroup) ((ViewGroup) home.upLayout.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private static Intent next(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void headerOpensMessagesSearchAndMe() {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o5");
        HomeActivity home = home();
        HomeFragment feed = (HomeFragment) shown(home);
        WinnerHeaderView header = (WinnerHeaderView) feed.findViewById(R.id.winner_title_header);

        header.clickButton("head_btn_message");
        String url = next(home).getStringExtra("key_url");
        assertTrue(url, url.contains("/html/notice/main.html?isfirst=true&hsOpenId=o5"));

        header.clickButton("head_btn_search");
        Intent search = next(home);
        assertEquals(GlobalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("首页", search.getStringExtra("sts_collect_from"));

        // The portrait ("me") shows the user tab.
        feed.onHeaderClick("head_btn_portrait");
        ShadowLooper.idleMainLooper();
        assertEquals(HomeUserInfoFragment.class, shown(home).getClass());
    }

    @Test
    public void feedShowsReplyRowsAndChecksForNewContent() throws Exception {
        HomeActivity home = home();
        BaseRequest page = transport.last("getPublishPage");
        assertTrue(page.getBody(), page.getBody().contains("maxId=0") && page.getBody().contains("pageNo=1"));
        // The reply comes on the pool's thread; the rows change only on the main thread, with the
        // list's notification (a layout in between would find a count the list was not told of).
        Thread pool = new Thread(() -> transport.answer(page, "{\"error_no\":\"0\",\"data\":{\"maxId\":9,\"page\":{\"pageNo\":1,\"pageSize\":20,"
                + "\"rows\":[{\"id\":1,\"order\":1,\"content\":\"{\\\"indexShowType\\\":1,\\\"title\\\":\\\"T1\\\",\\\"itemHsUrl\\\":\\\"hspage://1-94\\\"}\"}]}}}"));
        pool.start();
        pool.join();
        assertEquals(0, ((HeaderViewListAdapter) find(shown(home), ListView.class).getAdapter()).getWrappedAdapter().getCount());
        ShadowLooper.idleMainLooper();
        assertEquals("T1", firstRowTitle(home));

        // A tap on the row opens its page and reports the tap with the row's show type.
        firstRow(home).findViewById(com.wellebex.gmubase.R.id.content_layout).performClick();
        assertEquals(com.wellebex.winner.quote.ipo.IPOCalendarActivity.class.getName(), next(home).getComponent().getClassName());
        BaseRequest tap = transport.last("collect/100000");
        assertTrue(tap.getBody(), tap.getBody().contains("\"uid\":\"sts_event_home_class_model?1\""));

        // Two minutes on, the feed asks whether there is newer content; if so the discovery button
        // shows its dot and the next resume reloads the first page.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES);
        BaseRequest check = transport.last("getPublishInfo");
        assertTrue(check.getBody(), check.getBody().contains("maxId=9"));
        transport.answer(check, "{\"error_no\":\"0\",\"data\":{\"maxId\":12,\"size\":3}}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, discoveryDot(home).getVisibility());
        ((HomeFragment) shown(home)).onResume();
        assertTrue(transport.last("getPublishPage") != page);
    }

    @Test
    public void pullingUpWhileTheFirstPageLoadsLeavesLoadingMoreForLater() {
        HomeActivity home = home();
        BaseRequest page = transport.last("getPublishPage");
        com.wellebex.winner.views.pulltorefresh.PullToRefreshListView list =
                find(shown(home), com.wellebex.winner.views.pulltorefresh.PullToRefreshListView.class);
        pullUp(list);
        assertTrue(transport.last("getPublishPage") == page);
        transport.answer(page, "{\"error_no\":\"0\",\"data\":{\"maxId\":9,\"page\":{\"pageNo\":1,\"pageSize\":20,\"rows\":[]}}}");
        ShadowLooper.idleMainLooper();

        pullUp(list);
        BaseRequest more = transport.last("getPublishPage");
        assertTrue(more.getBody(), more != page && more.getBody().contains("pageNo=2"));
    }

    private static void pullUp(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (float[] at : new float[][] { { android.view.MotionEvent.ACTION_DOWN, 700 }, { android.view.MotionEvent.ACTION_MOVE, 650 },
                { android.view.MotionEvent.ACTION_MOVE, 100 }, { android.view.MotionEvent.ACTION_UP, 100 } }) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, (int) at[0], 100, at[1], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The dot on the discovery ("1-104") menu button. */
    private static View discoveryDot(HomeActivity home) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) home.upLayout.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof ViewGroup && ((ViewGroup) menu.getChildAt(i)).getChildCount() == 2) {
                return ((ViewGroup) menu.getChildAt(i)).getChildAt(1);
            }
        }
        return null;
    }

    private static View firstRow(HomeActivity home) {
        ListView list = find(shown(home), ListView.class);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        return rows.getView(0, null, list);
    }

    private static String firstRowTitle(HomeActivity home) {
        return ((TextView) firstRow(home).findViewById(com.wellebex.gmubase.R.id.title)).getText().toString();
    }

    @Test
    public void channelBarShowsServerOrBundledChannelsAndForwardsTaps() {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        LinearLayout bar = (LinearLayout) shown(home).findViewById(R.id.home_channel_all);
        BaseRequest mine = transport.last("getMyChannel");
        assertTrue(mine.getBody(), mine.getBody().contains("channelTs=0"));

        // A failed reply leaves the bundled channels.
        transport.answer(mine, "{\"error_no\":\"-1\",\"error_info\":\"x\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("Trade", ((TextView) bar.getChildAt(0)).getText().toString());

        transport.answer(mine, "{\"error_no\":\"0\",\"data\":{\"channelTs\":\"1\",\"channelList\":["
                + "{\"id\":7,\"name\":\"搜索\",\"desc\":\"\",\"linkUrl\":\"hspage://1-102?type=stock\",\"tag\":\"\",\"categoryId\":1,\"order\":1}]}}");
        ShadowLooper.idleMainLooper();
        assertEquals(1, bar.getChildCount());
        bar.getChildAt(0).performClick();
        Intent page = next(home);
        assertEquals(GlobalSearchActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("stock", page.getStringExtra("type"));

        // The edit button opens channel management (1-19-9).
        shown(home).findViewById(R.id.home_channel_more).performClick();
        assertEquals(ChannelManagementActivity.class.getName(), next(home).getComponent().getClassName());

        // Saved there, the channels are asked for again when home comes back.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("channel_update", true);
        controller.pause().resume();
        assertTrue(transport.last("getMyChannel") != mine);
    }
}

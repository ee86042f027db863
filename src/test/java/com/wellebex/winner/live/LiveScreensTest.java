package com.wellebex.winner.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.busi.PostSendActivity;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.im.IMImageShowerActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.packet.web.live.LiveRoomInfo;
import com.wellebex.winner.packet.web.live.LiveTheme;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;
import com.wellebex.winner.user.NotLivePodcastActivity;
import com.wellebex.winner.user.UserLoginActivity;
import com.wellebex.winner.views.ShownToasts;
import com.wellebex.winner.views.header.WinnerHeaderView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The live rooms ("1-88*") as the router opens them. Server replies are built from JSON and handed
 * to the screen's own reply listener, with the request code the screen gave the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class LiveScreensTest {

    private static Intent route(String pageId, Intent extras) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        return started;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T show(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a JSON reply to the screen's reply listener (field name) as request code `code`. */
    static void reply(Object screen, String field, int code, String json) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            RequestContext context = new RequestContext();
            context.setCode(code);
            ((ResponseListener) f.get(screen)).onHttpResponse(new HttpResponse2(context, json.getBytes("UTF-8")));
            ShadowLooper.idleMainLooper();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String room(String id, String status, String owner) {
        return "{\"live_id\":\"" + id + "\",\"status\":\"" + status + "\",\"visible\":\"1\",\"guest_ids\":[],"
                + "\"create_datetime\":\"\",\"homepage\":\"\",\"update_datetime\":\"\","
                + "\"name\":\"room" + id + "\",\"owner_id\":\"" + owner + "\",\"theme\":\"th" + id + "\","
                + "\"actor_num\":\"5\",\"type\":\"1\",\"introduction\":\"intro" + id + "\"}";
    }

    private static LiveRoomInfo roomInfo(String id, String owner, String type) {
        LiveRoomInfo info = new LiveRoomInfo();
        info.setLiveId(id);
        info.setOwnerId(owner);
        info.setName("room" + id);
        info.setType(type);
        info.setTheme("th" + id);
        return info;
    }

    /** No network: the screens send nothing, so only the replies a test hands in arrive. */
    @Before
    public void offline() {
        ShownToasts.reset();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void login(String openId) {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, openId == null ? "" : "u1");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", openId);
    }

    private static void cacheUser(String openId, String nick) {
        UserInfoSimple u = new UserInfoSimple();
        u.setHsOpenId(openId);
        u.setNickName(nick);
        u.setJobVerifyStatus("3");
        WinnerApplication.getInstance().getAppManager().getSettingsStore().cacheUserInfo(u);
    }

    private static WinnerHeaderView header(Activity a) {
        return (WinnerHeaderView) a.findViewById(R.id.winner_title_header);
    }

    /** "1-88-1": followed rooms come out of the ranking into their own group; a room opens "1-88-1-1". */
    @Test
    public void liveListGroupsFollowedRoomsAndOpensARoom() {
        login("me");
        Intent started = route("1-88-1", null);
        assertEquals(LiveListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("赢家视界", started.getStringExtra("title"));
        LiveListActivity list = show(started);

        reply(list, "httplistener", 10, "{\"error_no\":\"0\",\"data\":[" + room("1", "2", "a") + "," + room("2", "1", "b") + "]}");
        reply(list, "httplistener", 20, "{\"error_no\":\"0\",\"data\":[{\"live_id\":\"1\"},{\"live_id\":\"9\"}]}");
        ExpandableListView view = ((com.wellebex.winner.views.pulltorefresh.PullToRefreshExpandListView)
                list.findViewById(R.id.live_list)).getRefreshableView();
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("1", ((LiveRoomInfo) adapter.getChild(0, 0)).getLiveId());
        assertEquals("room1", ((LiveRoomInfo) adapter.getChild(0, 0)).getName());
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals("2", ((LiveRoomInfo) adapter.getChild(1, 0)).getLiveId());

        // The notice of the list.
        reply(list, "httplistener", 50, "{\"error_no\":\"0\",\"data\":{\"content\":\"hello\",\"content_id\":\"n1\"}}");
        TextView notice = list.findViewById(R.id.live_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString(), notice.getText().toString().endsWith("hello"));

        view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent room = shadowOf(list).getNextStartedActivity();
        assertNotNull("no room opened", room);
        assertEquals(LiveShowActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2", ((LiveRoomInfo) room.getSerializableExtra("live_room_info")).getLiveId());

        // "1-88-2-1" customer service: without a configured service room nothing opens.
        list.onHeaderClick("kefu");
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    /** "1-88-1-1": a visitor sees the owner and the service tabs; following and talking ask for the login first. */
    @Test
    public void liveRoomAsksVisitorsToLogIn() {
        login(null);
        cacheUser("b", "Bob");
        LiveShowActivity room = show(route("1-88-1-1", new Intent().putExtra("live_room_info", roomInfo("2", "b", "1"))));
        assertFalse(room.isFinishing());
        assertEquals("Bob", ((TextView) room.findViewById(R.id.user_name)).getText().toString());
        assertTrue(header(room).hasButton("live_fav"));
        room.onHeaderClick("live_fav");
        org.robolectric.shadows.ShadowActivity.IntentForResult fav = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), fav.intent.getComponent().getClassName());
        assertEquals(1100, fav.requestCode);
        room.findViewById(R.id.live_talk).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult talk = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(1102, talk.requestCode);

        // A room named by id only can't be asked for without network: the screen says so and closes.
        LiveShowActivity byId = show(new Intent(room, LiveShowActivity.class).putExtra("live_id", "7"));
        assertTrue(byId.isFinishing());
        // Neither room nor id: nothing to show.
        assertTrue(show(new Intent(room, LiveShowActivity.class)).isFinishing());
    }

    /** "1-88-1-1": a room that names no type shows the counts of its stats reply. */
    @Test
    public void roomWithoutTypeShowsItsStats() {
        login(null);
        cacheUser("b", "Bob");
        LiveShowActivity room = show(route("1-88-1-1", new Intent().putExtra("live_room_info", roomInfo("2", "b", null))));
        reply(room, "httplistener", 30, "{\"error_no\":\"0\",\"data\":[{\"actors_false\":\"50\",\"actors_true\":\"5\","
                + "\"fans_num\":\"1\",\"gift_gold\":\"0\",\"gift_num\":\"0\",\"gold_income\":\"7\",\"integral_income\":\"0\","
                + "\"live_id\":\"2\",\"live_name\":\"room2\",\"praise_num\":\"3\"}]}");
        assertEquals("50", ((TextView) room.findViewById(R.id.live_persons)).getText().toString());
    }

    /** The owner posts from the room: "1-88-1-2" opens the editor with the room; success closes it. */
    @Test
    public void ownerPublishesViewpoint() {
        login("b");
        cacheUser("b", "Bob");
        LiveShowActivity room = show(route("1-88-1-1", new Intent().putExtra("live_room_info", roomInfo("2", "b", "1"))));
        room.onHeaderClick("create_new_live");
        Intent post = shadowOf(room).getNextStartedActivity();
        assertEquals(PostSendActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1-88-1-2", post.getStringExtra("activity_id"));
        PostSendActivity editor = show(post);
        assertFalse(editor.isFinishing());

        // Empty text is refused.
        editor.onHeaderClick("submit");
        assertTrue(ShownToasts.seen().contains("内容长度不符合, 请修改(1-300字)"));

        ((TextView) editor.findViewById(R.id.live_content)).setText("my view");
        editor.onHeaderClick("submit");
        ShadowLooper.idleMainLooper();
        Object presenter = field(editor, "mBusiness");
        reply(presenter, "responseListener", 10, "{\"error_no\":\"0\"}");
        assertEquals("", ((TextView) editor.findViewById(R.id.live_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(editor.isFinishing());

        // Without a room the editor closes at once.
        assertTrue(show(new Intent(room, PostSendActivity.class).putExtra("activity_id", "1-88-1-2")).isFinishing());
    }

    /** "1-88-1-7": commenting needs the login; with it the editor opens for the room. */
    @Test
    public void commentNeedsLoginAndRoom() {
        login(null);
        Intent login = route("1-88-1-7", new Intent().putExtra("live_id", "2"));
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1-88-1-7", login.getStringExtra("next_activity_id"));

        login("me");
        Intent post = route("1-88-1-7", new Intent().putExtra("live_id", "2"));
        assertEquals(PostSendActivity.class.getName(), post.getComponent().getClassName());
        PostSendActivity editor = show(post);
        assertFalse(editor.isFinishing());
        ((TextView) editor.findViewById(R.id.live_content)).setText("nice");
        editor.onHeaderClick("submit");
        ShadowLooper.idleMainLooper();
        reply(field(editor, "mBusiness"), "sendResponseListener", 10, "{\"error_no\":\"0\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        assertTrue(show(new Intent(editor, PostSendActivity.class).putExtra("activity_id", "1-88-1-7")).isFinishing());
    }

    /** "1-88-1-3": my live shows my room from the reply and opens it; a theme opens its history ("1-88-1-4"). */
    @Test
    public void myLiveShowsRoomAndThemeHistory() {
        login("b");
        LiveMineActivity mine = show(route("1-88-1-3", new Intent().putExtra("hs_openid", "b")));
        reply(mine, "httplistener", 20, "{\"error_no\":\"0\",\"data\":[" + room("3", "1", "b") + "]}");
        assertEquals("我的视界", header(mine).getTitleView().getText().toString());
        assertEquals("th3", ((TextView) mine.findViewById(R.id.live_current_theme)).getText().toString());
        mine.findViewById(R.id.live_current_layout).performClick();
        assertEquals(LiveShowActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertTrue(show(new Intent(mine, LiveMineActivity.class)).isFinishing());

        LiveTheme theme = new LiveTheme();
        theme.setLiveId("3");
        theme.setTheme("Topic");
        LiveHistroyActivity history = show(route("1-88-1-4", new Intent().putExtra("live_theme", theme)));
        assertEquals("Topic", header(history).getTitleView().getText().toString());
    }

    /** "1-88-1-5" no live yet, "1-88-1-6" secrets, "1-88-3" image viewer. */
    @Test
    public void placeholderSecretsAndImages() {
        login(null);
        NotLivePodcastActivity other = show(route("1-88-1-5", new Intent().putExtra("username", "Ann").putExtra("hs_openid", "x")));
        assertEquals("Ann还不是播主", ((TextView) other.findViewById(R.id.prompt_message)).getText().toString());
        other.findViewById(R.id.go_live_hall).performClick();
        assertEquals(LiveListActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // Nobody's page without a user: nothing to show.
        assertTrue(show(route("1-88-1-5", null)).isFinishing());
        // The user's own page.
        login("me");
        NotLivePodcastActivity mine = show(route("1-88-1-5", null));
        assertEquals("我的视界", header(mine).getTitleView().getText().toString());

        Intent secrets = route("1-88-1-6", null);
        assertEquals(LiveSecretActivity.class.getName(), secrets.getComponent().getClassName());
        assertFalse(show(secrets).isFinishing());

        IMImageShowerActivity images = show(route("1-88-3", new Intent()
                .putStringArrayListExtra("images", new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png")))
                .putExtra("index", 1)));
        assertEquals("2/2", header(images).getTitleView().getText().toString());
    }

    /** "1-88-1-6": a secret row shows each of its fields in its own view; a free one reads 免费. */
    @Test
    public void secretRowShowsEachField() {
        LiveSecretActivity secrets = show(route("1-88-1-6", null));
        ExpandableListView view = ((com.wellebex.winner.views.pulltorefresh.PullToRefreshExpandListView)
                secrets.findViewById(R.id.live_list)).getRefreshableView();
        LiveSecretAdapter adapter = (LiveSecretAdapter) view.getExpandableListAdapter();
        LiveSecretItem item = new LiveSecretItem();
        item.setTitle("Title");
        item.setOwner("Ann");
        item.setStartTime("09:30");
        item.setDuration("60");
        item.setPrice("0");
        item.setDescription("About");
        SimpleArrayMap<String, List<LiveSecretItem>> map = new SimpleArrayMap<>();
        map.put(LiveSecretAdapter.TAB_FIRST, Arrays.asList(item));
        adapter.setChildrenMap(map);

        ViewGroup row = (ViewGroup) adapter.getChildView(0, 0, true, null, view);
        TextView title = row.findViewById(R.id.live_secret_name);
        assertEquals("Title", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ann", "09:30", "60", "免费", "About")));
    }

    /** The secret tab page shows its list once it is activated. */
    @Test
    public void secretTabPageShowsItsList() {
        LiveShowSecretPage page = new LiveShowSecretPage(WinnerApplication.getInstance());
        page.activate();
        assertTrue(page.getChildAt(0) instanceof android.widget.ListView);
    }

    /** "1-88-1-4": the next page times out at the list's end; tapping the retry footer asks for it again. */
    @Test
    public void historyRetryFooterAsksAgain() {
        online();
        RecordingTransport transport = RecordingTransport.install();
        try {
            LiveTheme theme = new LiveTheme();
            theme.setLiveId("3");
            theme.setTheme("Topic");
            LiveHistroyActivity history = show(route("1-88-1-4", new Intent().putExtra("live_theme", theme)));
            reply(history, "httplistener", 10, "{\"error_no\":\"0\",\"data\":[{\"content\":\"c\",\"content_id\":\"1\","
                    + "\"create_datetime\":\"\",\"hs_openid\":\"b\",\"nickname\":\"Bob\",\"status\":\"1\",\"type\":\"1\","
                    + "\"update_datetime\":\"\",\"pic_urls\":[]}]}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(2, pages(transport));
            ((View) field(history.findViewById(R.id.live_content_list), "footerView")).performClick();
            assertEquals(3, pages(transport));
        } finally {
            transport.uninstall();
        }
    }

    /** "1-88-1-1": leaving and coming back to the room keeps one gift poll, whether the next one waits or is under way. */
    @Test
    public void roomKeepsOneGiftPollOverPauses() {
        login(null);
        cacheUser("b", "Bob");
        online();
        RecordingTransport transport = RecordingTransport.install();
        try {
            ActivityController<LiveShowActivity> room = Robolectric.buildActivity(LiveShowActivity.class,
                    route("1-88-1-1", new Intent().putExtra("live_room_info", roomInfo("2", "b", "1")))).setup();
            ShadowLooper.idleMainLooper();
            // The next poll waits its 6 s when the room pauses and resumes: the resumed poll replaces it.
            transport.answer(giftPolls(transport).get(0), "{\"error_no\":\"0\",\"data\":[]}");
            room.pause().resume();
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(2, giftPolls(transport).size());
            // That poll is under way when the room pauses and resumes: both replies schedule one next poll.
            room.pause().resume();
            ShadowLooper.idleMainLooper();
            transport.answer(giftPolls(transport).get(1), "{\"error_no\":\"0\",\"data\":[]}");
            transport.answer(giftPolls(transport).get(2), "{\"error_no\":\"0\",\"data\":[]}");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(4, giftPolls(transport).size());
        } finally {
            transport.uninstall();
        }
    }

    /** The app's context is set up and the device is on Wi-Fi, as the web requests need. */
    private static void online() {
        AppContext.getInstance().init(WinnerApplication.getInstance());
        shadowOf((ConnectivityManager) WinnerApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static long pages(RecordingTransport transport) {
        return transport.requests.stream().filter(r -> r.getBody().contains("function_id=812036")).count();
    }

    private static List<BaseRequest> giftPolls(RecordingTransport transport) {
        List<BaseRequest> polls = new ArrayList<BaseRequest>();
        for (BaseRequest r : transport.requests) {
            if (r.getBody().contains("function_id=812029")) {
                polls.add(r);
            }
        }
        return polls;
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

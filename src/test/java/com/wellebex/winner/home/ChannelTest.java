package com.wellebex.winner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.http.BaseRequest;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.RecordingTransport;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelImageCache;
import com.wellebex.winner.user.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Page "1-19-9": the user's home channels, edited (add, remove, reorder) and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class ChannelTest {

    private static final String ALL = "{\"error_no\":\"0\",\"data\":{\"channelTs\":\"0\",\"categoryTs\":\"0\",\"channelList\":["
            + ch(1, "A", 1) + "," + ch(12, "F", 2) + "],\"categoryList\":[{\"id\":1,\"name\":\"G\",\"iconUrl\":\"\",\"order\":1,"
            + "\"channelList\":[" + ch(3, "C", 3) + "," + ch(4, "D", 4) + "]}]}}";

    private RecordingTransport transport;

    private static String ch(int id, String name, int order) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"desc\":\"\",\"linkUrl\":\"hspage://1-102\",\"tag\":\"\","
                + "\"categoryId\":1,\"order\":" + order + "}";
    }

    @Before
    public void transport() {
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(WinnerApplication.getInstance());
        transport = RecordingTransport.install();
    }

    @After
    public void appTransport() {
        transport.uninstall();
    }

    /** Opens 1-19-9 as the channel bar does; the network state brings the channel list. */
    private ChannelManagementActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, "1-19-9");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(ChannelManagementActivity.class.getName(), opened.getComponent().getClassName());
        ChannelManagementActivity screen = Robolectric.buildActivity(ChannelManagementActivity.class, opened).setup().get();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        transport.answer(transport.last("getAllChannel"), ALL);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static RecyclerView mine(Activity screen) {
        RecyclerView recy = (RecyclerView) screen.findViewById(R.id.recy);
        recy.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 800, 800);
        return recy;
    }

    private static View nameOf(RecyclerView recy, int position) {
        return recy.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv);
    }

    @Test
    public void addRemoveReorderAndSave() {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "o5");
        ChannelManagementActivity screen = open();
        ExpandableListView others = (ExpandableListView) screen.findViewById(R.id.channel_expandablelist);
        ExpandableListAdapter groups = others.getExpandableListAdapter();

        // Add: C goes from the other channels to the end of mine.
        groups.getChildView(0, 0, false, null, others).findViewById(R.id.add_to_my_btn).performClick();
        assertEquals(1, groups.getChildrenCount(0));
        RecyclerView recy = mine(screen);
        assertEquals(3, recy.getAdapter().getItemCount());
        assertEquals("C", ((TextView) nameOf(recy, 2)).getText().toString());

        // Remove (edit mode after a long press): A goes back to the others, in its order; fixed F stays.
        nameOf(recy, 0).performLongClick();
        nameOf(recy, 0).performClick();
        recy = mine(screen);
        assertEquals(2, recy.getAdapter().getItemCount());
        assertEquals("A", ((TextView) groups.getChildView(0, 0, false, null, others).findViewById(R.id.name_tv)).getText().toString());
        nameOf(recy, 0).performClick();
        assertEquals(2, recy.getAdapter().getItemCount());

        // Reorder: the drag swaps F and C.
        new com.wellebex.winner.packet.web.homenative.model.channel.DragCallback()
                .onMove(recy, recy.findViewHolderForAdapterPosition(0), recy.findViewHolderForAdapterPosition(1));

        screen.onHeaderClick("save");
        BaseRequest save = transport.last("saveMyChannel");
        assertTrue(save.getBody(), save.getBody().contains("channelIds=3%2C12%2C") || save.getBody().contains("channelIds=3,12,"));
        assertTrue(save.getBody(), save.getBody().contains("hsOpenid=o5"));
        transport.answer(save, "{\"error_no\":\"0\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("channel_update"));
        assertTrue(screen.isFinishing());
    }

    /** In edit mode a tap on another channel's row moves it to mine, as its add button does. */
    @Test
    public void aRowTappedInEditModeLeavesTheOtherChannels() {
        ChannelManagementActivity screen = open();
        ExpandableListView others = (ExpandableListView) screen.findViewById(R.id.channel_expandablelist);
        nameOf(mine(screen), 0).performLongClick();
        others.performItemClick(others.getExpandableListAdapter().getChildView(0, 0, false, null, others),
                others.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        assertEquals(1, others.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, mine(screen).getAdapter().getItemCount());
    }

    @Test
    public void unchangedChannelsCloseAndAGuestLogsInFirst() {
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        ChannelManagementActivity screen = open();
        int asked = transport.requests.size();
        screen.onHeaderClick("save");
        assertEquals(asked, transport.requests.size());
        assertTrue(screen.isFinishing());

        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "");
        screen = open();
        mine(screen);
        new com.wellebex.winner.packet.web.homenative.model.channel.DragCallback()
                .onMove(mine(screen), mine(screen).findViewHolderForAdapterPosition(0), mine(screen).findViewHolderForAdapterPosition(1));
        screen.onHeaderClick("save");
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(screen.isFinishing());
        // Back from a login the save goes out.
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "u1");
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertTrue(transport.last("saveMyChannel").getBody(), transport.last("saveMyChannel").getBody().contains("channelIds=12%2C1%2C")
                || transport.last("saveMyChannel").getBody().contains("channelIds=12,1,"));
    }

    /** A category icon cached from one path is not shown for another icon of the same file name. */
    @Test
    public void iconsOfTheSameFileNameOnOtherPathsAreCachedApart() throws Exception {
        ImageView icon = new ImageView(WinnerApplication.getInstance());
        icon.setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        ChannelImageCache cache = new ChannelImageCache("category", icon);
        cache.newLoadCallback(icon, "http://img.example/a/icon.png").onSuccess();
        for (long end = System.currentTimeMillis() + 5000; cache.listCachedImages().isEmpty(); Thread.sleep(20)) {
            assertTrue("nothing cached", System.currentTimeMillis() < end);
        }
        assertTrue(cache.resolveImageUrl("http://img.example/a/icon.png").startsWith("file://"));
        assertEquals("http://img.example/b/icon.png", cache.resolveImageUrl("http://img.example/b/icon.png"));
    }

    @Test
    public void offlineReorderSurvivesAnotherOfflineBroadcast() {
        shadowOf((ConnectivityManager) WinnerApplication.getInstance().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, "1-19-9");
        ChannelManagementActivity screen = Robolectric.buildActivity(ChannelManagementActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Offline the bundled channels show; the user swaps the first two.
        RecyclerView recy = mine(screen);
        assertEquals("Trade", ((TextView) nameOf(recy, 0)).getText().toString());
        new com.wellebex.winner.packet.web.homenative.model.channel.DragCallback()
                .onMove(recy, recy.findViewHolderForAdapterPosition(0), recy.findViewHolderForAdapterPosition(1));

        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("Maidan", ((TextView) nameOf(mine(screen), 0)).getText().toString());
    }
}

package com.wellebex.winner.message;

import static com.wellebex.winner.user.UserAccountScreensTest.open;
import static com.wellebex.winner.user.UserAccountScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.HtmlActivity;
import com.wellebex.winner.guide.GuideActivity;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.user.setting.SetMessageActivity;
import com.wellebex.winner.user.setting.SettingActivity;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** JPushReceiver fed the intents the push SDK delivers, and the push alias and tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class JPushReceiverTest {

    @org.junit.Before
    public void freshBroadcasts() {
        new com.wellebex.winner.user.UserAccountScreensTest().freshBroadcasts();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        JPushReceiver.setPushMessageListener(null);
    }

    private static Intent push(String action, String msgId, String extra) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, msgId).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    private Intent nextScreen() {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void customMessageShowsANotificationThatCarriesTheTarget() {
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1234",
                "{\"msg_type\":\"150\",\"title\":\"开盘提醒\",\"digest\":\"今日新股\",\"url\":\"http://127.0.0.1/n.html\"}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1234);
        assertNotNull("no notification", n);
        assertEquals("开盘提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("今日新股", shadowOf(n).getContentText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.wellebex.hsnet.maidanbao.app.NOTIFICATION", tap.getAction());
        Bundle message = tap.getBundleExtra("push_message");
        assertEquals("http://127.0.0.1/n.html", message.getString("key_url"));
        assertEquals("1234", message.getString("push_id"));

        // A message without a title, or of an unknown type, shows nothing.
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1235", "{\"msg_type\":\"150\",\"title\":\"\"}"));
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1236",
                "{\"msg_type\":\"999\",\"title\":\"x\",\"url\":\"u\"}"));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void notificationTapWithNoScreenStoresTheMessageAndStartsTheApp() {
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_MESSAGE_RECEIVED, "77",
                "{\"msg_type\":\"102\",\"title\":\"t\",\"page\":\"1-20-6-3\"}"));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77);
        new JPushReceiver().onReceive(app, shadowOf(n.contentIntent).getSavedIntent());
        Intent start = nextScreen();
        assertNotNull(start);
        assertEquals(GuideActivity.class.getName(), start.getComponent().getClassName());
        Bundle stored = (Bundle) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("message");
        assertEquals("1-20-6-3", stored.getString("activity_id"));

        // The start goes on to home, which opens the message's page.
        com.wellebex.winner.AppStartTest.startToHome(app);
        Intent page = com.wellebex.winner.AppStartTest.nextScreen(app);
        assertNotNull("home opened no page for the message", page);
        assertEquals(SetMessageActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void openedNotificationGoesToItsPageInTheRunningScreen() {
        Activity screen = open("1-20-6", SettingActivity.class);
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "5",
                "{\"msg_type\":\"102\",\"title\":\"t\",\"page\":\"1-20-6-3\"}"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the screen opened nothing", next);
        assertEquals(SetMessageActivity.class.getName(), next.getComponent().getClassName());
        assertNull("the message was handled twice", WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("message"));

        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "6",
                "{\"msg_type\":\"102\",\"title\":\"t\",\"url\":\"http://127.0.0.1/a.html\"}"));
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", next.getStringExtra("key_url"));

        signIn("13800138000", "openid-1");
        new JPushReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "7",
                "{\"msg_type\":\"3\",\"title\":\"t\",\"link\":\"topic/1.html\"}"));
        next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("community push opened nothing", next);
        String url = next.getStringExtra("key_url");
        assertTrue(url, url.contains("/topic/1.html?isfirst=true&hsOpenId=openid-1"));
    }

    private static String[] aliasAndTags() {
        final String[] result = new String[2];
        JPushInterface.setAliasAndTags(null, null, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                result[0] = alias;
                result[1] = new java.util.TreeSet<String>(tags).toString();
            }
        });
        return result;
    }

    @Test
    public void aliasFollowsTheUserAndTagsFollowTheServer() {
        signIn("13800138000", "openid-1");
        PushTagManager.setAliasFromOpenId(app);
        assertEquals("openid-1", aliasAndTags()[0]);

        ResponseListener server;
        try {
            java.lang.reflect.Field f = PushTagManager.class.getDeclaredField("responseHandler");
            f.setAccessible(true);
            server = (ResponseListener) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The query was sent with the context attached; the reply comes back with it.
        com.wellebex.winner.http.RequestContext sent = new com.wellebex.winner.http.RequestContext();
        sent.setCode(10);
        sent.setTag(app);
        server.onHttpResponse(new com.wellebex.winner.http.HttpResponse2(sent, ("{\"error_no\":\"0\",\"data\":{\"tag_status\":\"1\",\"tag_type\":\"0\",\"user_tag\":\"news,trade\"}}").getBytes()));
        assertTrue(PushTagManager.hasTag("trade"));
        assertEquals("[news, trade]", aliasAndTags()[1]);

        PushTagManager.removeTag(app, "news", null);
        assertEquals("[trade]", aliasAndTags()[1]);

        PushTagManager.clearAlias(app);
        assertEquals("_100", aliasAndTags()[0]);
        assertEquals("[]", aliasAndTags()[1]);
    }

    @Test
    public void anEmptyServerTagListDropsTheTagsOfTheUserBefore() throws Exception {
        java.lang.reflect.Field f = PushTagManager.class.getDeclaredField("responseHandler");
        f.setAccessible(true);
        ResponseListener server = (ResponseListener) f.get(null);
        com.wellebex.winner.http.RequestContext sent = new com.wellebex.winner.http.RequestContext();
        sent.setCode(10);
        server.onHttpResponse(new com.wellebex.winner.http.HttpResponse2(sent, ("{\"error_no\":\"0\",\"data\":{\"tag_status\":\"1\",\"tag_type\":\"0\",\"user_tag\":\"news,trade\"}}").getBytes()));
        assertTrue(PushTagManager.hasTag("trade"));

        // The next user signs in and the server has no tags for them.
        server.onHttpResponse(new com.wellebex.winner.http.HttpResponse2(sent, ("{\"error_no\":\"0\",\"data\":{\"tag_status\":\"1\",\"tag_type\":\"0\",\"user_tag\":\"\"}}").getBytes()));
        assertFalse(PushTagManager.hasTag("trade"));
    }

    /** A trade screen as the trade pages are: TradeAbstractActivity with its own content. */
    public static class TradeScreen extends com.wellebex.winner.trade.TradeAbstractActivity {
        @Override
        public void onWellebexCreate(Bundle savedInstanceState) {
            setContentView(new android.widget.FrameLayout(this));
        }
    }

    @Test
    public void remoteLoginPushWarnsAndDropsThatTradeSession() throws Exception {
        com.wellebex.winner.model.UserSession session = new com.wellebex.winner.model.UserSession();
        com.wellebex.winner.model.TradeAccount account = new com.wellebex.winner.model.TradeAccount();
        account.setAccount("880001");
        session.setTradeAccount(account);
        session.setLLoginSession("S-42");
        WinnerApplication.getInstance().getDataManager().addSession(session, false);
        org.robolectric.Robolectric.buildActivity(TradeScreen.class).setup();

        // The trade connection hands the push in: a 6-byte head, then the session id of the login.
        com.wellebex.armo.sdk.common.packet.Packet push =
                (com.wellebex.armo.sdk.common.packet.Packet) com.wellebex.armo.sdk.common.packet.PacketFactory.createResponse();
        byte[] id = "S-42".getBytes();
        byte[] body = new byte[6 + id.length];
        System.arraycopy(id, 0, body, 6, id.length);
        push.setBytes("8", body);
        java.lang.reflect.Field f = com.wellebex.winner.trade.utils.PushSessionManager.class.getDeclaredField("pushCallback");
        f.setAccessible(true);
        ((com.wellebex.armo.sdk.interfaces.network.ResponseHandler) f.get(null)).onResponse(push);
        ShadowLooper.idleMainLooper();

        android.app.Dialog warning = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no remote-login warning", warning);
        assertTrue(warning.isShowing());
        com.wellebex.winner.user.UserAccountScreensTest.clickInDialog(app.getString(android.R.string.ok));
        assertTrue("the session stayed", !WinnerApplication.getInstance().getDataManager().getSessions().contains(session));
    }
}

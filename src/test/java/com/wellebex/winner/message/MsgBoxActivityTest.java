/*
 * Drives the message box and detail screens with no active network, feeding server answers
 * straight into each screen's private Handler by reflection rather than through any request. The
 * box is built first and given one message, and its item click produces the Intent that then
 * builds the detail screen, so both screens are checked as one flow. After each answer the main
 * looper is idled so the handler has run before the views are read.
 */
package com.wellebex.winner.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.message.model.PushMessage;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The push message box and a message's detail. Without network nothing is sent; the answers are
 * handed to the screens' handlers as MessageRequests hands them (what = error code, obj = data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class MsgBoxActivityTest {

    /**
     * Runs before each test so every screen starts offline; the box test relies on this to find
     * its list hidden and a dialog shown.
     */
    @Before
    public void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports no network, which puts the
        // screens in their offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Posts what/obj to the Handler held in the named private field of screen; handlerField must
     * be declared on the screen's own class, not a superclass, or getDeclaredField throws.
     */
    private static void answer(Object screen, String handlerField, int what, Object obj) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(handlerField);
            f.setAccessible(true);
            ((Handler) f.get(screen)).obtainMessage(what, obj).sendToTarget();
            // Idling delivers the posted message at once, so callers can assert on the views as
            // soon as answer returns.
            ShadowLooper.idleMainLooper();
        } catch (Exception e) {
            // A missing field or a wrong type becomes an AssertionError, so the test fails instead
            // of going on with no answer delivered.
            throw new AssertionError(e);
        }
    }

    @Test
    public void boxListsMessagesAndOpensOne() {
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class).setup().get();
        // Lets the work that setup posted to the main looper run before the offline state is
        // checked.
        ShadowLooper.idleMainLooper();
        // No network: the list is hidden and the user is told.
        assertEquals(View.GONE, box.listView.getVisibility());
        assertNotNull(ShadowDialog.getLatestDialog());

        PushMessage m = new PushMessage();
        m.setId("m1");
        m.setTitle("Title 1");
        m.setDate("2026-12-16");
        // A what of 0 is success, and obj is the message list the refresh handler shows.
        answer(box, "refreshHandler", 0, Arrays.asList(m));
        assertEquals(1, box.adapter.getCount());
        assertEquals(View.GONE, box.emptyView.getVisibility());
        // The position is offset by the header count, so the click lands on the first message
        // whatever headers the list adds.
        box.listView.performItemClick(null, box.listView.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(box).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("pushmsgid"));

        // Building from the captured intent gives the detail screen the same extras the box sent;
        // its title is already on screen before any detail answer arrives.
        MsgDetailActivity shown = Robolectric.buildActivity(MsgDetailActivity.class, detail).setup().get();
        assertEquals("Title 1", ((TextView) shown.findViewById(R.id.msgdetailtitle)).getText().toString());
        // The check trims the rendered text because HTML rendering of a paragraph can leave
        // trailing line breaks.
        answer(shown, "detailHandler", 0, "<p>Body</p>");
        assertEquals("Body", shown.contentView.getText().toString().trim());
        // A failed load offers a retry on tap.
        answer(shown, "detailHandler", -1, null);
        // A what of -1 is a failure, and the content view shows the retry text in place of the
        // body.
        assertEquals("加载消息详情失败，点击重试", shown.contentView.getText().toString());
        // Tapping after a failure starts the load again, which shows the loading text; offline,
        // nothing is actually sent.
        shown.contentView.performClick();
        assertEquals("正在加载消息详情,请稍候...", shown.contentView.getText().toString());
    }
}

/*
 * Drives the IM screens in order, passing each screen's started intent into the next: the home
 * list opens a section, the section's list opens a chat, and the chat sends a text. The
 * "hs_openid" preference is set before the home screen starts, because its value decides whether
 * the screens load or a failure dialog appears.
 */
package com.wellebex.winner.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** IM: home sections, a section's partners, the chat; the IM engine is the in-memory stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class IMScreensTest {

    /**
     * Builds the activity through setup, which runs create, start and resume, then idles the main
     * looper so work posted during startup has run before the test looks at the screen.
     */
    private static <T extends android.app.Activity> T show(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static Intent clickRow(android.app.Activity a, int row) {
        ListView list = a.findViewById(R.id.list);
        // Under Robolectric a ListView has no child views until populateItems lays them out;
        // without it getChildAt would return null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // only what that click started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("row " + row + " opened nothing", next);
        return next;
    }

    @Test
    public void homeListAndChatSendText() {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "123");
        IMHomeActivity home = show(IMHomeActivity.class, null);
        Intent section = clickRow(home, 1);
        assertEquals(IMListActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("2", section.getStringExtra("section"));
        assertEquals("客服", section.getStringExtra("title"));

        // Asks the IM manager for user "456" in section "2" before the section screen starts, so
        // that section's list has this partner as row 0, which the chat intent below carries.
        ImManager.getInstance().getUser("2", "456");
        IMListActivity list = show(IMListActivity.class, section);
        Intent chat = clickRow(list, 0);
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("456", ((IMUser) chat.getSerializableExtra("chat")).getUserIds());

        IMChatActivity chatScreen = show(IMChatActivity.class, chat);
        ((TextView) chatScreen.findViewById(R.id.im_text)).setText("hi");
        chatScreen.findViewById(R.id.im_send_text).performClick();
        // Idles the looper so anything the send posted has run before the adapter and the text box
        // are read.
        ShadowLooper.idleMainLooper();
        ChatAdapter adapter = chatScreen.messageAdapter;
        ChatItem last = adapter.getItems().get(adapter.getItems().size() - 1);
        assertEquals("hi", last.getContent());
        // A successful send leaves the input box empty.
        assertEquals("", ((TextView) chatScreen.findViewById(R.id.im_text)).getText().toString());
    }

    /** Without a numeric user id the IM login fails and the screen offers to retry. */
    @Test
    public void loginFailureOffersRetry() {
        WinnerApplication.getInstance().getAppManager().getClientPrefs().setString("hs_openid", "abc");
        show(IMHomeActivity.class, null);
        // show idled the looper, so the failure dialog is already up when it returns.
        assertNotNull("no failure dialog", ShadowDialog.getLatestDialog());
        assertEquals("聊天登录失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_message)).getText().toString());
    }
}

/*
 * Opens page id "1-86-13" from a bare activity with an "hs_openid" of "u9", then builds
 * UserDynamicActivity from the exact intent the router started, so the extra reaches it. With the
 * current user cleared, the test checks three things in turn. The web view loaded the others-feed
 * page for that openid and registered the "action" bridge. The follow header button starts login
 * for result with request code 1100. The attention and fans rows start screens whose "key_url"
 * points at the follow and fans pages.
 */
package com.wellebex.winner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.navigation.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** "1-86-13": another user's feed page with its bridge; follow needs the login; rows open the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class UserDynamicActivityTest {

    @Test
    public void feedPageFollowAndLists() {
        // The splash measures the status bar before any page opens.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        // An empty current user means nobody is logged in, which is why the follow tap below must
        // start login instead of following.
        WinnerApplication.getInstance().getAppManager().setPref(SessionManager.currentUser, "");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, "1-86-13", new Intent().putExtra("hs_openid", "u9"));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(UserDynamicActivity.class.getName(), started.getComponent().getClassName());
        UserDynamicActivity feed = Robolectric.buildActivity(UserDynamicActivity.class, started).setup().get();
        // Runs the work posted to the main looper during setup, so the page load has happened
        // before the web view is checked.
        ShadowLooper.idleMainLooper();

        WebView web = feed.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("dynamics/othersdynamics.html?hs_openid=u9"));
        assertNotNull(shadowOf(web).getJavascriptInterface("action"));

        feed.onHeaderClick("head_btn_favorite");
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1100, login.requestCode);

        // The follow-list URL repeats the openid as "hoi=u9", so the id passed to the router
        // carries through to this row.
        feed.findViewById(R.id.user_attention_row).performClick();
        Intent follows = shadowOf(feed).getNextStartedActivity();
        assertTrue(follows.getStringExtra("key_url").contains("/html/prefecture/follow.html?isfirst=true&hoi=u9"));
        feed.findViewById(R.id.user_fans_row).performClick();
        assertTrue(shadowOf(feed).getNextStartedActivity().getStringExtra("key_url").contains("/html/prefecture/fans.html"));
    }
}

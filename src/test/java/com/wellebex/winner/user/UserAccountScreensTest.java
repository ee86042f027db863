package com.wellebex.winner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.navigation.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Account screens opened by page id; server replies are built as the HTTP client hands them in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class UserAccountScreensTest {

    static Activity open(String pageId, Class<? extends Activity> expected) {
        return open(pageId, new Intent(), expected);
    }

    static Activity open(String pageId, Intent extras, Class<? extends Activity> expected) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPageWithIntent(from, pageId, extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(pageId + " opened nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, started).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A web reply as the HTTP client hands it to a listener: the request's option code and the body. */
    static HttpResponse2 reply(int code, String json) {
        RequestContext context = new RequestContext();
        context.setCode(code);
        return new HttpResponse2(context, json == null ? null : json.getBytes());
    }

    static boolean hasUser() {
        return WinnerApplication.getInstance().getAppManager().hasCurrentUser();
    }

    @Test
    public void quickLoginReplySignsTheUserInAndGoesOn() {
        Intent extras = new Intent().putExtra("next_activity_id", "1-20-6");
        UserLoginSimpleActivity login = (UserLoginSimpleActivity) open("1-20-2-1", extras, UserLoginSimpleActivity.class);
        ((TextView) login.findViewById(R.id.user_phone)).setText("13800138000");
        ((TextView) login.findViewById(R.id.user_sms)).setText("123456");
        login.findViewById(R.id.user_login).performClick();
        assertNotNull("no login sent", login.mUserLogin);

        login.mUserLogin.onHttpResponse(reply(0, "{\"error_no\":\"0\",\"user_id\":\"openid-1\",\"reg_status\":\"1\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue("login left no current user", hasUser());
        assertEquals("openid-1", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
        assertEquals("13800138000", WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("mobile"));
        // The favourite-stock request that follows gets no server either; its failure ends the login.
        waitUntil(login);
        assertTrue("login screen stayed", login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("login went nowhere", next);
        assertEquals(com.wellebex.winner.user.setting.SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Lets the HTTP client's worker report back to the main thread, for at most two seconds. */
    static void waitUntil(Activity finishing) {
        for (int i = 0; i < 40 && !finishing.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

package com.wellebex.winner.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.LocalBroadcastManager;

import com.wellebex.winner.AppStartTest;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.home.fragment.HomeFragment;
import com.wellebex.winner.home.fragment.HomeTradeFragment;
import com.wellebex.winner.home.fragment.HomeUserInfoFragment;
import com.wellebex.winner.home.fragment.MyStockFragment;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.tools.MenuItemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The bottom menu: each button shows its tab view; "me" comes back through home.user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HomeActivityTest {
    @Test
    public void bottomMenuShowsEachTab() {
        // From the launcher: the splash measures the status bar that the "me" tab lays out with.
        HomeActivity home = AppStartTest.startToHome(RuntimeEnvironment.getApplication());
        ViewGroup root = (ViewGroup) home.upLayout.getChildAt(0);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup menu = (ViewGroup) root.getChildAt(1);
        assertEquals(HomeFragment.class, shown(content).getClass());

        int button = 0;
        for (MenuItem2 item : MenuItemManager.getInstance().getMenuItems()) {
            if (item == null) {
                continue;
            }
            menu.getChildAt(button++).performClick();
            ShadowLooper.idleMainLooper();
            if ("1-103".equals(item.getAction())) {
                assertEquals(HomeTradeFragment.class, shown(content).getClass());
            } else if ("1-7".equals(item.getAction())) {
                assertEquals(MyStockFragment.class, shown(content).getClass());
            } else if ("1-104".equals(item.getAction())) {
                assertEquals(HomeFragment.class, shown(content).getClass());
            }
        }
        // Without a user the "me" button opens the login page, which sends home.user after login.
        LocalBroadcastManager.getInstance(home).sendBroadcast(
                new Intent("com.wellebex.hsnet.maidanbao.local.home.user"));
        ShadowLooper.idleMainLooper();
        assertEquals(HomeUserInfoFragment.class, shown(content).getClass());
    }

    private static View shown(ViewGroup content) {
        View visible = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("two tab views shown", null, visible);
                visible = content.getChildAt(i);
            }
        }
        return visible;
    }
}

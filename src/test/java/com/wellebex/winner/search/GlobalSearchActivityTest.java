/*
 * Routes page id "1-102" from a bare host activity and checks that GlobalSearchActivity was
 * started. It then builds the screen from that same Intent and checks that it shows its search
 * title view.
 */
package com.wellebex.winner.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.navigation.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Page "1-102", as the home headers and the watchlist open it, shows the search screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class GlobalSearchActivityTest {
    @Test
    public void page1102OpensGlobalSearch() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openPage(from, "1-102");
        // Null here means the router started nothing for the page, which the next assert reports.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull("1-102 opened nothing", opened);
        assertEquals(GlobalSearchActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the router's Intent so any extras it set reach the screen; setup() runs
        // through resume before the view lookup.
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, opened).setup().get();
        assertNotNull(search.findViewById(R.id.search_title_view));
    }
}

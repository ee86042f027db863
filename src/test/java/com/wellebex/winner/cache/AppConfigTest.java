package com.wellebex.winner.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.block.ExitMarketStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The bundled winner_config feeds the screens that split its market lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.wellebex.winner.application.TestWinnerApplication.class)
public class AppConfigTest {
    @Test
    public void delistedBoardOpensWithConfiguredBlock() {
        WinnerApplication app = (WinnerApplication) RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PageRouter.openPage(home, "1-27");
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
            assertNotNull("page 1-27 opened nothing", next);
        } while (next.getComponent() == null
                || !ExitMarketStockActivity.class.getName().equals(next.getComponent().getClassName()));

        ExitMarketStockActivity page = Robolectric.buildActivity(ExitMarketStockActivity.class, next).setup().get();
        // the block name comes back as text (UTF-8 in the file), not as '?'
        assertEquals("退市板块", page.getTitles()[0]);
    }
}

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
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull("1-102 opened nothing", opened);
        assertEquals(GlobalSearchActivity.class.getName(), opened.getComponent().getClassName());

        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, opened).setup().get();
        assertNotNull(search.findViewById(R.id.search_title_view));
    }

    /** Tapping a result moves the keyword to the front of the history and keeps the other entries whole. */
    @Test
    public void tappedResultMovesItsKeywordToTheFrontOfTheHistory() {
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(com.wellebex.winner.application.WinnerApplication.getInstance());
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            com.wellebex.winner.application.WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("search_data", "ab,160,");
            GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
            ((android.widget.EditText) search.findViewById(R.id.search_edit)).setText("60");
            // The reply as the screen reads it once decrypted (see GlobalSearchMoreTest).
            search.onHttpResponse(new com.wellebex.winner.http.HttpResponse2(new com.wellebex.winner.http.RequestContext(),
                    "{\"error_no\":\"0\",\"data\":{\"market\":[{\"code\":\"600570\",\"market_type\":4353,\"name\":\"恒\"}]}}".getBytes()));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            android.widget.ListView stocks = (android.widget.ListView) search.findViewById(R.id.stock_layout)
                    .findViewById(com.wellebex.quotationbase.R.id.list);
            stocks.performItemClick(stocks.getAdapter().getView(0, null, stocks), 0, 0);
            assertEquals("60,ab,160,", com.wellebex.winner.application.WinnerApplication.getInstance().getAppManager()
                    .getSettingsStore().getString("search_data", ""));
        } finally {
            transport.uninstall();
        }
    }
}

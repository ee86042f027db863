package com.wellebex.winner.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.MyStockFragment;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.quote.mystock.EditMyStockActivity;
import com.wellebex.winner.tools.MenuItemManager;
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The watchlist: stocks added without a user are kept locally; the edit page deletes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class WatchlistTest {

    @Test
    public void addedStockIsEditedAwayFromTheWatchlist() {
        // As the stock detail's bottom menu adds a stock; the default list holds two indexes.
        MyStockManager.addStockChecked(CodeInfoUtil.fromCodeString("4352-600000"));
        assertTrue(MyStockManager.containsStock(CodeInfoUtil.fromCodeString("4352-600000")));

        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewGroup root = (ViewGroup) home.get().upLayout.getChildAt(0);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup menu = (ViewGroup) root.getChildAt(1);
        int button = 0;
        for (MenuItem2 item : MenuItemManager.getInstance().getMenuItems()) {
            if (item != null && "1-7".equals(item.getAction())) {
                menu.getChildAt(button).performClick();
            }
            button += item == null ? 0 : 1;
        }
        ShadowLooper.idleMainLooper();
        MyStockFragment watchlist = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof MyStockFragment && v.getVisibility() == View.VISIBLE) {
                watchlist = (MyStockFragment) v;
            }
        }
        // Leaving the tab keeps its list for the edit page.
        home.pause();
        watchlist.onHeaderClick("mystock_edit");
        Intent edit = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(EditMyStockActivity.class.getName(), edit.getComponent().getClassName());

        EditMyStockActivity editor = Robolectric.buildActivity(EditMyStockActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.edit_stock_check_box).performClick();
        editor.findViewById(R.id.edit_mystock_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        editor.onHeaderClick("ok");

        assertFalse(MyStockManager.containsStock(CodeInfoUtil.fromCodeString("4352-600000")));
        assertEquals("", MyStockManager.getStockCodes());
    }

    /** The server's list sync answered with an error tries again on a new sync thread, not on the reply's thread. */
    @Test
    public void syncRetriesOffTheReplyThread() throws Exception {
        com.wellebex.armo.sdk.common.config.AppContext.getInstance().init(WinnerApplication.getInstance());
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            // As a sign-in whose list reply failed starts it.
            WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("mystock_down_load", false);
            MyStockManager.startSyncThread();
            syncThread().join();
            transport.answer(transport.requests.get(0), "{\"error_no\":\"-1\"}");
            assertEquals(1, transport.requests.size());
            syncThread().join();
            assertEquals(2, transport.requests.size());
        } finally {
            transport.uninstall();
        }
    }

    private static Thread syncThread() throws Exception {
        java.lang.reflect.Field f = MyStockManager.class.getDeclaredField("syncThread");
        f.setAccessible(true);
        return (Thread) f.get(null);
    }

    @Test
    public void hongKongStocksStopAtTwenty() {
        StringBuilder codes = new StringBuilder("8448-00001");
        for (int i = 2; i <= 20; i++) {
            codes.append(",8448-000").append(i < 10 ? "0" : "").append(i);
        }
        MyStockManager.saveStockCodes(codes.toString());
        MyStockManager.addStockChecked(CodeInfoUtil.fromCodeString("8448-00700"));
        assertFalse(MyStockManager.containsStock(CodeInfoUtil.fromCodeString("8448-00700")));
        MyStockManager.addStockChecked(CodeInfoUtil.fromCodeString("4352-600000"));
        assertTrue(MyStockManager.containsStock(CodeInfoUtil.fromCodeString("4352-600000")));
    }

    @Test
    public void quotePageIdOpensItsTabInTheWatchlist() {
        WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("status_bar_height", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // "1-83-3-2" is the HK quote home, as a page or a link names it.
        com.wellebex.winner.navigation.PageRouter.openPageWithIntent(home.get(), "1-83-3-2", new Intent());
        ShadowLooper.idleMainLooper();
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        ViewGroup content = (ViewGroup) ((ViewGroup) home.get().upLayout.getChildAt(0)).getChildAt(0);
        View watchlist = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                watchlist = content.getChildAt(i);
            }
        }
        assertTrue(watchlist instanceof MyStockFragment);
        com.wellebex.winner.views.tab.TabViewPager pager = (com.wellebex.winner.views.tab.TabViewPager) watchlist.findViewById(R.id.tab_pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void recentlyViewedListsEachSearchedStockOnceAfterComingBack() throws Exception {
        // As the search keyboard records the stocks opened from it.
        MyStockManager.addHistoryStock(CodeInfoUtil.fromCodeString("4353-600000"));
        MyStockManager.addHistoryStock(CodeInfoUtil.fromCodeString("4609-000001"));
        ActivityController<com.wellebex.winner.quote.hisstock.HistoryActivity> history =
                Robolectric.buildActivity(com.wellebex.winner.quote.hisstock.HistoryActivity.class).setup();
        MyStockManager.addHistoryStock(CodeInfoUtil.fromCodeString("4353-600036"));
        history.pause().resume();
        java.lang.reflect.Field codes = com.wellebex.winner.AbstractBaseHListActivity.class.getDeclaredField("codeInfoList");
        codes.setAccessible(true);
        java.util.List<?> requested = (java.util.List<?>) codes.get(history.get());
        assertEquals(3, requested.size());
        assertEquals("600036", ((com.wellebex.armo.quote.CodeInfo) requested.get(0)).getCode());
    }
}

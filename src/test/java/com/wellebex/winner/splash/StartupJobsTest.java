package com.wellebex.winner.splash;

import static com.wellebex.winner.user.UserAccountScreensTest.clickInDialog;
import static com.wellebex.winner.user.UserAccountScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.guide.GuideActivity;
import com.wellebex.winner.home.ExplainationActivity;
import com.wellebex.winner.newtips.MaskVerticalActivity;
import com.wellebex.winner.newtips.NewTipsManager;
import com.wellebex.winner.quote.views.NoticeNum;
import com.wellebex.winner.utils.CrashReporter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The start-up screens besides splash and the startup sequence: guide, domain login, crash restart, tips. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class StartupJobsTest {

    @org.junit.Before
    public void freshBroadcasts() {
        new com.wellebex.winner.user.UserAccountScreensTest().freshBroadcasts();
    }

    private static SessionManager appManager() {
        return WinnerApplication.getInstance().getAppManager();
    }

    /** The guide's pager, paged to its last slide; returns that slide. */
    private static android.view.View lastSlide(GuideActivity guide) {
        ViewPager pager = com.wellebex.winner.TestViews.find(guide.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no slide leaves the guide");
    }

    @Test
    public void guideShowsItsSlidesOncePerVersionThenStartupGoesOn() {
        appManager().setPref(SessionManager.guideVersion, null);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(guide.isFinishing());
        lastSlide(guide).performClick();
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WinnerApplication.getInstance().getVersionName(), appManager().getPref(SessionManager.guideVersion));

        // Seen for this version: the next start goes straight on to the splash.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Opened from About, it shows the slides again and only closes: the running app is not started again.
        GuideActivity fromAbout = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("isAbout", true)).setup().get();
        lastSlide(fromAbout).performClick();
        assertTrue(fromAbout.isFinishing());
        assertNull(shadowOf(fromAbout).getNextStartedActivity());
    }

    @Test
    public void domainLoginLoadsTheConfiguredPageAndBackAsksTwice() {
        DomainLoginActivity login = Robolectric.buildActivity(DomainLoginActivity.class).setup().get();
        WebView web = (WebView) login.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(appManager().getAppConfig().getString("web_domain_login")));
        assertTrue(shadowOf(web).getJavascriptInterface("action") instanceof JsFunction);
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(login.isFinishing());
        // Whatever the page opens replaces the login screen.
        login.startActivity(new Intent(login, GuideActivity.class));
        assertTrue(login.isFinishing());
    }

    @Test
    public void webLoginCommandRestartsTheStartOnTheDomainLoginPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsFunction(page).forward("{\"type\":\"12\",\"account\":\"acc1\"}");
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = com.wellebex.winner.AppStartTest.nextScreen(RuntimeEnvironment.getApplication());
        assertNotNull("the splash opened no screen", next);
        assertEquals(DomainLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The web stand-in's getLatestDroid reply for a forced update. */
    private static final String FORCED_UPDATE_REPLY = "{\"error_no\":\"0\",\"update\":\"1\",\"version\":\"200\","
            + "\"content\":\"c\",\"url\":\"http://127.0.0.1:9/app.apk\",\"force\":\"1\",\"grey\":\"0\",\"grey_macs\":\"\"}";

    @Test
    public void unansweredForcedUpdateHoldsTheStartPastFallbackAndStartupForward() {
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            Activity splash = com.wellebex.winner.AppStartTest.launch();
            transport.answer(transport.last("getLatestDroid"), FORCED_UPDATE_REPLY);
            ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
            // Then startup reports in: 201, 20 and, after the animation, 21.
            StartupManager.sessionCallback.onProgress(0);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertFalse("the start went on past an unanswered forced update", splash.isFinishing());
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertNull(com.wellebex.winner.AppStartTest.nextScreen(RuntimeEnvironment.getApplication()));
        } finally {
            transport.uninstall();
        }
    }

    /**
     * Startup reports in first, so home opens and the splash finishes; the forced update reply comes
     * after: its prompt shows on home and 确认升级 downloads in front there.
     */
    @Test
    public void forcedUpdateReplyAfterStartupReportedInPromptsOnHome() throws Exception {
        com.wellebex.winner.net.RecordingTransport transport = com.wellebex.winner.net.RecordingTransport.install();
        try {
            Activity splash = com.wellebex.winner.AppStartTest.launch();
            StartupManager.sessionCallback.onProgress(0);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(splash.isFinishing());
            Activity home = Robolectric.buildActivity(com.wellebex.winner.home.HomeActivity.class,
                    com.wellebex.winner.AppStartTest.nextScreen(RuntimeEnvironment.getApplication())).setup().get();
            transport.answer(transport.last("getLatestDroid"), FORCED_UPDATE_REPLY);
            ShadowLooper.idleMainLooper();
            android.app.Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue("the late forced update showed no prompt", prompt != null && prompt.isShowing());
            assertSame(home, ((android.content.ContextWrapper) prompt.getContext()).getBaseContext());
            clickInDialog("确认升级");
            assertTrue("no download in front", ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            transport.uninstall();
        }
    }

    @Test
    public void mainThreadCrashIsReportedAndRestartsTheAppFromTheGuide() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        CrashReporter reporter = new CrashReporter();
        reporter.init(app);
        Thread.setDefaultUncaughtExceptionHandler(before);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        reporter.uncaughtException(new Thread("worker"), new IllegalStateException("background"));
        assertNull("a background crash restarted the app", shadowOf(alarms).getNextScheduledAlarm());

        reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("no restart scheduled", restart);
        assertEquals(AlarmManager.RTC, restart.type);
        Intent target = shadowOf(restart.operation).getSavedIntent();
        assertEquals(GuideActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void newFeatureTipWithoutConfigClosesAtOnceAndIsNotOfferedAgain() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        com.wellebex.winner.navigation.PageRouter.openPageWithIntent(from, "1-96-1", new Intent().putExtra("new_tip", "1-21"));
        Intent tip = shadowOf(from).getNextStartedActivity();
        assertEquals(MaskVerticalActivity.class.getName(), tip.getComponent().getClassName());
        MaskVerticalActivity mask = Robolectric.buildActivity(MaskVerticalActivity.class, tip).setup().get();
        assertTrue(mask.isFinishing());
        assertEquals(-1, NewTipsManager.getInstance().getTipType("1-21"));
        assertFalse(NewTipsManager.getInstance().shouldShowPoint("1-21"));
    }

    @Test
    public void explanationImagesStartAtTheAskedPageWithMatchingDot() {
        ExplainationActivity explain = (ExplainationActivity) open("1-106",
                new Intent().putExtra("explaination_index", 2), ExplainationActivity.class);
        ViewPager pager = (ViewPager) explain.findViewById(R.id.viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        NoticeNum dot = (NoticeNum) explain.findViewById(R.id.dot);
        assertEquals(3, dot.getChildCount());
        assertEquals(2, com.wellebex.winner.user.UserAccountScreensTest.field(dot, "selected"));
        pager.setCurrentItem(0);
        assertEquals(0, com.wellebex.winner.user.UserAccountScreensTest.field(dot, "selected"));
    }

    /** The tip manager is a process singleton that keeps this test's app config; later tests get a new one. */
    @org.junit.After
    public void dropTipConfig() throws Exception {
        java.lang.reflect.Field instance = NewTipsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The F10 page as the stock detail's F10 row opens it, which offers tips only for an ordinary stock. */
    private static Activity f10(boolean ordinaryStock) {
        com.wellebex.winner.model.Stock stock = new com.wellebex.winner.model.Stock(
                new com.wellebex.armo.quote.CodeInfo("600000", 0x1101));
        return open("1-6-1-1", new Intent().putExtra("stock_key", stock).putExtra("new_tip_enable", ordinaryStock),
                com.wellebex.winner.quote.stockdetail.StockHeadMoreActivity.class);
    }

    @Test
    public void shippedTipOverlaysThePageOnceAndPagesToClose() throws Exception {
        // Not for an index or other stock the tip does not describe: no tip, and it stays offered.
        assertNull(shadowOf(f10(false)).getNextStartedActivity());
        assertTrue(NewTipsManager.getInstance().shouldShowPoint("1-6-1-1"));

        Intent tip = shadowOf(f10(true)).getNextStartedActivity();
        assertNotNull("the page showed no tip", tip);
        assertEquals(MaskVerticalActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("1-6-1-1", tip.getStringExtra("new_tip"));

        MaskVerticalActivity mask = Robolectric.buildActivity(MaskVerticalActivity.class, tip).setup().get();
        // Its two pages are images the app ships.
        for (String image : NewTipsManager.getInstance().getImages("1-6-1-1")) {
            assertNotNull(image, android.graphics.BitmapFactory.decodeStream(
                    mask.getAssets().open(image.substring("file:///android_asset/".length()))));
        }
        android.view.View skip = mask.findViewById(R.id.skip_btn);
        android.view.View close = mask.findViewById(R.id.close_btn);
        assertEquals(android.view.View.VISIBLE, skip.getVisibility());
        assertEquals(android.view.View.GONE, close.getVisibility());
        mask.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, skip.getVisibility());
        assertEquals(android.view.View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(mask.isFinishing());

        // Shown once for this version: the page opens without it next time, and the red point is gone.
        assertNull(shadowOf(f10(true)).getNextStartedActivity());
        assertFalse(NewTipsManager.getInstance().shouldShowPoint("1-6-1-1"));
    }
}

package com.wellebex.winner.splash;

import static com.wellebex.winner.user.UserAccountScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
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

    @Test
    public void guideIsShownOncePerVersionThenStartupGoesOn() {
        appManager().setPref(SessionManager.guideVersion, null);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The build ships no guide_N slides, so the guide goes straight on to the splash.
        assertTrue(guide.isFinishing());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WinnerApplication.getInstance().getVersionName(), appManager().getPref(SessionManager.guideVersion));

        // Opened from About, it only closes: the running app is not started again.
        appManager().setPref(SessionManager.guideVersion, null);
        GuideActivity fromAbout = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("isAbout", true)).setup().get();
        assertTrue(fromAbout.isFinishing());
        assertNull(shadowOf(fromAbout).getNextStartedActivity());
        assertNull(appManager().getPref(SessionManager.guideVersion));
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

    /** The tip config as the app reads it from its assets; this build ships none, so the test hands one in. */
    private static void tipConfig(String json) throws Exception {
        NewTipsManager tips = new NewTipsManager();
        java.lang.reflect.Field config = NewTipsManager.class.getDeclaredField("tips");
        config.setAccessible(true);
        config.set(tips, new com.wellebex.winner.json.JSONObject(json));
        java.lang.reflect.Field instance = NewTipsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, tips);
    }

    /** The tip manager is a process singleton; later tests get a new one that reads the app's own config. */
    @org.junit.After
    public void dropTipConfig() throws Exception {
        java.lang.reflect.Field instance = NewTipsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void configuredTipOverlaysThePageOnceAndPagesToClose() throws Exception {
        tipConfig("{\"1-20-6\":{\"type\":1,\"images\":[{\"image\":\"a.png\",\"click\":\"\"},{\"image\":\"b.png\",\"click\":\"\"}]}}");
        Activity settings = open("1-20-6", com.wellebex.winner.user.setting.SettingActivity.class);
        Intent tip = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the page showed no tip", tip);
        assertEquals(MaskVerticalActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("1-20-6", tip.getStringExtra("new_tip"));

        MaskVerticalActivity mask = Robolectric.buildActivity(MaskVerticalActivity.class, tip).setup().get();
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

        // Shown once for this version: the page opens without it next time.
        Activity again = open("1-20-6", com.wellebex.winner.user.setting.SettingActivity.class);
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}

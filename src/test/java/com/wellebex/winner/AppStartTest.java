package com.wellebex.winner;

import static com.wellebex.winner.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.broker.BrokerListRequest;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.servers.QuoteStandIn;
import com.wellebex.servers.WebStandIn;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeListView;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.trade.TradeFixture;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start as a user makes it: the application, the launcher activity from the manifest, the
 * startup sequence, then the home screen, against the stand-in web backend and H5 quote server
 * (stubs/servers). Prints each screen it reaches and the home channels and feed (the README's start
 * command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class AppStartTest {
    @Test
    public void launcherReachesHome() throws Exception {
        WebStandIn web = WebStandIn.start();
        QuoteStandIn quote = QuoteStandIn.start();
        try {
            launchToHome();
        } finally {
            quote.stop();
            web.stop();
        }
    }

    private void launchToHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = startToHome(app);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Intent more; (more = nextScreen(app)) != null; ) {
            System.out.println("opened: " + more.getComponent().getClassName());
        }

        // The channels and the feed come from the web stand-in's shipped data.
        HomeListView feed = find(home.getWindow().getDecorView(), HomeListView.class);
        List<String> channels = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !(channels.contains("Stock picks") && rows.size() == 2); Thread.sleep(100)) {
            ShadowLooper.idleMainLooper();
            channels = channels((ViewGroup) feed.findViewById(R.id.home_channel_all));
            rows = rows(find(feed, ListView.class));
        }
        System.out.println("home channels: " + channels);
        System.out.println("home feed: " + rows);
        assertEquals(List.of("Market news", "Stock picks"), channels);
        assertEquals(List.of("Shanghai index closes higher", "New shares on sale this week"), rows);
    }

    private static List<String> channels(ViewGroup bar) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The title of each feed row, as the list's adapter shows it. */
    private static List<String> rows(ListView list) {
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list)
                    .findViewById(com.wellebex.gmubase.R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * The internet connection comes up only after the splash's fallback opened home: the start
     * still loads the broker list (818263, then the parameter query 818267), though home set itself
     * as the connections' listener. A connect of the trade connection (id 1) loads nothing.
     */
    @Test
    public void brokerListLoadsWhenTheConnectionComesUpAfterHome() throws Exception {
        TradeFixture.plantConnections("itnConnection", "macConnection");
        try {
            HomeActivity home = startToHome(RuntimeEnvironment.getApplication());
            assertSame(home, TradeFixture.connectListener);

            TradeFixture.connectListener.onConnectSuccess(1);
            assertFalse(TradeFixture.functions().contains(BrokerListRequest.FUNCTION_ID));
            TradeFixture.connectListener.onConnectSuccess(3);
            TradeFixture.last(BrokerListRequest.FUNCTION_ID).answer(TradeFixture.reply(BrokerListRequest.FUNCTION_ID,
                    new String[] {"broker_id", "11", "broker_name", "甲券商", "broker_py", "JQS", "broker_itn", "1"},
                    new String[] {"broker_id", "12", "broker_name", "乙券商", "broker_py", "YQS", "broker_itn", "0"}));
            List<?> brokers = (List<?>) WinnerApplication.getInstance().getAppManager().getSettingsStore()
                    .getValue(DataCache.KEY_BROKER_LIST);
            assertEquals(2, brokers.size());
            assertNotNull(TradeFixture.last(818267));
        } finally {
            TradeFixture.dropConnections();
        }
    }

    /** Starts the launcher activity from the manifest, as a tap on the app's icon does in a new process. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The user has granted what the app asks for at its first start.
        shadowOf(app).grantPermissions(requestedPermissions(app));
        // Each test is a new process to the app, so its once-per-process start sequence runs again.
        try {
            Field started = StartupManager.class.getDeclaredField("started");
            started.setAccessible(true);
            started.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        // Shown on a device, it gets the window focus, where the splash measures the status bar.
        return Robolectric.buildActivity(launcherClass(launch), launch).setup().windowFocusChanged(true).get();
    }

    /** Launcher, splash and its fallback, then the home screen it opens, resumed. */
    public static HomeActivity startToHome(Application app) {
        Activity splash = launch();
        System.out.println("reached: " + splash.getClass().getName());

        // The splash opens the home page once startup reports in, at the latest after its fallback.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Intent next = nextScreen(app);
        assertNotNull("the splash opened no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("reached: " + home.getClass().getName());
        return home;
    }

    /** The next screen started, passing over the system's permission dialogs. */
    public static Intent nextScreen(Application app) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    private static String[] requestedPermissions(Application app) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

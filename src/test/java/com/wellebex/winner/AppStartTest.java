package com.wellebex.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.splash.StartupManager;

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
 * startup sequence, then the home screen. Prints each screen it reaches (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class AppStartTest {
    /** Starts the launcher activity from the manifest, as a tap on the app's icon does in a new process. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The user has granted what the app asks for at its first start.
        shadowOf(app).grantPermissions(requestedPermissions(app));
        // Each test is a new process to the app, so its once-per-process start sequence runs again.
        try {
            java.lang.reflect.Field started = StartupManager.class.getDeclaredField("started");
            started.setAccessible(true);
            started.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher in the manifest", launch);
        return Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
    }

    @Test
    public void launcherReachesHome() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch();
        System.out.println("reached: " + splash.getClass().getName());

        // The splash opens the home page once startup reports in, at the latest after its fallback.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Intent next = nextScreen(app);
        assertNotNull("the splash opened no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("reached: " + home.getClass().getName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Intent more; (more = nextScreen(app)) != null; ) {
            System.out.println("opened: " + more.getComponent().getClassName());
        }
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

/*
 * Drives PermissionsHelper as a screen. checkPermission starts it from a caller activity,
 * Robolectric builds it from that Intent, and the test calls onRequestPermissionsResult directly.
 * The callback records outcomes in results, which both tests read. A grant ends in onSucessed with
 * the asked permissions. A denial shows a dialog whose positive button opens the app's settings
 * page and whose negative button reports onFailed, and the screen finishes either way.
 */
package com.wellebex.hybrid.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.wellebex.hybrid.utils.PermissionCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The transparent permission screen a caller starts with PermissionsHelper.checkPermission. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsHelperTest {

    /**
     * JUnit makes a new test instance for each test method, so results starts empty in each test.
     */
    private final List<String> results = new ArrayList<String>();

    private final PermissionCallBack callback = new PermissionCallBack() {
        @Override
        public void onSucessed(Bundle bundle) {
            results.add("granted " + Arrays.toString(bundle.getStringArray(PermissionsHelper.RESULT_PERMISSIONS)));
        }

        @Override
        public void onFailed(Bundle bundle) {
            results.add("failed");
        }
    };

    /**
     * checkPermission must start an activity, or the assertNotNull fails; the helper is then built
     * from that exact Intent.
     */
    private PermissionsHelper start() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsHelper.checkPermission(caller, callback);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(PermissionsHelper.class, started).setup().get();
    }

    @Test
    public void asksOnlyForTheMissingDangerousPermissionsAndReportsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the helper wants must be a dangerous one.
        String[] wanted = PermissionsHelper.getPermisson(app);
        for (String p : wanted) {
            assertTrue(p, PermissionsHelper.isDangerousRight(p));
        }
        // Assumes at least one wanted permission; pre-granting the first leaves wanted[1..] as the
        // permissions the request should ask for.
        shadowOf(app).grantPermissions(wanted[0]);
        PermissionsHelper helper = start();
        String[] asked = shadowOf(helper).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(Arrays.copyOfRange(wanted, 1, wanted.length), asked);

        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every asked permission
        // counts as granted.
        int[] grants = new int[asked.length];
        helper.onRequestPermissionsResult(0, asked, grants);
        assertEquals(Arrays.asList("granted " + Arrays.toString(asked)), results);
        assertTrue(helper.isFinishing());
    }

    @Test
    public void aDenialOffersSettingsOrExit() {
        PermissionsHelper helper = start();
        // CAMERA is passed in as the denied permission directly.
        String[] asked = {Manifest.permission.CAMERA};
        helper.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(helper).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings Intent points at this app through a package: URI.
        assertEquals("package:" + helper.getPackageName(), settings.getDataString());
        assertTrue(helper.isFinishing());

        // The second helper shares the callback; the settings path added nothing to results, so
        // only "failed" is expected.
        PermissionsHelper second = start();
        second.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("failed"), results);
        assertTrue(second.isFinishing());
    }
}

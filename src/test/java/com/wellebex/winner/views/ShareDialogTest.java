package com.wellebex.winner.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;
import com.wellebex.winner.utils.ValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The share sheet: copying the link, and a platform share handed to the social service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class ShareDialogTest {

    @Test
    public void copyLinkAndPlatformShareReportBack() {
        Activity activity = Robolectric.buildActivity(com.wellebex.winner.browser.HtmlActivity.class).setup().get();
        ValueHolder data = new ValueHolder();
        data.setFirst("t");
        data.setSecond("d");
        data.setThird("http://127.0.0.1/share");
        final List<Integer> codes = new ArrayList<Integer>();
        com.wellebex.winner.splash.StartupManager.ProgressCallback callback = codes::add;

        ShareDialog.show(activity, data, callback);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ly_share_copy_link).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        // No platform client here: the social service reports the WeChat share as failed.
        ShareDialog.show(activity, data, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_weichat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[1, -1]", codes.toString());
    }
}

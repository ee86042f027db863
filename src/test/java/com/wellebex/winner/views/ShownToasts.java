package com.wellebex.winner.views;


import android.content.Context;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: reads the message a screen shows with CustomToast (a window of its own, not a
 * Toast). Each test starts with an empty toast queue, as the app does after a start.
 */
public final class ShownToasts {

    private ShownToasts() {
    }

    /** Empties the queue an earlier test left behind with its looper. */
    public static void reset() {
        CustomToast.pendingCount.set(0);
        try {
            java.lang.reflect.Field queue = CustomToast.class.getDeclaredField("queue");
            queue.setAccessible(true);
            ((java.util.Collection<?>) queue.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the toasts shown from now until the queue runs dry (at most 10 s of app time). */
    public static java.util.List<String> seen() {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (int step = 0; step < 40; step++) {
            ShadowLooper.idleMainLooper();
            for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
                TextView t = v.findViewById(R.id.error_tv);
                if (t != null && (texts.isEmpty() || !texts.get(texts.size() - 1).equals(t.getText().toString()))) {
                    texts.add(t.getText().toString());
                }
            }
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        return texts;
    }
}

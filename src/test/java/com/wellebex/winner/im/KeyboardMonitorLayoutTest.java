/*
 * Checks that the layout reports the keyboard only while its height is shrunk by more than a
 * quarter of the full 800-pixel height, and stops reporting it once the height is restored.
 */
package com.wellebex.winner.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class KeyboardMonitorLayoutTest {

    @Test
    public void keyboardIsUpWhileTheLayoutIsShrunkByMoreThanAQuarter() {
        KeyboardMonitorLayout layout = new KeyboardMonitorLayout(RuntimeEnvironment.getApplication());
        layout.layout(0, 0, 480, 800);
        assertFalse(layout.isKeyboardShowing());
        // 700 is 100 short of 800, an eighth, so this still counts as no keyboard.
        layout.layout(0, 0, 480, 700);
        assertFalse(layout.isKeyboardShowing());
        // 450 is 350 short, more than the 200 that a quarter of 800 allows, so the keyboard counts
        // as shown.
        layout.layout(0, 0, 480, 450);
        assertTrue(layout.isKeyboardShowing());
        layout.layout(0, 0, 480, 800);
        assertFalse(layout.isKeyboardShowing());
    }
}

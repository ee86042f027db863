/*
 * One test drives StartupManager's static state. It calls init with a recorder that appends each
 * progress tag in arrival order, then fires the session callback by hand and checks the tags sent
 * at once and the ready flag. It then advances the main looper by FORWARD_DELAY to see the last
 * tag, which is posted with that delay.
 */
package com.wellebex.winner.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupManagerTest {

	private final List<Integer> tags = new ArrayList<Integer>();

	private final StartupManager.ProgressCallback recorder = new StartupManager.ProgressCallback() {
		@Override
		public void onProgress(int tag) {
			tags.add(tag);
		}
	};

	@Test
	public void loadedSessionCancelsTimeoutAnimatesThenForwards() {
		StartupManager.init(RuntimeEnvironment.getApplication(), recorder);
		// This simulates the session finishing loading; tags 201 and 20 arrive at once, before any
		// looper time passes.
		StartupManager.sessionCallback.onProgress(0);
		assertEquals(Arrays.asList(201, 20), tags);
		assertTrue(StartupManager.isReady());
		// Idling with a duration moves the main looper's clock forward, so tasks due within
		// FORWARD_DELAY run and deliver tag 21.
		ShadowLooper.idleMainLooper(StartupManager.FORWARD_DELAY, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList(201, 20, 21), tags);
	}
}

/*
 * Exercises SessionManager's stored preferences on the Robolectric application. The history is one
 * comma-joined string of colon-joined triples, newest first, and removal matches the first field.
 * An empty current user counts as no user and as needing the my-stock download.
 */
package com.wellebex.winner.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own SessionManager.
	 */
	private final SessionManager appManager = new SessionManager(RuntimeEnvironment.getApplication());

	@Test
	public void historyKeepsNewestFirstAndRemovesById() {
		appManager.addHistoryUser("u1", "o1", "m1");
		appManager.addHistoryUser("u2", "o2", "m2");
		// "u2", added last, leads the string.
		assertEquals("u2:o2:m2,u1:o1:m1", appManager.getPref(SessionManager.histroyUsers));
		// removeUser matches an entry by its first field.
		appManager.removeUser("u1");
		assertEquals("u2:o2:m2", appManager.getPref(SessionManager.histroyUsers));
	}

	@Test
	public void emptyStoredUserCountsAsGuest() {
		// An empty string, not only a missing value, counts as a guest.
		appManager.setPref(SessionManager.currentUser, "");
		assertFalse(appManager.hasCurrentUser());
		assertTrue(appManager.shouldDownloadMyStock());
		appManager.setPref(SessionManager.currentUser, "u7");
		assertTrue(appManager.hasCurrentUser());
		assertFalse(appManager.shouldDownloadMyStock());
	}
}

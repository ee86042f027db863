/*
 * Checks that each activity set up joins the page stack, that the first page hides its back button
 * while a page above it shows one, and that pressing back on the top page finishes it and makes
 * the page below current again.
 */
package com.wellebex.hybrid.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.wellebex.hybrid.page.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageManagerTest {
	/**
	 * The page manager outlives each test, so its stack is emptied first; pages left over from
	 * earlier tests would otherwise throw off the counts.
	 */
	@Before
	public void emptyStack() {
		PageManager.getInstance().clearAllPages();
	}

	@Test
	public void pagesStackAndBackClosesTheCurrentOne() {
		BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// The first page on an empty stack has nothing to go back to, so its back button is GONE.
		assertEquals(View.GONE, first.getHeader().getBackBtn().getVisibility());
		BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
		PageManager pages = HybridApplication.getInstance().getPageManager();
		assertEquals(2, pages.getPageCount());
		assertSame(second, pages.getCurrentActivity());
		assertEquals(View.VISIBLE, second.getHeader().getBackBtn().getVisibility());

		second.onBackPressed();
		assertTrue(second.isFinishing());
		assertEquals(1, pages.getPageCount());
		assertSame(first, pages.getCurrentActivity());
	}
}

package com.wellebex.winner.views.tab;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabPageAdapterTest {

	static class CountingPage extends TabPage {
		int loads;

		CountingPage() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		protected boolean shouldLoad() {
			loads++;
			return true;
		}
	}

	@Test
	public void aSelectedPageLoadsOnce() {
		CountingPage second = new CountingPage();
		TabPageAdapter adapter = new TabPageAdapter(Arrays.asList(new CountingPage(), second));
		adapter.onPageSelected(1);
		adapter.onPageSelected(1);
		assertEquals(1, second.loads);
	}
}

/*
 * Builds a FunctionBar with three titles, a tap filter that rejects the "深A" view and an exclusion
 * list holding index 2. It checks that neither a rejected tap nor an excluded tap moves the
 * selection, while setSelection and clearSelection do.
 */
package com.wellebex.winner.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.wellebex.winner.callback.ViewFilter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunctionBarTest {

	@Test
	public void aTapSelectsItsTabOnlyWhenTheFilterAcceptsAndItIsNotExcluded() {
		FunctionBar bar = new FunctionBar(RuntimeEnvironment.getApplication());
		bar.setTitles(new String[] { "沪A", "深A", "其他" }, new ViewFilter() {
			@Override
			public boolean accept(View v) {
				return !((TextView) v).getText().toString().equals("深A");
			}
		}, new ArrayList<Integer>(Arrays.asList(2)));
		assertEquals(0, bar.getSelection());
		// Tab 1 is refused by the filter and tab 2 by the exclusion list, so both taps leave tab 0
		// selected.
		bar.getChildAt(1).performClick();
		assertEquals(0, bar.getSelection());
		bar.getChildAt(2).performClick();
		assertEquals(0, bar.getSelection());
		bar.setSelection(2);
		assertEquals(2, bar.getSelection());
		bar.clearSelection();
		assertEquals(-1, bar.getSelection());
	}
}

/*
 * Lays out a PullToRefreshListView at 480x800 in a real activity and feeds it raw touch events,
 * checking both a too-short pull and a long one. The refresh listener and the state listener write
 * into one string, so the final check also fixes their order: start comes before the pull-down
 * callback, and stop comes after onRefreshComplete.
 */
package com.wellebex.winner.views.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.winner.views.StateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The event sits at x = 100 with the given y; recycling returns it to the MotionEvent pool
		// once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingPastTheHeaderRefreshesUntilCompleted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		final StringBuilder calls = new StringBuilder();
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.append("down;");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.append("up;");
			}
		});
		list.setStateListener(new StateListener() {
			@Override
			public void onStart() {
				calls.append("start;");
			}

			@Override
			public void onStop() {
				calls.append("stop;");
			}
		});
		activity.setContentView(list);
		// Gives the view its 480x800 size before any touch, as a view shown on screen would have.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// a short pull does nothing
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 40);
		touch(list, MotionEvent.ACTION_UP, 40);
		assertFalse(list.isRefreshing());
		assertEquals("", calls.toString());

		// The move to 60 comes first, then a move to 700, 690 px below the touch-down and far
		// beyond the 30 px pull above.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 60);
		touch(list, MotionEvent.ACTION_MOVE, 700);
		touch(list, MotionEvent.ACTION_UP, 700);
		assertTrue(list.isRefreshing());
		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		// Completing the refresh also scrolls the view back to 0.
		assertEquals(0, list.getScrollY());
		assertEquals("start;down;stop;", calls.toString());
	}
}

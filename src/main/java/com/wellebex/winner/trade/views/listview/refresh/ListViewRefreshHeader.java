/*
 * A header placed above a list that is hidden by a negative top padding equal to its own height,
 * and revealed as the user pulls. Each pull offset moves the padding, and when the padding crosses
 * zero the header switches its prompt text and starts or stops the spinning icon. animateBack
 * slides the header back to the hidden position in timed steps.
 */
package com.wellebex.winner.trade.views.listview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;

import java.util.Timer;
import java.util.TimerTask;

public class ListViewRefreshHeader extends LinearLayout {

	private TextView textView;
	private ImageView iconView;
	private Animation rotateAnimation;
	/**
	 * Holds -1 until the first pre-draw, and after that the negative header height.
	 */
	private int hiddenTop = -1;
	private int pullState = 0;

	public ListViewRefreshHeader(Context context) {
		super(context);
		initView();
	}

	public ListViewRefreshHeader(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.listview_refresh_header_view, this);
		iconView = (ImageView) findViewById(R.id.listview_refresh_header_icon);
		textView = (TextView) findViewById(R.id.listview_refresh_header_text);
		rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setDuration(1000);
		iconView.setAnimation(rotateAnimation);
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				// hide the header above the list by its own height
				hiddenTop = -getHeight();
				setPadding(0, hiddenTop, 0, 0);
				// Returning false cancels this frame, so it is drawn again with the header already
				// hidden.
				return false;
			}
		});
	}

	public void updatePullOffset(int offset) {
		// The handler passes the negated pull distance, so top is hiddenTop plus the pull; with a
		// header height of 120, a 150 px pull gives a top of 30.
		int top = hiddenTop - offset;
		// pullState 1 means the pull is past the threshold and the icon spins, 2 means it is
		// below; only a change of state touches the text and the animation.
		if (top > 0) {
			if (pullState != 1) {
				pullState = 1;
				rotateAnimation.startNow();
				textView.setText("释放刷新");
			}
		} else {
			if (pullState != 2) {
				pullState = 2;
				rotateAnimation.cancel();
				textView.setText("下拉刷新");
			}
		}
		setPadding(0, top, 0, 0);
	}

	public void animateBack() {
		// Each step is a fifth of the distance, but at least 50 px, every 100 ms; from 30 down to
		// -120 the padding goes -20, -70, -120, and on the next tick it is clamped there and the
		// timer stops.
		final int delta = (getPaddingTop() - hiddenTop) / 5;
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				int sTop = getPaddingTop() - (delta >= 50 ? delta : 50);
				if (sTop < hiddenTop) {
					sTop = hiddenTop;
					timer.cancel();
				}
				final int newTop = sTop;
				// The timer task runs off the UI thread, so the padding change is posted to the
				// view.
				post(new Runnable() {
					@Override
					public void run() {
						setPadding(0, newTop, 0, 0);
					}
				});
			}
		}, 100, 100);
	}

	public boolean isFullyVisible() {
		// A top padding of zero or more means the whole header is on screen.
		return getPaddingTop() >= 0;
	}
}

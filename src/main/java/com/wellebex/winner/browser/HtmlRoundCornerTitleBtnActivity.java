/*
 * Custom-title page whose right button uses the small title text size, a right margin equal to its
 * padding, and a blue round-corner background applied each time a command shows it.
 */
package com.wellebex.winner.browser;

import android.util.TypedValue;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.json.JSONObject;

public class HtmlRoundCornerTitleBtnActivity extends HtmlCustomTitleActivity  {

	@Override
	protected void setRight(final JSONObject rightObj, boolean isShow) {
		super.setRight(rightObj, isShow);
		if (isShow) {
			// Runs after the parent's show step, so the background is applied again every time the
			// right button is shown.
			runOnUiThread(new RoundCornerRightShowRunnable(this));
		}
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t4));
		// The cast requires the right button to sit inside a LinearLayout in the title layout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)rightButton.getLayoutParams();
		lp.rightMargin = rightButton.getPaddingRight();
	}


	/** A shown right button gets the round-corner frame of this title style. */
	private static class RoundCornerRightShowRunnable implements Runnable {
		private final HtmlRoundCornerTitleBtnActivity activity;

		RoundCornerRightShowRunnable(HtmlRoundCornerTitleBtnActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.rightButton.setBackgroundResource(R.drawable.border_round_bg_blue);
		}
	}
}

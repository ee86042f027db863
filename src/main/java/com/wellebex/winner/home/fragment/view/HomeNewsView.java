/*
 * Cycles through the tags of a HomeSearchData one at a time. Each tag is shown with an optional
 * base64 icon taken from the options entry at the same index. A tag stays visible for 6 seconds,
 * then plays the exit animation, stays hidden for 9 seconds, and the next tag enters. After the
 * last tag the cycle stops until setNewsData is called again.
 */
package com.wellebex.winner.home.fragment.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.packet.web.homenative.model.HomeSearchData;
import com.wellebex.winner.tools.WinnerUtils;

public class HomeNewsView extends LinearLayout {

	private TextView newsText;

	public HomeNewsView(Context context) {
		super(context);
		initView();
	}

	Animation enterAnim, exitAnim;

	public HomeNewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.home_news_view, this);
		newsText = (TextView) findViewById(R.id.news_text);
		enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
		exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
	}

	private HomeSearchData newsData;

	public void setNewsData(HomeSearchData data) {
		// Cancelling both pending steps first keeps an earlier cycle from running alongside the
		// new one.
		removeCallbacks(showNextRunnable);
		removeCallbacks(hideRunnable);
		newsData = data;
		currentIndex = -1;
		showNext();
	}

	private int currentIndex = -1;

	private synchronized void showNext() {
		currentIndex += 1;
		// Options is read at the same index as tags, so it needs at least as many entries as there
		// are tags.
		if (newsData.getTags().size() > currentIndex) {
			if (getVisibility() == View.INVISIBLE || getVisibility() == View.GONE) {
				setVisibility(View.VISIBLE);
				startAnimation(enterAnim);
			}
			if(!TextUtils.isEmpty(newsData.getOptions().get(currentIndex))){
				BitmapDrawable bmpDraw = new BitmapDrawable(getResources(),WinnerUtils.base64ToBitmap(newsData.getOptions().get(currentIndex)));
				newsText.setCompoundDrawablePadding(WinnerUtils.dpToPx(3.0F));
				newsText.setCompoundDrawablesWithIntrinsicBounds(bmpDraw, null, null, null);
			}
			else
				newsText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			newsText.setText(newsData.getTags().get(currentIndex));
			// Timeline for one tag: shown at 0 s, hidden at 6 s, next tag at 15 s.
			postDelayed(hideRunnable, 6000);
		} else {
			// Nothing is posted here, so the view stays hidden after the last tag.
			currentIndex = -1;
		}
	}

	Runnable showNextRunnable = new Runnable() {

		@Override
		public void run() {
			showNext();
		}
	};

	Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			startAnimation(exitAnim);
			setVisibility(View.INVISIBLE);
			postDelayed(showNextRunnable, 9000);
		}
	};

}

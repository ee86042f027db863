package com.wellebex.winner.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.SessionManager;
import com.wellebex.winner.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry page. Shows the intro slides (drawables guide_1, guide_2, ...) once per app version, then
 * continues the startup on SplashActivity. Opened with "isAbout" from the About page, it shows
 * the slides and only closes afterwards.
 */
public class GuideActivity extends Activity {

	private boolean isAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAbout = getIntent().getBooleanExtra("isAbout", false);
		SessionManager appManager = WinnerApplication.getInstance().getAppManager();
		String version = WinnerApplication.getInstance().getVersionName();
		final List<Integer> slides = findSlides();
		if (slides.isEmpty() || (!isAbout && version.equals(appManager.getPref(SessionManager.guideVersion)))) {
			finishGuide();
			return;
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return slides.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(GuideActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(slides.get(position));
				// The last slide leaves the guide when tapped.
				if (position == slides.size() - 1) {
					image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finishGuide();
						}
					});
				}
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}

	private List<Integer> findSlides() {
		List<Integer> slides = new ArrayList<Integer>();
		for (int i = 1;; i++) {
			int id = getResources().getIdentifier("guide_" + i, "drawable", getPackageName());
			if (id == 0) {
				return slides;
			}
			slides.add(id);
		}
	}

	/** Marks the guide as seen for this version and, unless opened from About, goes on to the splash. */
	void finishGuide() {
		if (!isAbout) {
			WinnerApplication.getInstance().getAppManager().setPref(SessionManager.guideVersion,
					WinnerApplication.getInstance().getVersionName());
			startActivity(new Intent(this, SplashActivity.class));
		}
		finish();
	}
}

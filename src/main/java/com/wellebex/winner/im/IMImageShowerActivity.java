/*
 * Pages through image paths passed in the intent under "images", opening at the optional "index"
 * extra. The header title shows the one-based page over the total. createTitleView sets it first,
 * and the page listener updates it on each page change.
 */
package com.wellebex.winner.im;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;

import java.util.List;

public class IMImageShowerActivity extends AbstractActivity {

	private List<String> mImages;
	
	private ViewPager mViewPager;
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		setContentView(R.layout.image_shower_activity);
		
		mImages = getIntent().getStringArrayListExtra("images");
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		IMViewPageAdapter adapter = new IMViewPageAdapter(this, mImages);
		mViewPager.setAdapter(adapter);
		
		// -1 marks a missing index, which leaves the pager on its first page.
		int index = getIntent().getIntExtra("index", -1);
		if(index != -1) {
			mViewPager.setCurrentItem(index);
		}
		
		mViewPager.setOnPageChangeListener(pagelistener);
	}
	
	private ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Position counts from zero, so page 0 of 3 shows "1/3".
			mHeaderView.setTitle(position + 1 + "/" + mImages.size(), false);
		}
		
	};
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setBackgroundColor(getResources().getColor(android.R.color.black));
		// Reads mViewPager and mImages, so it needs onWellebexCreate to have assigned them first.
		mHeaderView.setTitle(mViewPager.getCurrentItem() + 1 + "/" + mImages.size(), false);
	}
	
	@Override
	protected void finishAnimation() {
	}
}

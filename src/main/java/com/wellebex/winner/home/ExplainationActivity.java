/*
 * Shows three full-screen images in a swipeable pager, with a dot indicator that follows the
 * selected page, opening at the page given by the "explaination_index" extra. The window is set up
 * so the layout draws under a transparent status bar on Lollipop and later. The layout's own
 * header is then padded down by the status bar height and offers only a back button.
 */
package com.wellebex.winner.home;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.quote.views.NoticeNum;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.header.WinnerHeaderView;

import java.util.ArrayList;
import java.util.List;

public class ExplainationActivity extends AbstractActivity {
	private NoticeNum dot;
	private ViewPager viewPager;

	@Override
	public void onWellebexCreate(Bundle bundle) {
		setContentView(R.layout.explaination_layout);
		// Defaults to the first page; any other index is applied after the adapter and indicator
		// are set.
		int index = getIntent().getIntExtra("explaination_index", 0);
		viewPager = (ViewPager) findViewById(R.id.viewpage);

		List<View> list = new ArrayList<View>();
		// All three images share these params, so each one fills the pager.
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView image = new ImageView(this);
		image.setLayoutParams(p);
		image.setBackgroundResource(R.drawable.explaination_wending);
		list.add(image);
		image = new ImageView(this);
		image.setLayoutParams(p);
		image.setBackgroundResource(R.drawable.explaination_kuaisu);
		list.add(image);
		image = new ImageView(this);
		image.setLayoutParams(p);
		image.setBackgroundResource(R.drawable.explaination_anquan);
		list.add(image);

		viewPager.setAdapter(new ViewListPagerAdapter(list));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// dot is assigned later in this method, but before setCurrentItem below could fire
				// a page change.
				dot.selectItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		dot = (NoticeNum) findViewById(R.id.dot);
		dot.setNormalDrawable(R.drawable.explaination_point_1);
		dot.setSelectedDrawable(R.drawable.explaination_point_3);
		// The count comes from the list, here 3, so the indicator matches the pages.
		dot.setCount(list.size());
		if (index != 0)
			viewPager.setCurrentItem(index);
		WinnerHeaderView headerView =(WinnerHeaderView) findViewById(R.id.winner_title_header);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The header is 47dp plus the bar height, which is the cached pixel value under
			// "status_bar_height" if present and 25dp otherwise. The same amount becomes the top
			// padding, so the buttons sit below the bar.
			int barHeight = WinnerUtils.dpToPx(25.0F);
			if (cache.getValue("status_bar_height") != null) {
				barHeight = (Integer) cache.getValue("status_bar_height");
			}
			headerView.getLayoutParams().height = WinnerUtils.dpToPx(47.0f) + barHeight;
		    headerView.setPadding(0, barHeight, 0, 0);
		}
		headerView.setOnHeaderClickListener(this);
		headerView.setBackgroundResource(com.wellebex.quotewidget.R.color.transparent);
		headerView.setButtons(0, new TypeName("head_btn_back", null));
	}

	@Override
	protected boolean needFlingFinish() {
		return false;
	}

	@Override
	public void onHeaderClick(String id) {
		
		super.onHeaderClick(id);
	}

	/**
	 * Left empty; the layout supplies its own header, which is configured in onWellebexCreate.
	 */
	@Override
	protected void createTitleView() {
	}
	
	@Override
	protected void onRequestWindowFeature(int id) {
		// Removes the title. On Lollipop and later the content extends under a transparent status
		// bar, and the header padding keeps its buttons clear of it.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    // Translucent status bar
			Window window = getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    window.getDecorView().setSystemUiVisibility(
		            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(getResources().getColor(com.wellebex.quotewidget.R.color.transparent));
		}
	}
	
	class ViewListPagerAdapter extends PagerAdapter {
		List<View> list;

		public ViewListPagerAdapter(List<View> list) {
			this.list = list;
		}

		/**
		 * True when the list exists and has an element at this index.
		 */
		private boolean isPositionValid(int position) {
			return list != null && list.size() > position;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (isPositionValid(position))
				((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Zero for a null or empty list.
			return isPositionValid(0) ? list.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(list.get(position));
			return isPositionValid(position) ? list.get(position) : null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem, so identity is
			// the match.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved; the pages are rebuilt from the list.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}

package com.wellebex.winner.emojicon;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter for emoticon pages
 */
public class ViewPageAdapter extends PagerAdapter {

	List<View> views;

	public ViewPageAdapter(List<View> views) {
		this.views = views;
    	}
		
	/**
	 * Check if the index is within the views
	 * @param index page index
	 * @return true if index is less than the number of views
	 */
    private boolean hasPage(int index) {
        return views != null && views.size() > index;
    }
		
	@Override
	public void destroyItem(View view, int position, Object object) {
	    if (hasPage(position)) {
			((ViewPager) view).removeView(views.get(position));
		}
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
	    return hasPage(0) ? views.size() : 0;
    }
		
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewGroup) view).addView(views.get(position));
		return hasPage(position) ? views.get(position) : null;
	}
		
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
		
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
	    
}

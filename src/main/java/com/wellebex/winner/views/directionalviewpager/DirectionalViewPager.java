package com.wellebex.winner.views.directionalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 方向可选的翻页视图: a ViewPager that pages left/right (HORIZONTAL) or up/down (VERTICAL). Vertical
 * paging swaps the touch axes and moves each page by its height instead of its width.
 */
public class DirectionalViewPager extends ViewPager {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = HORIZONTAL;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (orientation == VERTICAL) {
			setOverScrollMode(OVER_SCROLL_NEVER);
			setPageTransformer(false, new PageTransformer() {
				@Override
				public void transformPage(View page, float position) {
					// undo the horizontal move and move by the page height instead
					page.setTranslationX(page.getWidth() * -position);
					page.setTranslationY(position * page.getHeight());
				}
			});
		} else {
			setPageTransformer(false, null);
		}
	}

	public int getOrientation() {
		return orientation;
	}

	/** The event with x and y swapped (scaled to the view), for a vertical pager. */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		float newX = height > 0 ? ev.getY() / height * width : ev.getY();
		float newY = width > 0 ? ev.getX() / width * height : ev.getX();
		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}
}

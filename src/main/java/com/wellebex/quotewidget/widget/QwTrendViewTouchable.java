package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

/**
 * One-day trend chart. A long press shows a crosshair on the nearest point, which follows the
 * finger until it is lifted; the event listener is told of each focused point. A tap asks to
 * switch to the landscape page.
 */
public class QwTrendViewTouchable extends Qw5DayTrendView {
	/** onFocus on the long press and on each move; onUnFocus when the finger is lifted. */
	public interface ITrendEvent {
		void onFocus(int focusIndex, TrendViewModel viewModel, QwTrendViewTouchable view);

		void onUnFocus(TrendViewModel viewModel, QwTrendViewTouchable view);
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	private ITrendEvent mTrendEvent;
	private ISwitchtoLandscape mSwitchtoLandscape;
	private int mFocusIndex = -1;
	private boolean mFocusing;
	private float mTouchX;

	public QwTrendViewTouchable(Context context) {
		super(context);
	}

	public QwTrendViewTouchable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void init(Context context) {
		super.init(context);
		mDays = 1;
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mFocusing = true;
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				focusAt(mTouchX);
				return true;
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSwitchtoLandscape != null) {
					mSwitchtoLandscape.clickToLandScape();
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		boolean handled = super.onTouchEvent(event);
		int action = event.getActionMasked();
		if (mFocusing && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)) {
			focusAt(event.getX());
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mFocusing) {
				mFocusing = false;
				mFocusIndex = -1;
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				if (mTrendEvent != null) {
					mTrendEvent.onUnFocus(mViewModel, this);
				}
				repaint();
			}
		}
		return handled;
	}

	/** Focuses the point nearest to x. */
	void focusAt(float x) {
		if (mViewModel == null || mViewModel.getTrendsCount() == 0 || mChartWidth <= mMargin * 2) {
			return;
		}
		int index = Math.round((x - mTrendChartRect.left - mMargin) * Math.max(mTotalCount - 1, 1) / (mChartWidth - mMargin * 2));
		mFocusIndex = Math.max(0, Math.min(index, mViewModel.getTrendsCount() - 1));
		repaint();
		if (mTrendEvent != null) {
			mTrendEvent.onFocus(mFocusIndex, mViewModel, this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		StockTrend.Item item = mViewModel == null ? null : mViewModel.getTrendItem(mFocusIndex);
		if (item != null) {
			float x = getCorrectTrendX(mFocusIndex);
			float y = getCorrectTrendY(item.getPrice());
			mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
			canvas.drawLine(mTrendChartRect.left, y, mTrendChartRect.right, y, mPaint);
			canvas.drawLine(x, mTrendChartRect.top, x, mTrendChartRect.bottom, mPaint);
			canvas.drawLine(x, mVolumeChartRect.top, x, mVolumeChartRect.bottom, mPaint);
		}
	}

	public void setTrendEvent(ITrendEvent trendEvent) {
		mTrendEvent = trendEvent;
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
		mSwitchtoLandscape = switchtoLandscape;
	}

	public void setHlineNum(int num) {
		mHlineNum = Math.max(num, 1);
	}

	public void setVlineNum(int num) {
		mVlineNum = Math.max(num, 1);
	}

	/** Times shown as Beijing time (for US stocks). */
	public void setIsShowBjTime(boolean show) {
		showBjTime = show;
	}

	/** Shows the first time under the chart; the position argument is kept for the caller. */
	public void setShowMidTime(boolean show, int position) {
		mShowMidTime = show;
	}

	/** Price labels on every grid line instead of only the top and bottom. */
	public void setShowMorePrice(boolean show) {
		mShowMorePrice = show;
	}

	/** Price labels in one colour instead of rise and fall colours. */
	public void setOnePriceColor(boolean one) {
		mOnePriceColor = one;
	}

	public Rect getUpRect() {
		return mTrendChartRect;
	}

	public Rect getDownRect() {
		return mVolumeChartRect;
	}
}

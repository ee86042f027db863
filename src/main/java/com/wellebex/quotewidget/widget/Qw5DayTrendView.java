package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Trend chart over mDays trading days (five here, one in QwTrendViewTouchable): the price line
 * and the average-price line in the upper chart, volume bars in the lower one. The price scale is
 * symmetric around the previous close, so the middle grid line is the previous close; with the
 * axis inside, the price and percent labels are drawn inside the chart.
 */
public class Qw5DayTrendView extends View {
	protected Paint mPaint;
	protected TrendViewModel mViewModel;
	protected Rect mTrendChartRect = new Rect();
	protected Rect mVolumeChartRect = new Rect();
	/** Width of the charts between their borders. */
	protected int mChartWidth;
	/** Horizontal inset of the first and last point. */
	protected int mMargin;
	protected int mBorderWidth = 1;
	/** Points the full chart width stands for (mDays trading days). */
	protected int mTotalCount;
	protected boolean showBjTime;
	protected int mDays = 5;

	protected int mHlineNum = 4;
	protected int mVlineNum = 4;
	protected boolean mShowMidTime;
	protected boolean mShowMorePrice;
	protected boolean mOnePriceColor;
	protected int mUpColor = QWColorUtils.COLOR_RED;
	protected int mDownColor = QWColorUtils.COLOR_GREEN;
	private boolean mDrawAxisInside;

	private float mMaxPrice;
	private float mMinPrice;

	public Qw5DayTrendView(Context context) {
		super(context);
		init(context);
	}

	public Qw5DayTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Qw5DayTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	void init(Context context) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(QWResUtil.dip2px(context, 10));
	}

	public void setTrendViewModel(TrendViewModel viewModel) {
		mViewModel = viewModel;
		repaint();
	}

	public boolean isDrawAxisInside() {
		return mDrawAxisInside;
	}

	public void setIsDrawAxisInside(boolean inside) {
		mDrawAxisInside = inside;
		layoutCharts(getWidth(), getHeight());
		requestLayout();
		repaint();
	}

	public void setUpDownColor(int upColor, int downColor) {
		mUpColor = upColor;
		mDownColor = downColor;
	}

	public void repaint() {
		invalidate();
	}

	/** Bottom of the trend chart; touches below it are not on the trend. */
	protected int getTrendChartHeight() {
		return mTrendChartRect.bottom;
	}

	/** "HH:mm" of a HHmm time. */
	protected String formatTime(int time) {
		return String.format(Locale.ENGLISH, "%02d:%02d", time / 100 % 100, time % 100);
	}

	/**
	 * Reads date as a wall-clock time in zone from and formats the same instant as wall-clock
	 * time in zone to, with format's pattern.
	 */
	protected String dateTransformBetweenTimeZone(Date date, SimpleDateFormat format, TimeZone from, TimeZone to) {
		long instant = date.getTime() - from.getOffset(date.getTime()) + TimeZone.getDefault().getOffset(date.getTime());
		long local = instant + to.getOffset(instant) - TimeZone.getDefault().getOffset(instant);
		return format.format(new Date(local));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutCharts(w, h);
	}

	private void layoutCharts(int w, int h) {
		int axisWidth = mDrawAxisInside ? 0 : (int) mPaint.measureText("000.00");
		int textHeight = QWResUtil.getTextHeight(mPaint);
		int left = axisWidth + mBorderWidth;
		int right = w - (mDrawAxisInside ? 0 : axisWidth) - mBorderWidth;
		int trendBottom = (int) ((h - textHeight) * 0.72f);
		mTrendChartRect.set(left, mBorderWidth, Math.max(left, right), trendBottom);
		mVolumeChartRect.set(left, trendBottom + textHeight + mBorderWidth, Math.max(left, right), h - mBorderWidth);
		mChartWidth = mTrendChartRect.width();
	}

	/** x of the point at index. */
	public float getCorrectTrendX(int index) {
		int count = Math.max(mTotalCount - 1, 1);
		return mTrendChartRect.left + mMargin + (float) (mChartWidth - mMargin * 2) * index / count;
	}

	/** y of a price in the trend chart. */
	public float getCorrectTrendY(float price) {
		if (mMaxPrice <= mMinPrice) {
			return mTrendChartRect.exactCenterY();
		}
		return mTrendChartRect.bottom - (price - mMinPrice) / (mMaxPrice - mMinPrice) * mTrendChartRect.height();
	}

	/** Sets mTotalCount and the price range for the model's data. */
	private void computeScale() {
		int count = mViewModel == null ? 0 : mViewModel.getTrendsCount();
		mTotalCount = Math.max(mDays * (mViewModel == null ? 241 : mViewModel.getPointsPerDay()), count);
		float pre = mViewModel == null ? 0 : mViewModel.getPreClosePrice();
		float max = mViewModel == null ? 0 : mViewModel.getMaxPrice(0, count);
		float min = mViewModel == null ? 0 : mViewModel.getMinPrice(0, count);
		if (pre > 0) {
			float diff = Math.max(Math.abs(max - pre), Math.abs(pre - min));
			if (diff == 0) {
				diff = pre * 0.01f;
			}
			mMaxPrice = pre + diff;
			mMinPrice = pre - diff;
		} else {
			mMaxPrice = max;
			mMinPrice = min;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTrendChartRect.isEmpty()) {
			layoutCharts(getWidth(), getHeight());
		}
		computeScale();
		drawGrid(canvas);
		if (mViewModel == null || mViewModel.getTrendsCount() == 0) {
			return;
		}
		drawLines(canvas);
		drawVolumes(canvas);
		drawPriceLabels(canvas);
	}

	private void drawGrid(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setColor(QWColorUtils.BORDER_COLOR);
		canvas.drawRect(mTrendChartRect, mPaint);
		canvas.drawRect(mVolumeChartRect, mPaint);
		for (int i = 1; i < mHlineNum; i++) {
			float y = mTrendChartRect.top + (float) mTrendChartRect.height() * i / mHlineNum;
			canvas.drawLine(mTrendChartRect.left, y, mTrendChartRect.right, y, mPaint);
		}
		int columns = mDays > 1 ? mDays : mVlineNum;
		for (int i = 1; i < columns; i++) {
			float x = mTrendChartRect.left + (float) mTrendChartRect.width() * i / columns;
			canvas.drawLine(x, mTrendChartRect.top, x, mTrendChartRect.bottom, mPaint);
			canvas.drawLine(x, mVolumeChartRect.top, x, mVolumeChartRect.bottom, mPaint);
		}
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void drawLines(Canvas canvas) {
		Path price = new Path();
		Path avg = new Path();
		boolean hasAvg = false;
		for (int i = 0; i < mViewModel.getTrendsCount(); i++) {
			StockTrend.Item item = mViewModel.getTrendItem(i);
			float x = getCorrectTrendX(i);
			if (i == 0) {
				price.moveTo(x, getCorrectTrendY(item.getPrice()));
			} else {
				price.lineTo(x, getCorrectTrendY(item.getPrice()));
			}
			if (item.getAvg() > 0) {
				float y = getCorrectTrendY(item.getAvg());
				if (hasAvg) {
					avg.lineTo(x, y);
				} else {
					avg.moveTo(x, y);
					hasAvg = true;
				}
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
		canvas.drawPath(price, mPaint);
		mPaint.setColor(0xFFFFAE00);
		canvas.drawPath(avg, mPaint);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void drawVolumes(Canvas canvas) {
		long maxVolume = mViewModel.getMaxVolume();
		if (maxVolume <= 0) {
			return;
		}
		float previous = mViewModel.getPreClosePrice();
		for (int i = 0; i < mViewModel.getTrendsCount(); i++) {
			StockTrend.Item item = mViewModel.getTrendItem(i);
			float x = getCorrectTrendX(i);
			float top = mVolumeChartRect.bottom - (float) item.getVol() / maxVolume * mVolumeChartRect.height();
			mPaint.setColor(item.getPrice() >= previous ? mUpColor : mDownColor);
			canvas.drawLine(x, mVolumeChartRect.bottom, x, top, mPaint);
			previous = item.getPrice();
		}
	}

	private void drawPriceLabels(Canvas canvas) {
		float pre = mViewModel.getPreClosePrice();
		int lines = mShowMorePrice ? mHlineNum : 1;
		int textHeight = QWResUtil.getTextHeight(mPaint);
		for (int i = 0; i <= lines; i++) {
			float price = mMaxPrice - (mMaxPrice - mMinPrice) * i / lines;
			float y = mTrendChartRect.top + (float) mTrendChartRect.height() * i / lines;
			float baseline = Math.min(Math.max(y + textHeight / 2f, mTrendChartRect.top + textHeight), mTrendChartRect.bottom);
			int color = mOnePriceColor ? QWColorUtils.COLOR_GRAY
					: price > pre ? mUpColor : price < pre ? mDownColor : QWColorUtils.COLOR_GRAY;
			mPaint.setColor(color);
			String priceText = QWFormatUtils.formatPrice(mViewModel.getStock(), price);
			String percentText = pre > 0 ? QWFormatUtils.formatPercent((price - pre) / pre) : "";
			if (mDrawAxisInside) {
				canvas.drawText(priceText, mTrendChartRect.left + 2, baseline, mPaint);
				canvas.drawText(percentText, mTrendChartRect.right - mPaint.measureText(percentText) - 2, baseline, mPaint);
			} else {
				canvas.drawText(priceText, mTrendChartRect.left - mPaint.measureText(priceText) - 2, baseline, mPaint);
				canvas.drawText(percentText, mTrendChartRect.right + 2, baseline, mPaint);
			}
		}
		if (mShowMidTime && mDays == 1 && mViewModel.getTrendsCount() > 0) {
			mPaint.setColor(QWColorUtils.COLOR_GRAY);
			String first = mViewModel.getTime(0);
			canvas.drawText(first, mTrendChartRect.left, mTrendChartRect.bottom + textHeight, mPaint);
		}
	}
}

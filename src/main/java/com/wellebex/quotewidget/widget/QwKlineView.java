package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import java.util.ArrayList;

/**
 * K-line chart: candles with 5/10/20-bar moving averages above, volume bars or MACD below. It
 * shows the last VISIBLE_COUNT bars; dragging sideways scrolls back in time, and when fewer than
 * 100 bars are left on the left the event listener is asked for older ones (onLeftDataChanged).
 * A long press shows a crosshair on a bar until the finger is lifted; a tap asks to switch to the
 * landscape page.
 */
public class QwKlineView extends View {
	public enum TechnicalIndicatorType {
		VOLUME, MACD
	}

	public interface IKlineEvent {
		void onFocus(int index, KlineViewModel model, QwKlineView view);

		void onUnFocus(KlineViewModel model, QwKlineView view);

		/** offset = number of bars left of the first visible bar. */
		void onLeftDataChanged(int offset, KlineViewModel model, QwKlineView view);

		/** The price adjustment mode was changed (see QiiKlineLandscapeWidget). */
		void onKlineModeChanged(int mode);
	}

	public interface ISwitchtoLandscape {
		void clickToLandScape();
	}

	private static final int VISIBLE_COUNT = 60;
	private static final int[] MA_DAYS = { 5, 10, 20 };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mUpRect = new Rect();
	private final Rect mDownRect = new Rect();
	private KlineViewModel mModel;
	private IKlineEvent mKlineEvent;
	private ISwitchtoLandscape mSwitchtoLandscape;
	private TechnicalIndicatorType mIndicatorType = TechnicalIndicatorType.VOLUME;
	private int[] mMAColors = { 0xFFFFAE00, 0xFFEC44AB, 0xFF068CE1 };
	private int[] mTechnicalColors = { 0xFFFFAE00, 0xFFEC44AB, 0xFF068CE1 };
	private int mUpColor = QWColorUtils.COLOR_RED;
	private int mDownColor = QWColorUtils.COLOR_GREEN;
	private boolean mParamOnLeft;
	private boolean mShowMorePrices;
	private boolean mShowBjTime;
	private boolean mEnableTouch;
	/** Index of the first visible bar. */
	private int mStart;
	private int mFocusIndex = -1;
	private boolean mFocusing;
	private float mFocusX;
	private float mFocusY;
	private float mMaxPrice;
	private float mMinPrice;
	private GestureDetector mGestureDetector;
	private float mScrollRemainder;

	public QwKlineView(Context context) {
		super(context);
		init(context);
	}

	public QwKlineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPaint.setTextSize(QWResUtil.dip2px(context, 10));
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mFocusing) {
					return false;
				}
				mScrollRemainder += distanceX;
				int bars = (int) (mScrollRemainder / barWidth());
				mScrollRemainder -= bars * barWidth();
				scrollBars(bars);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				mFocusing = true;
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				focusAt(e.getX());
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mSwitchtoLandscape != null) {
					mSwitchtoLandscape.clickToLandScape();
				}
				return true;
			}
		});
	}

	public void setData(KlineViewModel model) {
		mModel = model;
		mStart = Math.max(0, getDataSize() - VISIBLE_COUNT);
		invalidate();
	}

	/** count older bars were put in front: the same bars stay in view. */
	public void dataAdded(int count) {
		if (mModel != null && mStart == 0 && count == 0) {
			mStart = Math.max(0, getDataSize() - VISIBLE_COUNT);
		} else {
			mStart += count;
		}
		invalidate();
	}

	private int getDataSize() {
		return mModel == null ? 0 : mModel.getDataSize();
	}

	private void scrollBars(int bars) {
		int max = Math.max(0, getDataSize() - VISIBLE_COUNT);
		int start = Math.max(0, Math.min(max, mStart + bars));
		if (start != mStart) {
			mStart = start;
			invalidate();
			if (mKlineEvent != null && mStart < 100) {
				mKlineEvent.onLeftDataChanged(mStart, mModel, this);
			}
		}
	}

	private float barWidth() {
		return Math.max(1f, (float) mUpRect.width() / VISIBLE_COUNT);
	}

	void focusAt(float x) {
		int count = Math.min(VISIBLE_COUNT, getDataSize() - mStart);
		if (count <= 0) {
			return;
		}
		int offset = Math.max(0, Math.min(count - 1, (int) ((x - mUpRect.left) / barWidth())));
		mFocusIndex = mStart + offset;
		mFocusX = mUpRect.left + (offset + 0.5f) * barWidth();
		mFocusY = priceY(mModel.getStockDatas().get(mFocusIndex).getClosePrice());
		invalidate();
		if (mKlineEvent != null) {
			mKlineEvent.onFocus(mFocusIndex, mModel, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnableTouch) {
			return super.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (mFocusing && action == MotionEvent.ACTION_MOVE) {
			focusAt(event.getX());
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mFocusing) {
			mFocusing = false;
			mFocusIndex = -1;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
			if (mKlineEvent != null) {
				mKlineEvent.onUnFocus(mModel, this);
			}
			invalidate();
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int text = QWResUtil.getTextHeight(mPaint);
		int upBottom = (int) ((h - 2 * text) * 0.7f) + text;
		mUpRect.set(1, text, Math.max(1, w - 1), upBottom);
		mDownRect.set(1, upBottom + text, Math.max(1, w - 1), h - 1);
	}

	private float priceY(float price) {
		if (mMaxPrice <= mMinPrice) {
			return mUpRect.exactCenterY();
		}
		return mUpRect.bottom - (price - mMinPrice) / (mMaxPrice - mMinPrice) * mUpRect.height();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(QWColorUtils.BORDER_COLOR);
		canvas.drawRect(mUpRect, mPaint);
		canvas.drawRect(mDownRect, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		int end = Math.min(getDataSize(), mStart + VISIBLE_COUNT);
		if (end <= mStart) {
			return;
		}
		ArrayList<StockKline.Item> items = mModel.getStockDatas();
		mMaxPrice = -Float.MAX_VALUE;
		mMinPrice = Float.MAX_VALUE;
		for (int i = mStart; i < end; i++) {
			mMaxPrice = Math.max(mMaxPrice, items.get(i).getHighPrice());
			mMinPrice = Math.min(mMinPrice, items.get(i).getLowPrice());
		}
		float w = barWidth();
		for (int i = mStart; i < end; i++) {
			StockKline.Item item = items.get(i);
			float x = mUpRect.left + (i - mStart) * w;
			boolean up = item.getClosePrice() >= item.getOpenPrice();
			mPaint.setColor(up ? mUpColor : mDownColor);
			canvas.drawLine(x + w / 2, priceY(item.getHighPrice()), x + w / 2, priceY(item.getLowPrice()), mPaint);
			float top = priceY(Math.max(item.getOpenPrice(), item.getClosePrice()));
			float bottom = priceY(Math.min(item.getOpenPrice(), item.getClosePrice()));
			canvas.drawRect(x + 1, top, x + w - 1, Math.max(bottom, top + 1), mPaint);
		}
		drawMovingAverages(canvas, end);
		if (mIndicatorType == TechnicalIndicatorType.MACD) {
			drawMacd(canvas, end);
		} else {
			drawVolumes(canvas, end);
		}
		drawLabels(canvas, end);
		if (mFocusIndex >= mStart && mFocusIndex < end) {
			mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
			canvas.drawLine(mFocusX, mUpRect.top, mFocusX, mDownRect.bottom, mPaint);
			canvas.drawLine(mUpRect.left, mFocusY, mUpRect.right, mFocusY, mPaint);
		}
	}

	private void drawMovingAverages(Canvas canvas, int end) {
		float w = barWidth();
		for (int m = 0; m < MA_DAYS.length && m < mMAColors.length; m++) {
			mPaint.setColor(mMAColors[m]);
			float lastX = 0;
			float lastY = 0;
			for (int i = mStart; i < end; i++) {
				float ma = mModel.getMA(i, MA_DAYS[m]);
				if (ma == 0) {
					continue;
				}
				float x = mUpRect.left + (i - mStart + 0.5f) * w;
				float y = priceY(ma);
				if (lastX != 0) {
					canvas.drawLine(lastX, lastY, x, y, mPaint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}

	private void drawVolumes(Canvas canvas, int end) {
		ArrayList<StockKline.Item> items = mModel.getStockDatas();
		long max = 1;
		for (int i = mStart; i < end; i++) {
			max = Math.max(max, items.get(i).getVolume());
		}
		float w = barWidth();
		for (int i = mStart; i < end; i++) {
			StockKline.Item item = items.get(i);
			float x = mDownRect.left + (i - mStart) * w;
			mPaint.setColor(item.getClosePrice() >= item.getOpenPrice() ? mUpColor : mDownColor);
			canvas.drawRect(x + 1, mDownRect.bottom - (float) item.getVolume() / max * mDownRect.height(), x + w - 1,
					mDownRect.bottom, mPaint);
		}
	}

	/** MACD(12, 26, 9) over all bars: DIF and DEA lines, 2 * (DIF - DEA) bars. */
	private void drawMacd(Canvas canvas, int end) {
		ArrayList<StockKline.Item> items = mModel.getStockDatas();
		float[] dif = new float[end];
		float[] dea = new float[end];
		float ema12 = 0;
		float ema26 = 0;
		for (int i = 0; i < end; i++) {
			float close = items.get(i).getClosePrice();
			ema12 = i == 0 ? close : ema12 + (close - ema12) * 2 / 13;
			ema26 = i == 0 ? close : ema26 + (close - ema26) * 2 / 27;
			dif[i] = ema12 - ema26;
			dea[i] = i == 0 ? dif[i] : dea[i - 1] + (dif[i] - dea[i - 1]) * 2 / 10;
		}
		float range = 0;
		for (int i = mStart; i < end; i++) {
			range = Math.max(range, Math.max(Math.abs(dif[i]), Math.max(Math.abs(dea[i]), Math.abs(2 * (dif[i] - dea[i])))));
		}
		if (range == 0) {
			return;
		}
		float mid = mDownRect.exactCenterY();
		float scale = mDownRect.height() / 2f / range;
		float w = barWidth();
		for (int i = mStart; i < end; i++) {
			float x = mDownRect.left + (i - mStart + 0.5f) * w;
			float macd = 2 * (dif[i] - dea[i]);
			mPaint.setColor(macd >= 0 ? mUpColor : mDownColor);
			canvas.drawLine(x, mid, x, mid - macd * scale, mPaint);
			if (i > mStart) {
				mPaint.setColor(mTechnicalColors[0]);
				canvas.drawLine(x - w, mid - dif[i - 1] * scale, x, mid - dif[i] * scale, mPaint);
				mPaint.setColor(mTechnicalColors[Math.min(1, mTechnicalColors.length - 1)]);
				canvas.drawLine(x - w, mid - dea[i - 1] * scale, x, mid - dea[i] * scale, mPaint);
			}
		}
	}

	private void drawLabels(Canvas canvas, int end) {
		int index = mFocusIndex >= mStart && mFocusIndex < end ? mFocusIndex : end - 1;
		float x = mParamOnLeft ? mUpRect.left + 2 : mUpRect.centerX();
		for (int m = 0; m < MA_DAYS.length && m < mMAColors.length; m++) {
			String text = "MA" + MA_DAYS[m] + ":" + QWFormatUtils.formatPrice(mModel.getStock(), mModel.getMA(index, MA_DAYS[m]));
			mPaint.setColor(mMAColors[m]);
			canvas.drawText(text, x, mUpRect.top - 2, mPaint);
			x += mPaint.measureText(text) + 8;
		}
		mPaint.setColor(QWColorUtils.COLOR_GRAY);
		int text = QWResUtil.getTextHeight(mPaint);
		canvas.drawText(QWFormatUtils.formatPrice(mModel.getStock(), mMaxPrice), mUpRect.left + 2, mUpRect.top + text, mPaint);
		canvas.drawText(QWFormatUtils.formatPrice(mModel.getStock(), mMinPrice), mUpRect.left + 2, mUpRect.bottom - 2, mPaint);
		if (mShowMorePrices) {
			float mid = (mMaxPrice + mMinPrice) / 2;
			canvas.drawText(QWFormatUtils.formatPrice(mModel.getStock(), mid), mUpRect.left + 2, priceY(mid), mPaint);
		}
		canvas.drawText(mModel.getDateTimeStr(mStart), mUpRect.left + 2, mDownRect.top - 2, mPaint);
		String last = mModel.getDateTimeStr(end - 1);
		canvas.drawText(last, mUpRect.right - mPaint.measureText(last) - 2, mDownRect.top - 2, mPaint);
	}

	public void setEnableTouch(boolean enable) {
		mEnableTouch = enable;
	}

	public void setKlineEvent(IKlineEvent klineEvent) {
		mKlineEvent = klineEvent;
	}

	public void setISwitchtoLandscapeImple(ISwitchtoLandscape switchtoLandscape) {
		mSwitchtoLandscape = switchtoLandscape;
	}

	public void setMAColors(int[] colors, int count) {
		mMAColors = java.util.Arrays.copyOf(colors, count);
		invalidate();
	}

	public void setTechnicalColors(int[] colors, int count) {
		mTechnicalColors = java.util.Arrays.copyOf(colors, count);
		invalidate();
	}

	public void setUpDownColor(int upColor, int downColor) {
		mUpColor = upColor;
		mDownColor = downColor;
		invalidate();
	}

	/** Moving-average values at the left instead of the middle. */
	public void setParamOnLeft(boolean left) {
		mParamOnLeft = left;
	}

	/** Also labels the middle price. */
	public void setShowMorePrices(boolean show) {
		mShowMorePrices = show;
	}

	public void setIsShowBjTime(boolean show) {
		mShowBjTime = show;
	}

	public TechnicalIndicatorType getTechnicalIndicatorType() {
		return mIndicatorType;
	}

	public void setTechnicalIndicatorType(TechnicalIndicatorType type) {
		mIndicatorType = type == null ? TechnicalIndicatorType.VOLUME : type;
		invalidate();
	}

	public float getfocusX() {
		return mFocusX;
	}

	public float getfocusY() {
		return mFocusY;
	}

	public Rect getUpRect() {
		return mUpRect;
	}

	public Rect getDownRect() {
		return mDownRect;
	}
}

/*
 * Draws an intraday minute chart for one stock: a price curve with a shaded fill and optional
 * average or index-level line, a volume bar chart under it, time-axis labels, and price and
 * percent labels on the sides. The data comes through currentData(): overrideSource if it is set,
 * otherwise extendedSource or priceSource depending on useExtended; live pushes through
 * bindSecuData and bindQuoteData add records to the active source on the UI thread and update
 * pointCount. setStock must run before anything is drawn, because it derives the sessions,
 * totalMinutes, axis labels and text metrics, and onDraw returns early without a stock.
 * drawPriceCurve records the chart rectangle, the selection's x and the marker's hit box, and the
 * touch, trackball and key handlers read these to map input to a 1-based selectedIndex, where 0
 * means no selection. Selection changes go as Bundle messages to an optional Handler, and a Timer
 * makes the last price point pulse.
 */
package com.wellebex.winner.quote.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.HistoryMinuteResponse;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Layout is not cached from a size callback: each onDraw recomputes the chart areas from
 * getWidth() and getHeight(), so a size change takes effect on the next draw.
 */
public class FenshiView extends View {
	/**
	 * Bundle keys that sendSelectionMessage fills for the selected point; a receiver on
	 * messageHandler must read MSG_DATA_UPDATE messages with these same keys.
	 */
	public final static String PRICE_KEY = "fenshi_price";
	public final static String PRICE_COLOR_KEY = "fenshi_price_color";
	public final static String UP_DOWN_PERCENT_KEY = "fenshi_up_down_persent";
	public final static String UP_DOWN_PERCENT_COLOR_KEY = "fenshi_up_down_persent_color";
	public final static String AMOUNT_KEY = "fenshi_amount";
	public final static String AVERAGE_PRICE_KEY = "fenshi_average_price";
	public final static String AVERAGE_PRICE_COLOR_KEY = "fenshi_average_price_color";
	public static final String TIME_KEY = "fenshi_time";

	/**
	 * Message.what codes: MSG_DATA_UPDATE on each draw of the selection's price tag,
	 * MSG_RESET_SELECTION when lifting the finger clears a selection, and MSG_TAP when a press
	 * ends with no long press and no move.
	 */
	public static final int MSG_DATA_UPDATE = 987;
	public static final int MSG_RESET_SELECTION = 988;
	public static final int MSG_TAP = 989;

	/**
	 * Stroke width onDraw sets before drawing, and the width drawVolumeBars uses for its bars.
	 */
	private static final float LINE_WIDTH = 2F;
	private final int origin = 0;

	/**
	 * Replaced in initView by a dimension resource.
	 */
	private int volumeHeight = 40;
	private final int spacing = 5;
	/**
	 * Default and fallback for totalMinutes. The fallback sessions in setStock add up to 120 + 120
	 * = 240 minutes, but totalMinutes is still set to 241.
	 */
	private final int fixedMinutes=241;

	/**
	 * Row titles that drawInfoPanel draws down its left edge. Index 4 is skipped when the code
	 * kind is 0.
	 */
	private final String[] headerLabels = { "时间", "现价", "涨跌", "幅度", "均价" };
	/**
	 * Default axis labels, used when buildTimeLabels has not produced any.
	 */
	private final String[] timeLabels = { "9:30", "11:30/13:00", "15:00" };

	/**
	 * Starts at 1, is passed through WinnerUtils.dpToPx in initView, and becomes the stroke width
	 * of the price curve.
	 */
	private float strokeScale = 1F;

	private Context context = null;

	private Stock stock = null;

	/**
	 * Active when useExtended is false and no overrideSource is set. Receives live records through
	 * appendRecord.
	 */
	private StockTimeShareData priceSource = null;
	
	/**
	 * Active when useExtended is true and no overrideSource is set. drawPriceCurve casts to it to
	 * read the level A and B values.
	 */
	private IndexTrendData extendedSource = null;

	/**
	 * When non-null, it wins over both other sources in currentData().
	 */
	private HistoryMinuteResponse overrideSource = null;

	private DashPathEffect dashEffect = new DashPathEffect(new float[] { 4, 2 }, 0);

	private Paint p;

	/**
	 * Count of points drawn. It bounds the curve, bar and index loops and caps indexAt, and it is
	 * set from the active source's getCount() in every setter and bind method.
	 */
	private int pointCount = 0;
	/**
	 * Horizontal scale: point i is drawn at startX2 + i * width2 / totalMinutes, so the plot
	 * always spans totalMinutes slots however many points exist. With width2 400 and totalMinutes
	 * 241, index 120 lands about 199.2 px in.
	 */
	private int totalMinutes = fixedMinutes;
	private int textSize = 14;

	public static final Typeface typeface = Typeface.create(Typeface.DEFAULT,
			Typeface.NORMAL);
	/**
	 * Selection marker bitmap and its hit box, set in drawPriceCurve around the selected point and
	 * read by isNearPoint.
	 */
	private Bitmap pointBitmap;
	private float pointHitLeft;
	private float pointHitTop;
	private int pointHitHeight;
	private int pointHitWidth;

	/**
	 * Height of one text row, taken from a dimension in updateTextMetrics. onDraw uses it as the
	 * gap for the time labels between the price and volume charts.
	 */
	private int rowHeight = 0;

	/**
	 * Widths of the left and right label columns. They are both 0 unless showAxisLabels was true
	 * when updateTextMetrics last ran.
	 */
	private int leftAxisWidth = 0;
	private int rightAxisWidth = 0;
	private int columnWidth = 80;

	/**
	 * x of the selection line from the last drawPriceCurve. isNearPoint reads it, and so does
	 * drawInfoPanel to put its panel on the opposite half.
	 */
	private float lastX = 0f;

	private boolean useExtended = false;

	/**
	 * Panel rectangle recorded by drawInfoPanel and cleared to zeros when a long press removes the
	 * selection.
	 */
	private int tooltipX;
	private int tooltipY;
	private int tooltipHeight;
	private int tooltipWidth;

	/**
	 * Labels from buildTimeLabels. drawTimeLabels replaces null with timeLabels.
	 */
	private String[] axisLabels = null;

	/**
	 * Session copies as open/close minute pairs from setStock. drawTimeLabels uses their lengths
	 * to space the labels.
	 */
	private List<SecuTypeTime> sessions = null;

	/**
	 * 1-based index of the selected point, with 0 meaning no selection. Data getters are
	 * positioned at selectedIndex - 1.
	 */
	public int selectedIndex=0;
	
	/**
	 * Plot rectangle recorded by drawPriceCurve before its 1 px inset. indexAt and isInChart map
	 * touches with it, so they use the geometry of the last drawn frame.
	 */
	private int chartLeft;
	private int chartTop;
	private int chartWidth;
	private int chartHeight;
	/**
	 * Base price of the compare source, used only in the compare-range math of drawPriceCurve.
	 * Inside that method a local baseValue, the stock's previous close, shadows this field.
	 */
	private float baseValue=0;

	private TimeShareBase compareSource;
	private FenshiMainView mainView = null;

	/**
	 * Horizontal tolerance in pixels on each side of lastX, used by isNearPoint.
	 */
	private final float hitRadius = 50F;

	/**
	 * Both set in setStock when the market reports an open time. openOffset holds minutes after
	 * midnight, converted from HHMM, for example 930 becomes 570.
	 */
	private int timeZoneOffset = 0;
	private int openOffset =1;

	/**
	 * When true, the left and right columns hold the price and percent labels outside the plot.
	 * When false, the labels are drawn inside the plot and both columns are 0 wide.
	 */
	private boolean showAxisLabels = false;

	/**
	 * Glow animation state. A position of -1 means drawPriceCurve has not placed the point yet,
	 * and the ticks skip it. glowPaint is null whenever the glow is stopped.
	 */
	private int glowX = -1;
	private int glowY = -1;
	private int glowRadius = 10;
	private int glowAlpha = 200;
	private Paint glowPaint = null;
	private Timer glowTimer = null;

	/**
	 * Together with hasSession, these choose between shiftMinute and normalizeMinute in
	 * adjustMinute, and between the two time formatters in drawInfoPanel.
	 */
	private boolean timeAligned = true;
	private boolean hasSession = true;

	private GestureDetector gestureDetector;

	/**
	 * A press becomes a long press after 500 ms unless the finger moves more than 30 px on either
	 * axis or lifts first.
	 */
	private final int longPressDelay = 500;
	private Handler handler = new Handler();
	private final float moveThreshold = 30F;
	/**
	 * Press position saved on ACTION_DOWN for longPressRunnable, and set back to 0 on ACTION_UP
	 * and ACTION_CANCEL.
	 */
	float downX = 0;
	float downY = 0;
	/**
	 * Optional receiver for selection and tap messages. While it is null, no messages are sent.
	 */
	private Handler messageHandler;

	/**
	 * Posted on ACTION_DOWN through handler and removed by ACTION_UP, ACTION_CANCEL or a large
	 * move, so it runs only for a held, still press. With no selection it selects the point under
	 * the press. With a selection, a press near the current marker clears the selection and the
	 * panel rectangle, and a press anywhere else moves the selection there. longPressFired keeps
	 * the following ACTION_UP from counting as a tap.
	 */
	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			longPressFired = true;
			float x = downX;
			float y = downY;
			if (!isInChart(x, y)) {
			}
			if (!hasSelection()) {
				selectedIndex = indexAt(x);
				refresh();
			} else {

				if (hasSelection()) {
					if (isNearPoint(x, y)) {
						selectedIndex = 0;
						tooltipX = tooltipY = tooltipWidth = tooltipHeight = 0;
						refresh();
					} else {
						int index = indexAt(x);
						selectedIndex = index;
						refresh();
					}

				}
			}
		}
	};

	private NinePatch focusPatch;
	/**
	 * Per-gesture touch flags, cleared by resetTouchState on each ACTION_DOWN.
	 */
	private boolean longPressFired;
	private boolean tapped;
	private boolean moved = false;

	/**
	 * Inflation constructor. Both constructors keep the context for updateTextMetrics and run
	 * initView.
	 */
	public FenshiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public FenshiView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Loads the text size, the focus nine-patch and the stroke scale from resources. Being
	 * clickable and focusable in touch mode lets the view get touch streams and D-pad keys in
	 * onKeyDown.
	 */
	private void initView() {
		this.p = new Paint();

		this.setClickable(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		textSize = getResources().getDimensionPixelSize(
				R.dimen.fenshi_price_text_size);

		volumeHeight = (int) getResources().getDimension(
				R.dimen.space_chengjiaoliang_height);

		Bitmap chunk = BitmapFactory.decodeResource(getResources(),
				R.drawable.s_focus_bgd);
		focusPatch = new NinePatch(chunk, chunk.getNinePatchChunk(), null);

		strokeScale = WinnerUtils.dpToPx(strokeScale);
	}

	/** start the point glow */
	public void startGlow() {
		// startGlow can be called again and again, as the bind methods do on every update. The
		// paint is created once, and a second call while the Timer exists schedules nothing new.
		if (glowPaint == null) {
			glowPaint = new Paint();
		}
		if (glowTimer == null) {
			glowTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The Timer thread posts each tick to the UI thread, which owns the glow
					// fields; a tick after stopGlow finds no paint and does nothing. Each tick
					// lowers alpha by 50 and grows the radius by 5. From 200/10, the fifth tick
					// drops alpha below 0 and resets, so one cycle takes five 400ms ticks. Nothing
					// animates until drawPriceCurve has set glowX and glowY.
					post(new Runnable() {
						@Override
						public void run() {
							if (glowPaint != null && glowX > -1 && glowY > -1) {
								glowAlpha -= 50;
								glowRadius += 5;
								if (glowAlpha < 0) {
									glowAlpha = 200;
									glowRadius = 10;
								}
								// The gradient is centered on the glow point with radius
								// glowRadius. onDraw draws a circle of that same radius, so only
								// one band of the repeating gradient shows.
								RadialGradient gradient = new RadialGradient(glowX,
										glowY, glowRadius, Integer.MAX_VALUE,
										0xFF328DEB, TileMode.REPEAT);
								glowPaint.setShader(gradient);
								glowPaint.setAlpha(glowAlpha);
								// The radius steps 15, 20, 25, 30 and then resets to 10, so the
								// largest circle fits the 30 px box invalidated here.
								postInvalidate(glowX - 30, glowY - 30, glowX + 30, glowY + 30);
							}
						}
					});
				}
			};
			// java.util.Timer.schedule with a period is fixed-delay: the first tick comes after
			// 100 ms and each later one 400 ms after the one before.
			glowTimer.schedule(task, 100, 400);
		}
	}

	/** stop the glow */
	public void stopGlow() {
		// After cancel a new startGlow builds a fresh Timer. The null paint makes onDraw skip both
		// glow circles, and it makes any tick already posted do nothing.
		if (glowTimer != null) {
			glowTimer.cancel();
			glowTimer = null;
		}
		glowPaint = null;
		postInvalidate(glowX - 20, glowY - 20, glowX + 20, glowY + 20);
	}

	/**
	 * Can be called from any thread, because the work is posted to the UI thread. Nothing changes
	 * unless the snapshot accepts codeInfo through loadCode.
	 */
	public void bindSecuData(final QuoteSnapshot snapshot, final CodeInfo codeInfo) {
		this.post(new Runnable() {
			@Override
			public void run() {
				if (snapshot != null
						&& codeInfo != null
						&& snapshot.loadCode(codeInfo)) {
					startGlow();

					// Updates run on the UI thread. Only the active price or extended source
					// receives the snapshot, and pointCount follows the count of the data drawn.
					if (useExtended && extendedSource != null) {
						extendedSource.updateFromIndexRealtime(snapshot);
						extendedSource.loadCode(codeInfo);
						pointCount = extendedSource.getCount();
						refresh();
					} else if (!useExtended && priceSource != null) {
						priceSource.appendRecord(snapshot);
						priceSource.loadCode(codeInfo);
						pointCount = currentData().getCount();
					}
					refresh();
				}
			}
		});
	}

	/** bind the quote snapshot */
	public void bindQuoteData(final PushQuote quote, final CodeInfo codeInfo) {
		// Same flow as bindSecuData for a PushQuote, except that the extended source gets the
		// quote through appendRecord instead of updateFromIndexRealtime.
		this.post(new Runnable() {
			@Override
			public void run() {
				if (quote != null && codeInfo != null && quote.loadCode(codeInfo)) {
					startGlow();

					// In the price branch pointCount comes from currentData(), so while an
					// override is set it is the override's count even though priceSource got the
					// record.
					if (useExtended && extendedSource != null) {
						extendedSource.appendRecord(quote);
						extendedSource.loadCode(codeInfo);
						pointCount = extendedSource.getCount();
						refresh();
					} else if (!useExtended && priceSource != null) {
						priceSource.appendRecord(quote);
						priceSource.loadCode(codeInfo);
						pointCount = currentData().getCount();
					}
					refresh();
				}
			}
		});
	}

	/**
	 * Source precedence: overrideSource, then extendedSource when useExtended is set, otherwise
	 * priceSource. The result is null when the chosen source was never set, and the draw methods
	 * return early in that case.
	 */
	private TimeShareBase currentData() {
		return overrideSource != null ? overrideSource
				: (useExtended ? extendedSource : priceSource);
	}

	/**
	 * Null arguments are ignored and the previous state stays. No redraw is requested, and a set
	 * overrideSource still wins in currentData().
	 */
	public void setPriceData(StockTimeShareData data, CodeInfo codeInfo) {
		if (data == null || codeInfo == null) {
			return;
		}
		priceSource = data;
		priceSource.loadCode(codeInfo);
		useExtended = false;
		pointCount = data.getCount();
	}

	/**
	 * Switches to the extended source. The caller must request a redraw.
	 */
	public void setExtendedData(IndexTrendData data, CodeInfo codeInfo) {
		if (data == null || codeInfo == null) {
			return;
		}
		this.extendedSource = data;
		this.extendedSource.loadCode(codeInfo);
		useExtended = true;
		pointCount = data.getCount();
	}

	/**
	 * Clears useExtended, so a later setExtendedData is needed to return to extended drawing.
	 */
	public void setOverrideData(HistoryMinuteResponse data, CodeInfo codeInfo) {
		if (data == null || codeInfo == null) {
			return;
		}

		overrideSource = data;
		overrideSource.loadCode(codeInfo);
		useExtended = false;
		pointCount = overrideSource.getCount();
	}

	/**
	 * Must be set before the first draw that reaches drawPriceCurve, which calls
	 * mainView.setAverageVisible on every draw.
	 */
	public void setMainView(FenshiMainView activity) {
		mainView = activity;
	}

	/**
	 * The compare source is used only to widen the price scale in drawPriceCurve. Its base comes
	 * from setBaseValue.
	 */
	public void setCompareData(TimeShareBase data) {
		compareSource = data;
		postInvalidate();
	}
	
	/**
	 * The append runs on the UI thread only when the quote accepts codeInfo. No redraw is
	 * requested here.
	 */
	public void updateCompare(final PushQuote quotesnapshot, final CodeInfo codeInfo){
		if (quotesnapshot == null || compareSource == null){
			return;
		}
		
		this.post(new Runnable() {
			@Override
			public void run() {
				if (quotesnapshot.loadCode(codeInfo)) {
					compareSource.appendRecord(quotesnapshot);
				}
			}
		});
	}

	public void setBaseValue(float baseValue){
		this.baseValue = baseValue;
	}
	
	public Stock getStock() {
		return stock;
	}

	/**
	 * The sessions come from the market config for the stock's code type. Their summed length
	 * becomes totalMinutes, which sets the horizontal scale of every chart.
	 */
	public void setStock(Stock stock) {
		this.stock = stock;
		// With no code info, or no market config yet (no quote server has answered), only the
		// stock is stored. The sessions, labels and text metrics keep their previous values.
		if (this.stock.getCodeInfo() == null || BusiConfig.getInstance() == null) {
			return;
		}

		List<SecuTypeTime> m_TimeDatas = new ArrayList<SecuTypeTime>();
		List<SecuTypeTime> m_TimeDatas_tmp = BusiConfig.getInstance().getSecuTypeTimes(
				this.stock.getCodeType());
		// Each session adds close minus open. For 570-690 and 780-900 that is 120 + 120 = 240.
		if (m_TimeDatas_tmp != null && m_TimeDatas_tmp.size() > 0) {
			totalMinutes=0;
			for (int i = 0; i < m_TimeDatas_tmp.size(); i++) {
				SecuTypeTime time = m_TimeDatas_tmp.get(i);
				totalMinutes += time.getCloseTime() - time.getOpenTime();
				m_TimeDatas.add(new SecuTypeTime(time.getOpenTime(), time
						.getCloseTime()));
			}
		}
		// This fallback runs only when totalMinutes ends at 0. It uses 241 and the sessions
		// 570-690 and 780-900, which are 9:30-11:30 and 13:00-15:00 in minutes.
		if (totalMinutes == 0) {
			totalMinutes = fixedMinutes;
			m_TimeDatas.clear();
			m_TimeDatas.add(new SecuTypeTime((short) (9 * 60 + 30),
					(short) (11 * 60 + 30)));
			m_TimeDatas.add(new SecuTypeTime((short) (13 * 60), (short) (15 * 60)));
		}
		CodeInfo codeInfo= stock.getCodeInfo();
		// A return of -1 means no open time. hasSession then becomes false, labels use plain
		// minute wrapping, and openOffset and timeZoneOffset keep their earlier values.
		int offset = BusiConfig.getInstance().getOpenTime(codeInfo);
		if (-1 != offset) {
			hasSession = true;
			openOffset =60*(offset/100)+offset%100;
			timeZoneOffset  = BusiConfig.getInstance().getTimeZone(codeInfo);
		} else {
			hasSession = false;
		}
		// sessions must be assigned before buildTimeLabels reads it. updateTextMetrics uses
		// whatever showAxisLabels is set to at this moment.
		this.sessions = m_TimeDatas;
		buildTimeLabels();
		updateTextMetrics();
	}

	/** adjust the minute */
	private int adjustMinute(int minute) {
		// Returns a minute of the day in 0..1439. It shifts by the market open and time zone only
		// when both flags allow, and otherwise only wraps.
		if (!timeAligned || !hasSession) {
			return normalizeMinute(minute);
		}
		return shiftMinute(minute);
	}

	/**
	 * Wraps one day either way. For example, -30 becomes 1410 and 1500 becomes 60.
	 */
	private int normalizeMinute(int minute) {
		if (minute < 0) {
			minute += 1440;
		}
		return minute % 1440;
	}

	/** shift the minute value */
	private int shiftMinute(int minute) {
		// The shift is 480 - (openOffset + 60 * timeZoneOffset). With openOffset 570 and
		// timeZoneOffset 0 it is -90, so an open at 570 is labeled 480, which is 8:00.
		int offset = 480 - (openOffset + 60 * timeZoneOffset);
		int shifted = minute + offset;
		if (shifted < 0) {
			shifted += 1440;
		}
		return shifted % 1440;
	}

	/**
	 * Makes one label per session boundary: the first open, then a "close/open" label for each
	 * later session, then the last close. For 570-690 and 780-900 with no shift the labels are
	 * "9:30", "11:30/13:00" and "15:00". Minutes get a leading zero and hours do not, so 545
	 * becomes "9:05".
	 */
	private void buildTimeLabels() {
		if (sessions == null || sessions.size() <= 0) {
			return;
		}
		// Carries the previous session's close until the next session's open joins it in a
		// "close/open" label.
		String lastTime = "";
		int count = sessions.size();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			SecuTypeTime session = sessions.get(i);
			if (i == 0) {
				int hour = adjustMinute(session.getOpenTime()) / 60;
				int minute = adjustMinute(session.getOpenTime()) % 60;
				if (minute < 10) {
					labels.add(hour + ":0" + minute);
				} else {
					labels.add(hour + ":" + minute);
				}
				hour = adjustMinute(session.getCloseTime()) / 60;
				minute = adjustMinute(session.getCloseTime()) % 60;
				if (minute < 10) {
					lastTime = hour + ":0" + minute;
				} else {
					lastTime = hour + ":" + minute;
				}
			} else if (count - 1 == i) {
				int hour = adjustMinute(session.getOpenTime()) / 60;
				int minute = adjustMinute(session.getOpenTime()) % 60;
				if (minute < 10) {
					labels.add(lastTime + "/" + hour + ":0" + minute);
				} else {
					labels.add(lastTime + "/" + hour + ":" + minute);
				}
				hour = adjustMinute(session.getCloseTime()) / 60;
				minute = adjustMinute(session.getCloseTime()) % 60;
				if (minute < 10) {
					labels.add(hour + ":0" + minute);
				} else {
					labels.add(hour + ":" + minute);
				}
			} else {
				int hour = adjustMinute(session.getOpenTime()) / 60;
				int minute = adjustMinute(session.getOpenTime()) % 60;
				if (minute < 10) {
					labels.add(lastTime + "/" + hour + ":0" + minute);
				} else {
					labels.add(lastTime + "/" + hour + ":" + minute);
				}
				hour = adjustMinute(session.getCloseTime()) / 60;
				minute = adjustMinute(session.getCloseTime()) % 60;
				if (minute < 10) {
					lastTime = hour + ":0" + minute;
				} else {
					lastTime = hour + ":" + minute;
				}
			}
		}

		// A single session goes only through the i == 0 branch, which stores its close without
		// adding it. The close is added here as the second label.
		if (1 == count) {
			labels.add(lastTime);
		}

		// Keeps timeLabels when no labels were made.
		String[] axisLabels = timeLabels;
		int count_ = labels.size();
		if (count_ > 0) {
			axisLabels = new String[count_];
			for (int i = 0; i < count_; i++) {
				axisLabels[i] = labels.get(i);
			}
		}
		this.axisLabels = axisLabels;
	}

	/**
	 * The chart needs a data source and a stock, and returns silently without them. The drawing
	 * order matters, because drawPriceCurve sets the geometry and glow position that the later
	 * steps use.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		TimeShareBase data = currentData();
		if (data == null || stock == null) {
			return;
		}

		int labelOffset = rowHeight;

		int width = getWidth();
		int height = getHeight();

		p.setAntiAlias(true);
		p.setTextSize(textSize);
		p.setTypeface(typeface);

		// Splits the height in two: 70% for the price chart, then a rowHeight gap for the time
		// labels, then the volume chart. With a height of 500 and a rowHeight of 30, the price
		// chart ends at 350, the volume chart runs from 380 to 500 and is 120 tall, and the labels
		// sit above 380.
		int chart_h = height + 0;
		int top_bottom = chart_h * 7 / 10; // end of the price chart
		int bottom_top = top_bottom + 0;
		int bottom_h = chart_h * 3 / 10 - labelOffset; // height of the volume chart
		int volume_top = chart_h * 7 / 10 + labelOffset;
		int bottom_bottom = bottom_h + volume_top;

		// For special board types the price chart extends to height minus rowHeight and volume_top
		// moves to the full height, which pushes the volume area below the bottom of the view.
		if (WinnerUtils.isSpecialBoardType(stock.getCodeType())) {
			top_bottom = chart_h - labelOffset;
			volume_top = chart_h;
			bottom_top = top_bottom + 0;
		} else {
			chart_h = bottom_bottom;
		}

		p.setStrokeWidth(LINE_WIDTH);

		// Reserves the right label column so that the plots and grids end before it.
		if (showAxisLabels) {
			width -= rightAxisWidth;
		}

		drawPriceCurve(canvas, p, 0, 0, width, top_bottom, this.selectedIndex);
		drawVolumeBars(canvas, p, 0, volume_top, width, bottom_h, this.selectedIndex);
		drawTimeLabels(canvas, p, 0, 0, width, volume_top - 5, bottom_top,
				volume_top, chart_h, this.selectedIndex);
		// The time tag at the top of the label strip is drawn only when something is selected.
		if(this.selectedIndex!=0){
			drawSelectedTime(canvas, p, 0, bottom_top, width, this.selectedIndex);
		}

		// The glow circles are drawn last so that they lie on top of the curve and the grid.
		if (glowPaint != null) {
			canvas.drawCircle(glowX, glowY, glowRadius, glowPaint);
			p.setColor(0x9F328DEB);
			canvas.drawCircle(glowX, glowY, 10, p);
		}
	}

	/**
	 * Draws the axis labels along the baseline above the volume chart. The first label is
	 * left-aligned, the last is right-aligned and the others are centered. Each label's x is the
	 * sum of the scaled lengths of the sessions before it.
	 */
	private void drawTimeLabels(Canvas canvas, Paint paint, int startX,
			int startY, int width, int height, int top_h, int topH, int bottomH,
			int mSelectIndex) {

		paint.setColor(QuoteColors.colorTextPrimary);
		if (axisLabels == null) {
			axisLabels = timeLabels;
		}
		// height arrives as volume_top - 5, so with startY 0 the baseline sits at volume_top - 10.
		height = startY + height - 5;
		int length = sessions == null ? 0 : sessions.size();
		startX += leftAxisWidth;
		int vi = 0;
		for (int i = 0, l = axisLabels.length; i < l; i++) {
			int m2 = 0;
			if (i == 0) {
				paint.setTextAlign(Align.LEFT);
			} else if (axisLabels.length - 1 == i) {
				paint.setTextAlign(Align.RIGHT);
			} else {
				paint.setTextAlign(Align.CENTER);
			}
			// When there are four or more labels, only the first, the second and the last are
			// drawn, but the x offset still advances for every session.
			if (l >= 4) {

				if (0 == i) {
					canvas.drawText(axisLabels[i], startX + vi, height, paint);
				} else if (1 == i) {
					canvas.drawText(axisLabels[i], startX + vi, height, paint);
				} else if (l - 1 == i) {
					canvas.drawText(axisLabels[i], startX + vi, height, paint);
				}
			} else {
				canvas.drawText(axisLabels[i], startX + vi, height, paint);
			}

			// m2 is the session's length in minutes. It stays 0 for the final label, which has no
			// session of its own.
			if (i < length) {
				SecuTypeTime item = sessions.get(i);
				m2 = item.getCloseTime() - item.getOpenTime();
			}
			if (i > 0) {

				if (i < l - 1) {
					if (l >= 4 && i == l - 2) {

					} else {
						paint.setColor(QuoteColors.colorLightSeparator);
						paint.setColor(QuoteColors.colorTextPrimary);
					}
				}
			}

			// Integer math in hundredths. With a plot width of 400, totalMinutes 240 and a
			// 120-minute session, 40000 / 240 = 166, then 166 * 120 / 100 = 199, so the next label
			// goes at 199.
			vi += (((width - leftAxisWidth) * 100) / totalMinutes * m2) / 100;
		}
	}

	/**
	 * Draws a white panel, columnWidth wide, with header titles on alternate rows and
	 * right-aligned values for the selected point. It is 10 rows tall, or 8 for extended data,
	 * which leaves out the average price. The panel's rectangle is stored in the tooltip fields.
	 */
	private void drawInfoPanel(Canvas canvas, Paint paint, int startX,
			int startY, int width, int height, int mSelectIndex) {
		TimeShareBase data = currentData();
		if (data == null) {
			return;
		}

		int labelOffset = rowHeight;
		int infoHeight = 0;
		if (useExtended) {
			infoHeight = labelOffset * 8 + 4;
		} else {
			infoHeight = labelOffset * 10 + 4;
		}

		// Puts the panel on the half away from the selection line. With a plot from 0 to 400 and
		// columnWidth 80, the middle is 200: a lastX of 100 puts the panel at 203, and a lastX of
		// 300 puts it at 115.
		int infoLeft = leftAxisWidth + (width - leftAxisWidth) / 2;
		if (lastX < infoLeft) {
			infoLeft += 3;
		} else {
			infoLeft -= columnWidth + 5;
		}

		tooltipX = infoLeft;
		tooltipY = startY;
		tooltipHeight = infoHeight;
		tooltipWidth = columnWidth;

		paint.setAntiAlias(false);
		paint.setColor(QuoteColors.colorShadow);
		paint.setStyle(Style.STROKE);
		canvas.drawRect(infoLeft, startY, infoLeft + columnWidth + 1, startY
				+ infoHeight + 1, paint);

		paint.setColor(QuoteColors.colorPureWhite);
		paint.setStyle(Style.FILL);
		canvas.drawRect(infoLeft + 1, startY + 1, infoLeft + columnWidth,
				startY + infoHeight, paint);
		paint.setAlpha(255);

		paint.setColor(QuoteColors.colorSeparator);
		paint.setTextAlign(Align.LEFT);
		paint.setAntiAlias(true);

		String[] labels = headerLabels;

		int h = labelOffset + 1;
		for (int i = 0; i < labels.length; i++) {
			if (this.stock.getCodeInfo().getKind() == 0 && 4 == i) {
				// 大盘没有均价
				continue;
			}
			canvas.drawText(labels[i], infoLeft + 3, startY + h, paint);
			h += labelOffset * 2;
		}
		// The source works as a cursor: setIndex positions it, and the following getters and
		// formatters read that point.
		data.setIndex(mSelectIndex - 1);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(timeAligned && hasSession ? data
				.formatMinuteOffset(timeZoneOffset,openOffset) : data.formatCurrentTime(),
				infoLeft + columnWidth, startY + 1 + labelOffset * 2, paint);

		// Up, down and unchanged against the previous close each pick a different color, and that
		// color is used for all the value rows below.
		double base = this.stock.getPrevClosePrice();
		double cur = data.getPrice();
		if (cur == base) {
			paint.setColor(QuoteColors.colorSeparator);
		} else if (cur > base) {
			paint.setColor(QuoteColors.colorGradientRed[0]);
		} else {
			paint.setColor(QuoteColors.colorGradientRed[1]);
		}
		String curStr = BusiConfig.getFormat(this.stock.getCodeInfo())
				.format(cur);
		h = labelOffset * 4 + 1;
		canvas.drawText(curStr, infoLeft + columnWidth, startY + h, paint);

		double updown = cur - base;
		String updownStr = BusiConfig.getFormat(this.stock.getCodeInfo())
				.format(updown);
		h += labelOffset * 2;
		canvas.drawText(updownStr, infoLeft + columnWidth, startY + h, paint);
		// Percent change against the previous close, formatted by BusiConfig.percentFormat with a
		// "%" suffix.
		updownStr = BusiConfig.percentFormat.format(updown
				* 100 / base)
				+ "%";
		h += labelOffset * 2;
		canvas.drawText(updownStr, infoLeft + columnWidth, startY + h, paint);

		if (!useExtended) {
			// 均价
			String avg_str = BusiConfig.getFormat(this.stock.getCodeInfo()).format(data.getAvgPriceAt());
			h += labelOffset * 2;
			canvas.drawText(avg_str, infoLeft + columnWidth, startY + h, paint);
		}
	}

	/**
	 * Draws a 2-by-4 grid, one vertical bar per point whose height is its volume over the day's
	 * maximum, the scale label and the selection line. Bar colors follow the price direction.
	 */
	private void drawVolumeBars(Canvas canvas, Paint paint, int startX,
			int startY, int width, int height, int mSelectIndex) {
		TimeShareBase data = currentData();
		if (data == null) {
			return;
		}

		// Every bar is scaled to this maximum. For example, with a chartHeight of 118, a maxAmount
		// of 1000 and a volume of 250, curY = startY2 + 118 * 750 / 1000, so the bar is 29.5 px
		// tall.
		final float maxAmount = data.getMaxVolume();
		final int w = width - (leftAxisWidth + 1);
		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(false);
		paint.setStrokeWidth(1);

		int startX2 = startX + leftAxisWidth + 1;
		int startY2 = startY + 1;
		int width2 = w;
		if (showAxisLabels) {
			width2 -= 2;
		}
		int height2 = height - 2;

		float strokeWidth2 = paint.getStrokeWidth();

		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStrokeWidth(1);
		// The grid is drawn with a 1 px stroke, and the earlier width is restored afterwards.
		drawGrid(canvas, 2, 4, startX2, startY2, width2, height2, paint);

		paint.setStrokeWidth(strokeWidth2);

		float chartHeight = height2;
		float delta = width2 / totalMinutes / 2;

		int euqalsColor = QuoteColors.colorGradientRed[1];
		data.setIndex(0);
		data.getAvgVolume();
		int pointCount = this.pointCount;
		paint.setStyle(Style.STROKE);
		paint.setColor(QuoteColors.colorQuoteSilver);
		paint.setStrokeWidth(LINE_WIDTH);
		float lastPrice = 0;
		for (int i = 0; i < pointCount; i++) {
			data.setIndex(i);

			// The first bar compares its price with the previous close: below it takes index 1 of
			// the alternate gradient, otherwise index 0.
			if (0 == i) {
				lastPrice = data.getPrice();
				if (this.stock.getPrevClosePrice() 
						> data.getPrice()) {
					paint.setColor(QuoteColors.colorGradientRedAlt[1]);
					euqalsColor = QuoteColors.colorGradientRedAlt[1];
				} else {
					paint.setColor(QuoteColors.colorGradientRedAlt[0]);
					euqalsColor = QuoteColors.colorGradientRedAlt[0];
				}
			} else {
				if (lastPrice > data.getPrice()) {
					paint.setColor(QuoteColors.colorGradientRedAlt[1]);
					euqalsColor = QuoteColors.colorGradientRedAlt[1];
				} else if (lastPrice == data.getPrice()) {
					paint.setColor(euqalsColor);
				} else if (lastPrice < data.getPrice()) {
					paint.setColor(QuoteColors.colorGradientRedAlt[0]);
					euqalsColor = QuoteColors.colorGradientRedAlt[0];
				}
			}

			long acrossCount = data.getAvgVolume();
			// Only positive volumes draw a bar, and lastPrice moves only then, so each bar's color
			// compares with the last point that had a bar.
			if (acrossCount > 0) {
				float zlh = startX2 + (float) i * width2 / totalMinutes;
				float curY = startY2 + chartHeight * (maxAmount - acrossCount)
						/ maxAmount;
				canvas.drawLine(zlh, curY, zlh, startY2 + chartHeight, paint);
				lastPrice = data.getPrice();
			}
		}

		paint.setColor(QuoteColors.colorQuoteSilver);
		paint.setStyle(Style.FILL);

		paint.setTextAlign(Align.RIGHT);
		paint.setAntiAlias(true);
		int labelX = startX2 - 5;

		// For HK market or special board codes, the unit string changes and the maximum is
		// multiplied by the source's unit size.
		String unit = "手";
		float val = maxAmount;
		if (this.stock != null) {
			if (WinnerUtils.isHkMarketInfo(this.stock.getCodeInfo())
					|| WinnerUtils.isSpecialBoardType(this.stock
							.getCodeType())) {
				unit = "股";
				val = data.getUnitSize() * maxAmount;
			}
		}

		String maxAmount_str = "" + val;

		// When the formatted text ends in a non-digit, that last character is split off into unit2
		// and drawn together with the unit string.
		maxAmount_str = WinnerUtils.formatPlainDecimal(maxAmount_str, 2);

		String unit2 = "";
		if (!WinnerUtils.isDigitsOnly(maxAmount_str.substring(maxAmount_str
				.length() - 1))) {
			unit2 = maxAmount_str.substring(maxAmount_str.length() - 1);
			maxAmount_str = maxAmount_str.substring(0, maxAmount_str.length() - 1);
		}
		// With side columns, the number is drawn at the top of the left column, shrunk by
		// measureFontSize, and the unit at the bottom. Without them, number, suffix and unit are
		// drawn as one string inside the top-left corner.
		if (showAxisLabels) {
			paint.setTextSize(measureFontSize(maxAmount_str, ""));
			canvas.drawText(maxAmount_str, labelX, (int) paint
					.measureText("0")
					+ startY2 + 4, paint);
			paint.setTextSize(textSize);
			canvas.drawText(unit2 + unit, labelX, startY2 + chartHeight - 2,
					paint);
		} else {
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(maxAmount_str + unit2 + unit, labelX
					+ WinnerUtils.dpToPx(2), (int) paint
					.measureText("0")
					+ startY2 + WinnerUtils.dpToPx(3), paint);
		}

		// 标注所选择的线
		if (mSelectIndex != 0) {
			paint.setStrokeWidth(1);
			paint.setColor(QuoteColors.colorQuoteGray);
            
			// Uses the same x formula as the price chart's selection line, so the two lines line
			// up.
			float lineX=startX2 + (float) (mSelectIndex - 1) * width2 / totalMinutes ;
			
			canvas.drawLine(lineX,startY2,lineX,startY2+chartHeight,paint);
			paint.setAntiAlias(true);
		}
	}

	private void drawBackground(Canvas canvas, Paint paint, int x, int y,
			int width, int height) {
		paint.setColor(QuoteColors.colorBackground);
		paint.setStyle(Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * Draws the selected price, right-aligned to end at x, in a gray box centered on y. The text
	 * size is reduced by measureFontSize and restored at the end.
	 */
	private void drawCurrentPriceTag(Canvas canvas, Paint paint, float x,
			float y, TimeShareBase data) {
		float textSize = paint.getTextSize();
		String text = data.formatPrice();

		paint.setTextSize(measureFontSize(text, ""));

		paint.setTextAlign(Align.RIGHT);

		paint.setAntiAlias(true);
		paint.setColor(QuoteColors.colorPureWhite);
		int th = getTextHeight(paint);
		float textWidth = paint.measureText(text);
		
		paint.setAlpha(255);
		paint.setStyle(Style.FILL);

		RectF dstRect = new RectF();
		float dx = 10;
		dstRect.left = x - dx - textWidth - 2;
		dstRect.top = y - th / 2;
		dstRect.right = x - 2;
		dstRect.bottom = th / 2 + y;

		float dd = 0;
		// Keeps the box inside the top edge. With y 5 and a text height of 20, the top is -5, so
		// it is set to 0 and the bottom moves from 15 to 20.
		if (dstRect.top < 0) {
			dd = dstRect.top;
			dstRect.top = 0;
			dstRect.bottom -= dd;
		}

		RectF rect = new RectF(dstRect.left - 1, dstRect.top - 1,
				dstRect.right + 2, dstRect.bottom + 1);
		
		paint.setColor(QuoteColors.colorQuoteGray);
		
		canvas.drawRect(rect, paint);
		
		paint.setColor(0xffffffff);

		paint.setStrokeWidth(0);
		canvas.drawText(text, x - dx / 2, dstRect.bottom - (th / 4), paint);
		
		// Runs on every draw of the tag, so a MSG_DATA_UPDATE follows every redraw while a
		// selection exists.
		if(messageHandler!=null){
			sendSelectionMessage();
		}
		paint.setTextSize(textSize);
	}

	/** draw the grid line */
	private void drawGrid(Canvas canvas, int r, int c, int x, int y, int width,
			int height, Paint paint) {
		int left = x - 1;
		int top = y - 1;
		int w = width - 1;
		int h = height - 1;
		int r2 = r + 1;
		int c2 = c + 1;
		// The steps use integer division before becoming floats. With w 399 and c 4 the step is
		// 99, so the vertical lines fall at 0, 99, 198, 297 and 397 from left.
		float offsetY = h / r;
		float offsetX = w / c;

		float value = 0;
		for (int i = 0; i < r2; i++) {
			value = top + offsetY * i;
			if (i == r2 - 1) {
				value += 2;
			}
			canvas.drawLine(left, value, left + w, value, paint);
		}
		for (int i = 0; i < c2; i++) {
			value = offsetX * i + left;
			if (i == c2 - 1) {
				value += 1;
			}
			canvas.drawLine(value, top, value, top + h, paint);
		}
	}

	/**
	 * Draws the price curve, its gradient fill, the grid, the price and percent labels, the
	 * average or index-level line and the selection marker. It also records the plot rectangle,
	 * glowX, glowY, lastX and the marker's hit box, which the rest of the view reads later.
	 */
	private void drawPriceCurve(Canvas canvas, Paint paint, int startX,
			int startY, int width, int height, int mSelectIndex) {
		TimeShareBase data = currentData();
		if (data == null) {
			return;
		}

		int startX2 = startX + leftAxisWidth;
		int width2 = width - (leftAxisWidth + 1);

		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(false);

		// The rectangle is stored before the 1 px inset below, so touch mapping covers the full
		// plot.
		chartLeft = startX2;
		chartTop = startY;
		chartWidth = width2;
		chartHeight = height;

		startX2 = startX2 + 1;
		startY += 1;
		height -= 2;
		if (showAxisLabels) {
			width2 -= 2;
		}

		double baseValue = this.stock.getPrevClosePrice();

		// The range starts at the day's highest and lowest. A 0 stands for a missing value and
		// becomes the previous close ±1%. If high, low and previous close are all equal, the top
		// is raised by 0.1 so the range is never zero.
		double ventilation = data.getHighest();
		double mTodayMinInt = data.getLowest();

		// 当价格趋于平稳时，扩大范围

		if (ventilation == 0) {
			ventilation = baseValue + baseValue * 0.01;
		}
		if (mTodayMinInt == 0) {
			mTodayMinInt = baseValue - baseValue * 0.01;
		}
		if (ventilation == mTodayMinInt && ventilation == baseValue) {
			ventilation += 0.1;
		}
		// Index levels are scaled to prices as (level + 10000) * base / 10000, and the range
		// widens to include them. Level 150 with a base of 3000 gives 3045.
		if (useExtended) {
			IndexTrendData extendedData = (IndexTrendData) data;
			float levelAF = 10000f;
			float amcoefF = (float) ((extendedData.getMaxLevelA() + levelAF)
					* baseValue / 10000.0);
			if (amcoefF > ventilation) {
				ventilation = amcoefF;
			}
			float amcoefF2 = (float) ((extendedData.getMaxLevelB() + levelAF)
					* baseValue / 10000.0);
			if (amcoefF2 < mTodayMinInt) {
				mTodayMinInt = amcoefF2;
			}
		}

		// Makes the range symmetric about the previous close by mirroring the larger side. With a
		// base of 10, a high of 10.5 and a low of 9.8, the low becomes 9.5.
		if (ventilation - baseValue > baseValue - mTodayMinInt) {
			mTodayMinInt = baseValue - (ventilation - baseValue);
		} else {
			ventilation = baseValue - mTodayMinInt + baseValue;
		}
		
		
		// ratio stays -1 unless both fractional ranges are nonzero, and only a ratio above 1
		// changes the range.
		double ratio = -1, priceRange = 0, compareRange = 0;
		// 比较模式下的比例调整问题
		if (compareSource != null) {
			
			// Puts the compare source's range through the same clamps and mirroring around its own
			// base, then compares the two as fractions of their bases. With priceRange 0.05 and
			// compareRange 0.08 the ratio is 1.6, so a 9.5-10.5 range around 10 widens to
			// 9.2-10.8.
			priceRange = (ventilation - baseValue) / baseValue;
			double mCompareTodayMaxInt = compareSource.getHighest();
			double mCompareTodayMinInt = compareSource.getLowest();

			// 当价格趋于平稳时，扩大范围

			if (mCompareTodayMaxInt == 0) {
				mCompareTodayMaxInt = this.baseValue + this.baseValue * 0.01;
			}
			if (mCompareTodayMinInt == 0) {
				mCompareTodayMinInt = this.baseValue - this.baseValue * 0.01;
			}
			if (mCompareTodayMaxInt == mCompareTodayMinInt
					&& mCompareTodayMaxInt == this.baseValue) {
				mCompareTodayMaxInt = this.baseValue + 0.1;
			}

			if (mCompareTodayMaxInt - this.baseValue > this.baseValue
					- mCompareTodayMinInt) {
				mCompareTodayMinInt = this.baseValue
						- (mCompareTodayMaxInt - this.baseValue);
			} else {
				mCompareTodayMaxInt = this.baseValue
						+ (this.baseValue - mCompareTodayMinInt);
			}
			compareRange = (mCompareTodayMaxInt - this.baseValue) / this.baseValue;
			if(priceRange!=0 && compareRange!=0){
				ratio = compareRange / priceRange;	
			}
			if (ratio > 1) {
				mTodayMinInt = baseValue - (baseValue - mTodayMinInt) * ratio;
				ventilation = baseValue + (ventilation-baseValue) * ratio;
			}
		}

		paint.setColor(QuoteColors.colorTealGray);
		paint.setStrokeWidth(strokeScale);

		Path path = new Path();
		Path path2 = new Path();
		data.setIndex(0);
		float firstPrice = data.getPrice();

		// 现价曲线图
		float x = 0f;
		// A price maps to y = startY + height * (top - price) / (top - bottom). With 9.5-10.5, a
		// height of 338 and a price of 10.2, y is startY + 101.4. A first price of 0 starts the
		// line at the previous close.
		float y = (float) ((ventilation - (0.0F == firstPrice ? this.stock
				.getPrevClosePrice() : firstPrice)) * height
				/ (ventilation - mTodayMinInt) + startY);
		float lastTickerPointX = x;
		float lastTickerPointY = y;
		path.moveTo(startX2, y);
		path2.moveTo(startX2, y + 1);
		for (int i = 1; i < pointCount; i++) {
			data.setIndex(i);
			float x2 = startX2 + (float) i * width2 / totalMinutes;
			double price = data.getPrice();
			float y2 = (float) (startY + height * (ventilation - price) / (ventilation - mTodayMinInt));
			// A zero price repeats the previous y while x keeps moving, so missing minutes draw
			// flat segments.
			if (0.0 != price) {
				lastTickerPointY = y2;
			}

			lastTickerPointX = x2;

			path.lineTo(x2, lastTickerPointY);
			path2.lineTo(x2, lastTickerPointY + 1);
		}
		// The glow follows the last point drawn.
		glowX = (int) lastTickerPointX;
		glowY = (int) lastTickerPointY;

		paint.setAntiAlias(false);
		path2.lineTo(lastTickerPointX, chartHeight + 0 + 1);
		path2.lineTo(startX2, chartHeight + 0 + 1);
		LinearGradient linearGradient = new LinearGradient(0, 0, 0,
				chartHeight, new int[] { 0xFFDFEDFC, 0xffffffff }, null,
				TileMode.CLAMP);
		// PathShape scales the path from its standard size to the drawable's bounds. Both are the
		// same here, so the fill is drawn 1:1 in view coordinates.
		PathShape shape = new PathShape(path2, (int) lastTickerPointX
				- startX2, chartHeight);
		ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
		shapeDrawable.getPaint().setShader(linearGradient);
		shapeDrawable.getPaint().setAntiAlias(true);
		shapeDrawable.setBounds(0, 0, (int) lastTickerPointX - startX2,
				chartHeight);
		shapeDrawable.draw(canvas);

		float strokeWidth2 = paint.getStrokeWidth();

		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStrokeWidth(1);
		// The grid is drawn after the fill so that it shows over it, and before the curve so that
		// the curve stays on top.
		drawGrid(canvas,
				4,
				4, startX2, startY, width2, height, paint);

		paint.setStrokeWidth(strokeWidth2);
		paint.setColor(QuoteColors.colorTealGray);

		paint.setAntiAlias(true);
		canvas.drawPath(path, paint);

		// With a compare source and a flat price range, the labels use the compare's fractional
		// range around the previous close. A base of 10 and a compareRange of 0.03 give 10.30 and
		// 9.70.
		double maxPrice;
		double minPrice;
		//当比较数据=0的时候，状态为昨收和与之同比例的昨收。
		if(compareSource!=null && priceRange==0){
			maxPrice = baseValue * (1.0 + compareRange);
			minPrice = (1.0 - compareRange) * baseValue;
		} else {
			minPrice = mTodayMinInt;
			maxPrice = ventilation;
		}
		
		paint.setColor(QuoteColors.colorSeparator);
		paint.setTextAlign(Align.RIGHT);

		paint.setStyle(Style.FILL);

		String textSrt = BusiConfig.getFormat(
				this.stock.getCodeInfo()).format(maxPrice);

		String minStr = BusiConfig.getFormat(
				this.stock.getCodeInfo()).format(minPrice);
		String curStr_ = "--";

		// 根据最大价的长度来决定文字大小
		if (showAxisLabels) {
			// The font is sized so that the longer of the max and min strings fits the left
			// column.
			paint.setTextSize(measureFontSize(textSrt, minStr));
		}

		// The middle label is "--" when the previous close is 0.
		if (0.0 != baseValue) {
			curStr_ = BusiConfig.getFormat(
					this.stock.getCodeInfo()).format(baseValue);
		}

		// With side columns, the labels are right-aligned 5 px left of the plot. Otherwise they
		// are left-aligned at x 1 inside it, and the lower two are raised 3 px.
		int labelX = startX2 - 5;
		paint.setTextAlign(Align.RIGHT);
		if (!showAxisLabels) {
			paint.setTextAlign(Align.LEFT);
			labelX = 1;
		}

		if (showAxisLabels) {
			canvas.drawText(curStr_, labelX, startY + height / 2, paint);
		} else {
			canvas.drawText(curStr_, labelX, startY + height / 2 - 3,
					paint);
		}

		// The max is drawn near the top at two-thirds of a row, the previous close in the middle
		// and the min at the bottom. The right side repeats these rows as percents.
		canvas.drawText(textSrt, labelX, startY + rowHeight * 2 / 3, paint);
		if (showAxisLabels) {
			canvas.drawText(minStr, labelX, startY + (height), paint);
		} else {
			canvas.drawText(minStr, labelX, startY + (height) - 3, paint);
		}

		paint.setTextSize(textSize);
		if (!showAxisLabels) {
			paint.setTextAlign(Align.RIGHT);
		}
		int rightX;
		// The percent labels go at the end of the right column, or 2 px inside the view's right
		// edge when there is no column.
		if (showAxisLabels) {
			rightX = startX2 + width2 + rightAxisWidth - 5;
		} else {
			rightX = getWidth() - 2;
		}

		if (showAxisLabels) {
			canvas.drawText("0.00%", rightX, startY + height / 2, paint);
		}

		canvas.drawText(formatPercent(maxPrice), rightX, startY
				+ rowHeight * 2 / 3, paint);
		if (showAxisLabels) {
			canvas.drawText(formatPercent(minPrice), rightX, startY
					+ (height), paint);
		} else {
			canvas.drawText(formatPercent(minPrice), rightX, startY
					+ (height) - 3, paint);
		}

		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);

		// For composite indexes, a second line traces level A scaled to prices the same way as
		// above, and mainView is told whether an average is visible.
		if (useExtended && data instanceof IndexTrendData) {
			if (true == WinnerUtils.isCompositeIndex(this.stock
					.getCodeInfo())) {
				IndexTrendData indexTrendData = (IndexTrendData) data;
				indexTrendData.setIndex(0);
				paint.setColor(QuoteColors.colorOrangeYellow);
				Path avgPath = new Path();

				float avgY = (float) (startY + (float) height
						* (ventilation - (float) ((indexTrendData.getLevelA() + 10000.0F)
								* baseValue / 10000.0)) / (ventilation - mTodayMinInt));
				avgPath.moveTo(startX2, avgY);
				for (int i = 1; i < pointCount; i++) {
					indexTrendData.setIndex(i);
					float avgX = (float) i * width2 / totalMinutes + startX2;
					float level = (float) ((indexTrendData.getLevelA() + 10000.0F)
							* baseValue / 10000.0);
					float levelY = (float) (startY + (float) height
							* (ventilation - level) / (ventilation - mTodayMinInt));
					// A point mapped above the view is drawn at the plot bottom minus 3, and a
					// zero level repeats the previous y.
					if (levelY < 0.0F) {
						levelY = startY + height - 3;
					}

					if (0.0F != level) {
						avgY = levelY;
					}

					avgPath.lineTo(avgX, avgY);
				}
				canvas.drawPath(avgPath, paint);
				mainView.setAverageVisible(true);
			} else {
				mainView.setAverageVisible(false);
			}
		} else {
			mainView.setAverageVisible(true);
		}

		// The average-price line is drawn only for non-extended data whose code type passes
		// neither isTradableCode nor isSpecialBoardType. A first average of 0 starts the line at
		// the previous close.
		if (data != null && !useExtended
				&& !WinnerUtils.isTradableCode(this.stock
						.getCodeType())
				&& !WinnerUtils.isSpecialBoardType(this.stock
						.getCodeType())) {
			paint.setColor(QuoteColors.colorOrangeYellow);
			paint.setAntiAlias(true);
			Path avgPath = new Path();
			data.setIndex(0);
			float firstAvgPrice = data.getAvgPriceAt();
			float avgY = (float) ((ventilation - (0.0F == firstAvgPrice ? this.stock
					.getPrevClosePrice() : firstAvgPrice)) * height
					/ (ventilation - mTodayMinInt) + startY);

			avgPath.moveTo(startX2, avgY);

			for (int i = 1; i < pointCount; i++) {
				data.setIndex(i);
				float avgX = (float) i * width2 / totalMinutes + startX2;
				float nextY = (float) (startY + height
						* (ventilation - data.getAvgPriceAt()) / (ventilation - mTodayMinInt));
				// Averages of 0 or less repeat the previous y.
				if (!(0.0 >= data.getAvgPriceAt())) {
					avgY = nextY;
				}
				avgPath.lineTo(avgX, avgY);
			}

			canvas.drawPath(avgPath, paint);
		}

		paint.setStrokeWidth(1);
		// 标注所选择的线
		if (mSelectIndex != 0) {
			
			// The selection is capped at the source's count, and the cursor is then left at that
			// point for drawCurrentPriceTag and sendSelectionMessage.
			mSelectIndex = mSelectIndex >data.getCount() ?data.getCount() :mSelectIndex;
			
			data.setIndex(mSelectIndex - 1);
			paint.setAntiAlias(true);
			paint.setColor(QuoteColors.colorQuoteGray);
			lastX = startX2 + (float) (mSelectIndex - 1) * width2 / totalMinutes;

			paint.setStrokeWidth(1);
			canvas.drawLine(lastX, startY, lastX, startY + height, paint);
			double price_ = data.getPrice();
			// Maps the price on each side of the middle line separately. With startY 1, a height
			// of 338, a base of 10 and a top of 10.5, the middle is 170, and a price of 10.25
			// gives 170 - 169 * 0.25 / 0.5 = 85.5. A price of 0 keeps the middle line.
			float y_price = height / 2 + startY;
			float y_mapped = price_ > baseValue
					? (float) (y_price - (y_price - startY) * (price_ - baseValue) / (ventilation - baseValue))
					: price_ < baseValue
							? (float) (y_price + (startY + height - y_price) * (baseValue - price_) / (baseValue - mTodayMinInt))
							: y_price;
			if (price_ != 0.0) {
				y_price = y_mapped;
			}
			canvas.drawLine(startX2, y_price, startX2
					+ width2, y_price, paint);

			// The marker bitmap is decoded again on every draw with a selection, and its box is
			// stored for isNearPoint.
			pointBitmap = this.loadPointBitmap();
			pointHitLeft = lastX-pointBitmap.getWidth()/2;
			pointHitTop = y_price-pointBitmap.getHeight()/2;
			pointHitWidth = pointBitmap.getWidth();
			pointHitHeight = pointBitmap.getHeight();
			canvas.drawBitmap(pointBitmap,lastX-pointBitmap.getWidth()/2,y_price-pointBitmap.getHeight()/2, paint);

			// The price tag ends at the plot's left edge when there are side columns, and at its
			// right edge otherwise.
			if (showAxisLabels) {
				drawCurrentPriceTag(canvas, paint, startX2, y_price, data);
			} else {
				drawCurrentPriceTag(canvas, paint, startX2 + width2, y_price, data);
			}

		}

	}

	
	/**
	 * Any one test is enough: x inside the marker's width, y inside its height, or x within
	 * hitRadius of lastX. With lastX 200, a touch at x 240 counts at any height.
	 */
	protected boolean isNearPoint(float x,float y){
		if((x>pointHitLeft && x<(pointHitLeft+pointHitWidth))){
			return true;
		}
		if(y>pointHitTop && y<(pointHitTop+pointHitHeight)){
			return true;
		}
		if( x>= (lastX-hitRadius)  && x <=(lastX+hitRadius) ){
			return true;
		}
		return false;
	}
	
	/**
	 * Draws the selected time in a gray box centered over the selection, at the top of the label
	 * strip. The box is moved back inside when it would cross the right edge or the left column.
	 */
	private void drawSelectedTime(Canvas canvas, Paint p, int x, int y,
			int right, int index) {
		TimeShareBase data = currentData();
		if (data == null) {
			return;
		}
		// Uses the same per-slot spacing as the curve, so the box centers on the selection line.
		float offsetX = (float) (right - (leftAxisWidth + 1)) * (index - 1) / totalMinutes;
		float centerX = x + offsetX + leftAxisWidth;

		String timeStr = data.formatTime(index - 1);

		p.setTextAlign(Align.CENTER);
		p.setAntiAlias(true);
		p.setColor(QuoteColors.colorPureWhite);
		FontMetrics fontMetrics = p.getFontMetrics();
		int th = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
		float textWidth = p.measureText(timeStr);

		RectF dstRect = new RectF();
		float dx = 10;

		p.setAlpha(255);
		p.setStyle(Style.FILL);
		dstRect.left = centerX - textWidth / 2 - dx;
		dstRect.top = y;
		dstRect.right = centerX + (textWidth / 2) + dx;
		dstRect.bottom = y + th;

		// With right 400, centerX 395 and text 40 wide, the box spans 365-425, so it moves left by
		// 27 to 338-398.
		if (right < dstRect.right) {
			float shift = dstRect.right - right + 2;
			dstRect.right -= shift;
			dstRect.left -= shift;
		} else if (leftAxisWidth > dstRect.left) {
			float shift = leftAxisWidth - dstRect.left - 3;
			dstRect.right += shift;
			dstRect.left += shift;
		}

		RectF rect = new RectF(dstRect.left + 1, dstRect.top - 1,
				dstRect.right - 1, dstRect.bottom + 1);
		p.setColor(QuoteColors.colorQuoteGray);
		canvas.drawRect(rect, p);

		p.setColor(0xffffffff);

		p.setStrokeWidth(0);

		canvas.drawText(timeStr, (dstRect.left + dstRect.right) / 2,
				dstRect.bottom - (th / 4), p);
	}

	/**
	 * Text box height: ceil(descent - top) + 2.
	 */
	private int getTextHeight(Paint paint) {
		FontMetrics fontMetrics = paint.getFontMetrics();
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
	}

	/**
	 * Fills a MSG_DATA_UPDATE Bundle with the selected point's time, price, change percent, volume
	 * and average, each with a color from QuoteColors.getRateColor against the previous close. It
	 * must be called with a non-null messageHandler.
	 */
	private void sendSelectionMessage() {
		float baseValue = this.stock.getPrevClosePrice();
		TimeShareBase data = currentData();
		// 发送选中点的状态数据
		Message msg = new Message();
		msg.what = MSG_DATA_UPDATE;
		Bundle bundle = new Bundle();
		// formatPrice and getPrice here read the cursor that drawPriceCurve left at the capped
		// selection, because setIndex is called only further down.
		String timeStr = data.formatTime(selectedIndex - 1);
		bundle.putString(TIME_KEY, timeStr);

		bundle.putString(PRICE_KEY, data.formatPrice());
		bundle.putInt(
				PRICE_COLOR_KEY,
				QuoteColors.getRateColor(data.getPrice(),
						baseValue));

		float zhangdie;
		data.setIndex(selectedIndex - 1);
		
		// 成交量
		String amountStr = "";
		// A negative volume is shown as "--".
		if (data.getAvgVolume() < 0) {
			amountStr = "--";
		} else {
			// HK and special board codes show getVolumeAt with one unit, and other codes show
			// getAvgVolume with the other.
			long volume = data.getAvgVolume();
			if (this.stock != null
					&& (WinnerUtils.isHkMarketInfo(this.stock.getCodeInfo())
							|| WinnerUtils.isSpecialBoardType(this.stock
									.getCodeType()))) {
				amountStr = WinnerUtils.formatPlainDecimal("" + data.getVolumeAt(), 2) + "股";
			} else {
				amountStr = WinnerUtils.formatPlainDecimal("" + volume, 2) + "手";
			}
		}
		
		bundle.putString(AMOUNT_KEY, amountStr);

		String avgStr = "";
		avgStr = BusiConfig.getFormat(this.stock.getCodeInfo()).format(data.getAvgPriceAt());

		// For extended data the average field shows level A scaled as (level + 10000) * previous
		// close / 10000.
		if (useExtended && data instanceof IndexTrendData) {
			float level = ((IndexTrendData) data).getLevelA();
			avgStr = "" + BusiConfig.getFormat(data.getCodeInfo())
					.format((level + 10000.0F) * this.stock.getPrevClosePrice()
							/ 10000.0F);
		}

		bundle.putString(AVERAGE_PRICE_KEY, avgStr);
		float avgInt = 0f;
		// When the formatted average does not parse as a float, its color is computed from 0.
		try {
			avgInt = Float.valueOf(avgStr);
		} catch (Exception ex) {
			// keep 0 when the text is not a number
		}
		bundle.putInt(
				AVERAGE_PRICE_COLOR_KEY,
				QuoteColors.getRateColor(avgInt,
						baseValue));
		zhangdie = data.getPrice() - baseValue;

		// Only a positive change gets a "+" prefix. A price of 10.3 against a base of 10 gives "+"
		// followed by percentFormat applied to 3.0.
		String percentText = (zhangdie > 0 ? "+" : "")
				+ BusiConfig.percentFormat.format(zhangdie * 100.0F / baseValue)
				+ "%";
		// A price near zero shows "--" instead of a percent.
		bundle.putString(UP_DOWN_PERCENT_KEY,
				WinnerUtils.isNearZero(data.getPrice()) ? "--"
						: percentText);
		bundle.putInt(
				UP_DOWN_PERCENT_COLOR_KEY,
				QuoteColors.getRateColor(data.getPrice(),
						baseValue));

		msg.setData(bundle);
		messageHandler.sendMessage(msg);
	}

	/**
	 * Returns the change from the previous close as a fraction for WinnerUtils.formatPercent, so
	 * 10.5 against 10 passes 0.05. A previous close of 0 gives "0.00%".
	 */
	private String formatPercent(double price) {
		double basePrice = this.stock.getPrevClosePrice();
		if (basePrice == 0) {
			return "0.00%";
		}
		return WinnerUtils.formatPercent((price - basePrice) / basePrice);
	}

	/**
	 * Sizes the side columns from sample strings at the current text size, plus 7 px of padding on
	 * the left. The row and panel sizes come from dimension resources.
	 */
	private void updateTextMetrics() {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setTypeface(typeface);

		// This reads showAxisLabels as it is now, so setShowAxisLabels must come before setStock
		// for the columns to match.
		if (showAxisLabels) {
			leftAxisWidth = 7 + (int) paint.measureText("999.99");
			rightAxisWidth = (int) paint.measureText("-00.00%");
		} else {
			leftAxisWidth = 0;
			rightAxisWidth = 0;
		}
		columnWidth = context.getResources().getDimensionPixelSize(
				R.dimen.fenshidata_datawidth);
		rowHeight = context.getResources().getDimensionPixelSize(
				R.dimen.fenshidata_fontheight);
	}

	/**
	 * The previous bitmap is recycled before the new one is decoded, so no earlier reference to it
	 * may be drawn afterwards.
	 */
	private Bitmap loadPointBitmap() {
		if (pointBitmap != null) {
			pointBitmap.recycle();
		}
		pointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.graypoint);
		return pointBitmap;
	}

	/** check the selected state */
	public boolean hasSelection() {
		// Tells the touch code, the long-press action and dispatchTouchEvent whether a selection
		// exists.
		return (selectedIndex != 0);
	}

	/** get the index of the point at specified <code>x</code> */
	protected int indexAt(float x) {
		// Maps x to a 1-based index over the last drawn plot. Left of the plot the current
		// selection is kept, at or past the right edge it is pointCount, and it never exceeds
		// pointCount. With chartLeft 0, chartWidth 400, totalMinutes 241 and x 200, 200 * 240 /
		// 399 gives 120. A pointCount of 0 gives 0, which means no selection.
		int index = this.selectedIndex;
		if (x >= chartLeft && x <= chartLeft + chartWidth) {
			index = (int) ((x - chartLeft) * (totalMinutes-1) / (chartWidth -1 ));
			if (index == 0) {
				index = 1;
			}
		}
		if (x >= chartLeft + chartWidth) {
			index = pointCount;
		}
		return index > pointCount ? pointCount : index;
	}

	/**
	 * While a selection exists the parent is asked not to intercept, so a drag moves the selection
	 * instead of scrolling a parent. The check happens before the event is handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (hasSelection()) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Reports whether the current gesture reached the long-press delay.
	 */
	public boolean isLongPressed() {
		return longPressFired;
	}
	
	public boolean isTapped() {
		return tapped;
	}
	
	/**
	 * Called at each ACTION_DOWN, so the flags describe only the current gesture.
	 */
	public void resetTouchState() {
		longPressFired = false;
		moved = false; 
		tapped = false;
	}
	
	/**
	 * A selection lasts only while the finger is down. A long press or a drag creates or moves it,
	 * and ACTION_UP clears it and sends MSG_RESET_SELECTION. A short press that never left the
	 * threshold sends MSG_TAP. The method returns true, except for a move without a selection, so
	 * the view keeps getting the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			resetTouchState();
			downX = event.getX();
			downY = event.getY();
			handler.postDelayed(longPressRunnable, longPressDelay);
			break;
		}

		// The pending long press is removed first, so it cannot fire after the finger lifts.
		case MotionEvent.ACTION_UP:
			downX = downY = 0f;
			handler.removeCallbacks(longPressRunnable);
			if (selectedIndex != 0) {
				if (messageHandler != null) {
					Message mes = new Message();
					mes.what = MSG_RESET_SELECTION;
					messageHandler.sendMessage(mes);
				}
				selectedIndex = 0;
				refresh();
			} else {
				// Only a press with no long press and no move counts as a tap.
				if (!longPressFired && !moved) {
					tapped = true;
					if (messageHandler != null) {
						Message mes = new Message();
						mes.what = MSG_TAP;
						messageHandler.sendMessage(mes);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			downX = downY = 0f;
			handler.removeCallbacks(longPressRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > moveThreshold
					|| Math.abs(event.getY() - downY) > moveThreshold) {
				moved = true;
				handler.removeCallbacks(longPressRunnable);
			} else {
				// moved is recomputed on every move, so a drag that ends back within 30 px of the
				// start still counts as a tap.
				moved = false;
			}

			if (stock != null) {
				float x = event.getX();
				stock.getCodeInfo();
				// Without a selection the move is not consumed, and a parent can take the drag.
				if (!hasSelection()) {
					return false;
				} else {
					selectedIndex = indexAt(x);
					refresh();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Tests against the rectangle stored by the last drawPriceCurve.
	 */
	private boolean isInChart(float x, float y) {
		return x >= chartLeft && x <= chartLeft + chartWidth 
				&& y >= chartTop && y <= chartTop + chartHeight;
	}
	
	/**
	 * Only purely horizontal trackball motion is handled: positive x selects the next point and
	 * negative x the previous one. Other motion goes to the default handler.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		boolean handled = false;
		float x = event.getX();
		if (0 == event.getY()) {

			if (x > 0) {
				selectNext();
			} else if (x < 0) {
				selectPrevious();
			}
			invalidate();
			handled = true;
		} else {
			handled = super.onTrackballEvent(event);
		}
		return handled;
	}

	/**
	 * Wraps backwards. With 90 points, 1 goes to 90, and starting from 0 gives -1 + 90 = 89.
	 * Nothing happens when there are no points.
	 */
	private void selectPrevious() {
		if (pointCount != 0) {
			selectedIndex--;
			if (selectedIndex <= 0) {
				selectedIndex += pointCount;
			}
		}
	}

	/**
	 * Wraps forwards: the last point goes to 1, and no selection (0) also becomes 1.
	 */
	private void selectNext() {
		if (pointCount != 0) {
			if (selectedIndex == pointCount) {
				selectedIndex = 1;
			} else {
				selectedIndex++;
			}
		}
	}

	/**
	 * D-pad left and right step the selection with wrapping and redraw. Other keys go to the
	 * default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			selectPrevious();
			invalidate();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			selectNext();
			invalidate();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * postInvalidate can be called from any thread, so the bind methods and touch code can all use
	 * this to request a redraw.
	 */
	public void refresh() {
		postInvalidate();
	}

	/**
	 * Scales the text size down for strings longer than "999.99". It divides the width of six
	 * characters at textSize by the longer string's length: with a textSize of 24 and an
	 * 8-character string, the result is 144 / 8 = 18. Shorter strings keep textSize.
	 */
	private int measureFontSize(String text, String otherText){
		String compareValue = "999.99";
		int defaultSize = textSize;
		int originSize = defaultSize * compareValue.length();
		int width1 = text.length();
		
		if(text.length()<otherText.length()){
			width1 = otherText.length();
		}
		
		float percent = (float)width1/compareValue.length();
		
		if(percent>1.0F){
			defaultSize = (int) ( (float)originSize/(float)width1);
		}
		
		return defaultSize;
	}

	/**
	 * The column widths change only at the next setStock, through updateTextMetrics, and the
	 * caller must request a redraw.
	 */
	public void setShowAxisLabels(boolean show) {
		this.showAxisLabels = show;
	}

	/**
	 * Messages go to this handler's thread through sendMessage, and null turns them off.
	 */
	public void setMessageHandler(Handler handler) {
		this.messageHandler = handler;
	}

}

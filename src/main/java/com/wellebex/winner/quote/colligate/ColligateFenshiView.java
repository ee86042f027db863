/*
 * Draws an intraday minute chart for a stock, an index or a market series. The chart has a price
 * panel with a dashed grid, a price line over gradient shading, either an average-price line or a
 * lead line, limit-up and limit-down labels, and an optional volume panel below. Data arrives
 * through the setters and push updates, and getCurrentData picks the series to draw, preferring
 * market data over index or stock data. Quote and trade callbacks only refresh the price unit and
 * limit texts, while onStockChanged recomputes the trading minutes that scale every x coordinate.
 * Each onDraw draws the price panel first, because it fills yPositions and the price range that
 * the compact labels read afterwards.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.HistoryMinuteResponse;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteCellBuilder;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

/**
 * 高级分时图。
 * <p>
 * 显示指数、板块或者沪深指数的分时图。 
 * </p>
 *
 */
public class ColligateFenshiView extends View implements QuoteUpdateListener{
	
	/**
	 * 分时图分为普通的高级分时图及指数的迷你分时图（指数分时）
	 *
	 */
	public enum FenshiType {
		COLLIGATE, 		// 普通的高级分时图
		INDEX 		// 指数的分时图（迷你分时图）
	}
	
	/**
	 * Inset at the top and bottom of the shading gradient, and the gap kept above the view bottom
	 * when the shaded area is closed.
	 */
	private final int margin = 5; // 上下边缘的空隙

	private final int startOffset = 0; // 起始坐标

	/**
	 * Initial value, and the fallback when the session table is missing, empty or has more than
	 * three sessions.
	 */
	private final int defaultMinutes = 241; // 默认的交易分钟数

	private Context context = null;

	/**
	 * 给出的股票数据
	 */
	private Stock stock = null;

	/**
	 * Series for an ordinary stock; drawn when isIndex is false and no market data is set.
	 */
	private StockTimeShareData fenshiData = null;

	/**
	 * Series for an index; drawn when isIndex is true and no market data is set.
	 */
	private IndexTrendData indexData = null;

	/**
	 * 特殊指数的分时数据
	 */
	private HistoryMinuteResponse marketData = null;

	private static final float defaultStrokeWidth = 2;

	/**
	 * 辅助虚线
	 */
	private DashPathEffect dashEffect = new DashPathEffect(new float[] { 2, 1 }, 0);

	/**
	 * 数据的数量
	 */
	private int dataCount = 0;

	/**
	 * 分钟数
	 */
	private int tradingMinutes = defaultMinutes;

	/**
	 * 统一的图形界面的变量
	 */
	private Paint paint;

	/**
	 * 视图宽度
	 */
	private int viewWidth;

	/**
	 * 视图高度
	 */
	private int viewHeight;

	/**
	 * 最低价
	 */
	private float minPrice;
	/**
	 * 最高价
	 */
	private float maxPrice;

	/**
	 * 分时价格的文字大小
	 */
	private int priceTextSize = 14;
	/**
	 * 紧凑型的分时图模式
	 */
	private boolean compact;

	// Scale Settings
	private int lineHeight = 0; // 表格的行高

	/**
	 * Width reserved left of the time axis; drawPriceTag also uses it to find the chart centre. It
	 * is reloaded from resources on every draw.
	 */
	private int numWidth = 0; // 表格的字符宽度

	/**
	 * Width of the price tag table; the 80 here is replaced by a resource value on every draw.
	 */
	private int dataWidth = 80; // 表格的数据宽度

	/**
	 * Horizontal touch position; drawPriceTag places its table on the half opposite to it.
	 */
	private float touchX = 0f;

	/**
	 * 股票指数
	 */
	private boolean isIndex = false;
	
	/**
	 * 是否使用大盘分时数据的区间
	 */
	private boolean isSecondary = false;

	/**
	 * 区间时间
	 */
	private String[] timeLabels = null;

	/**
	 * 交易时间
	 */
	private List<SecuTypeTime> tradeTimes = null;
	/**
	 * 绘图模式
	 */
	public int chartMode = 0;
	
	/**
	 * 是否显示成交量图 	
	 */
	private boolean showVolume = true;
	
	/**
	 * 显示涨跌停标识
	 */
	private boolean showLimitLabel = true;

	/**
	 * 纵坐标刻度的位置
	 */
	private float[] yPositions = new float[7];

	/**
	 * 价格图的高度，也是成交量图的起始y坐标
	 */
	private int priceHeight;
	/**
	 * 成交量图的高度
	 */
	private int volumeHeight;

	/**
	 * INDEX switches the border, line, lead-line and shading colors to the home index color
	 * resources; otherwise the quote palette is used.
	 */
	private FenshiType type = FenshiType.COLLIGATE;

	/**
	 * 价格单位
	 */
	private float priceUnit = 1000;
	
	/**
	 * Bound to the looper of the thread that constructs the view, so refreshAsync runs invalidate
	 * on that thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * 价格线下方阴影的渐变
	 */
	private LinearGradient shadeGradient;
	
	/**
	 * 涨停的字符串内容
	 */
	private String upLimitText = "  --  ";
	/**
	 * 跌停的字符串内容
	 */
	private String downLimitText = "  --  ";
	
	/**
	 * Bundle updates do not affect this chart.
	 */
	@Override
	public void onBundleUpdated(Stock stock, Bundle tbundle) {

	}

	@Override
	public void onQuoteUpdated(Stock stock, StockQuote quote) {
		quote.select(stock.getCodeInfo());
		// Raw limit prices are divided by the code's price unit before formatting, so a unit of
		// 1000 turns a raw limit of 11000 into 11 in the code's format.
		priceUnit = WinnerUtils.getPriceUnit(stock.getCodeInfo());
		upLimitText = BusiConfig.getFormat(stock.getCodeInfo()).format(
				quote.getLimitUp()/priceUnit);
		downLimitText = BusiConfig.getFormat(stock.getCodeInfo()).format(
				quote.getLimitDown()/priceUnit);
		
		// postInvalidate rather than invalidate, so this callback can be called from any thread.
		postInvalidate();
	}	
	/**
	 * Uses the snapshot's limit texts only when the limit-up text is still the placeholder or
	 * parses to near zero, and the snapshot's fourth buy quantity is not near zero. The
	 * placeholder test runs first, so the placeholder is never parsed as a number.
	 */
	@Override
	public void onTradeUpdated(Stock stock, QuoteSnapshot snapshot) {
		// 涨跌停价尚未取得时，使用快照中的涨跌停价
		if ((upLimitText.equals("  --  ") || WinnerUtils.isNearZero(Float.valueOf(upLimitText).floatValue()))
				&& !WinnerUtils.isNearZero(snapshot.getBuyQty4())) {
			// The limit-up text is taken from the fourth buy quantity text and the limit-down text
			// from the fifth.
			upLimitText = snapshot.getBuyQty4Text();
			downLimitText = snapshot.getBuyQty5Text();
			postInvalidate();
		}
	}

	@Override
	public void onTickUpdated(Stock stock, List<Byte> ticks) {}

	/**
	 * @see android.view.View#View(Context)
	 */
	public ColligateFenshiView(Context context) {
		super(context);
		this.context = context;
		// Both constructors end here, so the paint and text size are ready before the first draw.
		initView();
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public ColligateFenshiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Init view
	 */
	private void initView() {
		paint = new Paint();
		// Clickable and focusable so the view can receive touch and focus events.
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// The text size from the dimension resource replaces the default of 14.
		priceTextSize = getResources().getDimensionPixelSize(R.dimen.fenshi_price_text_size);
	}
	/**
	 * 是否显示分时的涨跌停板的提示
	 * @param b
	 */
	public void setShowLimitLabel(boolean b){
		showLimitLabel = b;
	}

	/**
	 * Switches for selecting a minute by touch (touchX) and showing its price tag (drawPriceTag).
	 * Both only record the setting: nothing in this view sets touchX or calls drawPriceTag yet.
	 */
	private boolean showDetail = true;
	private boolean touchEnabled = true;

	public void setShowDetail(boolean b) {
		showDetail = b;
	}

	public void setTouchEnabled(boolean b) {
		touchEnabled = b;
	}

	/**
	 * Posts to the view's thread, then appends the push record to the stock or index series chosen
	 * by isIndex, reloads the code and updates dataCount. Nothing is redrawn when data or info is
	 * null, when the push lacks this code, or when the matching series is unset. Market data is
	 * never appended here.
	 */
	public void updateData(final PushQuote data, final CodeInfo info) {
		post(new Runnable() {

			@Override
			public void run() {
				if (data != null && info != null && (data.containsCode(info))) {
					if (isIndex && indexData != null) {
						indexData.appendRecord(data);
						indexData.loadCode(info);
						dataCount = indexData.getCount();
					} else if (!isIndex && fenshiData != null) {
						fenshiData.appendRecord(data);
						fenshiData.loadCode(info);
						dataCount = fenshiData.getCount();
					}
					invalidate();
				}
			}
		});
	}

	/**
	 * 分时数据，包含特殊指数
	 * 
	 * @return FenshiData
	 */
	private TimeShareBase getCurrentData() {
		// Market data wins while it is set, regardless of isIndex; clearMarketData returns the
		// view to the index or stock series.
		return marketData != null ? marketData : (isIndex ? indexData : fenshiData);
	}

	/**
	 * 给出股票历史
	 * 
	 * @param fenshiData
	 *            FenshiData
	 */
	public void setFenshiData(StockTimeShareData fenshiData, CodeInfo info) {
		// Ignored when either argument is null. Otherwise it switches the view to stock mode and
		// takes the price unit from the series scale, which onQuoteUpdated may later replace.
		if (fenshiData != null && info != null) {
			this.fenshiData = fenshiData;
			this.fenshiData.loadCode(info);
			priceUnit = this.fenshiData.getScale();
			this.isIndex = false;
			this.dataCount = fenshiData.getCount();
		}
	}

	/**
	 * 设置指数数据
	 */
	public void setIndexData(IndexTrendData index, CodeInfo info) {
		// Ignored on null input; switches the view to index mode and leaves the price unit as it
		// was.
		if (index != null && info != null) {
			this.indexData = index;
			this.indexData.loadCode(info);
			this.isIndex = true;
			this.dataCount = index.getCount();
		}
	}
	/**
	 * 设置大盘分时数据
	 */
	public void setMarketData(HistoryMinuteResponse market, CodeInfo info, boolean isSec) {
		// An empty market series is rejected, so any earlier market series stays in place. isSec
		// enables the secondary range and lead line in drawPriceChart.
		if (market != null && info != null && market.getCount() != 0) {
			this.marketData = market;
			this.marketData.loadCode(info);
			this.isSecondary = isSec;
			this.dataCount = market.getCount();
		}
	}

	/**
	 * 通知股证改变
	 */
	@Override
	public void onStockChanged(Stock stock) {
		this.stock = stock;
		// Returns with tradingMinutes unchanged when the code or the global config is missing,
		// although the stock reference is already replaced.
		if (this.stock.getCodeInfo() == null || BusiConfig.getInstance() == null) {
			return;
		}
		
		// Calculate trading minutes
		List<SecuTypeTime> times = BusiConfig.getInstance().getSecuTypeTimes(this.stock
				.getCodeType());
		// Zero sessions, or more than three, fall back to the default minutes.
		if (times == null || times.size() <= 0 || times.size() > 3) {
			this.tradingMinutes = defaultMinutes;
			return;
		}
		// Sums the session lengths. For example, two sessions with close minus open of 120 each
		// give 240 minutes, which later divides every x position.
		this.tradingMinutes = 0;
		for (int i = 0; i < times.size(); i++) {
			SecuTypeTime time = times.get(i);
			this.tradingMinutes += time.getCloseTime() - time.getOpenTime();
		}

	}
	
	// 画布
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Re-reads numWidth, dataWidth and lineHeight from resources before any layout math uses
		// them.
		loadDimensions();
		viewWidth = getWidth();
		// The height excludes vertical padding, while the width is the full view width.
		viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Basic init
		paint.setAntiAlias(true);

		// Fills the panel area with a transparent color before drawing.
		fillBackground(canvas, paint, 0, 0, viewWidth, viewHeight);
		paint.setTextSize(priceTextSize);
		paint.setStrokeWidth(defaultStrokeWidth);
		
		// 设置大小
		if (showVolume) {
			// With volume shown, a 300-pixel height gives a 200-pixel price panel and a 100-pixel
			// volume panel; integer division drops any remainder.
			priceHeight = 2 * viewHeight / 3;
			volumeHeight = viewHeight / 3;
		} else {
			// Without volume, the price panel takes all but one pixel and the volume panel is
			// empty.
			priceHeight = viewHeight - 1;
			volumeHeight = 0;
		}
		
		// 矩形内数据的左上角坐标
		int left = 0 + 0;
		int top = 0;
		// 矩形内数据的宽度
		int width = viewWidth;
		// 矩形内数据的高度
		int height = priceHeight - 5;
		
		// Draws the price panel 5 pixels below the top. This fills yPositions[0..4] and
		// maxPrice/minPrice, which the compact labels below depend on, so it must run first.
		drawPriceChart(canvas, paint, left, top + 5, width, height, chartMode);
		
		if (showVolume) {
			//成交量
			drawVolumeBars(canvas, paint, left, top + priceHeight, width, volumeHeight - 5, chartMode);
			// Midline and bottom of the volume panel; with a 300-pixel view these are 200 + 50 - 5
			// = 245 and 295.
			yPositions[5] = top + priceHeight + volumeHeight/2 - 5;
			yPositions[6] = top + priceHeight + volumeHeight - 5;
		}
		
		TimeShareBase fendata = getCurrentData();
		// Compact labels need both a series and a stock, because the previous close sets their
		// colors and percent values.
		if (fendata != null && stock != null) {
			if (compact) {
				CodeInfo info = fendata.getCodeInfo();
				float pclosePrice = stock.getPrevClosePrice();
				// Quarter step of the price range; this local shadows the margin field. With max
				// 10.5 and min 9.5 the five labels read 10.5, 10.25, 10.0, 9.75 and 9.5, one per
				// grid line.
				float margin = (maxPrice - minPrice) / 4;
				paint.setTextAlign(Align.LEFT);
				paint.setStyle(Style.FILL);
				
				int textHeight = getTextHeight(paint);
				//top
				int top_color = QuoteColors.getRateColor(maxPrice, pclosePrice);
				paint.setColor(top_color);
				String top_value = QuoteCellBuilder.formatPercentChange(maxPrice, pclosePrice);
				paint.setTextAlign(Align.RIGHT);
				// The percent change is right-aligned near the right edge and the price is
				// left-aligned at x = 2 on the same baseline. The top row is pushed down by half a
				// text height to stay inside the panel; the inner rows move by a third.
				canvas.drawText(top_value, 2 + viewWidth - 4, yPositions[0] + textHeight/2, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(WinnerUtils.formatPriceValue(info, maxPrice), 2, yPositions[0] + textHeight/2, paint);
				
				//top
				int up_color = QuoteColors.getRateColor(maxPrice-margin, pclosePrice);
				paint.setColor(up_color);
				String up_value = QuoteCellBuilder.formatPercentChange(maxPrice-margin, pclosePrice);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(up_value, 2 + viewWidth- 4, yPositions[1] + textHeight/3, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(WinnerUtils.formatPriceValue(info, maxPrice-margin), 2, yPositions[1] + textHeight/3, paint);

				//middle
				int middle_color = QuoteColors.getRateColor(maxPrice-margin*2, pclosePrice);
				paint.setColor(middle_color);
				String middle_value = QuoteCellBuilder.formatPercentChange(maxPrice-margin*2, pclosePrice);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(middle_value, 2 + viewWidth- 4, yPositions[2] + textHeight/3, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(WinnerUtils.formatPriceValue(info, maxPrice-2*margin), 2, yPositions[2] + textHeight/3, paint);

				//bottom
				int down_color = QuoteColors.getRateColor(maxPrice-margin*3, pclosePrice);
				paint.setColor(down_color);
				String down_value = QuoteCellBuilder.formatPercentChange(maxPrice-margin*3, pclosePrice);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(down_value, 2 + viewWidth - 4, yPositions[3] + textHeight/3, paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(WinnerUtils.formatPriceValue(info, maxPrice-margin*3), 2, yPositions[3] + textHeight/3, paint);

				//bottom
				int bottom_color = QuoteColors.getRateColor(minPrice, pclosePrice);
				paint.setColor(bottom_color);
				String bottom_value = QuoteCellBuilder.formatPercentChange(minPrice, pclosePrice);
				paint.setTextAlign(Align.RIGHT);
				// The bottom row sits on the bottom grid line itself.
				canvas.drawText(bottom_value, 2 + viewWidth - 4, yPositions[4], paint);
				paint.setTextAlign(Align.LEFT);
				canvas.drawText(WinnerUtils.formatPriceValue(info, minPrice), 2, yPositions[4], paint);

				paint.setColor(QuoteColors.colorQuoteSilver);
				// Volume axis labels: the maximum just under the price panel's bottom, half of it
				// at the volume midline, and zero at the volume bottom. Values are truncated to
				// int before formatting.
				float maxVol =  fendata.getMaxVolume();
				canvas.drawText(WinnerUtils.formatAmount((int)maxVol, 0), 2, yPositions[4] + textHeight, paint);
				canvas.drawText(WinnerUtils.formatAmount((int)(maxVol/2), 0), 2, yPositions[5] + textHeight/3, paint);
				canvas.drawText("0", 2, yPositions[6], paint);

			}
		}
		
	}
	
	/**
	 * 获得字符的高度
	 * @param paint
	 * @return
	 */
	public int getTextHeight(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		// FontMetrics.top is negative, so descent minus top is the full glyph height. For example,
		// top -15.2 and descent 4.1 give ceil(19.3) + 2 = 22.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}
	
	/**
	 * 设置是否显示成交量图
	 * @param b
	 */
	public void setShowVolume(boolean b) {
		this.showVolume = b;
	}

	/**
	 * 画时间坐标
	 * 
	 * @param canvas
	 * @param paint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void drawTimeAxis(Canvas canvas, Paint paint, int left, int top,
			int width, int height) {
		paint.setColor(QuoteColors.colorTextPrimary);
		int areaHeight = height;
		int curPos = top + areaHeight;
		
		// Needs tradeTimes and timeLabels set beforehand. A label index past the session list adds
		// no width.
		int timeCount = tradeTimes.size();
		int lineWidth = width - numWidth;
		int time = 0;
		int ws = lineWidth;
		int curl = left + numWidth;
		
		// Each label is drawn at the running offset. The first is left-aligned, the last
		// right-aligned and the rest centred, and each interior boundary gets a separator line
		// ending lineHeight above the labels.
		for (int i = 0; i < timeLabels.length; i++) {
			if(i==0){
				paint.setTextAlign(Align.LEFT);
			}else if((timeLabels.length - 1) == i){
				paint.setTextAlign(Align.RIGHT);
			}else{
				paint.setTextAlign(Align.CENTER);
			}
			canvas.drawText(timeLabels[i], curl + time, curPos, paint);
			int prime_time = 0;
			if(i < timeCount){
				prime_time = tradeTimes.get(i).getCloseTime() -
					tradeTimes.get(i).getOpenTime();
			}
			if (i > 0 && i < timeLabels.length -1) {
					paint.setColor(QuoteColors.colorLightSeparator);
					canvas.drawLine(curl + time, top, curl + time, top + areaHeight - lineHeight, paint);
					paint.setColor(QuoteColors.colorTextPrimary);
			}
			// Integer math advances by the session's share of the width. With width 400, 240
			// minutes and a 120-minute session: 400*100/240 = 166, times 120 = 19920, over 100 =
			// 199 pixels.
			time += ws * 100 / tradingMinutes * prime_time / 100;
		}
	}

	/**
	 * 清空大盘数据
	 */
	public void clearMarketData() {
		// Drops the market series so getCurrentData falls back to index or stock data; isSecondary
		// is left as it is.
		marketData = null;
		this.invalidate();
	}
	/**
	 * 画价格标签
	 * 
	 * @param canvas
	 * @param paint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void drawPriceTag(Canvas canvas, Paint paint, int left, int top,
			int width, int height, int chartMode) {

		TimeShareBase fd = getCurrentData();
		if (fd == null) {
			return;
		}

		int hLineHeight = lineHeight + 1;
		int tdWidth = dataWidth;
		int tableHeight = 0;
		// Index tags have four rows and stock tags five (adding average price), each row two
		// lineHeights tall, plus 4 pixels of padding.
		if (isIndex) {
			tableHeight = lineHeight * 8 + 4;
		} else {
			tableHeight = lineHeight * 10 + 4;
		}

		// 选中点与表格的偏移
		int hxo = 3;
		// 选中点与表格的偏移
		int hyo = 0;
		int tableTop = top;
		int tableLeft = 0;

		// 处理左右侧显示移动
		if (touchX < numWidth + (width - numWidth) / 2) {
			// A touch on the left half puts the table just right of the chart centre; otherwise
			// the table ends 5 pixels left of the centre, keeping it off the touched side.
			tableLeft = numWidth + (width - numWidth) / 2 + hxo;
		} else {
			tableLeft = numWidth + (width - numWidth) / 2 - tdWidth - 5;
		}
		paint.setAntiAlias(false);
		paint.setColor(QuoteColors.colorOrangeBrown);
		paint.setStyle(Style.STROKE);

		// Outline first, then a fill inset by one pixel inside it.
		canvas.drawRect(tableLeft, tableTop + hyo, tableLeft + tdWidth + 1,
				hyo + tableTop + tableHeight + 1, paint);
		paint.setColor(QuoteColors.colorGreenText);
		paint.setStyle(Style.FILL);
		canvas
				.drawRect(tableLeft + 1, hyo + tableTop + 1, tableLeft
						+ tdWidth, hyo + tableTop + tableHeight, paint);

		paint.setAlpha(255);
		paint.setColor(QuoteColors.colorSeparator);
		paint.setTextAlign(Align.LEFT);
		paint.setAntiAlias(true);
		// Moves the series cursor to chartMode - 1, so every value below is read at that minute.
		fd.setIndex(chartMode-1);
		// 时间
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(fd.formatCurrentTime(), tableLeft + tdWidth, 1
				+ hyo + tableTop + lineHeight * 2, paint);

		// 价格
		double lastClose = stock.getPrevClosePrice();
		double curPrice = fd.getPrice();

		// The row color compares the price with the previous close: equal, above and below each
		// pick a different color.
		if (curPrice == lastClose) {
			paint.setColor(QuoteColors.colorSeparator);
		} else if (curPrice > lastClose) {
			paint.setColor(QuoteColors.colorGradientRed[0]);
		} else {
			paint.setColor(QuoteColors.colorGradientRed[1]);
		}

		String cp = BusiConfig.getFormat(stock.getCodeInfo()).format(
				curPrice);
		// Rows use baselines at 2, 4, 6 and 8 lineHeights below the table top.
		int lineOffset = lineHeight * 4 + 1;
		canvas.drawText(cp, tableLeft + tdWidth, hyo + tableTop + lineOffset,
				paint);

		// 升跌
		double ud = curPrice - lastClose;

		cp = BusiConfig.getFormat(stock.getCodeInfo()).format(ud);
		lineOffset += lineHeight * 2;
		canvas.drawText(cp, tableLeft + tdWidth, hyo + tableTop + lineOffset,
				paint);

		// The percent change divides by the previous close.
		cp = BusiConfig.percentFormat.format(ud * 100 / lastClose) + "%";
		lineOffset += lineHeight * 2;
		canvas.drawText(cp, tableLeft + tdWidth, hyo + tableTop + lineOffset,
				paint);

		// 均价
		if (!isIndex) {
			// Average price is a stock-only row.
			cp = BusiConfig.getFormat(stock.getCodeInfo()).format(fd.getAvgPriceAt());
			lineOffset += lineHeight * 2;
			canvas.drawText(cp, tableLeft + tdWidth, hyo + tableTop
					+ lineOffset, paint);
		}
	}

	/**
	 * 绘制成交量
	 * 
	 * @param canvas
	 * @param paint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void drawVolumeBars(Canvas canvas, Paint paint, int left, int top,
			int width, int height, int chartMode) {
		TimeShareBase fd = getCurrentData();
		// Nothing is drawn without a series.
		if (fd == null) {
			return;
		}

		//给出成交量最大值
		float maxVolume = fd.getMaxVolume();
		//给出起始点坐标位置
		int x = left + 0;
		int y = top + 0;
		//容器的宽度和高度
		int m_width = width - 1;
		int m_height = height + 0; 
		
		//给出容器的坐标后画图
		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(false);
		canvas.drawRect(x, y, x+m_width, y+m_height, paint);

		//遮去边界
		x = x + 1;
		// The inner area is inset one pixel on each side, so the grid and bars stay inside the
		// border.
		y = y + 1;
		m_width = m_width - 2;
		m_height = m_height - 2;

		//画辅助线
		int i;

		//横虚线
		PathEffect pe = paint.getPathEffect();
		// Dashed grid: one horizontal line at half height and three vertical lines at quarter
		// widths. The previous path effect is restored afterwards.
		paint.setPathEffect(dashEffect);

		for (i = 1; i < 2; i++) {
			canvas.drawLine(x, (float) m_height * i / 2 + y, x + m_width,
					(float) m_height * i / 2 + y, paint);
		}
		
		//竖虚线
		int d = m_width / 4;
		for (i = 1; i < 4; i++)
			canvas.drawLine(d * i + x, y, d * i + x, y + m_height, paint);

		paint.setAntiAlias(true);
		paint.setPathEffect(pe);
		// Bar color follows the price trend. The first minute compares with the previous close,
		// later ones with the price at the last drawn bar, and an unchanged price keeps the
		// previous color.
		int lastColor = QuoteColors.colorGradientRed[1];
		float lastPrice = 0;
		int count = dataCount;
		long volume = 0;
		paint.setStyle(Style.STROKE);
		paint.setColor(QuoteColors.colorQuoteSilver);
		fd.setIndex(0);
		fd.getAvgVolume();
		for (int i2 = 0; i2 < count; i2++) {
			//杠杠位置
			float pos;
			fd.setIndex(i2);
			if (i2 == 0) {
				lastPrice = fd.getPrice();
				if (stock.getPrevClosePrice() > fd.getPrice()) {
					paint.setColor(QuoteColors.colorGradientRed[1]);
					lastColor = QuoteColors.colorGradientRed[1];
				} else {
					paint.setColor(QuoteColors.colorGradientRed[0]);
					lastColor = QuoteColors.colorGradientRed[0];
				}
			} else {
				if (lastPrice > fd.getPrice()) {
					paint.setColor(QuoteColors.colorGradientRed[1]);
					lastColor = QuoteColors.colorGradientRed[1];
				} else {
					if (lastPrice == fd.getPrice()) {
						paint.setColor(lastColor);
					} else if (lastPrice < fd.getPrice()) {
						paint.setColor(QuoteColors.colorGradientRed[0]);
						lastColor = QuoteColors.colorGradientRed[0];
					}
				}
			}
			volume = fd.getAvgVolume();
			// Minutes with zero volume draw no bar and do not update lastPrice.
			if (volume > 0) {
				// x uses the same minute-to-pixel scale as the price line. The bar top is (max -
				// volume) * height / max, so max 1000, volume 250 and height 100 put the top at
				// 75, giving a 25-pixel bar.
				pos = (float)m_width * i2 / tradingMinutes + x;
				//成交量的坐标位置
				canvas.drawLine(pos, (maxVolume - volume) * m_height / maxVolume + y,
						pos, m_height + y, paint);
				lastPrice = fd.getPrice();
			}
		}
		
		//画底边
		paint.setColor(QuoteColors.colorLightSeparator);
		// The bottom edge is drawn solid over the bar ends.
		canvas.drawLine(x, m_height + y, x + m_width, m_height + y, paint);
	}

	/**
	 * 填充背景
	 * 
	 * @param canvas
	 * @param paint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void fillBackground(Canvas canvas, Paint paint, int left, int top,
			int width, int height) {
		
		paint.setColor(Color.TRANSPARENT);
		paint.setStyle(Style.FILL);
		canvas.drawRect(left, top, left + width, top + height, paint);
	}

	/**
	 * 画价格线
	 * 
	 * @param canvas
	 * @param paint
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void drawPriceChart(Canvas canvas, Paint paint, int left, int top,
			int width, int height, int chartMode) {
		
		// May be null; the border, grid and limit labels are still drawn without a series.
		TimeShareBase fd = getCurrentData();
		
		//容器的宽度和高度
		int m_width = width - 1;
		int m_height = height + 0; 
		
		//Container rect
		int x = left + 0;
		int y = top;
		
		if (type == FenshiType.INDEX) {
			paint.setColor(QuoteColors.getColorById(R.color.home_index_border));
		}else {
			paint.setColor(QuoteColors.colorLightSeparator);
		}
		paint.setStyle(Style.STROKE);
		// A width of 0 draws hairlines.
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
		
		//画边框
		canvas.drawRect(x, y, x+m_width, y+m_height-1, paint);
		
		//遮去边界
		x = x + 1;
		// Inset one pixel inside the border; yPositions[0] is the inner top used by the first
		// compact label.
		y = y + 1;
		yPositions[0] = y;
		m_width = m_width - 2;
		m_height = m_height - 2;

		//画辅助线
		int h = m_height / 4;
		int w = m_width / 4;
		
		int i = 0;

		//横虚线
		paint.setPathEffect(dashEffect);
		
		for (i = 1; i < 4; i++) {
			// Three dashed horizontal lines at quarter heights, recorded in yPositions[1..3].
			yPositions[i] = y + h * i;
			//画边界线
			canvas.drawLine(x, y + h * i, x + m_width, y + h * i, paint);
		}
		
		//底边位置，画中线
		yPositions[4] = y + m_height;
		// The middle line is drawn again without the dash effect, so it appears solid over the
		// dashed one.
		paint.setPathEffect(null);
		canvas.drawLine(x, y + m_height / 2, x + m_width, y + m_height / 2, paint);
				
		//竖虚线
		for (i = 1; i < 4; i++)
			canvas.drawLine(w * i + x, y, w * i + x, y + m_height, paint);
				
		// Limit labels go in the top strip, which is then excluded from the price plotting area.
		drawLimitLabels(canvas, x, y);
		
		//留出涨跌停提示的空间
		y += lineHeight;
		m_height -= lineHeight;

		if (fd != null) {
			paint.setAntiAlias(true);
			//最高点
			double max = fd.getHighest();
			//最低点
			double min = fd.getLowest();
			//昨收价
			double up = stock.getPrevClosePrice();
			
			// A missing high or low falls back to one percent around the previous close; a close
			// of 10 gives 10.1 and 9.9.
			if (max == 0) {
				max = 0.01 * up + up;
			}

			if (min == 0) {
				min = up - 0.01 * up;
			}

			// A series flat at the previous close gets a small range, so the y mapping has a
			// nonzero span.
			if (max == min && max == up) {
				max = up + 0.1;
			}
			
			if(isIndex){
				IndexTrendData itd = (IndexTrendData)fd; 
				// Widens the range to cover the index's level extremes, converted by (level +
				// 10000) * close / 10000 and truncated to whole units. For example, level 150 with
				// close 3000 gives 3045.
				long b = itd.getMaxLevelA() + 10000;
				long mb = (long)(up * b / 10000);
				if (mb > max) {
					max = mb;
				}
				b = itd.getMaxLevelB() + 10000;
				mb = (long)(up * b / 10000);
				if (mb < min) {
					min = mb;
				}
			}
			
			if(isSecondary){
				HistoryMinuteResponse itd = (HistoryMinuteResponse)fd; 
				// Same widening for the secondary series, using its high and low values with the
				// same conversion.
				float mb = (long) ((itd.getHighPrice() + 10000.0F) * up / 10000);
				if (mb > max) {
					max = mb;
				}
				mb = (long) ((itd.getLowPrice() + 10000.0F) * up / 10000);
				if (mb < min) {
					min = mb;
				}
			}
	
			// Makes the range symmetric about the previous close. With close 10, max 10.5 and min
			// 9.8, the upper side is wider, so min becomes 9.5.
			if (max - up > up - min) {
				min = up - (max - up);
			} else {
				max = up + (up - min);
			}
	
			// Keeps max - min nonzero for the divisions in the y mapping.
			if (max == min) {
				min -= 0.01;
			}
			
			// Stored for the compact labels that onDraw draws later.
			maxPrice = (float) max;
			minPrice = (float) min;
			paint.setAntiAlias(false);
			float lineX = 0;
			
			// 画指数领先线
			if (isIndex && fd instanceof IndexTrendData) {
				// The lead line is drawn only for these two codes.
				if (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo("2A01") == 0) {
					IndexTrendData itd = (IndexTrendData)fd;
					itd.setIndex(0);
					if(type == FenshiType.INDEX){
						paint.setColor(QuoteColors.getColorById(R.color.home_index_lead_line));
					}else{
						paint.setColor(QuoteColors.colorOrangeYellow);
					}
					Path lphPath = new Path();
					// Each point maps a value v to y + height * (max - v) / (max - min), so max
					// lands at the top and min at the bottom of the plotting area.
					float ph = (float) (y + (float) m_height * (max - (float) ((itd.getLevelA() + 10000.0F) * up / 10000.0)) / (max - min));
					lphPath.moveTo(x, ph);
					for (int i2 = 1; i2 < dataCount; i2++) {
						itd.setIndex(i2);
						// x advances by width / tradingMinutes per minute; 480 pixels over 240
						// minutes is 2 pixels per minute, so a partial day ends short of the right
						// edge.
						lineX = (float) x + (float) i2 * m_width / tradingMinutes;
						float v = (float) ((itd.getLevelA() + 10000.0F) * up / 10000.0);
						float nextPh = (float) (y + (float) m_height * (max - v) / (max - min));
						// A negative y is moved to 3 pixels above the bottom, and a zero value
						// keeps the previous point, so gaps draw flat.
						if (nextPh < 0 ) {
							nextPh = y + m_height - 3;
						}
						// 数据为0时沿用上一个点
						if (0 != v) {
							ph = nextPh;
						}
						lphPath.lineTo(lineX, ph);
					}
					canvas.drawPath(lphPath, paint);
				}
			}
			
			if (isSecondary && fd instanceof HistoryMinuteResponse) {
				if (stock.getCode().compareTo("1A0001") == 0 || stock.getCode().compareTo("2A01") == 0) {
					HistoryMinuteResponse itd = (HistoryMinuteResponse)fd;
					itd.setIndex(0);
					paint.setColor(QuoteColors.colorOrangeYellow);
					Path lphPath = new Path();
					// Same mapping as the index lead line, with the minute amount taking the place
					// of the level.
					float ph = (float) (y + (float) m_height * (max - (float) ((itd.getMinuteAmount() + 10000.0F) * up / 10000.0)) / (max - min));
					lphPath.moveTo(x, ph);
					for (int i2 = 1; i2 < dataCount; i2++) {
						itd.setIndex(i2);
						lineX = (float) x + (float) i2 * m_width / tradingMinutes;
						float v = (float) ((itd.getMinuteAmount() + 10000.0F) * up / 10000.0);
						float nextPh = (float) (y + (float) m_height * (max - v) / (max - min));
						if (nextPh < 0 ) {
							nextPh = y + m_height - 3;
						}
						// 数据为0时沿用上一个点
						if (0 != v) {
							ph = nextPh;
						}
						lphPath.lineTo(lineX, ph);
					}
					canvas.drawPath(lphPath, paint);
				}
			}
			// The average-price line is drawn only for plain stock data, never for index or
			// secondary series.
			if (fd != null && !isIndex && !isSecondary) {
				// 普通分时图时，画均线
				if(type == FenshiType.INDEX){
					paint.setColor(QuoteColors.getColorById(R.color.home_index_lead_line));
				}else{
					paint.setColor(QuoteColors.colorOrangeYellow);
				}
				paint.setStrokeWidth(1);
				Path avgPath = new Path();
				fd.setIndex(0);
				float avg = fd.getAvgPriceAt(); // 均价
				// A zero first average falls back to the series' previous close, then to the
				// stock's.
				avg = 0 == avg ? fd.getPreClosePrice() : avg;
				avg = 0 == avg ? stock.getPrevClosePrice() : avg;
				float a = (float) (y + m_height * (max - avg) / (max - min));
				avgPath.moveTo(x, a);
				for (int i2 = 1; i2 < dataCount; i2++) {
					fd.setIndex(i2);
					lineX = (float) x + (float) i2 * m_width / tradingMinutes;
					float v = (float) (y + m_height * (max - fd.getAvgPriceAt()) / (max - min));
					// Minutes whose average is zero repeat the previous y.
					if (0 != fd.getAvgPriceAt()) {
						a = v;
					}
					avgPath.lineTo(lineX, a);
				}
				canvas.drawPath(avgPath, paint);
			}
			
			// Draw price
			Path pricePath = new Path();
			// linePath follows the price line one pixel lower and is later closed down to the
			// bottom to form the shaded area.
			Path linePath = new Path();
			fd.setIndex(0);
			float p = fd.getPrice();
			// A zero first price uses the same two fallbacks as the average line.
			p = 0 == p ? fd.getPreClosePrice() : p;
			p = 0 == p ? stock.getPrevClosePrice() : p;
			float a = (float) (y + m_height * (max - p) / (max - min));
			pricePath.moveTo(x, a);
			linePath.moveTo(x, a + 1);
			
			if (type == FenshiType.INDEX) {
				int c1 = QuoteColors.getColorById(R.color.home_index_shade);
				int c2 = QuoteColors.getColorById(R.color.home_index_shade_lucency);
				// Vertical gradient from margin to viewHeight - margin between the two colors,
				// clamped outside that span.
				shadeGradient = new LinearGradient(0, margin, 0, viewHeight - margin, 
						new int[] { c1, c2}, null, TileMode.CLAMP);
			}else{
				shadeGradient = new LinearGradient(0, margin, 0, viewHeight - margin, 
						new int[] { 0xFF2B5A77, 0x002B5A77 }, null, 
						TileMode.CLAMP);
			}
			
			for (int i2 = 1; i2 < dataCount; i2++) {
				fd.setIndex(i2);
				lineX = (float) x + (float) i2 * m_width / tradingMinutes;
				float v = (float) (y + m_height * (max - fd.getPrice()) / (max - min));
				// Minutes whose price is zero repeat the previous y.
				if (0 != fd.getPrice()) {
					a = v;
				}
				pricePath.lineTo(lineX, a);
				linePath.lineTo(lineX, a + 1);
			}
			// Clears any shader so the price line itself is drawn in a solid color.
			paint.setShader(null);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			if (type == FenshiType.INDEX) {
				paint.setColor(QuoteColors.getColorById(R.color.home_index_line));
			}else {
				paint.setColor(QuoteColors.colorTealGray);
			}
			canvas.drawPath(pricePath, paint);

			// Closes the shade outline along viewHeight - margin + 1, back to the starting x.
			linePath.lineTo(lineX, viewHeight - margin + 1);
			linePath.lineTo(x, viewHeight - margin + 1);
			// The shape's standard size equals the drawable bounds, so the path is drawn at its
			// own coordinates without scaling; lineX is the last drawn minute's x.
			PathShape ps = new PathShape(linePath, (int)lineX, viewHeight - margin);
			ShapeDrawable sd = new ShapeDrawable(ps);
			sd.getPaint().setShader(shadeGradient);
			sd.getPaint().setAntiAlias(true);
			sd.setBounds(0, 0, (int)lineX, viewHeight - margin);
			sd.draw(canvas);
		}
	}
	
	/**
	 * 绘制涨停板的提示
	 * @param canvas
	 * @param leftMargin
	 * @param fixedChartTop
	 */
	private void drawLimitLabels(Canvas canvas, int leftMargin, int fixedChartTop) {
		// Skipped when there is no stock or code, labels are off, the code kind is 0, the view is
		// compact, or isHkMarketType is true for the code type.
		if (stock == null || !showLimitLabel || stock.getCodeInfo() == null ||stock.getCodeInfo().getKind() == 0 || compact || WinnerUtils.isHkMarketType(stock.getCodeType())) {
			return;
		}
		
		// Uses its own paint, so the shared paint's state is left untouched.
		Paint paint = new Paint(); 
		
		paint.setAlpha(255); 
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.LEFT); 
		paint.setAntiAlias(true); 
		paint.setTextSize(getResources().getDimension(R.dimen.font_smaller));
		// All four texts share one baseline, 2 pixels above lineHeight below the chart top, and
		// are placed left to right by measured widths.
		canvas.drawText("涨停:", 2 + leftMargin, lineHeight + fixedChartTop + -2, paint);
		float firstLabel = 2 + paint.measureText("涨停:");
		paint.setColor(0xFFF15A4A);
		// Kind 3 always shows the placeholder, overwriting the stored limit text.
		if (stock.getCodeInfo().getKind() == 3){
			upLimitText = "  --  ";
		}
		canvas.drawText(upLimitText, leftMargin + firstLabel, lineHeight + fixedChartTop + -2, paint);
		// Two measured spaces of padding separate the limit-up value from the next label.
		float firstData = firstLabel + paint.measureText(upLimitText + "  ");
		paint.setColor(Color.WHITE);
		canvas.drawText("跌停:", leftMargin + firstData, lineHeight + fixedChartTop + -2, paint);
		float twoLabel =  firstData + paint.measureText("跌停:");
		paint.setColor(0xFF0DB789);
		if (stock.getCodeInfo().getKind() == 3){
			downLimitText = "  --  ";
		}
		canvas.drawText(downLimitText, leftMargin + twoLabel, lineHeight + fixedChartTop + -2, paint);
	}

	/**
	 * 取得涨跌幅
	 * 
	 * @param price
	 *            double
	 * @return String
	 */
	private String getChangeRate(double price) {
		// Returns the fractional change before formatting; price 10.5 with close 10 gives 0.05.
		double lastClose = stock.getPrevClosePrice();
		double range = (price - lastClose) / lastClose;
		return WinnerUtils.formatPercent(range);
	}

	/**
	 * 计算布局
	 */
	private void loadDimensions() {
		// Reads through the stored context; called at the start of each onDraw.
		Resources rc = context.getResources();
		numWidth = rc.getDimensionPixelSize(R.dimen.fenshidata_numwidth);
		dataWidth = rc.getDimensionPixelSize(R.dimen.fenshidata_datawidth);
		lineHeight = rc.getDimensionPixelSize(R.dimen.fenshidata_fontheight);
	}

	/**
	 * Unlike postInvalidate, this goes through the handler bound at construction.
	 */
	public void refreshAsync(){
		handler.post(new Runnable(){
			@Override
			public void run(){
				invalidate();
			}
		});
	}
	/**
	 * Compact mode draws price and volume axis labels inside the chart and hides the limit labels.
	 */
	public void setCompact(boolean b){
		compact = b;
	}
	public String[] getTimeLabels() {
		return timeLabels;
	}

	/**
	 * Stored as given; drawTimeAxis reads it together with tradeTimes.
	 */
	public void setTimeLabels(String[] timeLabels) {
		this.timeLabels = timeLabels;
	}
	
	public List<SecuTypeTime> getTradeTimes() {
		return tradeTimes;
	}

	/**
	 * Stored as given; drawTimeAxis takes session lengths from it.
	 */
	public void setTradeTimes(List<SecuTypeTime> tradeTimes) {
		this.tradeTimes = tradeTimes;
	}

	/**
	 * No placeholder is drawn for missing data.
	 */
	@Override
	public void showNoData() {
	}

	@Override
	public void onStateChanged(boolean selected) {
	}

	/**
	 * 设置分时图类型
	 * @param type FenshiType
	 */
	public void setType(FenshiType type) {
		// Does not invalidate; the new colors appear at the next draw.
		this.type = type;
	}
}

/*
 * Shows a stock's trade-by-trade details (time, price, volume) as columns of text lines in a
 * custom view. setTickData fills the list in one batch from a TradeDataSource, and updateTick adds
 * one entry per new pushed snapshot; both run on the UI thread through post() and then invalidate.
 * AutoPushManager delivers snapshots to ReceiveAuto while the window is visible. In mode 2 a
 * vertical swipe reports page sizes from the scrollSteps stack to a ScrollListener. setMode and
 * setStock must run before drawing or time conversion, since onDraw divides by colFactor and
 * toMinuteIndex reads sessionTimes and the stock.
 */
package com.wellebex.winner.quote.tick;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.sdk.common.busi.tools.QuoteTools;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.TradeDataSource;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.ArrayList;
import java.util.List;

public class ChengjiaomingxiView extends View implements AutoPushListener {
	private static final int defaultMargin = 5;

	private final int maxMargin = 16;

	private final int minMargin = 5;

	/**
	 * Receives page-size steps when a swipe in mode 2 asks for the next or previous page.
	 */
	private ScrollListener scrollListener;

	/**
	 * One-shot gate: a swipe clears it, and only updatePaging sets it again, so at most one page
	 * request is sent per loaded page.
	 */
	private boolean canScroll;

	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 行情面板交互的Event
	 */
	private GestureDetector gestureDetector;

	/**
	 * 当前股票
	 */
	private Stock stock = null;

	/**
	 * 每页条数
	 */
	private int pageSize = 50;

	/**
	 * 字号
	 */
	private float textSize = 12;

	/**
	 * 当前字号的高度
	 */
	private int fontHeight = 0;

	/**
	 * 单个数值的宽度
	 */
	private float numWidth = 0;

	/**
	 * 行高
	 */
	private int lineHeight = 0;

	/**
	 * 最低上涨价
	 */
	private float lowPrice = 0;

	/**
	 * 最高下跌价
	 */
	private float highPrice = 0;

	/** 昨收价 */
	private float prevClosePrice;

	/**
	 * 交易时间
	 */
	private List<SecuTypeTime> sessionTimes = null;

	/**
	 * List of Tick Detail
	 */
	private List<TickDetailEntry> detailList = null;

	/**
	 * Bitmaps loaded by loadLineBitmap and loadBarBitmap; each loader recycles the bitmap it held
	 * before decoding a new one.
	 */
	private Bitmap lineBitmap;

	/**
	 * 显示模式
	 */
	private byte displayMode;

	/**
	 * Total volume of the last snapshot applied by updateTick; a snapshot with the same total is
	 * skipped as a repeat.
	 */
	private long lastTickSeq;

	/**
	 * 绘制时列因子 : 表示显示几列
	 */
	private int colFactor;

	/**
	 * 绘制时行因子 : 表示 一行中 各个大小
	 */
	private int rowFactor;

	/**
	 * 单个成交量的单位
	 */
	private int volumeUnit;

	/**
	 * Index of the first entry drawn; updatePaging resets it to 0.
	 */
	private int scrollOffset;

	/**
	 * True when the last updatePaging had more entries than pageSize, which allows a swipe up to
	 * request another page.
	 */
	private boolean hasOverflow;

	/**
	 * Stack of per-page entry counts pushed by updatePaging; notifyScrollUp reads the top,
	 * notifyScrollDown reads the one below it and pops two.
	 */
	private List<Short> scrollSteps = new ArrayList<Short>();

	private Bitmap scaledLineBitmap;

	private Bitmap barSourceBitmap;

	private Bitmap barBitmap;

	public ChengjiaomingxiView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ChengjiaomingxiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);
		// Swipes are tracked by the vertical distance from lastY, which is reset on each down
		// event and each time a 50 pixel step is passed.
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

			private float lastY;

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				float newY = e2.getY();
				// A finger moving down more than 50 pixels goes back a page, but not when only one
				// step is stacked, since there is no earlier page.
				if (newY - lastY > 50) {
					lastY = newY;
					if (scrollSteps.size() != 1) {
						if (canScroll) {
							notifyScrollDown();
							canScroll = false;
						}
					}
				} else if (newY - lastY < -50) {
					lastY = newY;
					// Moving up goes forward only when the current page overflowed.
					if (canScroll && hasOverflow) {
						notifyScrollUp();
						canScroll = false;
					}
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				lastY = e.getY();
				return false;
			}
		});
		detailList = new ArrayList<TickDetailEntry>();
		textSize = WinnerUtils.pxToDp(WinnerUtils.getDimension(R.dimen.text_size_24));
		fontHeight = context.getResources().getDimensionPixelSize(R.dimen.mingxi_text_size);
		// Each row is the font height plus 10 pixels; the slack is split above and below the text
		// in onDraw.
		lineHeight = fontHeight + 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Gestures are fed only in mode 2, the only mode that pages.
		if (displayMode == 2) {
			gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	protected void notifyScrollUp() {
		if (scrollListener != null && scrollSteps.size() > 0) {
			scrollListener.onScrollUp(scrollSteps.get(scrollSteps.size() - 1));
		}
	}

	public void setScrollListener(ScrollListener l) {
		this.scrollListener = l;
	}

	protected void notifyScrollDown() {
		if (scrollListener != null && scrollSteps.size() > 1) {
			scrollListener.onScrollDown(scrollSteps.get(scrollSteps.size() - 2));
			// Two pops: the current page's step is dropped, and so is the previous one, which the
			// reload of that page pushes again through updatePaging.
			scrollSteps.remove(scrollSteps.size() - 1);
			scrollSteps.remove(scrollSteps.size() - 1);
		}
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	/**
	 * Adds one entry from a pushed snapshot. Entries are only added outside mode 2 and only when
	 * the snapshot's total volume differs from lastTickSeq, so a repeated push changes nothing.
	 */
	public void updateTick(final QuoteSnapshot snapshot) {

		post(new Runnable() {
			@Override
			public void run() {
				if (snapshot.loadCode(stock.getCodeInfo())) {
					stock.setNewPrice(snapshot.getPreClosePrice());
					stock.setAnyPersent(null);
					boolean update = false;
					if (snapshot != null) {
						if (displayMode != 2) {
							if (lastTickSeq != snapshot.getTotalVolume() ) {
								update = true;
							}
						}
					}
					if (update) {
						// The unit is taken from the first snapshot only if setVolumeUnit or
						// setTickData has not already set it.
						if (volumeUnit == 0) {
							volumeUnit = snapshot.getUnitSize();
						}
						// Trades smaller than one unit give 0 and add no line, but they still
						// update the prices and lastTickSeq below.
						if (snapshot.getTradeAmount() / volumeUnit > 0) {
							int color;
							int minute = toMinuteIndex(snapshot.getTimeMinutes());
							int intVolume = (int) (snapshot.getTradeAmount() / volumeUnit);
							String strVol = String.valueOf(intVolume);
							// Price color: with no stored high price it gets the color chooseColor
							// returns for a lower price; with a high price but no low price it
							// gets the other one; otherwise prices at or above high or at or below
							// low take those colors, and prices in between are compared with
							// getStrength3.
							if (highPrice != 0) {
								if (lowPrice == 0) {
									color = 0xFFF15A4A;
								} else {
									if (snapshot.getPreClosePrice() >= highPrice) {
										color = 0xFFF15A4A;
									} else if (snapshot.getPreClosePrice() <= lowPrice) {
										color = 0xFF0DB789;
									} else {
										color = chooseColor(snapshot.getPreClosePrice(), snapshot.getStrength3());
									}
								}
							} else {
								color = 0xFF0DB789;
							}
							int chengdeColor;
							// Second color compares the price with the previous close saved by
							// setTickData.
							chengdeColor = QuoteColors.getRateColor(snapshot.getPreClosePrice(), prevClosePrice);
							detailList.add(new TickDetailEntry(minute, snapshot.getPreClosePriceText(), strVol, color, chengdeColor));
						}
						if (snapshot.getTradeAmount() > 0) {
							// These become the bounds used to color the next snapshot's price.
							lowPrice = snapshot.getPreClosePrice();
							highPrice = snapshot.getAskPrice();
						}
						lastTickSeq = snapshot.getTotalVolume();
						// Keeps only the newest pageSize entries.
						trimDetailList();
						invalidate();
					}
				}
			}
		});
	}

	/**
	 * Rebuilds the list from a data source for the given code. A count below pageSize, or any call
	 * with isInit, resets the source before reading; a full count with isInit false is read from
	 * its current position. With isInit the result is paged by updatePaging, otherwise trimmed to
	 * pageSize.
	 */
	public void setTickData(final TradeDataSource source, final CodeInfo code, final boolean isInit) {

		post(new Runnable() {
			@Override
			public void run() {
				Log.d("ChengjiaomingxiView", "setTickData invoke");
				if (source == null || code == null) {
					Log.d("ChengjiaomingxiView", "setTickData invoke null");
					return;
				}
				boolean setDefaultColor = true;
				if (source.applyCode(code)) {
					//先清缓存数据
					detailList.removeAll(detailList);
					
					// Reads the bound stock, so bindStock or setStock must have supplied one;
					// setStock also rebuilds sessionTimes for toMinuteIndex.
					prevClosePrice = stock.getPrevClosePrice();
					setStock(stock);
					Log.d("ChengjiaomingxiView", "dataSize=" + source.getCount());
					if (source.getCount() >= pageSize) {
						setDefaultColor = false;
					} else if (true == isInit || source.getCount() < pageSize) {
						source.reset();
					}

					if (volumeUnit == 0) {
						volumeUnit = QuoteTools.getUnitSize(code);
					}

					while (source.hasData()) {
						source.refresh();
						// Records under one volume unit or with no positive price are left out,
						// but their prices still feed lowPrice and highPrice below.
						if (source.getVolume() / volumeUnit > 0) {
							if (source.getLatestPrice() > 0)
							{
								int minute = toMinuteIndex(source.getPrecision());
								String strVol = WinnerUtils.formatPlainDecimal(String.valueOf((int) (source.getVolume() / volumeUnit)),
										0);
								int color = 0;

								// setDefaultColor can only hold for the first record read, because
								// it is cleared at the end of every pass; that record is colored
								// by its price against its previous close.
								if (setDefaultColor) {
									color = chooseColor(source.getLatestPrice(), source.getPreClose());
								} else {
									if (highPrice == 0) {
										color = 0xFF0DB789;
									} else {
										if (lowPrice == 0) {
											color = 0xFFF15A4A;
										} else {
											if (source.getLatestPrice() >= highPrice) {
												color = 0xFFF15A4A;
											} else if (source.getLatestPrice() <= lowPrice) {
												color = 0xFF0DB789;
											} else {
												color = chooseColor(source.getLatestPrice(), source.getPreClose());
											}
										}
									}
								}

								int chengdeColor;
								chengdeColor = QuoteColors.getRateColor(source.getLatestPrice(), prevClosePrice);
								String priceText = BusiConfig.getFormat(code).format(source.getLatestPrice());

								detailList.add(new TickDetailEntry(minute, priceText, strVol, color, chengdeColor));
							}
						}

						// Each record's average price and previous close become the bounds for
						// coloring the next record.
						if (source.getVolume() > 0) {
							lowPrice = source.getAvgPrice();// 最低上涨价
							highPrice = source.getPreClose();// 最高下跌价
						}
						setDefaultColor = false;
					}
					if (isInit) {
						updatePaging(detailList.size());
					} else {
						trimDetailList();
					}
					Log.d("ChengjiaomingxiView", "mingXiList=" + detailList.size());
					invalidate();
				}
			}
		});
	}

	/**
	 * 记录当前页的条数；模式 2 下在每个新的时间前插入一条高亮的时间行
	 */
	private void updatePaging(int size) {

		scrollOffset = 0;
		// The height computed here is not used in the paging count.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		List<TickDetailEntry> realList = new ArrayList<TickDetailEntry>();
		int vacancy = 0;
		// Mode 2 copies the list, putting a highlighted copy of an entry before each change of
		// time. Example with times A, A, B: the list becomes header A, A, A, header B, B, vacancy
		// is 2, and with pageSize 50 the pushed step is 5 − 2 = 3.
		if (displayMode == 2) {
			int count = 0;
			String lastTime = null;
			int realCount = 0;
			while (count < detailList.size()) {
				TickDetailEntry the5Item = detailList.get(count);

				if (!detailList.get(count).getTime().equals(lastTime)) {
					TickDetailEntry time5Item = new TickDetailEntry(the5Item);
					time5Item.setHighlighted(true);
					// vacancy counts headers falling inside the first page, so the pushed step
					// counts only real entries.
					if (realCount < pageSize) {
						vacancy += 1;
					}
					realList.add(realCount, time5Item);
					realCount++;
					realList.add(realCount, the5Item);
				} else {
					realList.add(realCount, the5Item);
				}
				lastTime = the5Item.getTime();
				count++;
				realCount++;
			}

			detailList = realList;
		}
		// With more entries than fit on a page, the step is one page minus its headers.
		if (detailList.size() > pageSize) {
			scrollSteps.add((short) (pageSize - vacancy));
			hasOverflow = true;
		} else {
			scrollSteps.add((short) (detailList.size() - vacancy));
			hasOverflow = false;
		}
		canScroll = true;
	}

	private void trimDetailList() {

		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Removes from the front, so the oldest entries go; a zero or negative count removes
		// nothing.
		int trim = detailList.size() - pageSize;

		for (int y = 0; y < trim; y++) {
			detailList.remove(0);
		}
	}

	/**
	 * Returns the first constant when latestPrice is below anotherPrice, and the second on equal
	 * or higher.
	 */
	private int chooseColor(float latestPrice, float anotherPrice) {
		int color = 0;
		if (latestPrice < anotherPrice) {
			color = 0xFF0DB789;
		} else {
			color = 0xFFF15A4A;
		}
		return color;
	}

	public void setStock(Stock stock) {
		this.stock = stock;
		if (this.stock == null || this.stock.getCodeInfo() == null) {
			return;
		}

		// Falls back to two default sessions when the configuration has none for this code type.
		// Each session is copied into sessionTimes.
		List<SecuTypeTime> types = BusiConfig.getInstance().getSecuTypeTimes(this.stock.getCodeType());
		if (types == null || types.size() == 0) {
			types = new ArrayList<SecuTypeTime>();
			types.add(new SecuTypeTime((short) 570, (short) 690));
			types.add(new SecuTypeTime((short) 780, (short) 900));
		}
		sessionTimes = new ArrayList<SecuTypeTime>();
		for (int index = 0; index < types.size(); index++) {
			SecuTypeTime t = types.get(index);
			SecuTypeTime tt = new SecuTypeTime(t.getOpenTime(), t.getCloseTime());
			sessionTimes.add(tt);
		}
	}

	/**
	 * Turns a minute offset counted from the first session's open into a minute of the day,
	 * skipping the breaks between sessions. Example with sessions (570, 690) and (780, 900): input
	 * 150 becomes 149; 570 + 149 > 690, so 120 is subtracted to give 29; then 780 + 29 = 809 is
	 * returned.
	 */
	public int toMinuteIndex(int preciseMinutes) {
		int indicatorMinute = 0;
		preciseMinutes -= 1;

		// Input 0 for markets 4096 or 12288 is mapped straight to 565 without using the sessions.
		if (-1 == preciseMinutes
				&& (stock.getCodeInfo().getMarket() == 4096 || stock.getCodeInfo().getMarket() == 12288)) {
			indicatorMinute = 565;
		} else {
			boolean offsetTooLarge = true;
			// Returns 0 when setStock has not built the sessions yet.
			if (sessionTimes == null) {
				return indicatorMinute;
			}
			for (int index = 0; index < sessionTimes.size(); index++) {
				SecuTypeTime t = sessionTimes.get(index);

				int minuteSpan = t.getCloseTime() - t.getOpenTime();
				if (t.getOpenTime() + preciseMinutes > t.getCloseTime()) {
					preciseMinutes -= minuteSpan;
				} else {
					indicatorMinute += t.getOpenTime() + preciseMinutes;
					offsetTooLarge = false;
					break;
				}
			}
			// If the offset passes every session, the result stays 0; the final modulo and the
			// negative check keep results in 0 to 1439.
			if (offsetTooLarge) {
				indicatorMinute = indicatorMinute % 1440;
			}
			if (indicatorMinute < 0) {
				indicatorMinute += 1440;
			}
			indicatorMinute = indicatorMinute % 1440;
		}

		return indicatorMinute;
	}

	/**
	 * 绑定当前股票
	 */
	public void bindStock(Stock stock) {
		this.stock = stock;
		CodeInfo codeInfo = this.stock.getCodeInfo();
		// Lets the push manager pick up the new stock from getCodeInfos.
		AutoPushManager.updateSubscriber(this);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// Push subscription follows window visibility, so a hidden view gets no updates.
		if (visibility == View.VISIBLE) {
			AutoPushManager.register(this);
		} else {
			AutoPushManager.removeSubscriber(this);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (detailList == null || detailList.size() == 0) {
			return;
		}

		int surfaceWidth = getWidth();
		int surfaceHeight = getHeight();
		int canvasWidth = surfaceWidth - getPaddingLeft() - getPaddingRight();
		int canvasHeight = surfaceHeight - getPaddingTop() - getPaddingBottom();

		int indexX = 0 + getPaddingLeft();
		int indexY = 0 + getPaddingTop();
		// Depends on setMode having set colFactor.
		int columnWidth = canvasWidth / colFactor;

		// Only fontHeight from this call is kept, since numWidth is recomputed from the column
		// width a few lines below.
		loadDimens();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(WinnerUtils.dpToPx(textSize));
		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);

		paint.setAntiAlias(false);
		paint.setAntiAlias(true);
		int start = 0;
		int x = indexX;
		int y = indexY;
		int fontDescentOffset = (lineHeight - fontHeight) / 2;
		// Entries fill one column top to bottom, then move to the next. Example: mode 1 with
		// pageSize 50 gives colFactor 2 and rowLimit 25, so indices 0–24 go in the first column
		// and 25–49 in the second.
		int rowLimit = pageSize / colFactor;
		// Each column is split into rowFactor slots, after 10 pixels of margin.
		numWidth = (columnWidth - 10) / rowFactor;
		int count = rowLimit;
		for (int index = 0; index < pageSize; index++) {
			if (index >= count) {
				x += columnWidth;
				count += rowLimit;
				y = indexY;
				start = 0;
			}
			paint.setTextAlign(Paint.Align.LEFT);
			if (scrollOffset + index < detailList.size()) {
				TickDetailEntry entry = detailList.get(scrollOffset + index);
				if (displayMode == 1) {
					paint.setColor(0xFF333333);
					paint.setTextAlign(Paint.Align.LEFT);
					float timeWidth = paint.measureText(entry.getTime());
					// Text wider than a slot shifts the next field by its own width plus 3 pixels;
					// shorter text uses one full slot.
					if (timeWidth > numWidth) {
						timeWidth = timeWidth + 3;
					} else {
						timeWidth = numWidth;
					}
					canvas.drawText(entry.getTime(), x + start, y + lineHeight - fontDescentOffset, paint);

					start += timeWidth;

					paint.setColor(entry.getChangeColor());
					paint.setTextAlign(Paint.Align.LEFT);
					float priceWidth = paint.measureText(entry.getPrice());
					if (priceWidth > numWidth) {
						priceWidth = priceWidth + 3;
					} else {
						priceWidth = numWidth;
					}
					String priceText = entry.getPrice();

					canvas.drawText(priceText, x + start, y + lineHeight - fontDescentOffset, paint);
					// The volume is right-aligned to the end of two slots after the price start.
					start += numWidth * 2;

					String volume = entry.getVolume();
					// When the price overflows its slot, the volume is cut to fit what is left.
					// Example: numWidth 40 and priceWidth 50 leave 30; a 5-character volume
					// measuring 45 gives 9 per character, and with "..." measuring 9 it keeps (30
					// − 9) / 9 = 2 characters plus "...".
					if (priceWidth > numWidth) {
						float scale = priceWidth - numWidth;
						float lengthVolume = paint.measureText(volume);
						if (lengthVolume > (numWidth - scale)) {
							float le = lengthVolume / volume.length();
							volume = volume.substring(0, Math.max(0, (int) ((numWidth - scale - paint.measureText("...")) / le)));
							volume = volume + "...";
						}
					}
					paint.setColor(entry.getPriceColor());
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(volume, x + start, y + lineHeight - fontDescentOffset, paint);

					start = 0;
					y += lineHeight;
				} else if (displayMode == 2) {
					// Header rows from updatePaging fill the whole column with a band and center
					// their time.
					if (entry.isHighlighted()) {
						paint.setColor(getResources().getColor(R.color.indexbar_marqueen_bg));
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawRect(x, y, x + columnWidth, y + lineHeight, paint);

						paint.setColor(0xFF333333);
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText(entry.getTime(), x + columnWidth / 2, y + lineHeight - fontDescentOffset, paint);
						y += lineHeight;
					} else {
						paint.setColor(entry.getChangeColor());
						paint.setTextAlign(Paint.Align.LEFT);
						canvas.drawText(entry.getPrice(), x + start, y + lineHeight - fontDescentOffset, paint);
						start += numWidth * 2;

						paint.setColor(entry.getPriceColor());
						paint.setTextAlign(Paint.Align.RIGHT);
						canvas.drawText(entry.getVolume(), x + +start, y + lineHeight - fontDescentOffset, paint);
						start = 0;
						y += lineHeight;
					}
				}
			} else {
				// Stops at the first index with no entry, so a short list leaves the rest of the
				// page empty.
				return;
			}
		}
	}

	private Bitmap loadLineBitmap() {
		if (lineBitmap != null) {
			lineBitmap.recycle();
		}
		lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hangqing_line);
		int newW = getWidth() - getPaddingLeft() - getPaddingRight();
		scaledLineBitmap = Bitmap.createScaledBitmap(lineBitmap, newW, lineBitmap.getHeight(), true);
		return scaledLineBitmap;
	}

	private Bitmap loadBarBitmap() {
		if (barBitmap != null) {
			barBitmap.recycle();
		}
		if (barSourceBitmap != null) {
			barSourceBitmap.recycle();
		}
		barSourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hangqing_line1);
		int newW = barSourceBitmap.getWidth();
		// Bar height equals one column of rows.
		int newH = lineHeight * (pageSize / colFactor);
		barBitmap = Bitmap.createScaledBitmap(barSourceBitmap, newW, newH, true);
		return barBitmap;
	}

	private void loadDimens() {
		Resources resources = context.getResources();
		numWidth = resources.getDimensionPixelSize(R.dimen.fenshidata_numwidth);
		fontHeight = resources.getDimensionPixelSize(R.dimen.fenshidata_fontheight);
	}

	/**
	 * Mode 1 uses two columns of three slots, and mode 2 uses three columns of two slots. Mode 3
	 * is stored as mode 1 with a single column. Other values keep the old factors.
	 */
	public void setMode(byte displayMode) {
		this.displayMode = displayMode;
		if (displayMode == 1) {
			colFactor = 2;
			rowFactor = 3;
		} else if (displayMode == 2) {
			colFactor = 3;
			rowFactor = 2;
		} else if (displayMode == 3) {
			this.displayMode = 1;
			colFactor = 1;
			rowFactor = 3;
		}
	}

	public void clearDetails() {
		if (detailList != null) {
			detailList.clear();
			invalidate();
		}
	}

	/**
	 * Unlike clearDetails, this also empties the page stack, so the next updatePaging starts a new
	 * history.
	 */
	public void clearAll() {
		if (detailList != null) {
			detailList.clear();
			scrollSteps.clear();
			invalidate();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.winner.tools.autopush.AutoPushListener#getCodeInfos()
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		// Returns null without a stock, so nothing is subscribed.
		List<CodeInfo> codeInfos = null;
		if (stock != null) {
			codeInfos = new ArrayList<CodeInfo>();
			codeInfos.add(stock.getCodeInfo());
		}
		return codeInfos;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.winner.tools.autopush.AutoPushListener#ReceiveAuto(com.wellebex.armo.sdk.common.busi.quote.PushQuote)
	 */
	@Override
	public void ReceiveAuto(PushQuote snapshot) {
		if (stock != null) {
			// Only snapshots that load for this stock's code reach updateTick.
			if (snapshot.loadCode(stock.getCodeInfo())) {
				updateTick(snapshot);
			}
		}
	}

	public void setVolumeUnit(int volumeUnit) {
		this.volumeUnit = volumeUnit;
	}

	/**
	 * Callers get the number of entries in the page being left or returned to.
	 */
	public interface ScrollListener {

		void onScrollUp(short stepSize);

		void onScrollDown(short stepSize);
	}

}

/*
 * Draws a horizontal bar split into colored segments whose widths follow the absolute values, with
 * a side label at each end, a leader line, dot and text above each positive segment or below each
 * negative one, and a marker between neighbours of opposite sign. Setters only store arrays and do
 * not redraw; setData derives values, counts and total, onMeasure derives the height, and onDraw
 * draws nothing until all six arrays are set. colors, labels, values and counts are indexed
 * together, and the side-label check reads values 0 to 3.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

class SegmentedBarView extends View {
	private float topPadding;// body部分高度
	private float sidePadding;// 条形左右padding距离
	private float verticalPadding;// view的上下边距

	private float gapSize;// 条形与左右两侧标签之间的间隙

	private float labelGap;// 多个label之间的间距
	private float leaderLength;// leader的长度
	private float leaderStrokeWidth;// leader的宽度
	/**
	 * Sum of the absolute values from setData; each segment's share of the bar is its absolute
	 * value divided by total.
	 */
	private double total;// 总值

	private Paint valuePaint;// 左右两侧数值
	private float valueTextSize;
	private Paint barPaint;// 进程条颜色
	private RectF barRect;// 进度条尺寸

	private float markerSize;// marker的大小
	private float markerOffset;// marker的偏移量，y轴坐标
	private float segmentGap;// 分割小线的两端的间隙
	private float markerStroke;// 分割小线宽度
	private Paint markerPaint;// marker画笔
	private RectF markerRect;// marker尺寸

	private Paint leaderPaint;// leader的paint
	private RectF leaderDotRect;// leader末端小点的尺寸
	private float dotSize;// 末端小点的大小
	private Paint labelPaint;// label的paint
	private float measuredLabelHeight;// 使用ViewUtils测量出来的label的高度
	private float labelHeight;// leader高度 + label间距 + label高度
	private float labelTextSize;// label的文字大小

	private int[] colors;// 进度条块的颜色数组
	private String[] labels;// leader的标签内容
	private double[] values;// 块的权值值数组
	private int[] counts;// label之后的标签，进度条块对应的集合块的个数
	private int markerColor;// marker的颜色

	private int[] sideColors;// 左右两侧的颜色数组
	private String[] sideLabels;// 左右两侧的标签内容数组

	public SegmentedBarView(Context context) {
		super(context);
		topPadding = WinnerUtils.dpToPx(20);
		sidePadding = WinnerUtils.dpToPx(10);
		verticalPadding = WinnerUtils.dpToPx(30);

		gapSize = WinnerUtils.dpToPx(10);

		labelGap = WinnerUtils.dpToPx(15);
		leaderLength = WinnerUtils.dpToPx(30);
		leaderStrokeWidth = WinnerUtils.dpToPx(2);

		barRect = new RectF();
		barPaint = new Paint();
		initPaint();

		markerSize = WinnerUtils.dpToPx(6);
		// The marker dot ends up 34dp above the bar bottom (20 + 8 + 6); with the bar 20dp tall,
		// its lower edge sits 8dp above the bar top.
		markerOffset = topPadding + WinnerUtils.dpToPx(8) + markerSize;
		segmentGap = WinnerUtils.dpToPx(1);
		markerStroke = WinnerUtils.dpToPx(2);
		markerPaint = new Paint();
		markerRect = new RectF();

		valuePaint = new Paint();
		valueTextSize = WinnerUtils.getDimension(R.dimen.text_size_32);

		leaderPaint = new Paint();
		leaderDotRect = new RectF();
		dotSize = WinnerUtils.dpToPx(8);
		labelPaint = new Paint();
		// -1 marks the label height as not yet measured; onMeasure sets it.
		measuredLabelHeight = -1;
		// Leader labels use the same text size as the side values.
		labelTextSize = valueTextSize;

		total = 0;
	}

	/**
	 * 初始化Paint
	 */
	private void initPaint() {
		barPaint.setAntiAlias(true);
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setMarkerColor(int markerColor) {
		this.markerColor = markerColor;
	}

	public void setSideLabels(String[] sideLabels) {
		this.sideLabels = sideLabels;
	}

	public void setSideColors(int[] colors) {
		this.sideColors = colors;
	}

	/**
	 * Each row is {value, count}: {{3, 2}, {-1, 1}} gives values [3, -1], counts [2, 1] and total
	 * 4. Short rows leave zeros, and counts are truncated to int.
	 */
	public void setData(double[][] data) {
		values = new double[data.length];
		counts = new int[data.length];
		float tempTotal = 0;
		for (int i = 0; i < data.length; i++) {
			double[] entry = data[i];
			if (entry.length > 0) {
				values[i] = entry[0];
				tempTotal += Math.abs(entry[0]);
			}
			if (entry.length > 1) {
				counts[i] = (int) entry[1];
			}
		}
		total = tempTotal;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width always comes from the spec as given; height also stays at the spec size until
		// colors are set.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		/**
		 * 如果没有设置颜色值，则使用此默认高度
		 */
		if (colors != null) {
			float height = topPadding + verticalPadding * 2;// body + side view;

			labelPaint.setTextSize(labelTextSize);
			measuredLabelHeight = ViewUtils.getFontHeight(labelPaint);
			labelHeight = leaderLength + labelGap + measuredLabelHeight;
			// In dp this is 20 + 2 × 30 + 2 × (30 + 15 + font height + 8), which leaves room for a
			// full leader, dot and label both above and below the bar. It also sets labelHeight,
			// which onDraw uses for the outer leaders.
			h = (int) (height + (labelHeight + dotSize) * 2);// for upper and lower
		}

		setMeasuredDimension(w, h);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (sideColors == null || sideLabels == null || colors == null
				|| labels == null || values == null || counts == null) {
			return;
		}

		int len = colors.length;
		int scrollX = getScrollX();
		int scrollY = getScrollY();
		int w = getWidth();
		int h = getHeight();

		float sideWidth = 0;

		// draw side views;
		valuePaint.setTextSize(valueTextSize);
		// beginning
		float beginWidth = valuePaint.measureText(sideLabels[0]);
		float beginX = scrollX + sidePadding;
		float y = (h / 2) + scrollY + ViewUtils.getTextCenterOffset(valuePaint);
		int sideLen = sideLabels.length;
		if (sideLen == 2) {
			// end
			sideWidth += beginWidth + valuePaint.measureText(sideLabels[sideLen - 1]);
			valuePaint.setColor(sideColors[0]);
			valuePaint.setTextAlign(Paint.Align.LEFT);
			// The left label shows only when segment 0 or 1 is nonzero; the right label below
			// checks segments 2 and 3 the same way.
			if (values[0] != 0 || values[1] != 0) {
				canvas.drawText(sideLabels[0], beginX, y, valuePaint);
			}
			float endX = scrollX + w - sidePadding;
			valuePaint.setColor(sideColors[sideLen - 1]);
			valuePaint.setTextAlign(Paint.Align.RIGHT);
			if (values[2] != 0 || values[3] != 0) {
				canvas.drawText(sideLabels[sideLen - 1], endX, y, valuePaint);
			}
		}

		// draw bar;
		float barWidth = w - sidePadding * 2 - gapSize * 2 - segmentGap * 2
				- markerStroke - sideWidth;
		// barWidth, computed above, removes both side paddings, both gaps, the side labels and
		// room for one marker gap: w 400, paddings and gaps 10, segmentGap 1, markerStroke 2 and
		// labels 60 wide give 400 − 20 − 20 − 2 − 2 − 60 = 296.
		float barBegin = sidePadding + beginWidth + gapSize;
		// Centers the bar vertically; the bar's height is topPadding.
		float barY = scrollY + (h - topPadding) / 2;
		float barH = topPadding;
		float bottomY = barY + barH;
		float drawedWidth = 0f;
		float curX = barBegin;
		for (int i = 0; i < len; i++) {
			barPaint.setColor(colors[i]);

			float width;
			// Each segment except the last takes barWidth × |value| / total, and the last takes
			// the remainder so rounding leaves no gap at the end: width 296 with values [3, 1, -2,
			// -2] gives 111, 37, 74 and 296 − 222 = 74.
			if (i != len - 1) {
				width = (float) (barWidth * Math.abs(values[i]) / total);
				drawedWidth += width;
			} else {
				width = barWidth - drawedWidth;
			}
			float nextX = curX + width;
			barRect.set(curX, barY, nextX, bottomY);

			float curItemX = curX + width / 2;
			double value = values[i];
			String text = labels[i] + "(" + String.valueOf(counts[i]) + "只) "
					+ WinnerUtils.formatPlainDecimal(
							String.valueOf(Math.abs(values[i])), 0) + "股";

			// The first and last segments reach a full labelHeight out, while middle segments stop
			// at leaderLength, so outer labels sit labelGap plus one label height further from the
			// bar. maxWidth is the room from the segment center to the bar's right end for upper
			// labels and to its left end for lower ones; zero values get no leader.
			if (i == 0 || i == len - 1) {
				// draw leaders
				if (value > 0) {
					// upper leader
					drawLeader(canvas, text, curItemX, curItemX, barY, barY
							- labelHeight, Paint.Align.LEFT, barBegin + barWidth
							- curItemX, colors[i]);
				} else if (value < 0) {
					// lower leader
					drawLeader(canvas, text, curItemX, curItemX, bottomY,
							bottomY + labelHeight, Paint.Align.RIGHT, curItemX
									- barBegin, colors[i]);
				}
			} else {
				if (value > 0) {
					// upper leader
					drawLeader(canvas, text, curItemX, curItemX, barY, barY
							- leaderLength, Paint.Align.LEFT, barBegin + barWidth
							- curItemX, colors[i]);
				} else if (value < 0) {
					// lower leader
					drawLeader(canvas, text, curItemX, curItemX, bottomY,
							bottomY + leaderLength, Paint.Align.RIGHT, curItemX
									- barBegin, colors[i]);
				}

			}

			// draw
			curX += width;
			canvas.drawRect(barRect, barPaint);
			if (i != len - 1) {
				// draw markers
				double curValue = values[i];
				double nextValue = values[i + 1];
				// A marker appears only where neighbours have strictly opposite signs; a zero on
				// either side suppresses it.
				if (curValue > 0 && nextValue < 0 || curValue < 0
						&& nextValue > 0) {
					// The gap is added after barRect was set, so it opens between this segment and
					// the next and shifts every later segment to the right.
					curX += 2 * segmentGap + markerStroke;

					// The marker's x is the middle of that gap: one segmentGap plus half the
					// stroke past nextX.
					float markerX = nextX + segmentGap + markerStroke / 2;
					float markerY = bottomY - markerOffset;

					// dot oval
					float dotLeft = markerX - markerSize / 2;
					float dotRight = markerX + markerSize / 2;
					float dotTop = markerY;
					float dotBottom = markerY + markerSize;

					markerRect.set(dotLeft, dotTop, dotRight, dotBottom);
					markerPaint.setStyle(Paint.Style.FILL);
					markerPaint.setColor(markerColor);
					canvas.drawOval(markerRect, markerPaint);
					markerPaint.setStyle(Paint.Style.STROKE);
					markerPaint.setStrokeWidth(markerStroke);
					// The stem runs from the bar bottom up to the top edge of the dot.
					canvas.drawLine(markerX, bottomY, markerX, markerY,
							markerPaint);
				}
			}
		}
	}

	/**
	 * Every caller passes the same startX and endX, so the leader is vertical. The dot sits beyond
	 * endY on the side away from the bar, and the text baseline is offset from the dot's center by
	 * getTextCenterOffset.
	 */
	private void drawLeader(Canvas canvas, String text, float startX,
			float endX, float startY, float endY, Paint.Align direction,
			float maxWidth, int color) {
		// draw leaders
		leaderPaint.setStyle(Paint.Style.STROKE);
		leaderPaint.setColor(color);
		leaderPaint.setStrokeWidth(leaderStrokeWidth);
		canvas.drawLine(startX, startY, endX, endY, leaderPaint);
		float y;
		// Upper leader: the dot and text go above endY; otherwise both go below it.
		if (endY < startY) {
			y = endY - dotSize / 2
					+ ViewUtils.getTextCenterOffset(labelPaint);

			// dot oval
			float dotLeft = endX - dotSize / 2;
			float dotRight = endX + dotSize / 2;
			float dotTop = endY - dotSize;
			float dotBottom = endY;

			leaderDotRect.set(dotLeft, dotTop, dotRight, dotBottom);
			// leaderPaint is in stroke style, so the dot is drawn as a ring.
			canvas.drawOval(leaderDotRect, leaderPaint);
		} else {
			y = endY + dotSize / 2
					+ ViewUtils.getTextCenterOffset(labelPaint);

			// dot oval
			float dotLeft = endX - dotSize / 2;
			float dotRight = endX + dotSize / 2;
			float dotTop = endY;
			float dotBottom = endY + dotSize;

			leaderDotRect.set(dotLeft, dotTop, dotRight, dotBottom);
			canvas.drawOval(leaderDotRect, leaderPaint);
		}

		labelPaint.setTextSize(labelTextSize);
		labelPaint.setColor(color);
		float textWidth = labelPaint.measureText(text);
		// The text starts 5dp past the dot on the requested side. If it is wider than maxWidth, it
		// flips to the other side of the leader with the opposite alignment, so a LEFT label too
		// long for the room up to the bar's right end ends just left of the dot.
		if (direction == Paint.Align.LEFT) {
			float x = startX + dotSize / 2 + WinnerUtils.dpToPx(5);
			labelPaint.setTextAlign(direction);
			if (textWidth > maxWidth) {
				labelPaint.setTextAlign(Paint.Align.RIGHT);
				x = startX - dotSize / 2 - WinnerUtils.dpToPx(5);
			}
			canvas.drawText(text, x, y, labelPaint);
		} else if (direction == Paint.Align.RIGHT) {
			float x = startX - dotSize / 2 - WinnerUtils.dpToPx(5);
			labelPaint.setTextAlign(direction);
			if (textWidth > maxWidth) {
				labelPaint.setTextAlign(Paint.Align.LEFT);
				x = startX + dotSize / 2 + WinnerUtils.dpToPx(5);
			}
			canvas.drawText(text, x, y, labelPaint);
		}

	}
}

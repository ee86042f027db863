/*
 * Draws a donut chart of shares. setValues pairs each value with the color and label set earlier,
 * orders the slices, and rounds each share to one-decimal percents that sum to 100. onDraw uses
 * the size stored by onSizeChanged to sweep one colored arc per slice clockwise from the top, with
 * a small gap after each non-zero slice. drawLabel places each slice's percent and label beside
 * the ring on a leader line, pushing it down past labels already placed. When the view's tag is
 * ABNORMAL, an empty placeholder ring is drawn instead; setColors and setLabels must run before
 * setValues.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class CircularView extends View {
	/** Data state that FundFlowCircularView sets as this view's tag and onDraw reads. */
	enum CircularDataFlag { NORMAL, ABNORMAL }

	/**
	 * Shared by all instances. Locale.US keeps the '.' decimal separator that setValues relies on
	 * when it parses and pads the formatted text, and one fraction digit turns 0.3333 into
	 * "33.3%".
	 */
	private static NumberFormat percentFormat;
	static {
		percentFormat = NumberFormat.getPercentInstance(Locale.US);
		percentFormat.setMaximumFractionDigits(1);
	}
	private int viewWidth, viewHeight;
	private int lineColor;
	/**
	 * Pixel sizes that initDimensions derives from the dp fields below; ringStrokeWidth is the
	 * inner hole's diameter and ringSize the outer diameter of the colored band.
	 */
	private float ringStrokeWidth, ringSize, chartSize;
	private float ringWidthDp = (float) 75;
	private float ringSizeDp = (float) 131;
	private float chartSizeDp = (float) 150;
	/**
	 * Degrees left blank after each non-zero slice; setValues subtracts one gap per non-zero value
	 * from totalAngle, the degrees the slices share.
	 */
	private float gapAngle = 1;
	private float totalAngle = 360;
	private int labelColor = 0xFF676769;
	private int labelTextSize;
	private int valueTextSize;
	private int centerTextSize;
	private int labelTextSizeDp = 13;
	private int centerTextSizeDp = 15;
	private int valueTextSizeDp = 26;

	/**
	 * Filled by setValues in slice order after sorting, not in the input order; percents holds
	 * fractions such as 0.333 and percentTexts the same number as text without the % sign.
	 */
	private double[] percents;
	private int[] colors;
	private String[] labels;
	private String[] percentTexts;
	private ArrayList<Slice> slices;

	/**
	 * Keeps each value with its color and label so they stay together when setValues reorders the
	 * slices.
	 */
	static class Slice {
		double value;
		int color;
		String label;

		public Slice(double value, int color, String label) {
			this.value = value;
			this.color = color;
			this.label = label;
		}
	}

	public CircularView(Context context) {
		super(context);
		this.lineColor = 0xFFD6D6D9;
		initDimensions();
	}

	public CircularView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.lineColor = 0xFFD6D6D9;
		initDimensions();
	}

	public CircularView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.lineColor = 0xFFD6D6D9;
		initDimensions();
	}

	/**
	 * Runs only from the constructors, converting the dp fields with WinnerUtils.dpToPx.
	 */
	private void initDimensions() {
		ringStrokeWidth = WinnerUtils.dpToPx(ringWidthDp);
		ringSize = WinnerUtils.dpToPx(ringSizeDp);
		chartSize = WinnerUtils.dpToPx(chartSizeDp);
		labelTextSize = WinnerUtils.dpToPx((float) labelTextSizeDp);
		centerTextSize = WinnerUtils.dpToPx((float) centerTextSizeDp);
		valueTextSize = WinnerUtils.dpToPx((float) valueTextSizeDp);
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * Null or empty input is ignored and keeps the previous slices. colors and labels must already
	 * hold at least values.length entries, or the loop throws.
	 */
	public void setValues(final double[] values) {
		if (values == null || values.length == 0) {
			return;
		}
		int length = values.length;

		slices = new ArrayList<Slice>(length);

		double value, total = 0;
		double count = 0;
		Slice slice;
		for (int i = 0; i < length; i++) {
			slice = new Slice(values[i], colors[i], labels[i]);
			count += values[i];
			slices.add(slice);
		}
		// Sorts by value, largest first; with the move below, values {1,2,3} end up in the order
		// 2, 1, 3.
		Collections.sort(slices, new Comparator<Slice>() {
			@Override
			public int compare(Slice s1, Slice s2) {
				if (s1.value - s2.value > 0) {
					return -1;
				} else if (s1.value - s2.value == 0) {
					return 0;
				} else {
					return 1;
				}
			}
		});
		// the largest slice is drawn last
		slices.add(slices.remove(0));
		percents = new double[length];
		percentTexts = new String[length];
		double percentSum = 0;
		// Reset on each call so gaps from an earlier data set are not subtracted again; three
		// non-zero values leave 357 degrees.
		totalAngle = 360;
		String percent;
		int index;
		for (int i = 0; i < length; i++) {
			value = slices.get(i).value;
			total = count;
			double ret = 0;
			double current = value / total;
			if (value != 0) {
				totalAngle -= gapAngle;
			}
			// Rounds the share through its text form, e.g. 1/3 becomes "33.3%" and then 33.3.
			percent = percentFormat.format(current);
			index = percent.lastIndexOf("%");
			if (index > -1) {
				ret = Double.parseDouble(percent.substring(0, index));
				percentSum += ret;
				// the last slice takes the rounding remainder so the parts add up to 100%
				if (i == length - 1 && percentSum != 100) {
					// With values {1,1,1} the first two give 33.3 each, so the last becomes 100 -
					// 99.9 + 33.3 = 33.4.
					ret = (double) 100 - percentSum + ret;
				}
				ret = ret / (double) 100;
				percents[i] = ret;
				percent = percentFormat.format(ret);
				index = percent.lastIndexOf("%");
				if (index > -1) {
					percent = percent.substring(0, index);
					// Whole numbers are padded so 50% shows as "50.0".
					if (percent.indexOf(".") == -1) {
						percent += ".0";
					}
					percentTexts[i] = percent;
				}
			}
		}
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public void setLabelTextSizeDp(int labelTextSizeDp) {
		this.labelTextSizeDp = labelTextSizeDp;
	}

	public void setValueTextSizeDp(int valueTextSizeDp) {
		this.valueTextSizeDp = valueTextSizeDp;
	}

	public void setCenterTextSizeDp(int centerTextSizeDp) {
		this.centerTextSizeDp = centerTextSizeDp;
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFFFFFFF);
		// With the default 75dp and 131dp, ringOffset is 28dp and strokeOffset 14dp; the arc
		// rectangle's half side is 37.5 + 14 = 51.5dp with a 28dp stroke, so the band runs from
		// radius 37.5dp to 65.5dp, between the inner circle (hrsw) and the outer circle (hrs).
		float ringOffset = (ringSize - ringStrokeWidth) / 2;
		float strokeOffset = ringOffset / 2;
		float centerWidth = viewWidth >> 1;
		// Places the chart in the upper part of the view, at a quarter of the height minus 20dp.
		float centerHeight = (float) (viewHeight >> 2)
				- WinnerUtils.dpToPx((float) 20);

		float hrsw = ringStrokeWidth / 2;
		float hrs = ringSize / 2;
		RectF rectF = new RectF(centerWidth - hrsw - strokeOffset, centerHeight
				- hrsw - strokeOffset, centerWidth + hrsw + strokeOffset,
				centerHeight + hrsw + strokeOffset);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
		fp.setARGB(255, 51, 51, 51);
		fp.setTextSize(centerTextSize);
		fp.setTextAlign(Paint.Align.CENTER);
		FontMetrics fm = fp.getFontMetrics();
		// Baseline that centers the caption vertically on centerHeight.
		float textY = centerHeight + ((fm.bottom - fm.top) / 2 - fm.bottom);

		// A null tag means NORMAL. Any tag that is not a CircularDataFlag throws ClassCastException.
		CircularDataFlag state = (getTag() != null) ? (CircularDataFlag) getTag()
				: CircularDataFlag.NORMAL;

		if (CircularDataFlag.ABNORMAL == state) {
			canvas.drawText("暂无资金", centerWidth, textY, fp);
			Paint innerCirclePaint = new Paint();
			innerCirclePaint.setAntiAlias(true);
			innerCirclePaint.setColor(0xFFD6D6D9);
			innerCirclePaint.setStrokeWidth(1);
			innerCirclePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerWidth, centerHeight, hrsw, innerCirclePaint);
			paint.setColor(0xFFF6F6F8);
			// Two pixels narrower than the band so the 1px inner and outer outlines stay visible.
			paint.setStrokeWidth(ringOffset - 2);
			canvas.drawArc(rectF, 0, 360, false, paint);
			Paint outerCirclePaint = new Paint();
			outerCirclePaint.setAntiAlias(true);
			outerCirclePaint.setColor(0xFFD6D6D9);
			outerCirclePaint.setStrokeWidth(1);
			outerCirclePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerWidth, centerHeight, hrs, outerCirclePaint);

		} else {
			// Skips drawing unless setValues has produced data whose length matches the colors
			// array.
			if (percents == null || colors == null || percentTexts == null
					|| labels == null || slices == null
					|| percents.length != colors.length
					|| percentTexts.length != colors.length
					|| labels.length != colors.length
					|| slices.size() != colors.length) {
				return;
			}
			canvas.drawText("今日资金", centerWidth, textY, fp);
			paint.setStrokeWidth(strokeOffset * 2);
			// 0°正上，顺时针
			double sweepDegree, currentDegree = 0;
			// Canvas angles run clockwise from three o'clock, so -90 starts at the top.
			double startAngle = -90;
			int i;
			double totalDegrees = 0;
			float labelRadius, labelEdgeRadius;
			List<RectF> labelAreas = new ArrayList<RectF>();
			for (i = 0; i < percents.length; i++) {
				totalDegrees += totalAngle * percents[i];
				sweepDegree = totalAngle * percents[i];
				// The last slice takes whatever is left of totalAngle, absorbing floating error in
				// the summed sweeps.
				if (i == percents.length - 1 && totalDegrees != totalAngle) {
					sweepDegree = totalAngle - currentDegree;
				}

				// 绘制圆弧
				final Slice s = slices.get(i);
				paint.setColor(s.color);
				canvas.drawArc(rectF, (float) startAngle,
						(float) sweepDegree, false, paint);
				// A zero share gets no label and does not advance startAngle, so no gap follows
				// it.
				if (percents[i] == 0) {
					currentDegree += sweepDegree;
					continue;
				}

				// The leader starts a third of the band width outside the ring and bends
				// strokeOffset farther out.
				labelRadius = hrs + ringOffset / 3;
				labelEdgeRadius = ringOffset / 3 + hrs + strokeOffset;

				boolean early = true;
				drawLabel(canvas, s.label, percentTexts[i] + "%",
						labelAreas, centerWidth, centerHeight, labelRadius,
						labelEdgeRadius, startAngle, sweepDegree, 0,
						viewWidth, labelColor, s.color, labelTextSize,
						valueTextSize, early);
				// Advances past this arc plus one gap.
				startAngle = startAngle + sweepDegree + gapAngle;
				currentDegree += sweepDegree;
			}
			labelAreas.clear();
		}
	}

	/**
	 * lr and ler are the radii of the leader's start and bend, basePosition and sweepDegree the
	 * arc in canvas degrees, and minWidth and maxWidth the horizontal limits for text. The percent
	 * is drawn above the label, both aligned to the end of the horizontal leader, and the text box
	 * is appended to labelAreas.
	 */
	private void drawLabel(Canvas canvas, String label, String value,
			List<RectF> labelAreas, float centerWidth, float centerHeight,
			float lr, float ler, double basePosition, double sweepDegree,
			float minWidth, float maxWidth, int labelColor, int valueColor,
			int labelTextSize, int valueTextSize, final boolean drawLead) {
		final Paint ALPaint = new Paint();
		ALPaint.setAntiAlias(true);
		ALPaint.setColor(labelColor);
		ALPaint.setTextSize(labelTextSize);

		final Paint AVPaint = new Paint();
		AVPaint.setAntiAlias(true);
		AVPaint.setColor(valueColor);
		AVPaint.setTextSize(valueTextSize);

		// direction of the middle of the arc
		double degree = 90 - (sweepDegree / 2 + basePosition);

		// Subtracting the angle from 90 swaps sine and cosine, so x = cx + r*cos(mid) and y = cy +
		// r*sin(mid) as on the canvas; an arc from -90 sweeping 90 has mid -45, giving a point up
		// and to the right.
		degree = Math.toRadians(degree);
		double sinValue = Math.sin(degree);
		double cosValue = Math.cos(degree);
		float labelX, labelY, labelEdgeX, labelEdgeY;
		labelX = (float) (centerWidth + lr * sinValue);
		labelY = (float) (centerHeight + lr * cosValue);

		labelEdgeX = (float) (centerWidth + ler * sinValue);
		labelEdgeY = (float) (centerHeight + ler * cosValue);

		float bottomLead = labelEdgeY;
		float leaderOffset = labelEdgeX;
		float labelOffset = labelTextSize;
		float valueOffset = valueTextSize;
		RectF labelArea;
		boolean crossed = true;
		boolean moved = false;
		FontMetrics AFM = ALPaint.getFontMetrics();
		FontMetrics VFM = AVPaint.getFontMetrics();
		float ascent = AFM.bottom - AFM.top;
		float descent = VFM.bottom - VFM.top;
		float textHeight = ascent + descent;
		float textRightPadding = Math.max(
				Math.min(labelOffset, valueOffset) / 2, WinnerUtils.dpToPx((float) 20));
		float lineEndX = 0;
		float valueX = 0;
		ALPaint.setTextAlign(Paint.Align.LEFT);
		AVPaint.setTextAlign(Paint.Align.LEFT);
		// The bend lies left of the start only on the left half of the ring; there the horizontal
		// leader runs left and the label is right-aligned to its end.
		if (labelX > labelEdgeX) {
			textRightPadding = -textRightPadding;
			ALPaint.setTextAlign(Paint.Align.RIGHT);
		}
		lineEndX = leaderOffset + textRightPadding;
		valueX = lineEndX;
		// Text may use the room between the leader end and the left limit (minWidth) or the right
		// limit (maxWidth); this is passed as the width limit to ViewUtils.ellipsizeText.
		float within = (labelX > leaderOffset) ? lineEndX - minWidth
				: maxWidth - lineEndX;
		final String dayF = ViewUtils.ellipsizeText(
				label, within, ALPaint);
		final String monthF = ViewUtils.ellipsizeText(
				value, within, AVPaint);
		// Width of the wider of the two texts; this local shadows the viewWidth field.
		float viewWidth = Math.max(ALPaint.measureText(dayF),
				AVPaint.measureText(monthF));

		// move the label down until it overlaps no label drawn before
		while (crossed && drawLead) {
			crossed = false;
			for (int k = 0, pos = labelAreas.size(); k < pos && !crossed; k++) {
				labelArea = labelAreas.get(k);
				// Each hit pushes bottomLead to the bottom of the overlapped area and rescans
				// every area, so the loop ends once the box clears all earlier labels.
				float areaLeft = (labelX > labelEdgeX) ? lineEndX - viewWidth : lineEndX;
				if (labelArea.intersects(areaLeft, bottomLead, areaLeft
						+ viewWidth, bottomLead + textHeight)) {
					if (labelX > labelEdgeX) {
						// 左上，左下排列
						bottomLead = Math.max(bottomLead, labelArea.bottom);
					} else {
						// 右上，右下排列
						bottomLead = Math.max(bottomLead, labelArea.bottom);
					}
					moved = true;
					crossed = true;
				}
			}
		}
		// Used to turn bottomLead into the label's baseline; AFM.ascent is negative.
		float diff2 = (AFM.ascent + VFM.descent);
		if (drawLead) {
			if (moved) {
				// After a move, the horizontal leader follows the text to its new height.
				labelEdgeY = (int) (bottomLead - (labelOffset + valueOffset) / 2 - diff2);
			}
			canvas.drawCircle(labelX, labelY, 3, AVPaint);
			canvas.drawLine(labelX, labelY, labelEdgeX, labelEdgeY, AVPaint);
			canvas.drawLine(labelEdgeX, labelEdgeY, labelEdgeX
					+ textRightPadding, labelEdgeY, AVPaint);
		} else {
			ALPaint.setTextAlign(Paint.Align.CENTER);
			AVPaint.setTextAlign(Paint.Align.CENTER);
		}
		if (!moved) {
			// Without a move, bottomLead becomes the label baseline below the leader, shifted by
			// the mean text size plus diff2.
			bottomLead = (int) ((labelOffset + valueOffset) / 2 + bottomLead + diff2);
		}
		canvas.drawText(dayF, valueX, bottomLead, ALPaint);
		float valueLeft = (labelX > labelEdgeX) ? valueX - viewWidth : valueX;
		// The value baseline sits above the label's by the label ascent plus the value descent, so
		// the percent is drawn over the label.
		canvas.drawText(monthF,
				valueLeft,
				AFM.ascent + bottomLead - VFM.descent, AVPaint);
		// Recorded so later labels in the same onDraw pass can avoid this one; onDraw clears the
		// list afterwards.
		if (drawLead) {
			labelAreas.add(new RectF(valueLeft, bottomLead, valueLeft + viewWidth,
					bottomLead + textHeight));
		}
	}

	/**
	 * Stores the size that onDraw uses for centering and as the right limit for label text; both
	 * stay zero until the first layout.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
	}
}

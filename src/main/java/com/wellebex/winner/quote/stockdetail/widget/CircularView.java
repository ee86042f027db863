/*
 * Draws a ring chart with one arc per value, a leader-lined label for each non-zero share, and a
 * caption in the center. Labels and colors must be set before setData. setData pairs each value
 * with the entries at its index, orders the slices, and precomputes rounded ratios and one-decimal
 * percent strings that total 100. onDraw lays the arcs clockwise from twelve o'clock and calls
 * drawSliceLabel for each slice, sharing a list of occupied boxes so later labels slide below
 * earlier ones.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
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

/**
 * 圆环视图
 */
public class CircularView extends View {
	/**
	 * 圆环的内径
	 */
	private static final float INNER_RADIUS_DP = 75;
	/**
	 * 圆环的外径
	 */
	private static final float OUTER_RADIUS_DP = 131;
	private static final float DIAMETER_DP = 150;

	private static final float VALUE_SCALE = 1;

	/**
	 * 数据状态标识，通过 setTag 设置
	 */
	public enum CircularDataFlag {
		NORMAL, ABNORMAL
	}

	/**
	 * 百分比格式，最多保留一位小数
	 */
	private static NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.US);
	/**
	 * Degrees shared by all arcs; setData starts it at 360 and takes one degree for each non-zero
	 * value, which onDraw spends as a one-degree gap after each non-zero slice.
	 */
	private float sweepAngle = 360;
	/**
	 * Slices in drawing order after setData; ratios and percentTexts are indexed in this same
	 * order, not in the order of the input values.
	 */
	private ArrayList<Slice> slices = new ArrayList<Slice>();
	private double[] ratios;
	private String[] percentTexts;
	private String[] labels;
	private int[] colors;

	/**
	 * 圆环颜色
	 */
	private int ringColor = 0xffd6d6d9;
	/**
	 * 扇形标签的文字颜色
	 */
	private int labelColor = 0xff676769;

	/**
	 * 扇形标签的文字尺寸
	 */
	private int labelTextSize = 13;

	private int centerTextSize = 15;

	/**
	 * 标签里的百分比的文字尺寸
	 */
	private int percentTextSize = 26;

	/**
	 * Pixel sizes kept in step with the dp text sizes by the text size setters.
	 */
	private int labelTextPx;

	private int centerTextPx;

	private int percentTextPx;
	private float innerRadius;

	private float outerRadius;

	private float diameter;
	
	private int viewWidth;
	
	private int viewHeight;
	
	

	static {
		// One fraction digit plus Locale.US gives strings such as "33.3%", and setData parses the
		// part before the last % with Double.parseDouble.
		percentFormat.setMaximumFractionDigits(1);
	}

	public CircularView(Context context) {
		super(context);
		initSizes();
	}

	public CircularView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSizes();
	}

	public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSizes();
	}

	/**
	 * innerRadius and outerRadius are later halved, so they act as the diameters of the ring's two
	 * edges.
	 */
	private void initSizes() {
		innerRadius = WinnerUtils.dpToPx(INNER_RADIUS_DP);
		outerRadius = WinnerUtils.dpToPx(OUTER_RADIUS_DP);
		diameter = WinnerUtils.dpToPx(DIAMETER_DP);
		labelTextPx = WinnerUtils.dpToPx(labelTextSize);
		centerTextPx = WinnerUtils.dpToPx(centerTextSize);
		percentTextPx = WinnerUtils.dpToPx(percentTextSize);
	}

	/**
	 * Null or empty input leaves the previous data in place. vals[i] is paired with colors[i] and
	 * labels[i], so both arrays need at least vals.length entries before this call.
	 */
	public void setData(final double[] vals) {
		if (vals == null || vals.length == 0) {
			return;
		}
		int count = vals.length;
		int i;
		slices.clear();
		ratios = null;
		percentTexts = null;
		sweepAngle = 360;
		double totalVal = 0;
		for (i = 0; i < count; i++) {
			Slice slice = new Slice(vals[i], colors[i], labels[i]);
			totalVal += vals[i];
			slices.add(slice);
		}
		// Sorts by value, largest first; equal values keep their input order because
		// Collections.sort is stable.
		Collections.sort(slices, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareSlices((Slice) lhs, (Slice) rhs);
			}

			public int compareSlices(Slice lhs, Slice rhs) {
				if (lhs.value < rhs.value) {
					return 1;
				} else if (lhs.value > rhs.value) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		// Moves the largest slice to the end, e.g. values {1, 3, 2} become the order 2, 1, 3, so
		// the largest arc is drawn last and receives the rounding remainder.
		Slice firstSlice = slices.remove(0);
		slices.add(firstSlice);
		ratios = new double[count];
		percentTexts = new String[count];
		double totalRatio = 0.0; // 已累计的百分比
		for (i = 0; i < count; i++) {
			Slice slice = slices.get(i);
			double value = slice.value;
			double ratio = value / totalVal;
			// Each non-zero value reserves one degree for a gap, so two non-zero values leave 358
			// degrees for arcs.
			if (value != 0) {
				sweepAngle -= 1.0f;
			}
			String rs = percentFormat.format(ratio);
			int index = rs.lastIndexOf("%");
			if (index > -1) {
				double sv = Double.parseDouble(rs.substring(0, index));
				totalRatio += sv;
				// The last slice absorbs rounding so the shares total 100; with three equal values
				// the first two give 33.3 each and the last becomes 100 - 66.6 = 33.4.
				if (i == count - 1 && totalRatio != 100.0) { // 最后一个百分比，把剩下的凑齐100
					sv = 100-(totalRatio-sv);
				}
				// ratios hold the rounded shares, not value/totalVal, so the arcs match the
				// printed percentages.
				double nsv = sv / 100.0;
				ratios[i] = nsv;
				// Reformatting drops a trailing ".0", e.g. 0.25 yields "25%", so ".0" is added
				// back below to give "25.0".
				String val = percentFormat.format(nsv);
				index = val.lastIndexOf("%");
				if (index > -1) {
					val = val.substring(0, index);
					// 没有小数部分时补上 .0
					if (val.indexOf(".") == -1) {
						val += ".0";
					}
					percentTexts[i] = val;
				}
			}
		}
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	/**
	 * 设置圆环颜色，默认为d6d6d9
	 * @param ringColor
	 */
	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
	}

	/**
	 * 设置扇形标签的文字颜色，默认为676769
	 * @param labelColor
	 */
	public void setLabelColor(int labelColor) {
		this.labelColor = labelColor;
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
		labelTextPx = WinnerUtils.dpToPx(labelTextSize);
	}

	public void setPercentTextSize(int percentTextSize) {
		this.percentTextSize = percentTextSize;
		percentTextPx = WinnerUtils.dpToPx(percentTextSize);
	}

	public void setCenterTextSize(int centerTextSize) {
		this.centerTextSize = centerTextSize;
		centerTextPx = WinnerUtils.dpToPx(centerTextSize);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// mainRadius here is half of outerRadius, the ring's outer edge. The height covers the
		// ring plus, above and below, the label offset, the percent text size and a 20 pixel
		// margin; the width is taken from the spec as given.
		float mainRadius = outerRadius / 2;
		float stawRadius = (outerRadius - innerRadius) / 2;
		int extra = percentTextPx; // 文字的高度，假定一个字符的高度等于字体尺寸
		int height = (int) ((mainRadius + extra + stawRadius / 3 + stawRadius / 2 + 20) * 2);
		setMeasuredDimension(width, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With the arc's stroke centered at innerRadius/2 + padding, the stroke spans exactly from
		// innerRadius/2 to outerRadius/2; for example, converted sizes 75 and 131 give a stroke of
		// 28 centered at 51.5.
		float stawRadius = (outerRadius - innerRadius) / 2; // 圆环的宽度
		float padding = stawRadius / 2; // 圆环宽度的一半

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		float cx = viewWidth >> 1;
		float cy = viewHeight >> 1;
		float mainRadius = innerRadius / 2; // 内圆半径
		float mainOuterRadius = outerRadius / 2; // 外圆半径
		// 扇形的绘图区域，位于圆环宽度的中线上
		RectF oval = new RectF(cx - mainRadius - padding, cy - mainRadius - padding, cx + mainRadius + padding, cy + mainRadius + padding);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		Paint.FontMetrics metrics = null;
		// 绘制中心文字
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setARGB(255, 51, 51, 51);
		textPaint.setTextSize(centerTextPx);
		textPaint.setTextAlign(Align.CENTER);
		metrics = textPaint.getFontMetrics();
		// Baseline that centers the text's full top-to-bottom extent on cy.
		float y = cy + (metrics.bottom - metrics.top) / 2 - metrics.bottom;
		CircularDataFlag flag = getTag() != null ? (CircularDataFlag) getTag() : CircularDataFlag.NORMAL;
		// Placeholder: the caption, a light full ring and thin outlines at both ring edges, drawn
		// without any data.
		if (CircularDataFlag.ABNORMAL == flag) {
			canvas.drawText("暂无资金", cx, y, textPaint);
			Paint topPaint = new Paint();
			topPaint.setAntiAlias(true);
			topPaint.setColor(0xffd6d6d9);
			topPaint.setStrokeWidth(1);
			topPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(cx, cy, mainRadius, topPaint);

			paint.setColor(0xfff6f6f8);
			paint.setStrokeWidth(stawRadius - 2);
			canvas.drawArc(oval, 0, 360, false, paint);
			topPaint = new Paint();
			topPaint.setAntiAlias(true);
			topPaint.setColor(0xffd6d6d9);
			topPaint.setStrokeWidth(1);
			topPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(cx, cy, mainOuterRadius, topPaint);

			return;
		}
		// Any missing array, or any length that differs from colors, skips the chart, including
		// its caption.
		if (ratios == null || colors == null || percentTexts == null || labels == null || slices == null || ratios.length != colors.length
				|| percentTexts.length != colors.length || labels.length != colors.length || slices.size() != colors.length) {
			return;
		}
		canvas.drawText("今日资金", cx, y, textPaint);

		paint.setStrokeWidth(stawRadius);
		// Canvas angles run clockwise from three o'clock, so -90 starts at twelve o'clock.
		double cumulateAngle = -90;
		double totalAngle = 0;

		// 摆放文本时一旦与已占据区域重叠，将y坐标放置于重叠区域的底部
		// 保存所有的已占据区域
		List<RectF> rectList = new ArrayList<RectF>();
		int len2 = slices.size();
		for (int i = 0; i < len2; i++) { // 画出每个扇形图
			// Example: values 1 and 3 give the order [1, 3], a sweepAngle of 358 and ratios 0.25
			// and 0.75. The first arc runs 89.5 degrees from -90, a one-degree gap follows, and
			// the second runs 268.5 degrees to 269, leaving one degree before -90 again.
			double angle = sweepAngle * ratios[i];
			double tmpAngle = totalAngle + angle;
			// Forcing the last arc to the remaining degrees absorbs any floating-point drift in
			// the sum of products.
			if (i == ratios.length - 1 && tmpAngle != sweepAngle) {
				// 最后一个，把剩下的 一下子凑齐
				angle = sweepAngle - totalAngle;
			}
			Slice slice = slices.get(i);
			paint.setColor(slice.color);
			canvas.drawArc(oval, (float) cumulateAngle, (float) angle, false, paint);
			double beginAngle = cumulateAngle;
			double endAngle = cumulateAngle + angle;

			// A zero share draws a zero-length arc, gets no label and adds no gap.
			if (ratios[i] != 0.0) {// 百分比大于0才处理
				// 绘制扇形标签指示线
				cumulateAngle = endAngle + 1; // 加一度，保证扇形之间不相连
				// Labels start a third of the stroke width outside the ring and bend a further
				// half stroke out, on the arc's middle angle; margins 0 and viewWidth bound the
				// text.
				drawSliceLabel(canvas, slice.label, percentTexts[i] + "%", rectList, cx, cy, mainOuterRadius + stawRadius / 3, stawRadius / 3 + mainOuterRadius + padding, beginAngle, angle,
						0, viewWidth, labelColor, slice.color, labelTextPx, percentTextPx);
			}
			totalAngle = tmpAngle;
		}

		// Occupied boxes only matter within one draw pass.
		rectList.clear();
	}

	/**
	 * Draws a dot at the ring, a leader line out to an elbow, a horizontal run, then two text
	 * lines with the percent above the title. percentPaint draws the title in labelColor at
	 * titleSize; titlePaint draws the percent, the dot and the lines in the slice color at
	 * percentSize.
	 */
	private void drawSliceLabel(Canvas canvas, String title, String percent, List<RectF> rectList, float cx, float cy, float size1, float size2, double beginAngle, double angle, float margin1, float margin2, int labelColor, int titleColor, int titleSize,
			int percentSize) {
		Paint percentPaint = new Paint();
		percentPaint.setAntiAlias(true);
		percentPaint.setColor(labelColor);
		percentPaint.setTextSize(titleSize);

		Paint titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(titleColor);
		titlePaint.setTextSize(percentSize);

		double angleOffset = angle / 2;
		// The sin and cos of 90 minus the middle angle equal the cos and sin of that angle, so the
		// points below lie on the middle ray in canvas coordinates, where y grows downward.
		double fixedAngle = 90 - (beginAngle + angleOffset);
		double radians = Math.toRadians(fixedAngle);
		double sin = Math.sin(radians);
		double cos = Math.cos(radians);
		float lineStartX = (float) (cx + size1 * sin);
		float lineStartY = (float) (cy + size1 * cos);
		float textStartX = (float) (cx + size2 * sin);
		float textStartY = (float) (cy + size2 * cos);
		// True when the middle ray points into the left half; the label then runs leftward, with
		// right-aligned text ending at lineEndX.
		boolean left = lineStartX > textStartX;
		FontMetrics titleFontMetrics = percentPaint.getFontMetrics();
		FontMetrics percentFontMetrics = titlePaint.getFontMetrics();
		// 两行文字的总高度
		float textHeight = titleFontMetrics.bottom - titleFontMetrics.top + (percentFontMetrics.bottom - percentFontMetrics.top);
		// Length of the horizontal run: half the smaller text size, raised to at least dpToPx(20).
		float offset = Math.min((float) percentSize, (float) titleSize) / 2;
		// 偏移量至少为20个dp
		offset = Math.max(offset, WinnerUtils.dpToPx(20));
		percentPaint.setTextAlign(Align.LEFT);
		titlePaint.setTextAlign(Align.LEFT);
		if (left) {
			offset = -offset;
			percentPaint.setTextAlign(Align.RIGHT);
			titlePaint.setTextAlign(Align.RIGHT);
		}
		float lineEndX = textStartX + offset;
		// Room between the end of the line and the view edge on the label's side; both texts are
		// ellipsized to fit it.
		float lineWidth = margin2 - lineEndX;
		if (left) {
			lineWidth = lineEndX - margin1;
		}
		String fixedTitle = ViewUtils.ellipsizeText(title, lineWidth, percentPaint);
		String fixedPercent = ViewUtils.ellipsizeText(percent, lineWidth, titlePaint);
		float width = Math.max(percentPaint.measureText(fixedTitle), titlePaint.measureText(fixedPercent));
		float textY = textStartY;
		float textX;
		if (left) { // 文本在左，整体左移一个文本宽度
			textX = lineEndX - width;
		} else {
			textX = lineEndX;
		}

		boolean interact = false;
		boolean overlapped = true;
		int len = rectList.size();
		RectF rect;
		// Each hit moves textY to that box's bottom and rescans from the first box.
		// RectF.intersects is strict, so touching edges do not count, and since textY only grows
		// the loop ends.
		while (overlapped) { // 重复与所有占据区域的比较，直到不再重叠
			overlapped = false;
			for (int i = 0; i < len && !overlapped; i++) {
				rect = rectList.get(i);
				// 与当前的占据区域比较
				if (rect.intersects(textX, textY, textX + width, textY + textHeight)) {
					// 发现交叉，重新设置起始点坐标
					if (left) {
						textY = Math.max(textY, rect.bottom);
						interact = true;
						overlapped = true;
					} else {
						textY = Math.max(textY, rect.bottom);
						interact = true;
						overlapped = true;
					}
				}
			}
		}
		// The title's ascent is negative, so this is the percent descent minus the title's ascent
		// height.
		float bodyHeight = titleFontMetrics.ascent + percentFontMetrics.descent;
		float startX = lineStartX;
		float startY = lineStartY;
		float stopX = textStartX;
		float stopY = textStartY;
		// A moved label keeps its new baseline and the elbow is lifted to meet it; an unmoved
		// label keeps its elbow, and its baseline is pushed down by the same amount instead.
		if (interact) { // 如果有交叉，则重新设置lineY
			stopY = (int) (textY - (percentSize + titleSize) / 2.0f - bodyHeight);
		}
		canvas.drawCircle(startX, startY, 3, titlePaint);
		canvas.drawLine(startX, startY, stopX, stopY, titlePaint);
		canvas.drawLine(stopX, stopY, lineEndX, stopY, titlePaint);
		// 没有交叉时，把基线y下移
		if (!interact) {
			textY = (int) (textY + (percentSize + titleSize) / 2.0f + bodyHeight);
		}
		canvas.drawText(fixedTitle, lineEndX, textY, percentPaint);
		// Places the percent one line above the title, raised by the title ascent and the percent
		// descent.
		canvas.drawText(fixedPercent, lineEndX, textY + titleFontMetrics.ascent - percentFontMetrics.descent, titlePaint);

		// 设置占据区域
		rect = new RectF(textX, textY, textX + width, textY + textHeight);
		rectList.add(rect);

	}

	/**
	 * One input value with the color and label at the same index; setData sorts these by value.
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
}

/*
 * Draws one ring gauge: a coloured arc for a percentage, a remainder arc in a second colour, the
 * percentage text centred inside and a subtitle below. onMeasure formats the text and fixes
 * ringSize, and onDraw reads both, so drawing depends on a measure pass having run first. The
 * setters only store values and never request layout or a redraw.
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

import java.text.NumberFormat;

class PercentRingView extends View {
	/**
	 * Shared by every instance. A value on the 0–100 scale is divided by 100 before formatting,
	 * and the result always shows one decimal, e.g. 12.34 becomes 0.1234 and then "12.3%".
	 */
	private static NumberFormat percentFormat = NumberFormat.getPercentInstance();

	static {
		percentFormat.setMaximumFractionDigits(1);
		percentFormat.setMinimumFractionDigits(1);
	}

	private Paint arcPaint = new Paint();
	private Paint subtitlePaint = new Paint();
	private Paint valuePaint = new Paint();

	private float smallTextSize = WinnerUtils.getDimension(R.dimen.text_size_32);
	private float largeTextSize = WinnerUtils.getDimension(R.dimen.text_size_36);

	/**
	 * Uses the 0–100 scale and stays at -1 until setPercent is called.
	 */
	private double percent = -1;
	private RectF arcRect = new RectF();

	private float ringWidth;
	/**
	 * Degrees left empty at each point where the two arcs meet.
	 */
	private float gapAngle = 2f;

	private int arcColor;
	private int progressColor;

	private String title;
	private String subtitle;
	private String valueText;

	private int subtitleColor;
	private int valueColor;

	/**
	 * Inner diameter of the ring, set by onMeasure and read by onDraw.
	 */
	private float ringSize = -1;

	public PercentRingView(Context context) {
		super(context);
		initPaints();
	}

	private void initPaints() {
		arcPaint.setAntiAlias(true);
		subtitlePaint.setAntiAlias(true);
		valuePaint.setAntiAlias(true);
	}

	public void setPercent(double pct) {
		this.percent = pct;
	}

	public void setRingWidth(float width) {
		this.ringWidth = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setValueColor(int valueColor) {
		this.valueColor = valueColor;
	}

	public void setSubtitleColor(int subtitleColor) {
		this.subtitleColor = subtitleColor;
	}

	public void setArcColor(int arcColor) {
		this.arcColor = arcColor;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MeasureSpec.getSize(widthMeasureSpec);
		// The value text is built only here, so onDraw has no text to show before the first
		// measure.
		valueText = percentFormat.format(percent / 100d);

		valuePaint.setTextSize(smallTextSize);

		// Sized from the widest expected text, "99.9%", so every ring has the same size whatever
		// its value, with 10dp padding on each side.
		float w1 = Math.max(valuePaint.measureText(percentFormat.format(99.9 / 100d)), ViewUtils.getFontHeight(valuePaint))
				+ WinnerUtils.dpToPx(10) * 2;
		// Outer diameter: the stroke adds ringWidth on both sides.
		float w2 = w1 + 2 * ringWidth;
		ringSize = w1;

		float gap = WinnerUtils.dpToPx(5);

		subtitlePaint.setTextSize(largeTextSize);
		// Paint.measureText rejects a null string, so setSubtitle must be called before the view
		// is measured.
		float tw = subtitlePaint.measureText(subtitle);
		float th = ViewUtils.getFontHeight(subtitlePaint);

		// Total height is the ring, a 5dp gap and one line of subtitle. The width is the wider of
		// the ring and the subtitle.
		float width = Math.max(tw, w2);
		int height = 0;
		height += w2;
		height += gap;
		height += th;

		setMeasuredDimension((int) Math.ceil(width), height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		float xBase = getScrollX();
		float yBase = getScrollY();

		float pw = getWidth();

		// The arc rectangle runs along the stroke's centre line, so it is inset by half the stroke
		// and centred horizontally, and the stroke's top edge touches the view's top.
		float ringX = xBase + (pw - ringSize - ringWidth) / 2f;
		float ringY = yBase + ringWidth / 2f;
		float ringW = ringSize + ringWidth;
		float ringH = ringW;

		float stroke = ringWidth;

		// Worked case: gap 2 leaves 356 degrees, and 50 percent gives 178. When less than 1 degree
		// would remain, the arc snaps to the full sweep.
		float sweepAngle = 360f - 2 * gapAngle;
		float arcSweep = (float) (sweepAngle * percent / 100d);
		if (arcSweep > sweepAngle || (sweepAngle - arcSweep) < 1)
			arcSweep = sweepAngle;

		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setColor(arcColor);
		arcRect.set(ringX, ringY, ringX + ringW, ringY + ringH);
		// A negative sweep runs counter-clockwise from 12 o'clock. At 50 percent the coloured arc
		// ends at 92 degrees and the remainder runs clockwise from -88 to 90, which leaves a
		// 2-degree gap at each junction.
		canvas.drawArc(arcRect, -90f, -arcSweep, false, arcPaint);

		arcPaint.setColor(progressColor);
		canvas.drawArc(arcRect, -90f + gapAngle, sweepAngle - arcSweep, false, arcPaint);

		valuePaint.setColor(valueColor);
		valuePaint.setTextSize(smallTextSize);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);

		// Offsets are relative to the ring rectangle, so the text is centred on the ring's centre.
		float vx = ringW / 2f;
		float vy = ringH / 2f;
		vy += ViewUtils.getTextCenterOffset(valuePaint);

		canvas.drawText(valueText, ringX + vx, ringY + vy, valuePaint);

		subtitlePaint.setTextAlign(Paint.Align.CENTER);
		subtitlePaint.setTextSize(largeTextSize);
		subtitlePaint.setColor(subtitleColor);

		float tx = ringW / 2f;
		// Places the subtitle below the rectangle's bottom edge, adding the same 5dp as onMeasure
		// plus the font ascent from ViewUtils.
		float ty = ringW;

		ty += WinnerUtils.dpToPx(5);
		ty += ViewUtils.getFontAscent(subtitlePaint);

		canvas.drawText(subtitle, ringX + tx, ringY + ty, subtitlePaint);
	}

	/**
	 * This colour fills the remainder arc, not the percentage arc.
	 */
	public void setProgressColor(int linearColor) {
		this.progressColor = linearColor;
	}
}

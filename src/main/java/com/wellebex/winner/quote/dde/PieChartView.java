/*
 * Draws a pie chart from a list of coloured slices. setSlices stores the list, writes each slice's
 * share of the summed values into the slice and requests a redraw. onDraw then walks the slices
 * clockwise from the top, filling one arc per slice and printing its whole-number percentage in
 * white inside it. The percent field is only written by setSlices, so slices whose values change
 * need to be passed in again.
 */
package com.wellebex.winner.quote.dde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public class PieChartView extends View {

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PieChartView(Context context) {
		super(context);
		initPaint();
	}

	private Paint paint;

	private void initPaint() {
		paint = new Paint();
	}

	private List<PieSlice> slices;

	/**
	 * Sets the slices for the pie chart and redraws it when there are any.
	 * 
	 * @param slices
	 *            pie slices
	 */
	public void setSlices(List<PieSlice> slices) {
		this.slices = slices;
		if (null != slices && slices.size() > 0) {
			double total = 0;
			for (int i = 0; i < slices.size(); ++i) {
				total += slices.get(i).getValue();
			}

			for (int i = 0; i < slices.size(); ++i) {
				// Each share is the value over the sum, e.g. values 30 and 90 give 0.25 and 0.75.
				slices.get(i).percent = (float) (slices.get(i).getValue() / total);
			}
			postInvalidate();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != slices && slices.size() > 0) {
			// The bounding square is the shorter side minus 10 but never under 100, e.g. a 300x200
			// view gives 190.
			int r = Math.min(getWidth(), getHeight()) - 10;// 画布最短的要保留5个像素的边
			if (r < 100)
				r = 100;
			RectF oval = new RectF(5, 5, r, r);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setTextSize(16);
			paint.setTextAlign(Paint.Align.CENTER);
			double circleCenter = r / 2;// 圆心
			double tempR = circleCenter * 2 / 3;// 设置字所在的圆的半径

			// Canvas angles run clockwise from three o'clock, so 270 starts the first slice at
			// twelve o'clock.
			int begin = 270;
			for (int i = 0; i < slices.size(); ++i) {
				paint.setColor(slices.get(i).getColor());
				// Adding 0.5 before the cast rounds to the nearest degree, e.g. a 0.25 share gives
				// 90.5, which becomes 90.
				int sweep = (int) (slices.get(i).percent * 360 + 0.5);
				canvas.drawArc(oval, begin, sweep, true, paint);

				// 画百分百值
				paint.setColor(Color.WHITE);
				paint.setTextSize(WinnerUtils.dpToPx(12));

				// 百分百值的位置坐标
				double x = circleCenter + tempR
						* Math.cos(Math.PI / 180 * (begin + sweep / 2));
				double y = circleCenter + tempR
						* Math.sin(Math.PI / 180 * (begin + sweep / 2));

				// Labels are drawn only for shares of 5% or more, so thin slices stay unlabelled.
				if (5 <= (int) (slices.get(i).percent * 100)) {
					canvas.drawText(String.valueOf((int) (slices.get(i).percent * 100))
							+ "%", (float) x, (float) y, paint);
				}

				// The next slice starts where this one ended, wrapped into 0 to 359.
				begin = (begin + sweep) % 360;
			}

		}
	}

	// 保存每组值的颜色、每组值的大小以及在总数中所占的比例
	public static class PieSlice {
		private int color;
		private double value;
		private float percent;

		public PieSlice(int color, double value) {
			this.color = color;
			this.value = value;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public double getValue() {
			return value;
		}

		public void setValue(double value) {
			this.value = value;
		}

	}
}

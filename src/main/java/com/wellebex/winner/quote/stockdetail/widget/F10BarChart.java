/*
 * A stacked bar chart for achartengine with its own legend and title layout. The legend shape is a
 * filled square sized from the legend text size, and legend items are spaced 10 dp vertically and
 * 20 dp horizontally. drawTitle writes axis and chart titles only for the first pane, and places
 * them according to the renderer's orientation.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.wellebex.winner.tools.WinnerUtils;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;

/**
 * 用于F10中组合图的条形图绘制
 */
public class F10BarChart extends BarChart {
	public F10BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		// Defaults to stacked bars when no type is given.
		super(dataset, renderer, Type.STACKED);
	}

	public F10BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer, type);
	}

	@Override
	public int getLegendShapeWidth(int seriesIndex) {
		// Side of the legend square: a legend text size of 30 gives 20 px.
		return (int) (mRenderer.getLegendTextSize() - 10);
	}

	@Override
	public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
		float side = getLegendShapeWidth(seriesIndex);
		float halfSide = side / 2;
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		// A square spanning from x to x + side, centred vertically on y.
		canvas.drawRect(x, y - halfSide, x + side, y + halfSide, paint);
		// Restores the caller's style, since the same paint goes on to draw other legend parts.
		paint.setStyle(style);
	}

	@Override
	protected void drawTitle(Canvas canvas, int x, int y, int width, int height, int legendSize, int top, int right, int bottom, int topExtra, Paint paint, Orientation orientation, int chartSeriesCount,
			boolean firstPane) {
		// Other panes draw no titles at all.
		if (firstPane) {
			paint.setColor(mRenderer.getLabelsColor());
			float axisTitleTextSize = mRenderer.getAxisTitleTextSize();
			paint.setTextSize(axisTitleTextSize);
			paint.setTextAlign(Align.LEFT);
			if (orientation == Orientation.HORIZONTAL) {
				paint.setTextAlign(Align.RIGHT);

				paint.setColor(mRenderer.getXLabelsColor());
				// The X title is right-aligned 10 dp in from the right edge, just below the plot's
				// bottom.
				drawText(canvas, mRenderer.getXTitle(), right - WinnerUtils.dpToPx(10), bottom + mRenderer.getLabelsTextSize() - WinnerUtils.dpToPx(10) - axisTitleTextSize, paint, 0);
				for (int i = 0; i < chartSeriesCount; i++) {
					paint.setColor(mRenderer.getYLabelsColor(i));
					// Each scale's Y title goes to the left or right edge, matching that scale's
					// axis alignment.
					if (mRenderer.getYAxisAlign(i) == Paint.Align.LEFT) {
						paint.setTextAlign(Align.LEFT);
						drawText(canvas, mRenderer.getYTitle(i), x + axisTitleTextSize, y + topExtra, paint, 0);
					} else {
						paint.setTextAlign(Align.RIGHT);
						drawText(canvas, mRenderer.getYTitle(i), x + width, y + topExtra, paint, 0);
					}
				}
				paint.setTextSize(mRenderer.getChartTitleTextSize());
				paint.setTextAlign(Align.LEFT);
				// The chart title is left-aligned, so it starts at the horizontal centre rather
				// than being centred on it.
				drawText(canvas, mRenderer.getChartTitle(), x + width / 2, y + mRenderer.getChartTitleTextSize(), paint, 0);
			} else if (orientation == Orientation.VERTICAL) {
				paint.setColor(mRenderer.getXLabelsColor());
				// The X title is drawn with an extra angle of −90 at the horizontal centre, near
				// the bottom.
				drawText(canvas, mRenderer.getXTitle(), x + width / 2, y + height - axisTitleTextSize + mRenderer.getXLabelsPadding(), paint, -90);
				paint.setColor(mRenderer.getYLabelsColor(0));
				paint.setTextAlign(Align.RIGHT);
				drawText(canvas, mRenderer.getYTitle(), right - WinnerUtils.dpToPx(10), top + mRenderer.getLabelsTextSize() + WinnerUtils.dpToPx(10) - axisTitleTextSize, paint, 0);
				paint.setTextSize(mRenderer.getChartTitleTextSize());
				paint.setTextAlign(Align.LEFT);
				drawText(canvas, mRenderer.getChartTitle(), x + axisTitleTextSize, top + height / 2, paint, 0);
			}
		}
	}

	@Override
	public int getLegendItemVerticalSpace() {
		return WinnerUtils.dpToPx(10);
	}

	@Override
	public int getLegendItemHorizontalSpace() {
		return WinnerUtils.dpToPx(20);
	}
}

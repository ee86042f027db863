/*
 * A combined achartengine chart that keeps the library's legend shapes but uses the same title
 * layout and legend spacing as F10BarChart. Both constructors pass their arguments straight to
 * CombinedXYChart. drawTitle writes axis and chart titles only on the first pane, in positions
 * that depend on the renderer's orientation.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.wellebex.winner.tools.WinnerUtils;

import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;

/**
 * 用于F10中组合图的绘制
 */
public class F10CombinedXYChart extends CombinedXYChart {
	public F10CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types) {
		super(dataset, renderer, types);
	}

	public F10CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types, XYChart[] charts) {
		super(dataset, renderer, types, charts);
	}

	@Override
	public int getLegendShapeWidth(int seriesIndex) {
		// Both legend overrides delegate, so legend shapes come from CombinedXYChart itself.
		return super.getLegendShapeWidth(seriesIndex);
	}

	@Override
	public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
		super.drawLegendShape(canvas, renderer, x, y, seriesIndex, paint);
	}

	@Override
	protected void drawTitle(Canvas canvas, int x, int y, int width, int height, int legendSize, int top, int right, int bottom, int topExtra, Paint paint, Orientation orientation, int chartSeriesCount,
			boolean firstPane) {
		// Panes after the first get no titles.
		if (firstPane) {
			paint.setColor(mRenderer.getLabelsColor());
			float axisTitleTextSize = mRenderer.getAxisTitleTextSize();
			paint.setTextSize(axisTitleTextSize);
			paint.setTextAlign(Align.LEFT);
			if (orientation == Orientation.HORIZONTAL) {
				paint.setTextAlign(Align.RIGHT);

				paint.setColor(mRenderer.getXLabelsColor());
				// The X title is right-aligned 10 dp inside the right edge, and shifted by the
				// labels text size minus 10 dp and the axis title size.
				drawText(canvas, mRenderer.getXTitle(), right - WinnerUtils.dpToPx(10), bottom + mRenderer.getLabelsTextSize() - WinnerUtils.dpToPx(10) - axisTitleTextSize, paint, 0);
				for (int i = 0; i < chartSeriesCount; i++) {
					paint.setColor(mRenderer.getYLabelsColor(i));
					// Y titles are drawn once per scale, at the left or right edge according to
					// each scale's axis alignment.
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
				// Left alignment from x + width / 2 makes the chart title begin at the centre.
				drawText(canvas, mRenderer.getChartTitle(), x + width / 2, y + mRenderer.getChartTitleTextSize(), paint, 0);
			} else if (orientation == Orientation.VERTICAL) {
				paint.setColor(mRenderer.getXLabelsColor());
				// In vertical orientation the X title is drawn with an extra angle of −90, and the
				// Y title is right-aligned near the top right.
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
		// Legend rows are 10 dp apart and legend items 20 dp apart, matching F10BarChart.
		return WinnerUtils.dpToPx(10);
	}

	@Override
	public int getLegendItemHorizontalSpace() {
		return WinnerUtils.dpToPx(20);
	}
}

/*
 * Draws a heaped bar chart with a wrapped legend across its top. draw gathers the series titles
 * and runs drawLegendItems twice: once with cal set, to measure the legend height, and once more
 * to paint it. It then widens the renderer's top margin by that height so the inherited chart
 * drawing starts below the legend, and puts the margin back afterwards.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

class LegendBarChart extends F10BarChart {

	public LegendBarChart(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer, BarChart.Type.HEAPED);
	}

	@Override
	public void draw(Canvas canvas, int left, int top, int width, int height,
			Paint paint) {
		int legendSize = mDataset.getSeriesCount();
		String[] titles = new String[legendSize];
		for (int i = 0; i < legendSize; i++) {
			titles[i] = mDataset.getSeriesAt(i).getTitle();
		}

		int legendH = 0;
		int legendLeft = left + mRenderer.getMargins()[1];
		int legendRight = left + width - mRenderer.getMargins()[3];
		// legendSize is reused here. From this point it no longer holds the series count but the
		// value from getLegendSize, which drawLegendItems adds to y as the first row's baseline
		// offset.
		legendSize = getLegendSize(mRenderer, height / 5, mRenderer
				.getAxisTitleTextSize());
		legendH = drawLegendItems(canvas, getRenderer(), titles, legendLeft,
				legendRight, top, width, legendSize, paint, true);

		// draw the legends
		drawLegendItems(canvas, getRenderer(), titles, legendLeft,
				legendRight, top, width, legendSize, paint, false);

		// remedy the current top margin;
		int margin = mRenderer.getMargins()[0];
		// The margin array is changed in place and restored after super.draw; without the restore
		// every redraw would push the plot down by another legend height.
		mRenderer.getMargins()[0] += legendH;
		super.draw(canvas, left, top, width, height, paint);
		// restore the margins;
		mRenderer.getMargins()[0] = margin;
	}

	/**
	 * 绘制图例，cal为true时只计算不绘制，返回图例所占高度
	 */
	protected int drawLegendItems(Canvas canvas, DefaultRenderer renderer,
			String[] titles, int left, int right, int y, int width,
			int legendSize, Paint paint, boolean cal) {
		int sLength = titles.length;
		// heapH starts at 32 and grows by one text size plus the vertical space for each wrap, and
		// the return adds one more text size. With text size 20 and no wrap, the legend reserves
		// round(32 + 20) = 52 pixels.
		float heapH = 32;
		float currentX = left;
		float currentY = y + legendSize;
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(renderer.getLegendTextSize());
		// Bounding by the smaller count keeps both titles[i] and getSeriesRendererAt(i) in range.
		for (int i = 0; i < Math.min(sLength, renderer
				.getSeriesRendererCount()); i++) {
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
			float shapeWidth = getLegendShapeWidth(i);

			String label = titles[i];
			// Series colours are used only when each title has its own renderer; otherwise every
			// shape is light gray.
			if (titles.length == renderer.getSeriesRendererCount()) {
				paint.setColor(r.getColor());
			} else {
				paint.setColor(Color.LTGRAY);
			}

			float[] widths = new float[label.length()];
			paint.getTextWidths(label, widths);

			float wordLength = 0;
			for (float width2 : widths) {
				wordLength += width2;
			}
			// Labels that measure zero width, such as empty titles, are skipped and take no
			// horizontal space.
			if (wordLength > 0) {
				float wholeWidth = getLegendItemHorizontalSpace()
						+ shapeWidth + wordLength;
				// When getExceed returns true for the item's right end, the item starts a new row
				// at left, one text size plus the vertical spacing lower.
				if (getExceed(currentX + wholeWidth, renderer, right, width)) {
					currentX = left;
					currentY += renderer.getLegendTextSize()
							+ getLegendItemVerticalSpace();
					heapH += renderer.getLegendTextSize()
							+ getLegendItemVerticalSpace();
				}

				if (!cal) {
					drawLegendShape(canvas, r, currentX, currentY
							- getFontCenterYToBaseLine(paint), i, paint);
					int prevColor = paint.getColor();
					// A white legend text colour is treated as unset, so the label keeps the
					// series or gray colour; prevColor is put back after the label is drawn.
					if (renderer.getLegendTextColor() != Color.WHITE) {
						paint.setColor(renderer.getLegendTextColor());
					}
					drawString(canvas, label, currentX + shapeWidth
							+ 10.0F, currentY, paint);
					paint.setColor(prevColor);
				}

				currentX += wholeWidth;
			}
		}

		return Math.round(heapH + renderer.getLegendTextSize());
	}
}

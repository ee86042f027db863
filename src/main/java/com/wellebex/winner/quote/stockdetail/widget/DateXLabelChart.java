/*
 * Draws a time chart's x-axis labels, treating each label value as a millisecond timestamp shown
 * as MM-dd, or as yyyy-MM-dd when its year differs from the last label's year. Around each label
 * it can draw a tick mark, a small gray dot on the axis for every label after the first, and a
 * vertical grid line, then hands any custom text labels to drawXTextLabels.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

class DateXLabelChart extends F10TimeChart{
	
	public DateXLabelChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}
	
	@Override
	protected void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas, Paint paint, int left,
			int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
		int length = xLabels.size();
		
		if (length > 0) {
			boolean showLabels = mRenderer.isShowXLabels();
			boolean showGridY = mRenderer.isShowGridY();
			if (showGridY) {
				mGridPaint.setStyle(Paint.Style.STROKE);
				mGridPaint.setStrokeWidth(mRenderer.getGridLineWidth());
			}
			boolean showLabelsTick = mRenderer.isShowTickMarks();
			SimpleDateFormat dataFormat = new SimpleDateFormat();
			
			//与最后一个刻度不同年份的日期显示年份
			long curYear = StockDateUtil.getYear(String.valueOf (Math.round (xLabels.get (length - 1))));
			Paint circlePaint = new Paint();
			circlePaint.setColor(Color.GRAY);
			float radius = WinnerUtils.dpToPx(2.5f);
			for (int i = 0; i < length; i++) {
				long label = Math.round (xLabels.get (i));
				long tempYear = StockDateUtil.getYear(String.valueOf (label));
				if (tempYear != curYear) {
					dataFormat.applyPattern ("yyyy-MM-dd");
				} else {
					dataFormat.applyPattern ("MM-dd");
				}
				
				// The pixel x is the label's distance from minX multiplied by pixels per unit,
				// measured from the plot's left edge.
				float xLabel = (float) (left + xPixelsPerUnit * (label - minX));
				if (showLabels) {
					paint.setColor (mRenderer.getXLabelsColor());
					if (showLabelsTick) {
						canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3,
								paint);
					}
					
					if (i > 0) {
						canvas.drawCircle(xLabel, bottom, radius, circlePaint);
					}
					
					//解决最后一个X轴时间刻度超出View边界显示不全的问题
					Paint.Align align = paint.getTextAlign();
					if (i == length - 1) {
						paint.setTextAlign(Paint.Align.RIGHT);
					}
					drawText(canvas, dataFormat.format (new Date (label)), xLabel,
							bottom + mRenderer.getLabelsTextSize() * 4 / 3 +  mRenderer.getXLabelsPadding(),
							paint, mRenderer.getXLabelsAngle());
					paint.setTextAlign(align);
				}
				if (showGridY) {
					mGridPaint.setColor(mRenderer.getGridColor(0));
					canvas.drawLine(xLabel, bottom, xLabel, top, mGridPaint);
				}
			}
		}
		
		//draw text labels if exists
		drawXTextLabels(xTextLabelLocations, canvas, paint, true, left, top, bottom, xPixelsPerUnit, minX, maxX);
	}

}

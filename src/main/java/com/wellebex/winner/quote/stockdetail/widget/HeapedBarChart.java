/*
 * Stacked bar chart that draws five series as two side-by-side columns per X point: series 0 and 1
 * form the left column, and series 2, 3 and 4 form the right. drawSeries draws series 0 and 2 from
 * the axis and lifts every other series onto the top of the one drawn before it. It writes the
 * lifted Y back into the points and stores them as the previous-series points, so series must be
 * drawn in index order. drawBar places each bar in its column, drawSeriesExtra writes value labels
 * at segment midpoints, and drawLegend lists the entries in a reordered sequence.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

/**
 * 堆叠柱状图：调整图例的顺序和位置，并将柱子分两列叠加绘制。
 * 
 * @ClassName: HeapedBarChart 
 */
class HeapedBarChart extends F10BarChart {
	
	/**
	 *   
	 * @param dataset the multiple series dataset
	 * @param renderer the multiple series renderer
	 * 
	 */
	public HeapedBarChart(XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// Fixes the base chart type to HEAPED.
		super(dataset, renderer, BarChart.Type.HEAPED);
	}

	@Override
	protected int drawLegend(Canvas canvas, DefaultRenderer renderer,
			String[] titles, int left, int right, int top,
			int show_legend_bar_width,
			int show_legend_bar_height, int spacing, Paint paint, boolean show_legend_shape) {

		float totalHeight = 0;
		if (renderer.isShowLegend()) {
			paint.setTextSize(renderer.getLegendTextSize());
			int sLength = Math.min(titles.length,
					renderer.getSeriesRendererCount());
			
			// 调整图例的顺序
			List<SimpleSeriesRenderer> renders = new ArrayList<SimpleSeriesRenderer>(Arrays.asList(renderer
					.getSeriesRenderers()));
			// 移动
			Collections.swap(renders, 0, 1);
			// Swapping indices 0↔1 and 2↔4 needs at least five renderers and five titles. Applying
			// the same swaps to both lists keeps each title paired with its renderer.
			Collections.swap(renders, 2, 4);
			List<String> titleList = new ArrayList<String>(Arrays.asList(titles));
			// 移动
			Collections.swap(titleList, 0, 1);
			Collections.swap(titleList, 2, 4);
			
			// Widest visible entry: shape width plus summed character widths plus a 10 px gap. It
			// stays -1 if no entry is visible.
			float maxWidth = -1;
			
			// 计算图例项的最大宽度
			for (int i = 0; i < sLength; i++) {
				SimpleSeriesRenderer r = renders.get(i);
				float width = 0;
				float shapeWidth = getLegendShapeWidth(i);
				if (r.isShowLegendItem()) {
					String text = titleList.get(i);
					float[] widths = new float[text.length()];
					paint.getTextWidths(text, widths);
					float sum = 0;
					for (float value : widths) {
						sum += value;
					}
					
					width = shapeWidth + sum + 10;
					
					if (width > maxWidth) {
						maxWidth = width;
					}
				}
			}

			// Entries are drawn here only when show_legend_shape is false. They stack down from
			// top + spacing, in a column whose left edge is right minus the widest entry, so the
			// longest title ends at the right edge.
			if (!show_legend_shape) {
				float seriesWidth = right - maxWidth;
				float seriesY = top + spacing;
				
				for (int i = 0; i < sLength; i++) {
					SimpleSeriesRenderer r = renders.get(i);
					float shapeWidth = getLegendShapeWidth(i);
					if (r.isShowLegendItem()) {
						String text = titleList.get(i);
						// The series colour is used only when every title has a renderer;
						// otherwise the shape is light grey.
						if (titles.length == renderer.getSeriesRendererCount()) {
							paint.setColor(r.getColor());
						} else {
							paint.setColor(Color.LTGRAY);
						}
						paint.setTextAlign(Align.LEFT);
						drawLegendShape(canvas, r, seriesWidth,
								seriesY + ViewUtils.getFontHeight(paint) / 2, i, paint);
						float fh = ViewUtils.getFontAscent(paint);
						
						// The shape colour is saved so that a legend text colour override (any
						// value but -1) affects only the text, and is restored afterwards.
						int color = paint.getColor();
						if (renderer.getLegendTextColor() != -1) {
					        paint.setColor(renderer.getLegendTextColor());
				        }
						canvas.drawText(text, seriesWidth + shapeWidth
								+ 10, seriesY + fh, paint);
						
						paint.setColor(color);
						seriesY += renderer.getLegendTextSize()
								+ getLegendItemVerticalSpace();
					}
				}
			}
			// Returns 32 plus the widest entry, rounded, or 0 when the legend is hidden.
			totalHeight = 32 + maxWidth;
		}
		return Math.round(totalHeight);
	}

	/**
	 * 重写 {@link BarChart} 中的方法；除第一个和第三个系列外，其余系列叠加在前一系列之上绘制
	 */
	@Override
	public void drawSeries(Canvas canvas, Paint paint, List<Float> points,
			XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
		// 点占的个数
		int sLength = mDataset.getSeriesCount();
		int pLength = points.size();

		int color = seriesRenderer.getColor();
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		float halfDiffX = getHalfDiffX(points, pLength, sLength);
		
		// points holds x,y pairs, so each step of 2 is one bar, and i / 2 is its point index.
		for (int i = 0; i < pLength; i += 2) {
			float xAxisValue1 = points.get(i);
			float xAxisValue2 = points.get(i + 1);
			
			if (seriesIndex > 0) {
				if (seriesIndex == 2) {
					drawBar(canvas, xAxisValue1, yAxisValue, xAxisValue1, xAxisValue2, halfDiffX,
							sLength, seriesIndex, startIndex, i / 2, paint);
				} else {
					// Stacking: the offset from the axis to the previous series' top is added to
					// this bar's Y. Example: axis at 500 px, previous top at 400 and own top at
					// 450 give 450 + (400 - 500) = 350, a bar from 400 to 350.
					float _yAxisValue = this.getPreviousSeriesPoints().get(i + 1);
					float yAxis = (_yAxisValue - yAxisValue);
					
					xAxisValue2 += yAxis;
					
					// Written back so that the next series stacks on this bar's top and the label
					// pass sees stacked positions.
					points.set(i + 1, xAxisValue2);
					drawBar(canvas, xAxisValue1, _yAxisValue, xAxisValue1, xAxisValue2, halfDiffX,
							sLength, seriesIndex, startIndex, i / 2, paint);
				}
			} else {
				drawBar(canvas, xAxisValue1, yAxisValue, xAxisValue1, xAxisValue2, halfDiffX,
						sLength, seriesIndex, startIndex, i / 2, paint);
			}
		}
		paint.setColor(seriesRenderer.getColor());
		setPreviousSeriesPoints(points);
	}

	@Override
	protected void drawBar(Canvas canvas, float xAxisValue, float yAxisValue,
			float xAxisValue1, float yAxisValue1, float halfDiffX,
			int seriesNum, int seriesIndex, int seriesLength, int by, Paint paint) {
		int scale = mDataset.getSeriesAt(seriesIndex).getScaleNumber();
		
		// Series 0 and 1 go in column 0 and the rest in column 1. With more than two series, x 100
		// and halfDiffX 10 give a left bar of 80–100 and a right bar of 100–120. With two or fewer
		// series, each bar is centred at 90–110.
		int index = (seriesIndex < 2) ? 0 : 1;
		float xMin = xAxisValue - ((mDataset.getSeriesCount() > 2) ? 2 : 1) * halfDiffX + (index) * 2 * halfDiffX;
		float xMax = xMin + 2 * halfDiffX;
		// Delegates to the base drawBar with the series' scale number, passing the top and bottom
		// Y in swapped order.
		drawBar(canvas, xMin, yAxisValue1, xMax, yAxisValue, scale, seriesIndex, seriesLength, by, paint);
	}

	/**
	 * @Title: drawSeriesExtra 
	 * @Description: 扩展点的绘制,绘制点上面的标注值
	 * @param: @param canvas
	 * @param: @param adjustedPrevX
	 * @param: @param adjustedPrevY
	 * @param: @param adjustedX
	 * @param: @param adjustedY
	 * @param: @param seriesIndex
	 * @param: @param pointIndex
	 * @param: @param startIndex
	 * @param: @param paint
	 * @return: void
	 */
	@Override
	protected void drawSeriesExtra(Canvas canvas, float adjustedX, float adjustedY,
			float adjustedPrevX, float adjustedPrevY, int seriesIndex,
			int pointIndex, int startIndex, Paint paint){
		// A fresh Paint on each call keeps the label style from changing the shared paint.
		Paint mPaint = new Paint();
		
		XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) getRenderer().getSeriesRendererAt(seriesIndex);
		
		mPaint.setColor(seriesRenderer.getChartValuesTextColor());
		mPaint.setTextSize(seriesRenderer.getChartValuesTextSize());
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setAntiAlias(true);
		
		double y = getDataset().getSeriesAt(seriesIndex).getY(pointIndex + startIndex);
		
		if (!isNullValue(y)) {
			// The label is drawn at the segment midpoint only when the segment is taller than the
			// font height plus 3 dp of padding above and below. Null values never get a label.
			if (Math.abs(adjustedPrevY - adjustedY) > ViewUtils.getFontHeight(mPaint) + 2 * WinnerUtils.dpToPx(3f)) {
				canvas.drawText(getLabel(seriesRenderer.getChartValuesFormat(), y),
						(adjustedX + adjustedPrevX) / 2, (adjustedY + adjustedPrevY) / 2 + ViewUtils.getTextCenterOffset(paint), mPaint);
			}
		}
	}
	
}

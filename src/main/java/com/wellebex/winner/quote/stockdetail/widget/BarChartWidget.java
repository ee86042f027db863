/*
 * Turns an income-structure response into a vertical bar chart that compares each business line's
 * prior-year and current-year income. getView builds one dataset, renderer and GraphicalView on
 * its first call and keeps them. updateData then rewrites that same dataset and renderer in place,
 * so getView must run first or dataset.clear hits a null field. updateData turns the items into
 * paired x/y arrays and asks computeAxisRangeWithUnit for a scaled range and display unit. It then
 * sets the axis bounds, custom tick labels and colours before asking for a redraw.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.IncomeStructureList;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChartWidget extends AbstractStockChart{

	/**
	 * Created together on the first getView call and reused by every later updateData.
	 */
	private View chartView;
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	
	@Override
	public View getView(Context context) {
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			checkDatasetRenderer(dataset, renderer);
			LegendBarChart chart = new LegendBarChart(dataset, renderer);
			chartView = new GraphicalView(context, chart);
		}
		
		return chartView;
	}

	@Override
	public void updateData(HttpResponse2 packet) {
		IncomeStructureList data = new IncomeStructureList(packet);
		// Only a zero error code is drawn; any other code leaves the previous chart as it was.
		if (data.getErrorCode() == 0) {
			IncomeStructureList.IncomeItem[] items = data.getItems6();
			if (null != items && items.length > 0) {
				int count = items.length;
				
				// xValues and originXValues are overwritten on each pass, so after the loop they
				// hold the last item's values, which set the x range and x labels below.
				Double[] xValues = new Double[2];
				List<Double[]> xValuesList = new ArrayList<Double[]>();
				List<Double[]> yValuesList = new ArrayList<Double[]>();
				String[] titles = new String[count];
				String[] originXValues = new String[2];
				double stepX = 0.5;
				
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				for (int i = 0; i < count; i++) {
					IncomeStructureList.IncomeItem item = items[i];
					String date = item.getEndDate();
					int year = StockDateUtil.getYear(date);
					
					//x轴数据只取年份用作对比
					xValues[0] = (double) (year - 1);
					xValues[1] = (double) year;
					originXValues[1] = date;
					// The end date must be epoch milliseconds or Long.parseLong throws
					// NumberFormatException; originXValues[0] is that instant moved back one
					// calendar year to label the prior-year position.
					calendar.setTimeInMillis(Long.parseLong(date));
					calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
					originXValues[0] = String.valueOf(calendar.getTimeInMillis());
					
					Double[] yValues = new Double[2];
					yValues[0] = WinnerUtils.parseDoubleOrDefault(item.getSameLastIncome(), 0.0);//去年销售收入
					yValues[1] = WinnerUtils.parseDoubleOrDefault(item.getBusIncome(), 0.0);//本年销售收入
					// Negative incomes are drawn as zero, so every value handed to the range
					// computation is zero or more.
					if (yValues[0] < 0) {
						yValues[0] = 0.0;
					}
					if (yValues[1] < 0) {
						yValues[1] = 0.0;
					}
					
					titles[i] = item.getBusName();
					xValuesList.add(xValues);
					yValuesList.add(yValues);
				}
				
				// A unit of 1 fails the power-of-ten test, so the unit is always picked from the
				// data; ranges[3] carries it into the axis title, and yValuesList is rescaled in
				// place.
				double[] ranges = computeAxisRangeWithUnit(yValuesList, 6, 1);
				double minY = ranges[0];
				double maxY = ranges[1];
				double yStep = ranges[2];
				// Example: min 0, max 25 and 6 ticks give a spacing of 5, so labels run 0, 5, …
				// 25.
				double deltaY = (maxY - minY) / (yStep - 1);
				// With last year Y, x runs from Y-1.5 to Y+0.8, which leaves room around the bars
				// at both ends.
				double minX = xValues[0] - stepX;
				double maxX = xValues[xValues.length - 1] + 1.0 - stepX * 0.4;
				
				//清除旧数据
				dataset.clear();
				// Clearing first stops repeated updates from piling up series in the shared
				// dataset.
				addXYSeries(dataset, titles, xValuesList, yValuesList, 0);
				
				setAxisConfig(renderer, "", "收入构成("+unitLabel(ranges[3])+")", minX, maxX, minY, maxY, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
				renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);
				renderer.setBarWidth(36);
				renderer.setShowGrid(true);
				renderer.setShowGridX(false);
				renderer.setShowGridY(false);//set to false could avoid display y grird in Background, show on Foreground
				renderer.setGridColor(Color.GRAY);
				renderer.setShowCustomTextGridX(false);
				renderer.setShowCustomTextGridY(true);
				renderer.setGridLineWidth(1f);
				
				// The first three series get their own colours; the fourth and every later one
				// share the same grey.
				int[] colors = new int[count];
				for(int i = 0; i < count; i++){
					if(i==0){
						colors[i] = 0xFF5BA3ED;
					}else if(i==1){
						colors[i] = 0xFF9761E1;
					}else if(i==2){
						colors[i] = 0xFFFA884B;
					}else if(i>=3){
						colors[i] = 0xFFAFBBC6;
					}
				}
				
				//to set a better presentation in high resolution, we should apply pixel value including bar width
				applyBarStyle(renderer, colors, WinnerUtils.dpToPx(32), 2.0);
				
				renderer.setFitLegend(false);
				renderer.setShowLegend(false);
				// Zero automatic labels on both axes leaves only the custom text labels added
				// below.
				renderer.setYLabels(0);
				renderer.setXLabels(0);
				
				for (int i = 0; i < yStep; i++) {
					double yValue = minY + deltaY * i;
					renderer.addYTextLabel(yValue, NumberFormatter.formatPrecisionForced(String.valueOf(yValue), 0));
				}
				
				for (int i = 0; i < xValues.length; i++) {
					// When StockDateUtil reports quarter 3 the label is the bare year, otherwise
					// it is the full date with "." separators.
					if (StockDateUtil.getQuarter(originXValues[i]) == 3) {
						renderer.addXTextLabel(xValues[i], NumberFormatter.formatPrecisionForced(String.valueOf(xValues[i]), 0));
					} else {
						renderer.addXTextLabel(xValues[i], StockDateUtil.replaceDateSeparator(originXValues[i], "."));
					}
				}
				
				adjustMargins(renderer);
				
				// postInvalidate queues a redraw, so this works off the UI thread too.
				if (chartView != null) {
					chartView.postInvalidate();
				}
			}
		}
	}

	/**
	 * Picks a power-of-ten display unit from the largest column total, divides the caller's list
	 * by it, and returns min, max and tick count from computeTickRange in slots 0 to 2, with the
	 * unit in slot 3.
	 */
	@Override
	protected double[] computeAxisRangeWithUnit(List<Double[]> yValuesList, int yStep, long unit) {
		double[] result = new double[4];
		if (null == yValuesList || yValuesList.size() == 0) {
			result[2] = yStep;
			result[3] = 1.0;
			return result;
		}
		
		boolean MINGreaterThanZeroY = true;
		boolean MAXGreaterThanZeroY = true;
		// Absolute values are summed position by position across all series, with the width taken
		// from the first array; [3,5] and [4,6] give [7,11], so yMax is 11.
		double[] yMaxValues = new double[yValuesList.get(0).length];
		for (Double[] values : yValuesList) {
			for (int i = 0, length = values.length; i < length; i++) {
				double value = values[i];
				if(value < 0) {
					MINGreaterThanZeroY = false;
				} else if (value > 0) {
					MAXGreaterThanZeroY = false;
				}
				yMaxValues[i] += Math.abs(value);
			}
		}
		Arrays.sort(yMaxValues);

		double yMax = yMaxValues[yMaxValues.length - 1];
		if (MINGreaterThanZeroY == true) {
			MAXGreaterThanZeroY = false;
		}
		if (MAXGreaterThanZeroY == true) {
			MINGreaterThanZeroY = false;
		}
		
		//单位应当是一个整数且为10的N次幂
		if(unit <= 1 || unit != (int)Math.pow(10, Math.log10(unit))) {
			long length = (long) Math.log10(yMax);
			if(length < 4) {
				unit = 1;
			} else if(length >= 4 && length < 6) {
				unit = (long) Math.pow(10, 4);
			} else if(length >= 6 && length < 8) {
				unit = (long) Math.pow(10, 6);
			} else if(length >= 8 && length < 10) {
				unit = (long) Math.pow(10, 8);
			} else if(length >= 10 && length < 12) {
				unit = (long) Math.pow(10, 10);
			} else {
				unit = (long) Math.pow(10, 12);
			}
		}
		result[3] = unit;
		
		if (unit > 1) {// 按所选单位缩放数据
			List<Double[]> ret = new ArrayList<Double[]>();
			for (Double[] values : yValuesList) {
				int len = values.length;
				Double[] arr = new Double[len];
				for (int i = 0; i < len; i++) {
					arr[i] = values[i] / unit;
				}
				ret.add(arr);
			}
			
			// The list's contents are replaced instead of reassigned, so the caller sees the
			// scaled values when it builds the series.
			yValuesList.clear();
			yValuesList.addAll(ret);
		}

		
		// The tick range is worked out on the scaled maximum so that labels match the scaled data.
		double[] deltas = computeTickRange(yMax / unit, yStep, MINGreaterThanZeroY, MAXGreaterThanZeroY);
		System.arraycopy(deltas, 0, result, 0, deltas.length);

		return result;
	}

}

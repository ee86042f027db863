/*
 * Builds a two-series bar chart of revenue by year from a TakingPagePacket response. getView
 * creates the dataset, the renderer and an F10BarChart inside a GraphicalView only once.
 * updateData then clears and refills that same dataset and renderer, so getView must run first or
 * those fields are still null. Each item's value goes into one of two series by its quarter, both
 * series share the sorted year axis, and the view is redrawn at the end.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.TakingPagePacket;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 柱状图
 * 
 */

public class BarChartPanel extends AbstractStockChart {

	private View chartView;
	/**
	 * Shared with the chart object, so updateData refills it in place rather than replacing it,
	 * and the existing view draws the new data.
	 */
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;

	/**
	 * 获取承载图表的视图
	 * 
	 * @param context
	 *            ：上下文
	 * @return 承载图表的视图
	 */
	@Override
	public View getView(Context context) {
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			checkDatasetRenderer(dataset, renderer);
			F10BarChart barChart = new F10BarChart(dataset, renderer, BarChart.Type.DEFAULT);
			chartView = new GraphicalView(context, barChart);
		}
		return chartView;
	}

	/**
	 * 更新图表的数据
	 */
	@Override
	public void updateData(HttpResponse2 response2) {
		TakingPagePacket takingPage = new TakingPagePacket(response2);
		// A nonzero error code or an empty item list leaves the previous chart content as it was.
		if (takingPage.getErrorCode() == 0) {
			TakingPagePacket.TakingItem[] items = takingPage.getItems2();
			if (items != null && items.length > 0) {

				int length = items.length;

				// 保存显示的四个年份
				List<Double> yearList = new ArrayList<Double>();
				// 年份对应的第四季度的值
				Map<Double, Double> yearSeasonAmountMap = new HashMap<Double, Double>();
				// 年份对应的第一、二、三季度的值
				Map<Double, Double> _yearSeasonAmountMap = new HashMap<Double, Double>();
				// 年份对应的季度的名称
				Map<Double, Long> sqMap = new HashMap<Double, Long>();

				Double year = null;
				// 将数据放入到Map和X轴刻度的名称中
				for (int i = 0; i < length; i++) {
					TakingPagePacket.TakingItem item = items[i];
					String spDate = item.getEndDate();// 截止日期

					// The year is a double so it can serve directly as the X coordinate.
					year = (double) StockDateUtil.getYear(spDate);
					int index = yearList.size();
					// Only the first four distinct years met, in item order, are kept. Items from
					// later years fail the next check and are dropped.
					if (!yearList.contains(year) && index < 4) {
						yearList.add(year);
					}
					if (yearList.contains(year)) {
						double amount = WinnerUtils.parseDoubleOrDefault(item
								.getRevenue(), 0.0);

						// Quarter value 3 goes to the first series. Any other quarter goes to the
						// second series, and its raw date is kept for labels. Within a year, a
						// later item overwrites an earlier one in the same map.
						if (3 == StockDateUtil.getQuarter(spDate)) {
							yearSeasonAmountMap.put(year, amount);
						} else {
							sqMap.put(year, WinnerUtils.parseLongOrDefault(
									spDate, 0L));
							_yearSeasonAmountMap.put(year, amount);
						}
					}
				}
				int size = yearList.size();
				// 因为有的年份只更新了前三个季度的数据(不包含第四季度),所以这样年份中就会没有第四季度的数据
				for (int i = 0; i < size; i++) {
					Double yearValue = yearList.get(i);
					if (yearSeasonAmountMap.containsKey(yearValue)
							&& !_yearSeasonAmountMap.containsKey(yearValue)) {
						_yearSeasonAmountMap.put(yearValue, 0.0);
					}

					if (!yearSeasonAmountMap.containsKey(yearValue)
							&& _yearSeasonAmountMap.containsKey(yearValue)) {
						yearSeasonAmountMap.put(yearValue, 0.0);
					}
				}

				// 对map中的key值(年份)进行排序
				TreeMap<Double, Double> newYearSeasonAmountMap = new TreeMap<Double, Double>(
						yearSeasonAmountMap);
				// TreeMap iterates its keys in ascending order, so the value arrays line up index
				// by index with yearList once it is sorted below.
				TreeMap<Double, Double> _newYearSeasonAmountMap = new TreeMap<Double, Double>(
						_yearSeasonAmountMap);

				// 取出对应的第四季度的值
				Collection<Double> values1 = newYearSeasonAmountMap.values();

				// 取出对应的前三个季度的值
				Collection<Double> values2 = _newYearSeasonAmountMap.values();

				// 对数据进行排序
				Collections.sort(yearList);

				// 将第四季度的值数组化
				Double pointValues1[] = values1
						.toArray(new Double[] {});

				// 将前三个季度的值数组化
				Double pointValues2[] = values2
						.toArray(new Double[] {});

				// X轴坐标相同
				Double axisXValues[] = (yearList.toArray(new Double[] {}));

				// 将集合中每一个元素是一个数组
				List<Double[]> axisXValuesList = new ArrayList<Double[]>();
				// 数据有序，X轴坐标可以只设置一次
				List<Double[]> pointValuesList = new ArrayList<Double[]>();

				// Both series use the same X array.
				axisXValuesList.add(axisXValues);
				axisXValuesList.add(axisXValues);

				pointValuesList.add(pointValues1);
				pointValuesList.add(pointValues2);

				String mUnitString = "";
				// The second legend title comes from the date of whichever sqMap key the iterator
				// yields first. With no items outside quarter 3 it stays empty.
				if (sqMap.size() > 0) {
					Iterator<Double> iterator = sqMap.keySet().iterator();
					if (iterator.hasNext()) {
						mUnitString = StockDateUtil
								.getChineseQuarter(String.valueOf(sqMap.get(iterator.next())));
					}
				}

				// 计算Y轴的刻度
				double[] axisRange = computeAxisRange(pointValuesList, 6);
				// computeAxisRange returns min, max and tick count, and at index 3 the unit that
				// is passed to unitLabel for the Y title.
				double minYValue = axisRange[0], maxYValue = axisRange[1];
				double axisYNum = axisRange[2];
				// Step between Y labels, e.g. min 0, max 100 and 6 ticks give 20.
				double axisYSpace = (maxYValue - minYValue) / (axisYNum - 1);

				// 计算X轴的刻度
				double minXValue = axisXValues[0] - 0.5;
				// Pads half a unit before the first year and 0.8 after the last, e.g. years 2022
				// to 2024 give 2021.5 to 2024.8, leaving room for the bars.
				double maxXValue = axisXValues[axisXValues.length -1] + 1 -0.2;
				
				// 图例的名称
				String[] titles = new String[] { "", mUnitString };
				// 根据数据的系列，创建添加数据.
				dataset.clear();
				addXYSeries(dataset, titles, axisXValuesList, pointValuesList, 0);

				// 设置XY轴的显示属性
				setAxisConfig(renderer, /* 标题X */"", "" + unitLabel(axisRange[3]) + "",/*
																 * 标题Y
																 */
						minXValue, maxXValue, minYValue, maxYValue,
								/* 坐标轴颜色 */Color.GRAY,
								/* 坐标轴标题的颜色 */Color.BLACK,
								/* 坐标轴数字颜色 */Color.BLACK, Color.BLACK);
				
				int[] colors = { };
				applyBarStyle(renderer, colors, WinnerUtils.dpToPx(16f), 2);
				
				//设置网格
				renderer.setShowGrid(true);
				renderer.setShowGridX(false);
				renderer.setShowGridY(false);
				renderer.setGridColor(Color.GRAY);
				renderer.setShowCustomTextGridX(false);
				renderer.setShowCustomTextGridY(true);
				renderer.setGridLineWidth(1);

				// 去掉Y轴上的数字标签
				renderer.setYLabels(0);
				renderer.setXLabels(axisXValues.length + 1);
				// 隐藏自动生成的标签
				renderer.setXLabels(0);
				for (Double xVlaue : axisXValues) {
					double p = xVlaue;
					String xLabelValue = "";
					// A year with a nonzero value outside quarter 3 and a zero quarter-3 value is
					// labelled with its formatted date. Every other year shows the integer year.
					if(_yearSeasonAmountMap.get(p) != 0 && yearSeasonAmountMap.get(p) == 0){
						xLabelValue = WinnerUtils.formatDateString(String.valueOf(sqMap.get(p))).replaceAll("", "");
					}else{
						xLabelValue = String.valueOf((int)p);
					}
					renderer.addXTextLabel(p, xLabelValue);
				}

				// 设置Y轴显示标签
				for (int i = 0; i < axisYNum; i++) {
					// Labels sit at min + i * step and are formatted with no decimals.
					double textValue = i * axisYSpace + minYValue;
					renderer.addYTextLabel(textValue, NumberFormatter.formatPrecisionForced(String.valueOf(textValue), 0));
				}

				adjustMargins(renderer);

				// The view is only redrawn if getView has already built it. postInvalidate may be
				// called from a non-UI thread.
				if (chartView != null) {
					chartView.postInvalidate();
				}
			}
		}
	}



}

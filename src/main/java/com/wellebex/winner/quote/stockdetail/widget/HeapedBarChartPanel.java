/*
 * Feeds the fields of a CapitalStructurePacket into a HeapedBarChart. updateData parses each item
 * into per-field arrays keyed by year. It orders five series so that indices 0–1 stack in the left
 * column and 2–4 in the right, then scales all values by a unit chosen from the taller stack in
 * computeAxisRangeWithUnit. It then sets the axes, the grid, a bar width taken from the widest
 * formatted value, and year or date labels. getView must run before updateData, because it creates
 * the dataset and renderer that updateData refills.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.CapitalStructurePacket;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeapedBarChartPanel extends AbstractStockChart {

	private View chartView;

	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;

	@Override
	public View getView(Context context) {
		// The chart, dataset and renderer are built once and reused by every later updateData
		// call.
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			checkDatasetRenderer(dataset, renderer);
			HeapedBarChart heapedBarChart = new HeapedBarChart(dataset, renderer);
			chartView = new GraphicalView(context, heapedBarChart);
		}
		return chartView;
	}

	@Override
	public void updateData(HttpResponse2 response2) {
		CapitalStructurePacket capitalStructurePacket = new CapitalStructurePacket(
				response2);

		// Any error code or an empty item list leaves the chart as it was.
		if (capitalStructurePacket.getErrorCode() == 0) {

			CapitalStructurePacket.CapitalItem[] items = capitalStructurePacket.getItems3();
			if (items != null && items.length > 0) {
				int length = items.length;

				// 年份,日期,流动资产,非流动资产,流动负债,非流动负债,股东权益
				Double[] arrayXYear = new Double[length];
				String[] arrayXDate = new String[length];
				
				Double[] arrayCurrAssert = new Double[length];
				Double[] arrayNonCurrAssert = new Double[length];
				Double[] arrayCurrLiability = new Double[length];
				Double[] arrayNonCurrLiability = new Double[length];
				Double[] arrayHolderEquity = new Double[length];

				List<Double[]> axisXValuesList = new ArrayList<Double[]>();
				List<Double[]> pointValuesList = new ArrayList<Double[]>();

				String spDate;
				// 解析出资金的结构
				for (int i = 0; i < length; i++) {
					CapitalStructurePacket.CapitalItem item = items[i];
					spDate = item.getEndDate();

					// 配置数据,把字符换转成double数值
					arrayXYear[i] = (double) StockDateUtil.getYear(spDate);
					arrayXDate[i] = spDate;
					arrayCurrAssert[i] = WinnerUtils.parseDoubleOrDefault(item.getCurrAssert(), 0.0);
					arrayNonCurrAssert[i] = WinnerUtils.parseDoubleOrDefault(item.getNonCurrAssert(), 0.0);
					arrayCurrLiability[i] = WinnerUtils.parseDoubleOrDefault(item.getCurrLiability(), 0.0);
					arrayNonCurrLiability[i] = WinnerUtils.parseDoubleOrDefault(item.getNonCurrLiability(), 0.0);
					arrayHolderEquity[i] = WinnerUtils.parseDoubleOrDefault(item.getHolderEquity(), 0.0);
				}

				// All five series share the same year array as their X values.
				for (int i = 0; i < 5; i++) { /* 只有5组数据 */
					axisXValuesList.add(arrayXYear);
				}

				// 顺序要和图例名称一一对应
				pointValuesList.add(arrayNonCurrAssert);// 非流动资产
				pointValuesList.add(arrayCurrAssert);// 流动资产
				pointValuesList.add(arrayHolderEquity);// 股东权益
				pointValuesList.add(arrayNonCurrLiability);// 非流动负债
				pointValuesList.add(arrayCurrLiability);// 流动负债

				// With unit 1 the override picks the unit itself and replaces the arrays in
				// pointValuesList with scaled copies. The dataset and maxAbsValue below therefore
				// see scaled values, while the original arrays keep the raw ones.
				double[] axisRange = computeAxisRangeWithUnit(pointValuesList, 6, 1);
				double minYValue = axisRange[0], maxYValue = axisRange[1];
				double axisYNum = axisRange[2];
				double axisYSpace = (maxYValue - minYValue) / (axisYNum - 1);

				// The first and last items are the axis ends, so items must arrive in ascending
				// date order. Padding is half a unit on each side, e.g. 2020 to 2023 give 2019.5
				// to 2023.5.
				double minXValue = arrayXYear[0] - 0.5;
				double maxXValue = arrayXYear[arrayXYear.length - 1] + 1 - 0.5;

				// 顺序要和图例名称一一对应
				String[] titles = new String[] { "", "", "", "", "" };

				// apply the colors,then the points at the series.
				dataset.clear();
				addXYSeries(dataset, titles, axisXValuesList, pointValuesList, 0);

				setAxisConfig(renderer,
								/*标题X */"", "" + unitLabel(axisRange[3]) + ")",
								/*标题Y */
								minXValue, maxXValue, minYValue, maxYValue,
								/*坐标轴颜色 */Color.GRAY,
								/*坐标轴标题的颜色 */Color.BLACK,
								/*坐标轴数字颜色 */Color.BLACK, Color.BLACK);
				
				//设置网格
				renderer.setShowGrid(true);
				renderer.setShowGridX(false);
				renderer.setShowGridY(false);
				renderer.setGridColor(Color.GRAY);
				renderer.setShowCustomTextGridX(false);
				renderer.setShowCustomTextGridY(true);
				renderer.setGridLineWidth(1);

				int[] colors = { };
				applyBarStyle(renderer, colors, WinnerUtils.dpToPx(32f), 1);

				renderer.setLegendTextPosition(DefaultRenderer.LengendTextPosition.RIGHT);

				// 去掉自动生成的标签
				renderer.setYLabels(0);
				renderer.setXLabels(0);

				// 显示数值
				NumberFormat numberFormat = NumberFormat.getNumberInstance();
				numberFormat.setMaximumFractionDigits(1);
				numberFormat.setMinimumFractionDigits(1);
				// 默认字体大小
				float textSize = WinnerUtils.dpToPx(14f);
				// Every series gets the same 14 dp value size, so textSize ends at 14 dp. Values
				// are not displayed, but colour and format are still set on each renderer.
				for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
					XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
							.getSeriesRendererAt(i);
					seriesRenderer.setChartValuesTextSize(WinnerUtils.dpToPx(14f));

					// 取所有系列中字体最大的那一个
					if (seriesRenderer.getChartValuesTextSize() > textSize) {
						textSize = seriesRenderer.getChartValuesTextSize();
					}

					// 每一个系列都不显示
					seriesRenderer.setDisplayChartValues(false);
					// 数字颜色为白色
					seriesRenderer.setChartValuesTextColor(Color.WHITE);
					// 设置数值格式
					seriesRenderer.setChartValuesFormat(numberFormat);
				}
				// 取字体的时候，设置
				Paint _paint = new Paint();
				// The bar must fit the widest value. That is the largest scaled absolute value
				// formatted with one decimal, plus an extra ".9" of slack, plus 3 dp of padding on
				// each side.
				_paint.setTextSize(textSize);
				// 计算宽的时候，要多加一位
				float width = _paint.measureText(numberFormat.format(maxAbsValue(pointValuesList)) + ".9");
				// 计算公式为： 文字宽 + 2 * 内边距
				renderer.setBarWidth(width + WinnerUtils.dpToPx(3f) * 2);

				// 设置X,Y轴显示标签
				for (int i = 0; i < arrayXYear.length; i++) {
					double p = arrayXYear[i];
					String xLabelValue = "";
					// Quarter value 3 shows the bare year; any other quarter shows the full date
					// with "." as separator.
					if (StockDateUtil.getQuarter(arrayXDate[i]) == 3) {
						xLabelValue = NumberFormatter.formatPrecisionForced(String.valueOf(p), 0);
					} else {
						xLabelValue = StockDateUtil.replaceDateSeparator(arrayXDate[i], ".");
					}
					

					renderer.addXTextLabel(p, xLabelValue);
				}
				// Y轴
				for (int i = 0; i < axisYNum; i++) {
					// Y labels sit at min + i * step with no decimals; the values are already in
					// the chosen unit.
					double textValue = i * axisYSpace + minYValue;
					renderer.addYTextLabel(textValue, NumberFormatter.formatPrecisionForced(String.valueOf(textValue), 0));
				}

				adjustMargins(renderer);

				if (chartView != null) {
					// 强制重绘刷新图表
					chartView.postInvalidate();
				}
				
			}
		}
	}

	/**
	 * 计算Y,X轴最大最小的值和标签刻度总数 重写此方法的目的是为了改变data的数值，把data逐个除10000或 100000000
	 * 等，（保持原来data数据值的对应关系）
	 * 
	 * @param values
	 *            值的集合
	 * @param ticks
	 *            刻度总数
	 * @param unit
	 *            倍数
	 * @return 最大最小值，刻度总数, 最大最小值超出的 倍值
	 */
	@Override
	protected double[] computeAxisRangeWithUnit(List<Double[]> values, int ticks, long unit) {
		// Slots: min, max, tick count, unit.
		double[] result = new double[4];

		if (values != null && values.size() != 0) {
			double max;
			boolean hasPositive = true, hasNegative = true;

			int count = values.size();

			double temp = 0;
			double sum1 = 0, sum2 = 0;
			// The largest absolute value is found for each series. Series 0–1 add into sum1 and
			// the rest into sum2, matching the two stacked columns, and the taller sum bounds the
			// axis. Example: maxima 30, 20, 10, 15 and 5 give sum1 50, sum2 30 and temp 50.
			for (int i = 0; i < count; i++) {
				Double[] xyValues = values.get(i);
				max = -1;
				for (Double value : xyValues) {
					// 判断正负值
					if (value < 0) {
						hasPositive = false;
					} else if (value > 0) {
						hasNegative = false;
					}

					// 在循环找出集合每个系列中的最大值
					if (Math.abs(value) > max) {
						max = Math.abs(value);
					}
				}
				if (i < 2) {
					sum1 += max;
				} else {
					sum2 += max;
				}
			}

			// 所有系列中最大的值
			temp = Math.max(sum1, sum2);

			// 两个标志最多只保留一个为true
			if (hasPositive) {
				// Any negative value clears hasPositive and any positive value clears hasNegative.
				// All-zero data leaves both true, and here hasPositive wins.
				hasNegative = false;
			}
			if (hasNegative) {
				hasPositive = false;
			}

			// 大于1的数时：以万和亿为单位, 倍数为 unit且是10的倍数, 如果当前传入的单位是10的倍数，则不处理
			if (unit > 1 && unit == (long) Math.pow(10, Math.log10(unit))) {

			} else {
				// 默认为1,即单位与数据实际值保持一致
				long log10 = (long) Math.log10(temp);
				// A caller-supplied power of ten above 1 is kept. Otherwise the unit comes from
				// the integer part of log10(temp): 3.5e9 gives 9, so the unit is 1e8 and the axis
				// max is near 35. A temp of 0 gives negative infinity, which the cast turns into a
				// very negative long, so the unit is 1.
				if (log10 < 4) {
					unit = 1;
				} else if (log10 >= 4 && log10 < 6) {// 万
					unit = (long) Math.pow(10, 4);
				} else if (log10 >= 6 && log10 < 8) {// 百万
					unit = (long) Math.pow(10, 6);
				} else if (log10 >= 8 && log10 < 10) {// 亿
					unit = (long) Math.pow(10, 8);
				} else if (log10 >= 10 && log10 < 12) {// 百亿
					unit = (long) Math.pow(10, 10);
				} else {// 万亿
					unit = (long) Math.pow(10, 12);
				}
			}

			result[3] = unit;

			// 获取到最大值之后，将数据逐个除unit
			if (unit > 1) {
				// Scaled copies replace the list's contents, so the caller's list changes; the
				// original arrays stay as they were.
				List<Double[]> list = new ArrayList<Double[]>();
				for (Double[] xyValues : values) {
					int seriesLength = xyValues.length;
					Double[] temp2 = new Double[seriesLength];
					for (int i = 0; i < seriesLength; i++) {
						temp2[i] = xyValues[i] / unit;
					}
					list.add(temp2);
				}
				// 替换原集合中的数据
				values.clear();
				values.addAll(list);
			}

			// The tick range is computed on the scaled maximum and copied into the leading slots
			// of result.
			double[] aResult = super.computeTickRange(temp/unit, ticks, hasPositive, hasNegative);
			System.arraycopy(aResult, 0, result, 0, aResult.length);
		} else {
			// For null or empty input, min and max stay 0, the tick count is as requested, and the
			// unit is 1.
			result[2] = ticks;
			result[3] = 1;
		}
		return result;
	}

}

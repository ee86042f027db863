/*
 * Helper base for achartengine charts in the stock detail view. It fills an
 * XYMultipleSeriesDataset from parallel per-series arrays and writes layout, colour and axis
 * settings into an XYMultipleSeriesRenderer. It also derives axis ranges and a power-of-ten unit
 * from raw values, and computeAxisRangeWithUnit may rewrite the caller's value list with the
 * scaled values. adjustMargins measures the text labels already on the renderer, so it has to run
 * after they are set. The single field holds the unit names that unitLabel matches to the units
 * computeAxisRangeWithUnit can choose.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

/**
 * @desc ChartEngine图表的通用抽象类
 *
 */
public abstract class AbstractStockChart implements DetailViewProvider {

	/**
	 * @desc 添加XYSeries到数据集中
	 * 
	 * @param dataset
	 * @param titles
	 * @param xValues
	 * @param yValues
	 * @param scale
	 */
	protected void addXYSeries(XYMultipleSeriesDataset dataset, String[] titles, List<Double[]> xValues,
			List<Double[]> yValues, int scale) {
		// Mismatched list sizes drop the whole call silently. Beyond that, each list needs at
		// least titles.length arrays, and each y array needs as many entries as its x array, since
		// the loops index by titles.length and xV.length.
		if (dataset == null || titles == null || xValues == null || yValues == null
				|| xValues.size() != yValues.size()) {
			return;
		}
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			// Series i takes title i and the given scale, so dataset order follows titles and must
			// line up with the renderer order that checkDatasetRenderer compares.
			XYSeries series = new XYSeries(titles[i], scale);
			Double[] xV = xValues.get(i);
			Double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				if (xV[k] == null || yV[k] == null) { // 某value=null将破坏图形，不画点不连线
					continue;
				}
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * Same walk as addXYSeries with a third value per point; zValues is not in the size check, yet
	 * it must also hold one array per title with an entry at every x index.
	 */
	public void addXYValueSeries(XYMultipleSeriesDataset dataset, String[] titles, List<Double[]> xValues, List<Double[]> yValues, List<Double[]> zValues) {
		if (dataset == null || titles == null ||
				xValues == null || yValues == null || xValues.size() != yValues.size())
			return;
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYValueSeries series = new XYValueSeries(titles[i]);
			Double[] xV = xValues.get(i);
			Double[] yV = yValues.get(i);
			Double[] zV = zValues.get(i);
			int len = xV.length;
			for (int j = 0; j < len; j++) {
				// A point is dropped when any of its three values is null.
				if (xV[j] == null || yV[j] == null || zV[j] == null)
					continue;
				series.add(xV[j], yV[j], zV[j]);
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * @desc 添加TimeSeries到数据集中
	 * 
	 * @param dataset
	 * @param titles
	 * @param xValues
	 * @param yValues
	 */
	public void addTimeSeries(XYMultipleSeriesDataset dataset, String[] titles, List<Date[]> xValues,
			List<Double[]> yValues) {
		// Same preconditions as addXYSeries, with Date x values.
		if (dataset == null || titles == null || xValues == null || yValues == null
				|| xValues.size() != yValues.size()) {
			return;
		}
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] xV = xValues.get(i);
			Double[] yV = yValues.get(i);
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				if (xV[k] == null || yV[k] == null) { // 某value=null将破坏图形，不画点不连线
					continue;
				}
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
	}

	/**
	 * @desc 应用ChartEngine默认样式
	 * 
	 * @param p_renderer
	 */
	protected void applyDefaultStyle(XYMultipleSeriesRenderer p_renderer) {
		// With null colours and styles the existing series renderers stay as they are and only the
		// shared layout settings are written.
		applyChartStyle(p_renderer, null, null);
	}

	/**
	 * @desc 应用ChartEngine图表风格
	 * 
	 * @param p_renderer
	 *            XY轴渲染器对象
	 * @param p_colors
	 *            点阵/线的颜色
	 * @param p_styles
	 *            点的形状
	 */
	protected void applyChartStyle(XYMultipleSeriesRenderer p_renderer, int[] p_colors, PointStyle[] p_styles) {
		if (p_renderer == null) {
			return;
		}
		// 是否显示坐标轴
		p_renderer.setShowAxes(true);
		// 是否位于可滚动视图中
		p_renderer.setInScroll(false);
		// 是否可移动
		p_renderer.setPanEnabled(false, false);
		// 是否可点击
		p_renderer.setClickEnabled(false);
		// 图表边界颜色(透明)
		p_renderer.setMarginsColor(Color.TRANSPARENT);
		// 是否显示刻度线(不显示)
		p_renderer.setShowTickMarks(false);
		// 图表边距
		int pad = WinnerUtils.dpToPx(15);
		int headPad = WinnerUtils.dpToPx(15);
		int leftPad = WinnerUtils.dpToPx(15);
		float titleTextSize = WinnerUtils.dpToPx(20);
		float labelTextSize = WinnerUtils.dpToPx(15);
		float legendTextSize = WinnerUtils.dpToPx(15);
		// 图例自适应
		p_renderer.setFitLegend(true);
		// 强制设置图例高度
		p_renderer.setLegendHeight(WinnerUtils.dpToPx(20));
		// 坐标轴标题文字大小
		p_renderer.setAxisTitleTextSize(WinnerUtils.dpToPx(15));
		// 图表主标题文字大小
		p_renderer.setChartTitleTextSize(titleTextSize);
		// 图例顶部文本位置
		p_renderer.setLegendTextPosition(DefaultRenderer.LengendTextPosition.TOP);
		// 图例文本对齐方式(右)
		p_renderer.setLegendTextAlign(Align.RIGHT);
		// In vertical orientation the x labels are pulled back by 10 dp; adjustMargins later
		// subtracts this padding, which widens that margin by the same 10 dp.
		if (p_renderer.getOrientation() != Orientation.HORIZONTAL) {
			// x轴标签间隔
			p_renderer.setXLabelsPadding(-WinnerUtils.dpToPx(10));
		}
		// 坐标轴标签文字大小
		p_renderer.setLabelsTextSize(labelTextSize);
		// 图例文字大小
		p_renderer.setLegendTextSize(legendTextSize);
		// 图例文字颜色（黑色）
		p_renderer.setLegendTextColor(Color.BLACK);
		// 点阵的尺寸
		p_renderer.setPointSize(5);
		// 设置图例可见
		p_renderer.setShowLegend(true);
		if (p_renderer.getOrientation() == Orientation.HORIZONTAL) {
			// x轴标签对齐方式
			p_renderer.setXLabelsAlign(Align.CENTER);
			// y轴标签对齐方式
			p_renderer.setYLabelsAlign(Align.RIGHT);
		} else {
			// x轴标签对齐方式
			p_renderer.setXLabelsAlign(Align.RIGHT);
			// y轴标签对齐方式
			p_renderer.setYLabelsAlign(Align.CENTER);
		}
		// In horizontal orientation adjustMargins adds this padding to the left margin when the Y
		// labels are right-aligned.
		if (p_renderer.getOrientation() == Orientation.HORIZONTAL) {
			// y轴标签间隔
			p_renderer.setYLabelsPadding(WinnerUtils.dpToPx((float) 7.5));
		} else {
			// y轴标签间隔
			p_renderer.setYLabelsPadding(WinnerUtils.dpToPx((float) 15.5));
		}
		// The paint takes the renderer's labels text size, so setLabelsTextSize above must run
		// before it; otherwise the margins would be sized from the previous text size.
		Paint p = new Paint();
		p.setTextSize(p_renderer.getLabelsTextSize());

		// The vertical label shift takes opposite signs per orientation; the horizontal value is
		// read back below when the label margin is built.
		if (p_renderer.getOrientation() == Orientation.HORIZONTAL) {
			p_renderer.setYLabelsVerticalPadding(-ViewUtils.getTextCenterOffset(p));
		} else {
			// y轴刻度标签文本垂直位移
			p_renderer.setYLabelsVerticalPadding(ViewUtils.getTextCenterOffset(p));
		}
		float textAscent = ViewUtils.getFontAscent(p);

		// Label margin is 15 dp plus the font ascent, truncated to int; in horizontal orientation
		// the vertical label padding set above is added as well.
		int labelMargin = (int) (WinnerUtils.dpToPx(15) + textAscent);
		if (p_renderer.getOrientation() == Orientation.HORIZONTAL) {
			labelMargin = (int) (labelMargin + p_renderer.getYLabelsVerticalPadding());
		}
		// 图表边际
		if (p_renderer.getOrientation() == Orientation.HORIZONTAL) {
			// Margins are ordered top, left, bottom, right: horizontal puts the label margin on
			// top and 15 dp on the other sides, while vertical uses 15 + 12 = 27 dp first and the
			// label margin second.
			p_renderer.setMargins(new int[] { labelMargin, headPad, pad, leftPad });
		} else {
			p_renderer.setMargins(new int[] { leftPad + WinnerUtils.dpToPx(12), labelMargin, headPad, pad });
		}
		// A non-null colour array replaces every existing series renderer with one per colour,
		// line width 1; when styles are given, p_styles must be at least as long as p_colors.
		if (p_colors != null) {
			// 移除所有旧曲线样式
			p_renderer.removeAllRenderers();
			// 逐条曲线设定格式
			int length = p_colors.length;
			for (int i = 0; i < length; i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				// 曲线颜色
				r.setColor(p_colors[i]);
				// 曲线宽度
				r.setLineWidth(1);
				if (p_styles != null) {
					// 曲线点样式
					r.setPointStyle(p_styles[i]);
				}
				p_renderer.addSeriesRenderer(r);
			}
		}
	}

	/**
	 * @desc 应用ChartEngine柱状图风格
	 * 
	 * @param p_renderer
	 * @param p_colors
	 * @param p_barWidth
	 * @param p_barSpacing
	 */
	protected void applyBarStyle(XYMultipleSeriesRenderer p_renderer, int[] p_colors, float p_barWidth,
			double p_barSpacing) {
		if (p_renderer == null) {
			return;
		}
		// Bar styling is the full chart style with colours and no point styles, then bar width and
		// spacing.
		applyChartStyle(p_renderer, p_colors, null);
		// 柱宽
		p_renderer.setBarWidth(p_barWidth);
		// 柱间距
		p_renderer.setBarSpacing(p_barSpacing);
	}

	/**
	 * 为每条曲线分别设定格式
	 * @param renderer
	 * @param colors
	 * @param styles
	 */
	protected void addSeriesRenderers(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
		// Null colours leave the renderer unchanged; otherwise the renderer must be non-null, and
		// old renderers are discarded so the new ones match series indexes from zero.
		if (colors == null) {
			return;
		}
		// 移除所有旧曲线样式
		renderer.removeAllRenderers();
		// 逐条曲线设定格式
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			// 曲线颜色
			r.setColor(colors[i]);
			// 曲线宽度
			r.setLineWidth(1);
			if (styles != null) {
				// 曲线点样式
				r.setPointStyle(styles[i]);
			}
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * 
	 * @param p_renderer
	 * @param p_colors 每条柱子的颜色
	 * @param p_styles
	 * @param p_barWidth
	 * @param p_barSpacing
	 */
	protected void applyBarChartStyle(XYMultipleSeriesRenderer p_renderer, int[] p_colors, PointStyle[] p_styles,
			float p_barWidth, double p_barSpacing) {
		// Unlike applyBarStyle this skips applyChartStyle and has no null check, so p_renderer
		// must be non-null and the general layout settings are not written here.
		addSeriesRenderers(p_renderer, p_colors, p_styles);
		// 柱宽
		p_renderer.setBarWidth(p_barWidth);
		// 柱间距
		p_renderer.setBarSpacing(p_barSpacing);
	}

	/**
	 * @desc 设置XY轴的取值范围、标题等
	 * 
	 * @param p_renderer
	 * @param p_xTitle
	 * @param p_yTitle
	 * @param p_xMin
	 * @param p_xMax
	 * @param p_yMin
	 * @param p_yMax
	 * @param p_xAxisColor
	 * @param p_yAxisColor
	 * @param p_xLabelsColor
	 * @param p_yLabelsColor
	 */
	protected void setAxisConfig(XYMultipleSeriesRenderer p_renderer, String p_xTitle, String p_yTitle, double p_xMin,
			double p_xMax, double p_yMin, double p_yMax, int p_xAxisColor, int p_yAxisColor, int p_xLabelsColor,
			int p_yLabelsColor) {
		// A null title skips every axis setting, ranges and colours included.
		if (p_renderer == null || p_xTitle == null || p_yTitle == null) {
			return;
		}
		p_renderer.setXTitle(p_xTitle);
		p_renderer.setYTitle(p_yTitle);
		p_renderer.setXAxisMin(p_xMin);
		p_renderer.setXAxisMax(p_xMax);
		p_renderer.setYAxisMin(p_yMin);
		p_renderer.setYAxisMax(p_yMax);
		// The scale-0 Y origin is set to 0, which adjustMargins compares with the Y min and max to
		// pick the side that gets extra room.
		p_renderer.setYAxisOrigin(0, 0);
		// x轴颜色
		p_renderer.setXAxisColor(p_xAxisColor);
		// y轴颜色
		p_renderer.setYAxisColor(p_yAxisColor);
		// x轴坐标颜色
		p_renderer.setXLabelsColor(p_xLabelsColor);
		// y轴坐标颜色
		p_renderer.setYLabelsColor(0, p_yLabelsColor);
	}

	/**
	 * @desc 四边边距根据Y轴标签文字对齐方式进行自适应调整
	 * 
	 * @param p_renderer
	 */
	protected void adjustMargins(XYMultipleSeriesRenderer p_renderer) {
		// Changes go straight into the array returned by getMargins; no setMargins call follows.
		if (p_renderer == null || p_renderer.getScalesCount() < 1) {
			return;
		}
		if (p_renderer.getOrientation() == Orientation.HORIZONTAL) {
			// 横列中四边边距的自适应调整
			int[] margins = p_renderer.getMargins();
			// With no Y text labels this width is -1, so the margin shrinks by 1 px instead of
			// growing.
			float maxYLabelWidth = maxYLabelWidth(p_renderer, 0);
			if (p_renderer.getYLabelsAlign(0) == Align.RIGHT) {
				// Example: widest label 80 px, left margin 45, padding 22.5 gives (int) 147.5 =
				// 147.
				margins[1] = (int) (maxYLabelWidth + margins[1] + p_renderer.getYLabelsPadding());
			}
			if (p_renderer.getScalesCount() > 1) {
				maxYLabelWidth = maxYLabelWidth(p_renderer, 1);
				if (p_renderer.getYLabelsAlign(1) == Align.LEFT) {
					margins[3] = (int) (maxYLabelWidth + margins[3] + p_renderer.getYLabelsPadding());
				}
			}
			// Origin at the Y minimum adds 4/3 of the label text size to the bottom, e.g. 45 px
			// text adds 60; at the maximum the top gets 4/3 and the bottom half; otherwise only
			// the bottom gets half.
			if (p_renderer.getYAxisOrigin(0) == p_renderer.getYAxisMin(0)) {
				margins[2] = (int) (margins[2] + p_renderer.getLabelsTextSize() * 4f / 3f);
			} else if (p_renderer.getYAxisOrigin(0) == p_renderer.getYAxisMax(0)) {
				margins[0] = (int) (margins[0] + p_renderer.getLabelsTextSize() * 4f / 3f);
				margins[2] = (int) (margins[2] + p_renderer.getLabelsTextSize() / 2f);
			} else {
				margins[2] = (int) (margins[2] + p_renderer.getLabelsTextSize() / 2f);
			}
		} else {
			// 竖列中默认四边边距
			int[] margins = p_renderer.getMargins();
			// -1 when there are no X text labels.
			float maxXLabelWidth = maxXLabelWidth(p_renderer);
			if (p_renderer.getXLabelsAlign() == Align.RIGHT) {
				// If applyChartStyle set the X padding to -10 dp, subtracting it adds 10 dp and
				// the 5.5 dp is taken back, for a net width plus margin plus 4.5 dp.
				margins[2] = (int) (maxXLabelWidth + margins[2] - p_renderer.getXLabelsPadding()
						- WinnerUtils.dpToPx((float) 5.5));
			}
			// Same origin rule as the horizontal branch, applied to slots 3 and 1 instead of 2 and
			// 0.
			if (p_renderer.getYAxisOrigin(0) == p_renderer.getYAxisMin(0)) {
				margins[3] = (int) (margins[3] + p_renderer.getLabelsTextSize() * 4f / 3f);
			} else if (p_renderer.getYAxisOrigin(0) == p_renderer.getYAxisMax(0)) {
				margins[1] = (int) (margins[1] + p_renderer.getLabelsTextSize() * 4f / 3f);
				margins[3] = (int) (margins[3] + p_renderer.getLabelsTextSize() / 2f);
			} else {
				margins[3] = (int) (margins[3] + p_renderer.getLabelsTextSize() / 2f);
			}
		}
	}

	/**
	 * @desc 求多组数据中绝对值最大的数值
	 * 
	 * @param values
	 *            多组数据(也可一组)
	 */
	protected double maxAbsValue(List<Double[]> values) {
		// Returns the signed value with the largest magnitude, e.g. {3, -7, 5} gives -7, and ties
		// keep the first value seen. A null or empty list, or all-null entries, give -1, which
		// can't be told apart from a real -1.
		double max = -1;
		if (null == values || values.size() == 0) {
			return max;
		}
		double maxAbs = -1;
		for (Double[] value : values) {
			for (int i = 0; i < value.length; i++) {
				if (value[i] != null) {
					if (Math.abs(value[i]) > maxAbs) {
						maxAbs = Math.abs(value[i]);
						max = value[i];
					}
				}
			}
		}
		return max;
	}

	/**
	 * @desc 根据ChartEngine图表数据计算出XY轴范围及Y轴单位
	 * 
	 * @param values
	 *            ChartEngine图表数据
	 * @param ticks
	 *            坐标系刻度
	 * @return double[ticks]={yMin,yMax,ticks,yChange}
	 */
	protected double[] computeAxisRange(List<Double[]> values, int ticks) {
		// A unit of 1 never passes the unit check, so the unit is always chosen from the data.
		return computeAxisRangeWithUnit(values, ticks, 1);
	}

	/**
	 * @desc 根据ChartEngine图表数据计算出XY轴范围及指定的Y轴单位
	 * 
	 * @param values
	 *            ChartEngine图表数据
	 * @param ticks
	 *            坐标系刻度
	 * @param unit
	 *            指定的Y轴单位
	 * @return double[ticks]={yMin,yMax,ticks,yChange}
	 */
	protected double[] computeAxisRangeWithUnit(List<Double[]> values, int ticks, long unit) {
		// Zeros clear neither flag, so all-zero data leaves both true; one negative clears
		// allBigger and one positive clears allLess.
		boolean allBigger = true; // 是否数值都比0大
		boolean allLess = true; // 是否数值都比0小
		double maxValue = -1; // 数据中的最大绝对值
		double[] axis = new double[4];
		// Null or empty input gives range 0..0 with the given tick count and unit 1, and the list
		// is not touched.
		if (null == values || values.size() == 0) {
			axis[0] = 0;
			axis[1] = 0;
			axis[2] = ticks;
			axis[3] = 1;
			return axis;
		}
		for (Double[] value : values) {
			for (Double in : value) {
				if (null != in) {
					if (in < 0) {
						allBigger = false;
					} else if (in > 0) {
						allLess = false;
					}
					if (Math.abs(in) > maxValue) {
						maxValue = Math.abs(in);
					}
				}
			}
		}
		// With no negatives the data counts as non-negative even if no positive was seen, so both
		// flags are never true past here.
		if (allBigger) {
			allLess = false;
		}

		// A caller unit is kept only when it exceeds 1 and equals 10 to the power of its own
		// log10. Otherwise the unit is picked from the integer part of log10 of the largest
		// magnitude, e.g. 23,456,789 gives p = 7 and unit 10^6.
		if (!(unit > 1 && unit == (long) Math.pow(10, Math.log10(unit)))) {
			// If every entry is null, maxValue is still -1, log10 gives NaN, p becomes 0 and unit
			// 1, and the tick range later ends up with base 0.
			long p = (long) Math.log10(maxValue);
			if (p < 4)
				unit = 1;
			else if (p >= 4 && p < 6)
				unit = (long) Math.pow(10, 4);
			else if (p >= 6 && p < 8)
				unit = (long) Math.pow(10, 6);
			else if (p >= 8 && p < 10)
				unit = (long) Math.pow(10, 8);
			else if (p >= 10 && p < 12)
				unit = (long) Math.pow(10, 10);
			else
				unit = (long) Math.pow(10, 12);
		}
		axis[3] = unit;
		// Scaled values replace the contents of the caller's list, so the list must be mutable,
		// and readers see values divided by the unit; nulls stay null.
		if (unit > 1) {
			List<Double[]> newValues = new ArrayList<Double[]>(1);
			for (Double[] value : values) {
				int len = value.length;
				Double[] vv = new Double[len];
				for (int j = 0; j < len; j++) {
					if (value[j] != null) {
						vv[j] = value[j] / unit;
					}
				}
				newValues.add(vv);
			}
			values.clear();
			values.addAll(newValues);
		}
		// e.g. 23,456,789 / 10^6 gives about 23.46 for the tick range.
		maxValue = maxValue / unit;
		double[] tickRanges;
		// All-zero data gets a symmetric half-width of 0.5 with ticks halved, e.g. 6 becomes 3 and
		// then 5 ticks in the mixed layout.
		if (maxValue == 0) {
			maxValue = 0.5d;
			ticks = ticks / 2;
			allLess = false;
			allBigger = false;
		}
		// The third argument is allBigger and the fourth allLess, so data with no negatives
		// reaches the isAllLess branch and gets [0, base], and data with no positives gets [-base,
		// 0].
		tickRanges = computeTickRange(maxValue, ticks, allBigger, allLess);
		// Min, max and tick count fill slots 0 to 2; slot 3 keeps the unit.
		System.arraycopy(tickRanges, 0, axis, 0, tickRanges.length);
		return axis;
	}

	/**
	 * @desc 根据数据数值大小、坐标轴刻度数和指定数据的正负性计算XY轴范围
	 * 
	 * @param maxValue
	 *            最大数值
	 * @param ticks
	 *            X或Y轴刻度数
	 * @param isAllLess
	 *            是否全为正
	 * @param isAllBigger
	 *            是否全为负
	 * @return
	 */
	protected double[] computeTickRange(double maxValue, int ticks, boolean isAllLess, boolean isAllBigger) {
		double[] tickRanges = new double[3];// 0-min,1-max,2-ticks个数
		// base rounds the largest magnitude up to a step: 0.5 or 1 within [0, 1], 5 or 10 within
		// (1, 10], and above that the next multiple of its leading power of ten.
		double base = 1;
		// 分刻度的基数选择
		if (maxValue >= 0 && maxValue <= 1) {
			int d = (int) Math.ceil(maxValue / 0.1);
			base = d <= 5 ? 0.5 : 1;
		} else if (maxValue > 1 && maxValue <= 10) {
			int d = (int) Math.ceil(maxValue / 1);
			base = d <= 5 ? 5 : 10;
		} else {
			// Example: 23.45 gives dd 10, nnn 2, base 30. An exact power of ten is stepped down
			// first, so 100 gives dd 10, nnn 10, base 110.
			int dd = (int) Math.pow(10, (int) Math.log10(maxValue));
			// 特殊的maxValue
			if (maxValue == dd) {
				dd = dd / 10;
			}
			int nnn = (int) (maxValue / dd);
			base = (nnn + 1) * dd;
		}
		// Non-positive data gets [-base, 0] and non-negative data [0, base], each with ticks;
		// mixed data spans both sides around one shared zero tick, so 6 ticks become 11.
		if (isAllBigger) {
			tickRanges[0] = -base;
			tickRanges[1] = 0;
			tickRanges[2] = ticks;
		} else if (isAllLess) {
			tickRanges[0] = 0;
			tickRanges[1] = base;
			tickRanges[2] = ticks;
		} else {
			tickRanges[0] = -base;
			tickRanges[1] = base;
			tickRanges[2] = (ticks * 2) - 1;
		}
		return tickRanges;
	}

	/**
	 * @desc 获取Y轴最大标签宽度
	 * 
	 * @param p_yScale
	 * @return
	 */
	private float maxYLabelWidth(XYMultipleSeriesRenderer p_renderer, int p_yScale) {
		float maxYLabelWidth = -1;
		// Measures each Y text label of the given scale with a paint at the renderer's label size;
		// -1 when there are none.
		Double[] labels = p_renderer.getYTextLabelLocations(p_yScale);
		Paint p = new Paint();
		p.setTextSize(p_renderer.getLabelsTextSize());
		for (Double label : labels) {
			float len = p.measureText(p_renderer.getYTextLabel(label, p_yScale));
			maxYLabelWidth = len > maxYLabelWidth ? len : maxYLabelWidth;
		}
		return maxYLabelWidth;
	}

	/**
	 * @desc 获取X轴最大标签宽度
	 * 
	 * @param p_renderer
	 * @return
	 */
	private float maxXLabelWidth(XYMultipleSeriesRenderer p_renderer) {
		float maxXLabelWidth = -1;
		Double[] labels = p_renderer.getXTextLabelLocations();
		Paint p = new Paint();
		p.setTextSize(p_renderer.getLabelsTextSize());
		for (Double label : labels) {
			// Same as the Y measurement, taking each X label's toString.
			float len = p.measureText(p_renderer.getXTextLabel(label).toString());
			maxXLabelWidth = len > maxXLabelWidth ? len : maxXLabelWidth;
		}
		return maxXLabelWidth;
	}

	/**
	 * @desc 校验Dataset和Renderer的一致性
	 * 
	 * @param dataset
	 * @param renderer
	 */
	protected void checkDatasetRenderer(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		// Throws IllegalArgumentException on a null argument or when the series and renderer
		// counts differ.
		if (dataset == null || renderer == null || dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
			throw new IllegalArgumentException("Dataset and renderer should be not null "
					+ "and should have the same number of series");
		}
	}

	/**
	 * Names for exponents 4, 6, 8, 10 and 12 in that order, matching the units
	 * computeAxisRangeWithUnit can choose.
	 */
	private String[] unitNames = new String[] { "万", "百万", "亿", "百亿", "万亿" };

	/**
	 * @desc 根据单位代码获取单位的名
	 */
	protected String unitLabel(double unit) {
		// Integer part of log10, e.g. 10^8 gives 8 and index 2; unit 1 or any other exponent
		// returns "".
		int jg = (int) Math.log10(unit);
		if (jg == 4) {
			return unitNames[0];
		} else if (jg == 6) {
			return unitNames[1];
		} else if (jg == 8) {
			return unitNames[2];
		} else if (jg == 10) {
			return unitNames[3];
		} else if (jg == 12) {
			return unitNames[4];
		} else {
			return "";
		}
	}

}

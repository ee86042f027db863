/*
 * Shows the top ten holders' holding ratios as horizontal bars, each labelled with its rank, the
 * holder's name and the change in holding. getView builds the dataset, the renderer and the chart
 * view once. updateData parses the reply and computes the axes on the calling thread, then posts
 * every dataset and renderer change to the UI thread. updateData uses view, dataset and renderer,
 * so getView must run before it.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.CapitalItem;
import com.wellebex.winner.packet.web.f10.Top10TraHolderPage;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StockCapitalTop10Tab extends AbstractStockChart {
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private View view;

	@Override
	public View getView(Context context) {
		// Built once; later calls return the same view, so each update redraws it.
		if (view == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();

			checkDatasetRenderer(dataset, renderer);
			final StockCapitalTop10VerticalChart chart = new StockCapitalTop10VerticalChart(dataset, renderer, BarChart.Type.DEFAULT);
			view = new GraphicalView(context, chart);
		}

		return view;
	}

	@Override
	public void updateData(HttpResponse2 response) {
		final Top10TraHolderPage page = new Top10TraHolderPage(response);
		// An error code or an empty list leaves the chart as it was.
		if (page.getErrorCode() != 0)
			return;

		final CapitalItem[] items = page.getItems14();
		if (items == null || items.length <= 0)
			return;

		final int len = items.length;
		Double[] ranks = new Double[len];

		Double[] xList = new Double[len];
		for (int i = 0; i < len; i++) {
			// A ratio that cannot be parsed becomes a zero-length bar. Bars sit at x = 1..n in
			// list order.
			ranks[i] = WinnerUtils.parseDoubleOrDefault(items[i].getHoldRatio(), 0d);
			xList[i] = (double) (i + 1);
		}

		List<Double[]> rankSeries = new ArrayList<Double[]>();
		rankSeries.add(ranks);

		List<Double[]> xSeries = new ArrayList<Double[]>();
		xSeries.add(xList);

		// 坐标轴区间
		double[] range = computeAxisRange(rankSeries, 6);
		double yLow = range[0];
		double yHigh = range[1];
		double yStep = (yHigh - yLow) / (range[2] - 1);

		// With 10 items the x range is 0.5 to 10.8: half a slot before the first bar and 0.8 after
		// the last.
		double xMin = xList[0] - 0.5d;
		double xMax = xList[xList.length - 1] + 1d - 0.2;
		String[] titles = new String[] { "" };

		// The reply comes on a network thread; the dataset and renderer change on the UI thread,
		// between draws of the chart.
		view.post(new Runnable() {
			@Override
			public void run() {
				// Cleared first, so repeated replies replace the series rather than stacking new
				// ones.
				dataset.clear();
				addXYSeries(dataset, titles, xSeries, rankSeries, 0);

				// 垂直显示
				setAxisConfig(renderer, "", "持股占比(%)", xMin, xMax, yLow,
						(1d + yHigh) - 0.5d, 0xff000000, 0xff000000, 0xff000000,
						0xff000000);
				renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);

				// The same colour is used for the bar values written next to each bar.
				int barColor = 0xff7e66f4;
				int[] colors = new int[] { barColor };
				applyBarStyle(renderer, colors, WinnerUtils.dpToPx(12), 2.5);

				// 底部坐标轴名称
				renderer.setLabelsTextSize(WinnerUtils.dpToPx(13));
				renderer.setXLabelsAlign(Paint.Align.LEFT);
				// 设置图像离坐标轴名称的距离
				renderer.setXLabelsPadding(-(WinnerUtils.dpToPx(10) + renderer.getMargins()[2]));

				// Bar values are shown with at most two decimals.
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMaximumFractionDigits(2);

				for (int index = 0; index < renderer.getSeriesRendererCount(); index++) {
					XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(index);

					r.setChartValuesSpacing(WinnerUtils.dpToPx(5));
					r.setChartValuesTextAlign(Paint.Align.LEFT);
					r.setDisplayChartValues(true);
					r.setChartValuesTextColor(colors[0]);
					r.setChartValuesTextSize(WinnerUtils.dpToPx(14));
					r.setChartValuesFormat(format);
				}

				// Hides the numeric x labels, so only the text labels added below appear.
				renderer.setXLabels(0);
				renderer.setYLabels(6);

				// Builds labels such as "3.Name(新进)" in red. A change of "-1.234" becomes "1.23"
				// after formatting, gets its sign back, and produces a green "(减持1.23%)".
				for (int i = 0; i < xList.length; i++) {
					SpannableStringBuilder label = new SpannableStringBuilder();
					label.append(String.valueOf((int) xList[i].doubleValue()));
					label.append(".").append(items[i].getHolderName());

					String rankStr = items[i].getHoldChange();
					SpannableStringBuilder valueLabel = new SpannableStringBuilder();

					if (!TextUtils.isEmpty(rankStr)) {
						if (rankStr.equals("新进")) {
							valueLabel.append("(新进)");
							valueLabel.setSpan(new ForegroundColorSpan(0xfff15a4a), 0, "(新进)".length(), 0);
						} else {
							// Text that cannot be parsed counts as 0, and a zero change adds no
							// suffix.
							double rawValue = WinnerUtils.parseDoubleOrDefault(rankStr, 0);
							String rankValue = String.valueOf(Math.abs(rawValue));
							rankValue = NumberFormatter.formatPrecision(rankValue, 2);

							// Parsed from the formatted text, so the sign test sees the value as
							// it is displayed.
							double dvalue = WinnerUtils.parseDoubleOrDefault(rankValue, 0d);
							// 保留原始符号以区分增持与减持
							if (rawValue < 0)
								dvalue = -dvalue;
							if (dvalue > 0) {
								String value = "(增持" + rankValue + "%)";
								valueLabel.append(value);
								valueLabel.setSpan(new ForegroundColorSpan(0xfff15a4a), 0, value.length(), 0);
							} else if (dvalue < 0) {
								String value = "(减持" + rankValue + "%)";
								valueLabel.append(value);
								valueLabel.setSpan(new ForegroundColorSpan(0xff0db789), 0, value.length(), 0);
							}
						}

						label.append(valueLabel);
					}

					renderer.addXTextLabel(xList[i], label);
				}

				adjustMargins(renderer);
				// Redraws the chart with the new series and labels.
				if (view != null)
					view.postInvalidate();
			}
		});
	}
}

/*
 * Draws an industry scatter chart of each peer's PE against its ROE, with the viewed stock as a
 * second, highlighted series. getView builds the dataset, renderer and view once and keeps them in
 * fields. updateData must run after getView: it parses the response, splits points into peers and
 * the stock, derives both axis ranges, refills the dataset, adds renderers and text labels, and
 * requests a redraw.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.IndustryAssessmentDisList;
import com.wellebex.winner.packet.web.f10.IndustryAssessmentDisList.IndustryAssessmentItem;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

public class ProfitRateChart extends AbstractStockChart {

	private View chartView;

	private XYMultipleSeriesDataset dataset;

	private XYMultipleSeriesRenderer renderer;

	@Override
	public View getView(Context context) {
		// Built only once, so every call returns the same view that updateData redraws.
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			renderer.setPointSize(15f);
			ScatterChartReversedLegend chart = new ScatterChartReversedLegend(dataset, renderer);
			chartView = new GraphicalView(context, chart);
		}
		return chartView;
	}

	@Override
	public void updateData(HttpResponse2 answer) {
		IndustryAssessmentDisList list = new IndustryAssessmentDisList(answer);
		// On a non-zero error code or no items, the previous chart stays as drawn.
		if (list.getErrorCode() != 0) {
			return;
		}
		List<Double[]> yValues = new ArrayList<Double[]>();
		List<Double[]> xValues = new ArrayList<Double[]>();
		IndustryAssessmentItem[] items = list.getIndustryAssessmentItems();
		if (items == null || items.length <= 0) {
			return;
		}
		// Sorted ascending by PE, with unparseable PE counted as 0, so peer points are added in PE
		// order.
		Arrays.sort(items, new Comparator<IndustryAssessmentItem>() {

			@Override
			public int compare(IndustryAssessmentItem object1, IndustryAssessmentItem object2) {
				return comparePe(object1, object2);
			}

			public int comparePe(IndustryAssessmentItem i1, IndustryAssessmentItem i2) {
				double pe1 = WinnerUtils.parseDoubleOrDefault(i1.getPe(), 0d);
				double pe2 = WinnerUtils.parseDoubleOrDefault(i2.getPe(), 0d);
				if (pe1 > pe2) {
					return 1;
				} else if (pe1 < pe2) {
					return -1;
				} else {
					return 0;
				}
			}

		});

		int length = items.length;
		Double[] vsPe = new Double[1];
		Double[] vsRoe = new Double[1];

		List<Double> peValuesList = new ArrayList<Double>();
		List<Double> roeValuesList = new ArrayList<Double>();
		String stockcode = list.getStockCode();

		for (int i = 0; i < length; i++) {
			IndustryAssessmentItem item = items[i];
			String stockcode1 = item.getStockCode();
			String pe = item.getPe();
			String roe = item.getRoe();

			double dPe = WinnerUtils.parseDoubleOrDefault(pe, 0d);
			double dRoe = WinnerUtils.parseDoubleOrDefault(roe, 0d);

			// Zero or unparseable PE or ROE skips the item. The item whose code equals the
			// response's stock code becomes the highlighted point, the last match winning, and
			// item codes must be non-null for equals.
			if (dPe == 0d || dRoe == 0d) {
				continue;
			}
			if (!stockcode1.equals(stockcode)) {
				peValuesList.add(dPe);
				roeValuesList.add(dRoe);
			} else {
				vsPe[0] = dPe;
				vsRoe[0] = dRoe;
			}
		}

		Double[] pevalues = peValuesList.toArray(new Double[0]);
		Double[] roevalues = roeValuesList.toArray(new Double[0]);

		double vs_pe = 0d;
		double vs_roe = 0d;
		if (vsPe.length > 0 && vsPe[0] != null) {
			vs_pe = vsPe[0];
		}
		if (vsRoe.length > 0 && vsRoe[0] != null) {
			vs_roe = vsRoe[0];
		}

		// vsPe always has length 1, so the highlighted arrays are as long as the peer list (at
		// least 1) and every slot repeats one point, e.g. 4 peers and PE 12.3 give {12.3, 12.3,
		// 12.3, 12.3}. If the stock's value is not above 0 they stay all null and addXYSeries
		// drops them.
		int maxPeSize = Math.max(vsPe.length, pevalues.length);
		int maxRoeSize = Math.max(vsRoe.length, roevalues.length);

		Double[] values1 = new Double[maxPeSize];
		Double[] values2 = new Double[maxRoeSize];

		// 本股数值放在 index 0
		if (values1.length > 0 && vs_pe > 0) {
			values1[0] = vs_pe;
		}
		if (values2.length > 0 && vs_roe > 0) {
			values2[0] = vs_roe;
		}

		// values1填充
		for (int i = 1; i < values1.length; i++) {
			if (vs_pe > 0) {
				values1[i] = vs_pe;
			}
		}

		for (int i = 1; i < values2.length; i++) {
			if (vs_roe > 0) {
				values2[i] = vs_roe;
			}
		}

		yValues.add(pevalues);
		yValues.add(values1);
		xValues.add(roevalues);
		xValues.add(values2);

		String[] titles = new String[] { "行业其他", list.getStockName() };

		// xValues holds ROE, so axis is the ROE range and axis2 the PE range; either call may
		// divide its lists in place by a unit. The step is (max - min) / (ticks - 1), e.g. ROE up
		// to 23.45 gives [0, 30] with 6 ticks, so the step is 6.
		double[] axis = computeAxisRange(xValues, 6);
		double a = axis[0], b = axis[1];
		double c = axis[2];
		double d = (b - a) / (c - 1);
		
		double[] axis2 = computeAxisRange(yValues, 6);
		double a2 = axis2[0], b2 = axis2[1];
		double c2 = axis2[2];
		double dy = (b2 - a2) / (c2 - 1);

		dataset.clear();
		// 用 series 来区分颜色
		addXYSeries(dataset, titles, yValues, xValues, 0);
		// PE was passed as x and ROE as y, matching these titles; the x maximum gets half a tick
		// step of extra room.
		setAxisConfig(renderer, "市盈率(LTM)", "净资产收益率", a2, b2 + dy / 2d, a, b, Color.GRAY, Color.BLACK, Color.BLACK,
				Color.BLACK);

		int[] colors = new int[] { -52686, -11621633 };

		// Null colours keep existing renderers; the two added next pair by index with the peers
		// and stock series, with peers taking the second colour.
		applyChartStyle(renderer, null, null);
		XYSeriesRenderer r1 = new XYSeriesRenderer();
		r1.setColor(colors[1]);
		r1.setLineWidth(1);
		// 曲线点样式
		r1.setPointStyle(PointStyle.CIRCLE);
		renderer.addSeriesRenderer(r1);
		XYSeriesRenderer r2 = new XYSeriesRenderer();
		r2.setColor(colors[0]);
		r2.setLineWidth(1);
		// 曲线点样式
		r2.setPointStyle(PointStyle.CIRCLE);
		renderer.addSeriesRenderer(r2);

		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			( (XYSeriesRenderer) renderer.getSeriesRendererAt(i) ).setFillPoints(true);
			( (XYSeriesRenderer) renderer.getSeriesRendererAt(i) ).setPointStrokeWidth(2f);
		}

		// Zero automatic labels, so only the text labels added below appear.
		renderer.setYLabels(0);
		renderer.setXLabels(0);

		// ROE labels at each tick, with no decimals and a percent sign, e.g. 0%, 6% up to 30%.
		for (int i = 0; i < c; i++) {
			double currentValue = i * d + a;
			renderer.addYTextLabel(currentValue,
					NumberFormatter.formatPrecisionForced(String.valueOf(currentValue), 0) + "%");
		}

		for (int i = 0; i < c2; i++) {
			double currentValue = i * dy + a2;
			renderer.addXTextLabel(currentValue, NumberFormatter.formatPrecisionForced(String.valueOf(currentValue), 0));
		}
		// 调整
		adjustMargins(renderer);
		// Margins are adjusted only after the text labels exist, since their widths are measured;
		// postInvalidate can request the redraw from any thread.
		if (chartView != null) {
			chartView.postInvalidate();
		}
	}

}

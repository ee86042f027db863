/*
 * Plots yearly net profit as two bar series and net profit rate as a line on a second, right-hand
 * Y axis. Items are grouped by year, keeping the first four distinct years in reply order.
 * Quarter-3 items fill the annual profit and rate maps, and every other quarter fills the quarter
 * profit map. mainDataset and mainRenderer hold all three series for the combined chart's axes and
 * labels. barDataset/barRenderer and lineDataset/lineRenderer get copies for the two child charts,
 * so each update fills both sides in the same series order. updateData creates none of these
 * objects, so getView must run first.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.NetProfitList;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 *
 * 净利润&净利率图
 */
public class NetProfitChart extends AbstractStockChart {
    /**
     * Carries every series: indexes 0 and 1 are the bars and index 2 is the rate line, matching
     * the XYCombinedChartDef entries in getView. The renderer is built with two Y scales.
     */
    private XYMultipleSeriesDataset mainDataset;
    private XYMultipleSeriesRenderer mainRenderer;
    private XYMultipleSeriesDataset barDataset;
    private XYMultipleSeriesRenderer barRenderer;
    private XYMultipleSeriesDataset lineDataset;
    private XYMultipleSeriesRenderer lineRenderer;
    private View chartView;
    private XYChart[] charts;

    @Override
    public View getView(Context context) {
        if (chartView == null) {
            mainDataset = new XYMultipleSeriesDataset();
            mainRenderer = new XYMultipleSeriesRenderer(2);
            barDataset = new XYMultipleSeriesDataset();
            barRenderer = new XYMultipleSeriesRenderer();

            lineDataset = new XYMultipleSeriesDataset();
            lineRenderer = new XYMultipleSeriesRenderer();
            lineRenderer.setPointSize(5);

            checkDatasetRenderer(mainDataset, mainRenderer);

            // Series 0 and 1 of mainDataset are drawn as bars and series 2 as the line. The charts
            // array below follows the same Bar, Line order.
            CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[]{
                    new CombinedXYChart.XYCombinedChartDef("Bar", 0, 1),
                    new CombinedXYChart.XYCombinedChartDef("Line", 2)
            };

            charts = new XYChart[]{
                    new F10BarChart(barDataset, barRenderer, BarChart.Type.DEFAULT),
                    new F10LineChart(lineDataset, lineRenderer)
            };

            F10CombinedXYChart combinedXYChart = new F10CombinedXYChart(mainDataset, mainRenderer, types, charts);
            chartView = new GraphicalView(context, combinedXYChart);
        }
        return chartView;
    }

    @Override
    public void updateData(HttpResponse2 resultData) {
        NetProfitList chartData = new NetProfitList(resultData);
        if (chartData.getErrorCode() != 0) {
            return;
        }

        NetProfitList.NetProfitItem[] datas = chartData.getItems11();
        if (datas == null || datas.length <= 0) {
            return;
        }
        int length = datas.length;

        // 记录年度, 最多4个
        ArrayList<Double> recordDates = new ArrayList<Double>();
        // 记录 每年度的净利润, key 为年度double
        Map<Double, Double> annualProfit = new HashMap<Double, Double>();
        // 记录 每年度的季报 净利润key 为年度double
        Map<Double, Double> quarterProfit = new HashMap<Double, Double>();
        Map<Double, Double> profitRate = new HashMap<Double, Double>();
        //记录 季度对应的日期值
        HashMap<Double, Long> quarterDate = new HashMap<Double, Long>();
        for (int i = 0; i < length; i++) {
            NetProfitList.NetProfitItem item = datas[i];
            String dateStr = item.getEndDate();
            Double endDate = (double) StockDateUtil.getYear(dateStr);
            int size = recordDates.size();
            // A new year is recorded only while fewer than four are held. Items of any later,
            // fifth year are skipped by the check that follows.
            if (!recordDates.contains(endDate) && size < 4) {
                recordDates.add(endDate);
            }
            if (!recordDates.contains(endDate)) {
                continue;
            }
            double netProfit = WinnerUtils.parseDoubleOrDefault(item.getNetProfit(), 0.0);
            double netProfitRate = WinnerUtils.parseDoubleOrDefault(item.getNetProfitRate(), 0.0);
            int quarter = StockDateUtil.getQuarter(dateStr);

            // Quarter 3, as numbered by StockDateUtil, counts as the annual figure and is the only
            // source of the rate. For other quarters, the last item seen for a year wins and
            // overwrites earlier date and profit entries.
            if (3 == quarter) {
                annualProfit.put(endDate, netProfit);
                profitRate.put(endDate, netProfitRate);
            } else {
                long dl = WinnerUtils.parseLongOrDefault(dateStr, 0L);
                quarterDate.put(endDate, dl);
                quarterProfit.put(endDate, netProfit);
            }
        }

        int size3 = recordDates.size();

        // Each recorded year already has an entry in at least one map. Padding with 0 gives
        // annualProfit and quarterProfit the same keys as recordDates, so the arrays below line up
        // index by index. profitRate is not padded and can be shorter.
        for (int i = 0; i < size3; i++) {
            Double key = recordDates.get(i);
            if (annualProfit.containsKey(key) && !quarterProfit.containsKey(key)) {
                quarterProfit.put(key, 0D);
            }
            if (!annualProfit.containsKey(key) && quarterProfit.containsKey(key)) {
                annualProfit.put(key, 0D);
            }
        }
        //按key排序
        annualProfit = new TreeMap<Double, Double>(annualProfit);
        quarterProfit = new TreeMap<Double, Double>(quarterProfit);
        profitRate = new TreeMap<Double, Double>(profitRate);
        Collection<Double> collection = annualProfit.values();
        Collection<Double> collection1 = quarterProfit.values();
        Collection<Double> collection2 = profitRate.values();
        Collections.sort(recordDates);

        // Going by contents: values holds annual profits, annualXValues holds quarter profits,
        // xValues holds rates and xValues2 holds the sorted years. Both bar series share the year
        // positions.
        Double[] values = collection.toArray(new Double[0]);
        Double[] annualXValues = collection1.toArray(new Double[0]);
        Double[] xValues = collection2.toArray(new Double[0]);
        Double[] xValues2 = recordDates.toArray(new Double[0]);
        List<Double[]> values1 = new ArrayList<Double[]>();
        values1.add(values);
        values1.add(annualXValues);

        List<Double[]> xDates1 = new ArrayList<Double[]>();
        xDates1.add(xValues2);
        xDates1.add(xValues2);

        double[] params = computeAxisRange(values1, 6);
        double minNum = params[0];
        double maxNum = params[1];
        double count = params[2];
        double stepY = (maxNum - minNum) / (count - 1);
        // With first year Y and last year Z, the X range runs from Y − 0.5 to Z + 0.8.
        double minX = xValues2[0] - 0.5;
        double maxX = xValues2[xValues2.length - 1] + 1 - 0.2;
        String[] titles = {"年度", "第一季度"};
        mainDataset.clear();
        addXYSeries(mainDataset, titles, xDates1, values1, 0);
        barDataset.clear();
        addXYSeries(barDataset, titles, xDates1, values1, 0);

        // The left axis title carries the unit that unitLabel derives from the fourth value
        // computeAxisRange returns.
        setAxisConfig(mainRenderer, "", "净利润(" + unitLabel(params[3]) + ")", minX, maxX, minNum, maxNum, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
        applyDefaultStyle(mainRenderer);
        mainRenderer.setYTitle("", 1);
        mainRenderer.setYAxisOrigin(0d, 1);
        mainRenderer.setYLabelsColor(1, Color.BLACK);

        int[] colors = new int[]{ Color.parseColor("#F95951"), Color.parseColor("#FFADA0")};
        // Bar renderers are rebuilt on each update and copied into mainRenderer first, so its
        // renderer order matches series 0 and 1. The rate renderer is appended later as index 2.
        barRenderer.removeAllRenderers();
        applyBarChartStyle(barRenderer, colors, null, WinnerUtils.dpToPx(16.0f), 2.0);
        barRenderer.setLegendTextSize(mainRenderer.getLegendTextSize());
        mainRenderer.removeAllRenderers();
        mainRenderer.addAllSeriesRender(Arrays.asList(barRenderer.getSeriesRenderers()));

        // The lists are reused for the rate series. Rate X positions come from profitRate's own
        // keys, because it may lack years that the bars have.
        xDates1.clear();
        Double[] rateXValues = profitRate.keySet().toArray(new Double[0]);
        xDates1.add(rateXValues);
        values1.clear();
        values1.add(xValues);
        double[] params2 = computeAxisRange(values1, 6);
        double minNum2 = params2[0];
        double maxNum2 = params2[1];
        double count2 = params2[2];
        double stepY2 = (maxNum2 - minNum2) / (count2 - 1);

        String[] titles2 = {"净利率(%)"};
        // Scale index 1 places the rate series on the right-hand axis, whose range is set below
        // from params2.
        addXYSeries(mainDataset, titles2, xDates1, values1, 1);
        lineDataset.clear();
        addXYSeries(lineDataset, titles2, xDates1, values1, 1);
        XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
        xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);
        xySeriesRenderer.setPointStrokeWidth(2);
        xySeriesRenderer.setFillPoints(false);
        xySeriesRenderer.setColor(Color.parseColor("#FFC322"));
        xySeriesRenderer.setLineWidth(2);
        // The same renderer object goes into both mainRenderer and lineRenderer, so styling
        // applies to both charts.
        mainRenderer.addSeriesRenderer(xySeriesRenderer);
        lineRenderer.removeAllRenderers();
        lineRenderer.addSeriesRenderer(xySeriesRenderer);
        mainRenderer.setYAxisMin(minNum2, 1);
        mainRenderer.setYAxisMax(maxNum2, 1);
        mainRenderer.setYAxisAlign(Align.RIGHT, 1);
        mainRenderer.setYLabelsAlign(Align.LEFT, 1);
        // Both automatic label sets are turned off, so the text labels added below are the only
        // ones drawn.
        mainRenderer.setYLabels(0);
        mainRenderer.setXLabels(0);

        for (Double x : xValues2) {
            Double quarterProfitTmp = quarterProfit.get(x);
            Double profit = annualProfit.get(x);
            String xs = "";
            // A year with a quarter profit but zero annual profit, meaning no quarter-3 item and
            // so padded, is labelled with that quarter's date, with dashes turned to dots. Any
            // other year is labelled with the year as an integer.
            if (quarterProfitTmp != 0 && profit == 0) {
                xs = String.valueOf(quarterDate.get(x));
                xs = WinnerUtils.formatDateString(xs).replaceAll("-", ".");
            } else {
                xs = (int) (x + 0) + "";
            }
            mainRenderer.addXTextLabel(x, xs);
        }

        // Old Y labels are cleared, so a smaller axis from a new reply leaves none behind. Left
        // ticks step from minNum by stepY with no decimals: min 0, max 100 and count 6 give 0, 20,
        // 40, 60, 80, 100.
        mainRenderer.clearYTextLabels();
        for (int i = 0; i < count; ++i) {
            double yValue = i * stepY + minNum;
            mainRenderer.addYTextLabel(yValue, NumberFormatter.formatPrecisionForced(String.valueOf(yValue), 0));
        }

        // The rate axis uses the same stepping, with labels bound to scale 1.
        for (int i = 0; i < count2; ++i) {
            double yValue = i * stepY2 + minNum2;
            mainRenderer.addYTextLabel(yValue, NumberFormatter.formatPrecisionForced(String.valueOf(yValue), 0), 1);
        }

        // Margins are fitted to the new labels before the redraw. postInvalidate, unlike
        // invalidate, may be called from a non-UI thread.
        adjustMargins(mainRenderer);
        if (chartView != null) {
            chartView.postInvalidate();
        }
    }
}

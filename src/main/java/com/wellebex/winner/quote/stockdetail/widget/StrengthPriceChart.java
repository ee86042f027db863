/*
 * Plots a coefficient as bars on the left axis and share price as a line on a right-hand axis, for
 * at most five items. The items are reversed, so the first item in the reply ends up rightmost.
 * They sit at X positions 0..n-1, labelled with their trading day. mainDataset and mainRenderer
 * carry both series for axes and labels, while the bar and line datasets get copies in the same
 * order for their child charts. updateData creates none of these objects, so getView must have run
 * first.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.TradingCoefficientPage;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
 * 多空强度与股价关联图
 */
public class StrengthPriceChart extends AbstractStockChart {
    /**
     * Series 0 is the bar and series 1 is the price line, the order the XYCombinedChartDef entries
     * in getView expect. The renderer has two Y scales.
     */
    private XYMultipleSeriesDataset mainDataset;
    private XYMultipleSeriesRenderer mainRenderer;
    private XYMultipleSeriesDataset barDataset;
    private XYMultipleSeriesRenderer barRenderer;
    private XYMultipleSeriesDataset lineDataset;
    private XYMultipleSeriesRenderer lineRenderer;
    private View chartView;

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

            CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[]{
                    new CombinedXYChart.XYCombinedChartDef("Bar", 0),
                    new CombinedXYChart.XYCombinedChartDef("Line", 1)
            };
            BarChart barChart = new F10BarChart(barDataset, barRenderer, BarChart.Type.DEFAULT);
            XYChart[] charts = new XYChart[]{
                    barChart,
                    new F10LineChart(lineDataset, lineRenderer)
            };

            LegendCombinedChart combinedXYChart = new LegendCombinedChart(mainDataset, mainRenderer, types, charts);
            chartView = new GraphicalView(context, combinedXYChart);
        }
        return chartView;
    }

    @Override
    public void updateData(HttpResponse2 resultData) {
        // A failed reply or an empty item list returns early and keeps the previous chart.
        TradingCoefficientPage chartData = new TradingCoefficientPage(resultData);
        if (chartData.getErrorCode() != 0) {
            return;
        }
        TradingCoefficientPage.CoefficientItem[] datas = chartData.getCoefficientItems();
        if (datas == null || datas.length <= 0) {
            return;
        }
        Double[] values, xDates, yPrice;
        long xDate[];
        /**取5条数据**/
        int newNumber = Math.min(datas.length, 5);
        values = new Double[newNumber];
        xDate = new long[newNumber];
        xDates = new Double[newNumber];
        yPrice= new Double[newNumber];
        for (int i = 0; i < newNumber; ++i) {
            // With five items, i = 0 reads datas[4] and i = 4 reads datas[0]. Unparseable numbers
            // become 0.
            int index = newNumber - 1 - i;
            values[i] = WinnerUtils.parseDoubleOrDefault(datas[index].getCoefficient(), 0.0);
            xDate[i] = WinnerUtils.parseLongOrDefault(datas[index].getTradDay(), 0L);
            xDates[i] = i + 0.0;
            yPrice[i] = WinnerUtils.parseDoubleOrDefault(datas[index].getSharePrice(), 0.0);
        }

        List<Double[]> values1 = new ArrayList<Double[]>();
        values1.add(values);
        List<Double[]> xDates1 = new ArrayList<Double[]>();
        xDates1.add(xDates);

        //根据多空强度取整数
        int number = 6;
        double[] params = computeAxisRange(values1, number);
        double minNum = params[0];
        double maxNum = params[1];
        double count = params[2];
        double stepY = (maxNum - minNum) / (count - 1);
        // With five points the X range runs from -0.8 to 4.8, keeping the end bars inside the
        // plot.
        double minX = xDates[0] - 1 + 0.2;
        double maxX = xDates[xDates.length - 1] + 1 - 0.2;

        String[] titles = {"多空强度"};
        mainDataset.clear();
        addXYSeries(mainDataset, titles, xDates1, values1, 0);

        barDataset.clear();
        addXYSeries(barDataset, titles, xDates1, values1, 0);

        setAxisConfig(mainRenderer, "", "", minX, maxX, minNum, maxNum, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);

        applyDefaultStyle(mainRenderer);

        int[] colors = new int[]{ Color.parseColor("#4EAAFF")};
        // Bar renderers are rebuilt on each update and copied into mainRenderer before the price
        // renderer is added, so renderer order matches series order.
        barRenderer.removeAllRenderers();
        applyBarChartStyle(barRenderer, colors, null, WinnerUtils.dpToPx(32.0f), 1.0);
        barRenderer.setLegendTextSize(mainRenderer.getLegendTextSize());
        mainRenderer.removeAllRenderers();
        mainRenderer.addAllSeriesRender(Arrays.asList(barRenderer.getSeriesRenderers()));

        // The lists are refilled with the price series over the same X positions.
        xDates1.clear();
        xDates1.add(xDates);
        values1.clear();
        values1.add(yPrice);

        mainRenderer.setYTitle("", 1);
        mainRenderer.setYAxisOrigin(0d, 1);
        mainRenderer.setYLabelsColor(1, Color.BLACK);
        // Passing 3 makes computeAxisRange2 return a tick count of 3 × 2 − 1 = 5 for the price
        // axis.
        double[] params2 = computeAxisRange2(values1, 3);
        double minNum2 = params2[0];
        double maxNum2 = params2[1];
        double count2 = params2[2];
        double stepY2 = (maxNum2 - minNum2) / (count2 - 1);

        String[] titles2 = {"股价"};
        addXYSeries(mainDataset, titles2, xDates1, values1, 1);
        lineDataset.clear();
        addXYSeries(lineDataset, titles2, xDates1, values1, 1);
        // One renderer object is shared by mainRenderer and lineRenderer.
        XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
        xyRenderer.setPointStyle(PointStyle.CIRCLE);
        xyRenderer.setPointStrokeWidth(2);
        xyRenderer.setFillPoints(false);
        xyRenderer.setColor(Color.parseColor("#FF3232"));
        xyRenderer.setLineWidth(2);
        mainRenderer.addSeriesRenderer(xyRenderer);
        lineRenderer.removeAllRenderers();
        lineRenderer.addSeriesRenderer(xyRenderer);
        mainRenderer.setYAxisMin(minNum2, 1);
        mainRenderer.setYAxisMax(maxNum2, 1);
        mainRenderer.setYAxisAlign(Align.RIGHT, 1);
        mainRenderer.setYLabelsAlign(Align.LEFT, 1);
        mainRenderer.setYLabels(0);
        mainRenderer.setXLabels(0);
        for (int i = 0; i < xDates.length; i++) {
            String xs = String.valueOf(xDate[i]);
            // substring(5) drops the first five characters, so a yyyy-MM-dd form becomes MM-dd.
            xs = StockDateUtil.replaceDateSeparator(xs, "-").substring(5);
            mainRenderer.addXTextLabel(xDates[i], xs);
        }

        // Clearing first removes labels from a previous reply. Left ticks show one decimal and
        // right ticks show none.
        mainRenderer.clearYTextLabels();
        for (int i = 0; i < count; ++i) {
            double yValue = i * stepY + minNum;
            mainRenderer.addYTextLabel(yValue, NumberFormatter.formatPrecisionForced(String.valueOf(yValue), 1));
        }

        for (int i = 0; i < count2; ++i) {
            double yValue = i * stepY2 + minNum2;
            mainRenderer.addYTextLabel(yValue, NumberFormatter.formatPrecisionForced(String.valueOf(yValue), 0), 1);
        }

        adjustMargins(mainRenderer);
        if (chartView != null) {
            chartView.postInvalidate();
        }
    }

    // 以首个值为基准, 按1.1的幂次向上下对称扩展出股价轴的范围
    private double[] computeAxisRange2(List<Double[]> values2, int number) {
        // Returns {min, max, tickCount}; a null or empty list gives min and max of 0 with number
        // as the tick count. Only the first price and the number of prices set the range, and the
        // other prices are not read. For example, a first price of 10 with five prices gives max
        // 10 × 1.1^5 ≈ 16.11 and min 20 − 16.11 ≈ 3.89, mirrored about 10. With 3 passed in, the
        // tick count is 5, so labels step by about 3.05.
        double[] params = new double[3];
        if (values2 == null || values2.size() == 0) {
            params[2] = number;
            return params;
        }
        Double[] axisValues = values2.get(0);
        double minLen;
        int len = axisValues.length;
        if (len > 0) {
            minLen = axisValues[0];
        } else {
            minLen = -1;
        }
        double maxNum = minLen * Math.pow(1.1, len);
        double minNum = maxNum;
        double mid = 2 * minLen;
        minNum = mid - minNum;

        params[1] = maxNum;
        params[0] = minNum;
        params[2] = number * 2 - 1;
        return params;
    }
}

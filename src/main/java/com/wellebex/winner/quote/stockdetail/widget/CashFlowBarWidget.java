/*
 * Builds and refreshes a bar chart of at most four cash-flow periods from an F10 cash-flow reply.
 * getView creates the dataset, the renderer, an F10BarChart and its GraphicalView once, and
 * returns that same view on every call. updateData decodes the reply and puts the periods in
 * ascending order, giving two series that share the same x positions. It then sets the axis ranges
 * and custom labels and asks the view to redraw. updateData writes into the dataset and renderer
 * that getView creates, so getView has to run first.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.CashFlowPacket;
import com.wellebex.winner.packet.web.f10.CashFlowPacket.CashFlowItem;
import com.wellebex.winner.quote.stockdetail.StockDateUtil;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

/**
 * F10：现金流Bar
 */
public class CashFlowBarWidget extends AbstractStockChart {
    private View chartView;
    /**
     * Created once in getView and kept for the life of the widget. updateData clears and refills
     * them in place, and the chart inside chartView keeps drawing from these same objects.
     */
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;

    @Override
    public View getView(Context context) {
        // Only the first call builds the chart, so every later call returns the same view.
        if (chartView == null) {
            dataset = new XYMultipleSeriesDataset();
            renderer = new XYMultipleSeriesRenderer();
            checkDatasetRenderer(dataset, renderer);

            F10BarChart barChart = new F10BarChart(dataset, renderer, BarChart.Type.DEFAULT);
            chartView = new GraphicalView(context, barChart);
        }

        return chartView;
    }

    @Override
    public void updateData(HttpResponse2 response) {
        CashFlowPacket packet = new CashFlowPacket(response);
        // A non-zero error code, or a reply with no items, returns early and leaves whatever chart
        // was drawn before unchanged.
        if (packet.getErrorCode() != 0) {
            return;
        }
        
        CashFlowItem[] items = packet.getItems4();
        if (items == null || items.length <= 0) {
            return;
        }
        int len = Math.min(items.length, 4);
        
        Double[] endNetCashs = new Double[len];
        Double[] fcfs = new Double[len];
        Double[] years = new Double[len];
        String[] endDates = new String[len];
        // 按日期降序，为了坐标点好看需按日期升序
        for (int i = 0; i < len; i++) {
            // With len 4, i=0 reads items[3] and i=3 reads items[0]. A value that does not parse
            // becomes 0, so that period draws as a zero-height bar.
            endNetCashs[i] = WinnerUtils.parseDoubleOrDefault(items[len - 1 - i].getEndNetCash(), 0d);
            fcfs[i] = WinnerUtils.parseDoubleOrDefault(items[len - 1 - i].getFcf(), 0d);
            years[i] = (double)StockDateUtil.getYear(items[len - 1 - i].getEndDate());
            endDates[i] = items[len - 1 - i].getEndDate();
        }
        List<Double[]> yValues = new ArrayList<Double[]>();
        yValues.add(endNetCashs);
        yValues.add(fcfs);

        List<Double[]> xValues = new ArrayList<Double[]>();
        // Both series use the same year positions, so the two bars for one period are placed at
        // the same x value.
        xValues.add(years);
        xValues.add(years);
        
        // -------Y坐标值设定-----------
        double[] yRange = computeAxisRange(yValues, 6);
        double min = yRange[0];
        double max = yRange[1];
        double tickCount = yRange[2];
        // yRange holds min, max, the tick count and a value passed to unitLabel for the axis
        // title. With min 0, max 100 and 6 ticks, increment is 100 / 5 = 20.
        double increment = (max - min) / (tickCount - 1);
        
        // -------X坐标值设定-----------
     // ---通过第一组点找到X轴起点（比原始最小值小0.5）---
        double xMin = years[0] - 0.5;
        // ---通过最后一个点找到X轴终点（比原始最大值大0.8）---
        double xMax = years[years.length - 1] + 1.0 - 0.2;
        
        String[] titles = { "期末现金流", "自由现金流" };

        // Cleared before adding, so each update replaces the series instead of appending to them.
        dataset.clear();
        addXYSeries(dataset, titles, xValues, yValues, 0);

        setAxisConfig(renderer, "", "现金流(" + unitLabel(yRange[3]) + ")", xMin, xMax, min,
                max, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
        // ----------------柱子属性------------------------
        int colors[] = {0xFF5BA3ED, 0xFFC1DDF9};
        applyBarStyle(renderer, colors, WinnerUtils.dpToPx(16), 2);
        
     // 横坐标
        renderer.setYLabels(0);
        // With zero automatic labels on both axes, the only labels shown are the custom text
        // labels added below.
        renderer.setXLabels(0);
        
     // ----------------增加自定义X坐标文本------------------------
        for (int i = 0; i < years.length; i++) {
            // When getQuarter returns 3, the label is the year with no decimals. Otherwise it is
            // the full end date with "." as the separator.
            if(StockDateUtil.getQuarter(endDates[i]) == 3) {
                renderer.addXTextLabel(years[i], NumberFormatter.formatPrecisionForced(String.valueOf(years[i]), 0));
            } else {
                renderer.addXTextLabel(years[i], StockDateUtil.replaceDateSeparator(endDates[i], "."));
            }
        }

        // ----------------增加自定义Y坐标文本------------------------
        renderer.clearYTextLabels();
        // Rebuilt after clearing: for min 0 and increment 20, the labels are 0, 20, 40, 60, 80 and
        // 100, each printed with no decimals.
        for (int i = 0; i < tickCount; i++) {
            double tempY = min + i * increment;
            renderer.addYTextLabel(tempY, NumberFormatter.formatPrecisionForced(
                    String.valueOf(tempY), 0));
        }

        adjustMargins(renderer);
        
        if (chartView != null) {
            // postInvalidate only schedules a redraw, and it may be called from a thread other
            // than the UI thread.
            chartView.postInvalidate();
        }
    }
}

/*
 * Draws each holder's holding ratio as a bar, one bar per item in the reply, numbered from 1 in
 * reply order. getView builds the view, dataset and renderer once. updateData parses the reply on
 * the calling thread, then posts a task to the view. That task refills the shared dataset,
 * restyles the renderer and labels each bar with rank, holder name and a coloured change note.
 * Because updateData posts through chartView, getView must have run before any update.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.CapitalItem;
import com.wellebex.winner.packet.web.f10.ShareHolderPage;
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

/**
 *
 * 持股占比图
 */
public class HoldingRatioChart extends AbstractStockChart {
    /**
     * Created once in getView and shared with the chart object, so each update clears and refills
     * them instead of replacing them.
     */
    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;

    private View chartView;

    @Override
    public View getView(Context context) {
        // Lazy build: later calls return the same view, which keeps the dataset and renderer that
        // updateData writes into.
        if (chartView == null) {
            dataset = new XYMultipleSeriesDataset();
            renderer = new XYMultipleSeriesRenderer();

            checkDatasetRenderer(dataset, renderer);

            StockCapitalTop10VerticalChart chart = new StockCapitalTop10VerticalChart(dataset, renderer, BarChart.Type.DEFAULT);

            chartView = new GraphicalView(context, chart);
        }
        return chartView;
    }

    @Override
    public void updateData(HttpResponse2 resultData) {
        ShareHolderPage chartData = new ShareHolderPage(resultData);
        // A failed reply or an empty item list returns early and leaves whatever the chart last
        // showed.
        if (chartData.getErrorCode() != 0) {
            return;
        }

        CapitalItem[] datas = chartData.getItems13();
        if (datas == null || datas.length <= 0) {
            return;
        }

        int length = datas.length;

        Double[] values = new Double[length];
        Double[] xValues = new Double[length];

        for (int i = 0; i < length; i++) {
            CapitalItem item = datas[i];
            // An unparseable ratio becomes 0.0, so the holder still gets a bar position and a
            // label. X positions run 1..n, and the label loop below turns them into the rank
            // prefix.
            values[i] = WinnerUtils.parseDoubleOrDefault(item.getHoldingRatio(), 0.0);
            xValues[i] = (i + 1) + 0.0;
        }
        List<Double[]> values1 = new ArrayList<Double[]>();
        values1.add(values);

        List<Double[]> xDates1 = new ArrayList<Double[]>();
        xDates1.add(xValues);
        double[] params = computeAxisRange(values1, 6);
        double minNum = params[0];
        double maxNum = params[1];
        double count = params[2];
        double stepY = (maxNum - minNum) / (count - 1);
        // With 10 holders the X range runs from 0.5 to 10.8, so there is space on both sides of
        // the bars.
        double minX = xValues[0] - 0.5;
        double maxX = xValues[xValues.length - 1] + 1 - 0.2;


        // The reply comes on a network thread; the dataset and renderer change on the UI thread,
        // between draws of the chart.
        chartView.post(new Runnable() {
            @Override
            public void run() {
                String[] titles = {""};
                dataset.clear();
                addXYSeries(dataset, titles, xDates1, values1, 0);

                // The Y maximum passed is maxNum + 0.5, so a computed top of 20.0 becomes 20.5.
                setAxisConfig(renderer, "", "持股占比(%)", minX, maxX, minNum, maxNum+1.0-0.5, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);

                //水平, 竖直
                renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.VERTICAL);


                int[] colors = new int[]{ Color.parseColor("#DC9CF2")};
                applyBarStyle(renderer, colors, WinnerUtils.dpToPx(12.0f), 2.5);
                renderer.setLabelsTextSize(WinnerUtils.dpToPx(13.0f));
                renderer.setXLabelsAlign(Align.LEFT);

                // The padding is the negative of 10dp plus the renderer's third margin, which
                // pulls the X labels back by that distance instead of pushing them outward.
                float padding = -(WinnerUtils.dpToPx(10.0f) + renderer.getMargins()[2]);
                renderer.setXLabelsPadding(padding);
                // Values drawn on the bars keep at most two fraction digits, so 12.3456 is shown
                // as 12.35.
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumFractionDigits(2);
                for (int i = 0; i < renderer.getSeriesRendererCount(); ++i) {
                    XYSeriesRenderer xySeriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                    xySeriesRenderer.setChartValuesSpacing(WinnerUtils.dpToPx(5.0f));
                    xySeriesRenderer.setChartValuesTextAlign(Align.LEFT);
                    xySeriesRenderer.setDisplayChartValues(true);
                    xySeriesRenderer.setChartValuesTextColor(colors[0]);
                    xySeriesRenderer.setChartValuesTextSize(WinnerUtils.dpToPx(14.0f));
                    xySeriesRenderer.setChartValuesFormat(numberFormat);
                }
                // Zero automatic X labels leaves only the text labels added below, one per bar.
                renderer.setXLabels(0);
                renderer.setYLabels(6);

                for (int i = 0; i < xValues.length; i++) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    // The rank comes from the X position, so the first holder reads "1." followed
                    // by the name.
                    String index =String.valueOf((int)(xValues[i] + 0));
                    sb.append(index);
                    sb.append(".");
                    sb.append(datas[i].getHolderName());
                    String changeStr = datas[i].getChange();
                    float change = 0f;
                    SpannableStringBuilder sb2 = new SpannableStringBuilder();
                    // A 新进 change gets its own marker. Any other text is parsed as a number, and
                    // its sign picks the 增持 or 减持 wording and span colour, with the absolute value
                    // shown to two decimals. A zero or unparseable change leaves sb2 empty, so
                    // only rank and name appear.
                    if (!TextUtils.isEmpty(changeStr)) {
                        if (changeStr.equals("新进")) {
                            sb2.append("(新进)");
                            sb2.setSpan(new ForegroundColorSpan(0xFFF15A4A), 0, "(新进)".length(), 0);
                        } else {
                            change = WinnerUtils.parseFloatOrDefault(changeStr, 0f);
                            String ratio = NumberFormatter.formatPrecision(String.valueOf(Math.abs(change)), 2);
                            double number = WinnerUtils.parseDoubleOrDefault(ratio, 0.0);
                            if (change > 0) {
                                changeStr = "(增持" + ratio + "%)";
                                sb2.append(changeStr);
                                sb2.setSpan(new ForegroundColorSpan(0xFFF15A4A), 0, changeStr.length(), 0);
                            } else if (change < 0) {
                                changeStr = "(减持" + ratio + "%)";
                                sb2.append(changeStr);
                                sb2.setSpan(new ForegroundColorSpan(0xFF0DB789), 0, changeStr.length(), 0);
                            }
                        }
                        sb.append(sb2);
                    }
                    renderer.addXTextLabel(xValues[i], sb);
                }
                // Margins are fitted to the new labels before the redraw is requested.
                adjustMargins(renderer);
                if (chartView != null) {
                    chartView.postInvalidate();
                }
            }
        });
    }
}

/*
 * Customizes how a bar chart draws its x-axis text labels and its value texts. Labels within range
 * get optional tick marks and grid lines and are shortened to the height of the chart's screen
 * rect. For a Spannable label, the first foreground-color span is drawn in its own color beside
 * the shortened text that precedes it. Value texts are drawn by the parent once the first
 * coordinate of each point pair has been shifted.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StockCapitalTop10VerticalChart extends OffsetXLabelBarChart {

    public StockCapitalTop10VerticalChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        super(dataset, renderer, type);
    }

    @Override
    protected void drawXTextLabels(Double[] xTextLabelLocations, Canvas canvas, Paint paint, boolean left, int xPixelsLeft, int yPixelsTop, int yPixelsBottom, double xLabelsLeft,
                                   double minX, double maxX) {
        // Both flags are read once per call.
        boolean showCustomTextGrid = mRenderer.isShowCustomTextGridX();
        boolean showTickMarks = mRenderer.isShowTickMarks();
        // Nothing is drawn when left is false.
        if (left) {
            paint.setColor(mRenderer.getXLabelsColor());
            for (Double location : xTextLabelLocations) {
                if (minX <= location && location <= maxX) {
                    // xLabelsLeft acts as pixels per x unit: left 50, minX 0, location 3 and scale
                    // 20 give 110.
                    float xLabel = (float) (xPixelsLeft + (location - minX) * xLabelsLeft);
                    // Reset on each pass, because the grid line below leaves the paint in the grid
                    // color.
                    paint.setColor(mRenderer.getXLabelsColor());
                    if (showTickMarks) {
                        canvas.drawLine(xLabel, yPixelsBottom, xLabel, yPixelsBottom + mRenderer.getLabelsTextSize() / 3, paint);
                    }
                    // The label anchor is 4/3 of the label text size below the axis, plus the
                    // renderer's padding.
                    float yLabel = yPixelsBottom + 4 * mRenderer.getLabelsTextSize() / 3 + mRenderer.getXLabelsPadding();
                    // The screen rect's height serves as the length budget for one label.
                    float labelWidth = getScreenR().height();
                    CharSequence label = mRenderer.getXTextLabel(location);
                    if (label instanceof Spannable) {
                        Spannable spannable = (Spannable) label;
                        ForegroundColorSpan fcss[] = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
                        if (fcss != null && fcss.length > 0) {
                            // Only the first span is used; any text after its end is not drawn.
                            ForegroundColorSpan fcs = fcss[0];
                            int txtColor = fcs.getForegroundColor();
                            int spanStart = spannable.getSpanStart(fcs);
                            int spanEnd = spannable.getSpanEnd(fcs);
                            CharSequence spanTextSequence = spannable.subSequence(spanStart, spanEnd);
                            CharSequence preTextSeq = spannable.subSequence(0, spanStart);
                            // The prefix budget is the label length minus the span's width and a 5
                            // dp gap.
                            float w = labelWidth - paint.measureText(spannable, spanStart, spanEnd);
                            w -= WinnerUtils.dpToPx(5);


                            String preText = ViewUtils.ellipsizeText(preTextSeq.toString(), w, paint);
                            // The span text's anchor moves back along y by the prefix width plus 5
                            // dp, e.g. yLabel 400, prefix 60 and 5 dp = 10 give 330.
                            float spanTextYLabel = yLabel - WinnerUtils.dpToPx(5) - paint.measureText(preText);
                            // Saves the label color so the prefix is drawn in it after the span's
                            // color is used.
                            int paintColor = paint.getColor();
                            paint.setColor(txtColor);
                            String spanText = spanTextSequence.toString();
                            drawText(canvas, spanText, xLabel, spanTextYLabel, paint, mRenderer.getXLabelsAngle());
                            paint.setColor(paintColor);
                            drawText(canvas, preText, xLabel, yLabel, paint, mRenderer.getXLabelsAngle());
                        } else {
                            drawText(canvas, ViewUtils.ellipsizeText(label.toString(), labelWidth, paint),
                                    xLabel, yLabel, paint, mRenderer.getXLabelsAngle());
                        }
                    } else {
                        drawText(canvas, ViewUtils.ellipsizeText(label.toString(), labelWidth, paint),
                                xLabel, yLabel, paint, mRenderer.getXLabelsAngle());
                    }

                    if (showCustomTextGrid) {
                        paint.setColor(mRenderer.getGridColor(0));
                        canvas.drawLine(xLabel, yPixelsBottom, xLabel, yPixelsTop, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer renderer, Paint paint, List<Float> points, int seriesIndex, int pointIndex) {
        // Works on a copy, so the caller's list keeps its values.
        List<Float> offsetPoints = new ArrayList<Float>();
        offsetPoints.addAll(points);
        int size = offsetPoints.size();
        // Steps by 2, shifting the first entry of each pair by half of getTextCenterOffset.
        for (int i = 0; i < size; i += 2) {
            float y = offsetPoints.get(i) + ViewUtils.getTextCenterOffset(paint) / 2;
            offsetPoints.set(i, y);
        }
        super.drawChartValuesText(canvas, series, renderer, paint, offsetPoints, seriesIndex, pointIndex);
    }
}

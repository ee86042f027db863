/*
 * Stand-in for AChartEngine's LineChart: joins a series' points with lines of its line width and
 * marks them through a ScatterChart when the series has a point style.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {
    private final ScatterChart pointsChart;

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
        pointsChart = new ScatterChart(dataset, renderer);
    }

    public ScatterChart getPointsChart() {
        return pointsChart;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
        float strokeWidth = paint.getStrokeWidth();
        Paint.Style style = paint.getStyle();
        paint.setColor(seriesRenderer.getColor());
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setStyle(Paint.Style.STROKE);
        // Only straight segments between consecutive points are stroked; unlike AChartEngine's
        // LineChart, this stub draws none of the fill areas a series renderer can ask for.
        for (int i = 2; i + 1 < points.size(); i += 2) {
            canvas.drawLine(points.get(i - 2), points.get(i - 1), points.get(i), points.get(i + 1), paint);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        if (isRenderPoints(seriesRenderer)) {
            pointsChart.drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, seriesIndex, startIndex);
        }
    }

    @Override
    public boolean isRenderPoints(SimpleSeriesRenderer renderer) {
        return renderer instanceof XYSeriesRenderer && ((XYSeriesRenderer) renderer).getPointStyle() != PointStyle.POINT;
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 30;
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        int width = getLegendShapeWidth(seriesIndex);
        canvas.drawLine(x, y, x + width, y, paint);
        if (isRenderPoints(renderer)) {
            pointsChart.drawLegendShape(canvas, renderer, x + (width - pointsChart.getLegendShapeWidth(seriesIndex)) / 2f, y, seriesIndex, paint);
        }
    }
}

/*
 * Stand-in for AChartEngine's ScatterChart: draws a marker of the series' point style at each point.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ScatterChart extends XYChart {

    public ScatterChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
        paint.setColor(seriesRenderer.getColor());
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(seriesRenderer.getPointStrokeWidth());
        for (int i = 0; i + 1 < points.size(); i += 2) {
            drawPoint(canvas, seriesRenderer, points.get(i), points.get(i + 1), paint);
        }
        paint.setStrokeWidth(strokeWidth);
    }

    private void drawPoint(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, Paint paint) {
        float size = mRenderer.getPointSize();
        Paint.Style style = paint.getStyle();
        boolean fill = !(renderer instanceof XYSeriesRenderer) || ((XYSeriesRenderer) renderer).isFillPoints();
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        PointStyle pointStyle = renderer instanceof XYSeriesRenderer ? ((XYSeriesRenderer) renderer).getPointStyle() : PointStyle.POINT;
        switch (pointStyle) {
        case X:
            canvas.drawLine(x - size, y - size, x + size, y + size, paint);
            canvas.drawLine(x - size, y + size, x + size, y - size, paint);
            break;
        case CIRCLE:
            canvas.drawCircle(x, y, size, paint);
            break;
        case SQUARE:
            canvas.drawRect(x - size, y - size, x + size, y + size, paint);
            break;
        case TRIANGLE:
        case DIAMOND:
            Path path = new Path();
            path.moveTo(x, y - size);
            if (pointStyle == PointStyle.DIAMOND) {
                path.lineTo(x + size, y);
                path.lineTo(x, y + size);
                path.lineTo(x - size, y);
            } else {
                // TRIANGLE puts its apex only size above the point in this stub; the library's
                // ScatterChart puts it one and a half times size above, so its triangles are
                // taller.
                path.lineTo(x + size, y + size);
                path.lineTo(x - size, y + size);
            }
            path.close();
            canvas.drawPath(path, paint);
            break;
        default:
            canvas.drawPoint(x, y, paint);
        }
        paint.setStyle(style);
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 10;
    }

    /** Draws the series' marker in the middle of the legend shape's width. */
    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        drawPoint(canvas, renderer, x + getLegendShapeWidth(seriesIndex) / 2f, y, paint);
    }
}

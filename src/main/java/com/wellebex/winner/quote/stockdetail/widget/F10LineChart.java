/*
 * Draws a line chart on a canvas using the achartengine LineChart, with its own legend entry
 * sizing and axis title placement. The legend methods work together: getLegendShapeWidth gives
 * drawLegendShape the length of the sample line it draws and where it places the point markers.
 * The item spacing overrides fix the gaps between legend entries. drawTitle replaces the parent's
 * title layout, placing each title from mRenderer settings and the plot bounds it is given.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.wellebex.winner.tools.WinnerUtils;

import org.achartengine.chart.LineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

public class F10LineChart extends LineChart {
    public F10LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        if (getPointsChart() != null) {
            // When a points chart is present, the width leaves room for markers at pointSize*2*2,
            // plus dpToPx(10) and dpToPx(5). For example, a point size of 3 gives 12 plus those
            // two offsets.
            return (int) (getRenderer().getPointSize() *2*2 + WinnerUtils.dpToPx(10)+WinnerUtils.dpToPx(5));
        }
        return WinnerUtils.dpToPx(10)+WinnerUtils.dpToPx(5);
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y,
                                int seriesIndex, Paint paint) {
        // halfDiameter holds the paint's incoming stroke width so the series line width can be
        // applied temporarily and then put back.
        float halfDiameter = paint.getStrokeWidth();
        paint.setStrokeWidth(((XYSeriesRenderer) renderer).getLineWidth());
        // The sample line spans the full legend shape width, so it grows when markers are drawn.
        canvas.drawLine(x, y, x + getLegendShapeWidth(seriesIndex), y, paint);
        paint.setStrokeWidth(halfDiameter);
        if (isRenderPoints(renderer)) {
            // w is the points chart's own legend width, and it sets how far in from the right end
            // the second marker sits.
            int w = getPointsChart().getLegendShapeWidth(
                    seriesIndex);
            paint.setStrokeWidth(((XYSeriesRenderer) renderer).getPointStrokeWidth());
            // Markers are drawn twice: once at the line's left end, and once at x plus the shape
            // width minus 2*w. For example, a width of 40 and w of 8 put the second marker at
            // x+24.
            getPointsChart().drawLegendShape(canvas, renderer, x, y, seriesIndex, paint);
            getPointsChart().drawLegendShape(
                    canvas,
                    renderer,
                    x + getLegendShapeWidth(seriesIndex) - w*2, y, seriesIndex,
                    paint);
            // The paint is restored after the marker pass as well, so the next legend item starts
            // with the incoming stroke width.
            paint.setStrokeWidth(halfDiameter);
        }
    }

    @Override
    protected void  drawTitle(Canvas canvas, int left, int top, int width, int height, int xLeft,int xTop,int xRight,int xBottom,int yAxisDiff,
                           Paint paint, Orientation orientation,int nbYAxis,boolean showTitle) {

        // When showTitle is false nothing is drawn and the paint is left untouched. Otherwise the
        // paint's color, size and alignment stay changed after return.
        if(showTitle){
            paint.setColor(mRenderer.getLabelsColor());
            float titleTextSize=mRenderer.getAxisTitleTextSize();
            paint.setTextSize(titleTextSize);
            // The LEFT alignment set here still applies to the vertical branch's X title, which
            // never sets its own alignment.
            paint.setTextAlign(Align.LEFT);
            if(orientation == Orientation.HORIZONTAL){
                paint.setTextAlign(Align.RIGHT);
                paint.setColor(mRenderer.getXLabelsColor());
                // In horizontal orientation the X title is right-aligned dpToPx(10) inside xRight.
                // Its baseline is xBottom plus the label size, less dpToPx(10) and the title size.
                drawText(canvas, mRenderer.getXTitle(), xRight-WinnerUtils.dpToPx(10), xBottom+mRenderer.getLabelsTextSize() - WinnerUtils.dpToPx(10)-titleTextSize, paint, 0);

                // Each Y axis title follows its axis alignment: left axes draw at
                // left+titleTextSize, and right axes end at left+width.
                for(int i =0;i<nbYAxis;i++){
                    paint.setColor(mRenderer.getYLabelsColor(i));
                    if(mRenderer.getYAxisAlign(i) == Align.LEFT){
                        paint.setTextAlign(Align.LEFT);
                        drawText(canvas, mRenderer.getYTitle(i), left + titleTextSize, top + yAxisDiff, paint, 0);
                    }else{
                        paint.setTextAlign(Align.RIGHT);
                        drawText(canvas, mRenderer.getYTitle(i), left + width, top + yAxisDiff, paint, 0);

                    }
                }
                paint.setTextSize(mRenderer.getChartTitleTextSize());
                paint.setTextAlign(Align.LEFT);
                drawText(canvas, mRenderer.getChartTitle(), left+width/2, top + mRenderer.getChartTitleTextSize(), paint, 0);

            }else if(orientation == Orientation.VERTICAL){
                paint.setColor(mRenderer.getXLabelsColor());
                // In vertical orientation the X title is rotated -90 degrees and centred
                // horizontally on the chart area.
                drawText(canvas, mRenderer.getXTitle(), left+width/2, top + height - titleTextSize+mRenderer.getXLabelsPadding(), paint, -90);
                paint.setColor(mRenderer.getYLabelsColor(0));
                paint.setTextAlign(Align.RIGHT);
                drawText(canvas, mRenderer.getYTitle(), xRight -WinnerUtils.dpToPx(10), xTop+mRenderer.getLabelsTextSize()+WinnerUtils.dpToPx(10)-titleTextSize, paint, 0);
                paint.setTextSize(mRenderer.getChartTitleTextSize());
                paint.setTextAlign(Align.LEFT);
                drawText(canvas, mRenderer.getChartTitle(), left+titleTextSize, xTop+height/2, paint, 0);
            }

        }
    }

    @Override
    public int getLegendItemVerticalSpace() {
        return WinnerUtils.dpToPx(10);
    }

    @Override
    public int getLegendItemHorizontalSpace() {
        return WinnerUtils.dpToPx(20);
    }

}

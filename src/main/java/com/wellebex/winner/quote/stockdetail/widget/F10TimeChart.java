/*
 * Draws a time-based chart using the achartengine TimeChart, placing X axis labels on an evenly
 * spaced grid anchored to one fixed time point. getXLabels computes that anchor on its first call
 * and keeps it in mStartPoint, so later calls with a different start or end still align labels to
 * the same grid. drawTitle and the legend spacing overrides follow the same layout as the other
 * F10 charts in this package.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.chart.TimeChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;

public class F10TimeChart extends TimeChart {

    public F10TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);

    }

    /**
     * mStartPoint is null until the first getXLabels call and is never reset, so the anchor comes
     * from whatever start was passed first.
     */
    private Double mStartPoint;
    @Override
    protected List<Double> getXLabels(double start, double end, int count) {
        List<Double> labels = new ArrayList<Double>();
        if(mStartPoint==null){
            // The anchor is start rounded down to a multiple of DAY, then moved forward one DAY to
            // the next such boundary.
            mStartPoint=(start - (start % DAY)) + DAY;
            // getTimezoneOffset returns minutes, and multiplying by 60*1000 turns them into
            // milliseconds. A zone eight hours ahead of UTC gives -480, so the anchor moves back
            // eight hours.
            mStartPoint=mStartPoint+new Date(Math.round(start)).getTimezoneOffset()*60*1000;
        }
        // The step splits the range into count-1 equal gaps. For example, start 0, end 100 and
        // count 6 give a step of 20.
        double dx = (end - start) / (count - 1);

        // Zero or negative steps produce an empty label list.
        if(!(dx<=0)){
            // c counts the whole steps from start to the anchor. Stepping back c times from the
            // anchor gives the first grid point at or after start. For example, an anchor of 10,
            // start 13 and step 4 give c=-1 and a first label of 14. An anchor of 10, start 0 and
            // step 4 give c=2 and a first label of 2.
            double c=Math.floor((mStartPoint-start)/dx);
            double xLabel =mStartPoint -c*dx;
            // Labels stop at end or after count entries, whichever comes first.
            for (int i = 0; xLabel <= end && i <= count - 1; i++ ) {
                labels.add(xLabel);
                xLabel = xLabel + dx;

            }
        }
        return labels;
    }

    @Override
    protected void  drawTitle(Canvas canvas, int left, int top, int width, int height, int xLeft,int xTop,int xRight,int xBottom,int yAxisDiff,
                           Paint paint, Orientation orientation,int nbYAxis,boolean showTitle) {

        // When showTitle is false nothing is drawn. Otherwise the paint's color, size and
        // alignment are left as last set.
        if(showTitle){
            paint.setColor(mRenderer.getLabelsColor());
            float titleTextSize=mRenderer.getAxisTitleTextSize();
            paint.setTextSize(titleTextSize);
            paint.setTextAlign(Align.LEFT);
            if(orientation == Orientation.HORIZONTAL){
                paint.setTextAlign(Align.RIGHT);
                paint.setColor(mRenderer.getXLabelsColor());
                // The X title is right-aligned dpToPx(10) inside xRight, just below xBottom by the
                // label size less dpToPx(10) and the title size.
                drawText(canvas, mRenderer.getXTitle(), xRight-WinnerUtils.dpToPx(10), xBottom+mRenderer.getLabelsTextSize() - WinnerUtils.dpToPx(10)-titleTextSize, paint, 0);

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
                // In vertical orientation the X title is rotated -90 degrees and uses the LEFT
                // alignment set before the branch.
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

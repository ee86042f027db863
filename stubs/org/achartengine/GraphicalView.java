/*
 * Stand-in for AChartEngine's GraphicalView: the view that draws a chart over its whole area.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.achartengine.chart.AbstractChart;

/**
 * Unlike AChartEngine's GraphicalView, this one ignores touches (no pan or zoom) and shows no zoom
 * buttons.
 */
public class GraphicalView extends View {
    private final AbstractChart mChart;
    private final Paint mPaint = new Paint();
    private final Rect mRect = new Rect();

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        mChart = chart;
    }

    public AbstractChart getChart() {
        return mChart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.getClipBounds(mRect);
        mChart.draw(canvas, mRect.left, mRect.top, mRect.width(), mRect.height(), mPaint);
    }

    public void repaint() {
        postInvalidate();
    }
}

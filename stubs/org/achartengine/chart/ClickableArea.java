/*
 * Stand-in for AChartEngine's ClickableArea: a screen rectangle tied to a chart value.
 */
package org.achartengine.chart;

import android.graphics.RectF;

public class ClickableArea {
    private final RectF rect;
    private final double x;
    private final double y;

    public ClickableArea(RectF rect, double x, double y) {
        this.rect = rect;
        this.x = x;
        this.y = y;
    }

    public RectF getRect() {
        return rect;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}

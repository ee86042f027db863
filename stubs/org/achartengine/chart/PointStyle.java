/*
 * Stand-in for AChartEngine's PointStyle: the marker shapes a scatter or line chart draws.
 */
package org.achartengine.chart;

public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}

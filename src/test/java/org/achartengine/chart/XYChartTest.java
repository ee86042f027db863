package org.achartengine.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XYChartTest {

	private static XYMultipleSeriesRenderer renderer(int series) {
		XYMultipleSeriesRenderer r = new XYMultipleSeriesRenderer();
		r.setMargins(new int[] { 0, 0, 0, 0 });
		r.setShowLegend(false);
		r.setXAxisMin(0.5);
		r.setXAxisMax(3.5);
		r.setYAxisMin(0);
		r.setYAxisMax(30);
		for (int i = 0; i < series; i++) {
			r.addSeriesRenderer(new XYSeriesRenderer());
		}
		return r;
	}

	private static XYSeries series(String title, double... ys) {
		XYSeries s = new XYSeries(title);
		for (int i = 0; i < ys.length; i++) {
			s.add(i + 1, ys[i]);
		}
		return s;
	}

	private static void draw(XYChart chart) {
		chart.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)), 0, 0, 300, 300, new Paint());
	}

	@Test
	public void valuesMapToPixelsOfThePlotArea() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(series("a", 10, 20, 30));
		final List<Float> seen = new ArrayList<Float>();
		final float[] axis = new float[1];
		LineChart chart = new LineChart(dataset, renderer(1)) {
			@Override
			public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer r, float yAxisValue, int seriesIndex, int startIndex) {
				seen.addAll(points);
				axis[0] = yAxisValue;
			}
		};
		draw(chart);
		// x 1..3 over 0.5..3.5 and y 0..30 on 300 x 300 pixels
		assertEquals(50f, seen.get(0), 0.01);
		assertEquals(200f, seen.get(1), 0.01);
		assertEquals(250f, seen.get(4), 0.01);
		assertEquals(0f, seen.get(5), 0.01);
		assertEquals(300f, axis[0], 0.01);
	}

	@Test
	public void defaultBarsStandSideBySideStackedOnesOverlap() {
		final List<float[]> bars = new ArrayList<float[]>();
		for (BarChart.Type type : new BarChart.Type[] { BarChart.Type.DEFAULT, BarChart.Type.STACKED }) {
			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			dataset.addSeries(series("a", 10));
			dataset.addSeries(series("b", 20));
			XYMultipleSeriesRenderer r = renderer(2);
			r.setXAxisMax(1.5);
			r.setBarWidth(20);
			draw(new BarChart(dataset, r, type) {
				@Override
				protected void drawSeriesExtra(Canvas canvas, float xMin, float yMin, float xMax, float yMax, int seriesIndex, int startIndex, int pointIndex, Paint paint) {
					bars.add(new float[] { xMin, xMax, yMin });
				}
			});
		}
		// point x 1 is pixel 150; bar width 20
		assertEquals(130f, bars.get(0)[0], 0.01);
		assertEquals(150f, bars.get(0)[1], 0.01);
		assertEquals(150f, bars.get(1)[0], 0.01);
		assertEquals(170f, bars.get(1)[1], 0.01);
		assertEquals(100f, bars.get(1)[2], 0.01);
		assertEquals(140f, bars.get(2)[0], 0.01);
		assertEquals(140f, bars.get(3)[0], 0.01);
	}
}

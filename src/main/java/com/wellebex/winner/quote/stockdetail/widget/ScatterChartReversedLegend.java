/*
 * Draws a scatter chart's legend in reverse order by handing the parent reversed titles and a
 * temporarily reversed renderer list.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 该类用于将渲染器renderer中的SeriesRenderer和要显示的文字都反转，从而实现把图例反转的目的
 * @ClassName: ScatterChartReversedLegend
 */
class ScatterChartReversedLegend extends F10ScatterChart {
	public ScatterChartReversedLegend(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(dataset, renderer);
	}

	
	@Override
	protected int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right, int top, int bottom, int show_legend_bar_width, int legend_bar_height, Paint paint, boolean paint_data) {
		List<String> titleslist = Arrays.asList(titles);
		List<String> reversedTitles = new ArrayList<String>(titleslist);
		Collections.reverse(reversedTitles);
		
		// The original order is captured before the renderer is emptied, so it can be put back.
		List<SimpleSeriesRenderer> renderList = Arrays.asList(renderer.getSeriesRenderers());
		ArrayList<SimpleSeriesRenderer> reversedRenderList = new ArrayList<SimpleSeriesRenderer>(renderList);
		Collections.reverse(reversedRenderList);
		
		renderer.removeAllRenderers();
		renderer.addAllSeriesRender(reversedRenderList);
		
		// The parent draws with both lists reversed together, so each title keeps its own
		// renderer.
		int height = super.drawLegend(canvas, renderer,
                reversedTitles.toArray(new String[]{}), left, right, top,
                bottom, show_legend_bar_width, legend_bar_height, paint, paint_data);
		
		// Restores the original order so that drawing after the legend still matches renderers to
		// dataset series by index.
		renderer.removeAllRenderers();
		renderer.addAllSeriesRender(renderList);
		return height;
	}
	
}

/*
 * Draws a line chart of a stock's profit rate against its industry average over trading days.
 * getView builds the dataset, renderer and GraphicalView once. updateData needs them, because it
 * clears and refills those fields. It turns the items into one shared date array and two
 * percentage series and takes the y range from computeAxisRange. It then sets axis bounds, styling
 * and custom y labels before a redraw.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.DayProfitRatePage;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ProfitRateChartWidget extends AbstractStockChart {

	private View chartView;
	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	
	@Override
	public View getView(Context context) {
		if (chartView == null) {
			dataset = new XYMultipleSeriesDataset();
			renderer = new XYMultipleSeriesRenderer();
			checkDatasetRenderer(dataset, renderer);
			DateXLabelChart chart = new DateXLabelChart(dataset, renderer);
			chartView = new GraphicalView(context, chart);
		}
		
		return chartView;
	}

	@Override
	public void updateData(HttpResponse2 packet) {
		DayProfitRatePage data = new DayProfitRatePage(packet);
		// A non-zero error code skips the update and leaves the current chart in place.
		if (data.getErrorCode() == 0) {
			List<Date[]> xList = new ArrayList<Date[]>();
			List<Double[]> yList = new ArrayList<Double[]>();
			
			DayProfitRatePage.DayProfitRateItem[] items = data.getDayProfitRateItems();
			if (null != items && items.length > 0) {
				int count = items.length;
				Date[] dates = new Date[count];
				Double[] stockRates = new Double[count];
				Double[] industryRates = new Double[count];
				
				for (int i = 0; i < count; i++) {
					DayProfitRatePage.DayProfitRateItem item = items[i];
					String tradeDay = item.getTradeDay();
					
					Date date = new Date();
					// The trade day is read as epoch milliseconds; an unparseable value falls back
					// to 0, the epoch start.
					date.setTime(WinnerUtils.parseLongOrDefault(tradeDay, 0));
					dates[i] = date;
					
					String stockRate = item.getStockProfitRate();
					String industryRate = item.getIndustryProfitRate();
					
					// Fractions become percentages, e.g. 0.0345 becomes 3.45.
					stockRates[i] = WinnerUtils.parseDoubleOrDefault(stockRate, 0.0) * 100.0;//个股收益率
					industryRates[i] = WinnerUtils.parseDoubleOrDefault(industryRate, 0.0) * 100.0;//行业收益率
				}
				
				// Both series share one dates array; the order here must match titles, stock first
				// and industry second.
				xList.add(dates);
				xList.add(dates);
				yList.add(stockRates);
				yList.add(industryRates);
				
				String stockName = data.getStockName();//个股名称
				String industryName = data.getIndustryName();//行业名称
				int yAxisSteps = 6;
				
				double[] yRanges = computeAxisRange(yList, yAxisSteps);
				double minY = yRanges[0];//y轴最小值
				double maxY = yRanges[1];//y轴最大值
				double yStep = yRanges[2];//y轴上下刻度数量之和
				// Example: range -10 to 15 with 6 ticks gives a spacing of 5.
				double deltaY = (maxY - minY) / (yStep - 1);//y轴上下刻度间隔
				
				Date[] xDates = xList.get(0);
				// The x range is taken from the first and last entries, not from a minimum or
				// maximum, so it spans the data only when items arrive in date order.
				double maxX = new Date().getTime();
				double minX = maxX;
				if (null != xDates && xDates.length > 0) {
					minX = xDates[0].getTime();
					maxX = xDates[xDates.length-1].getTime();
				}
				
				String[] titles = {stockName, "行业平均("+industryName+")"};
				
				//清除旧数据
				dataset.clear();
				addTimeSeries(dataset, titles, xList, yList);
				
				setAxisConfig(renderer, "", "收益率走势", minX, maxX, minY, maxY, Color.GRAY, Color.BLACK, Color.BLACK, Color.BLACK);
				
				renderer.setShowGrid(true);
				renderer.setShowGridX(false);
				renderer.setShowGridY(false);//set to false could avoid display y grird in Background, show on Foreground
				renderer.setGridColor(Color.GRAY);
				renderer.setShowCustomTextGridX(false);
				renderer.setShowCustomTextGridY(true);
				renderer.setGridLineWidth(1f);
				
				int[] colors = new int[2];
				colors[0] = 0xFFFF3232;
				colors[1] = 0xFF4EAAFF;
				this.applyChartStyle(renderer, colors, null);
				renderer.setLegendTextColor(Color.WHITE);
				
				renderer.setYLabels(0);
				// The x axis keeps four automatic date labels, while the y axis shows only the
				// custom percent labels added below.
				renderer.setXLabels(4);

				for (int i = 0; i < yStep; i++) {
					double yValue = minY + deltaY * i;
					renderer.addYTextLabel(yValue, NumberFormatter.formatPrecisionForced(String.valueOf(yValue), 0) + "%");
				}
				
				adjustMargins(renderer);
				
				// postInvalidate queues a redraw without needing the UI thread.
				if (chartView != null) {
					chartView.postInvalidate();
				}
			}
		}
	}
}

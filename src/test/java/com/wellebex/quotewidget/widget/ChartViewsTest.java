package com.wellebex.quotewidget.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.viewmodel.TickViewModel;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartViewsTest {
	private int mFocused = -1;

	private static ArrayList<StockKline.Item> bars(int count, int firstDate) {
		ArrayList<StockKline.Item> items = new ArrayList<StockKline.Item>();
		for (int i = 0; i < count; i++) {
			StockKline.Item item = new StockKline.Item();
			item.setDate(firstDate + i);
			item.setOpenPrice(10);
			item.setClosePrice(10 + i % 3);
			item.setHighPrice(13);
			item.setLowPrice(9);
			items.add(item);
		}
		return items;
	}

	@Test
	public void focusFollowsTheSameBarAfterOlderBarsArrive() {
		QwKlineView view = new QwKlineView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 400);
		KlineViewModel model = new KlineViewModel(new Stock("600570", "XSHG.ESA"));
		model.setStockDatas(bars(200, 1000));
		view.setData(model);
		view.setKlineEvent(new QwKlineView.IKlineEvent() {
			public void onFocus(int index, KlineViewModel m, QwKlineView v) {
				mFocused = index;
			}

			public void onUnFocus(KlineViewModel m, QwKlineView v) {
			}

			public void onLeftDataChanged(int offset, KlineViewModel m, QwKlineView v) {
			}

			public void onKlineModeChanged(int mode) {
			}
		});
		float lastBarX = view.getUpRect().right - 1;
		view.focusAt(lastBarX);
		assertEquals(199, mFocused);

		ArrayList<StockKline.Item> older = bars(100, 0);
		model.getStockDatas().addAll(0, older);
		view.dataAdded(100);
		view.focusAt(lastBarX);
		assertEquals(299, mFocused);
		assertEquals(1199, model.getStockDatas().get(mFocused).getDate());
	}

	@Test
	public void trendScaleCentresThePreviousClose() {
		QwTrendViewTouchable view = new QwTrendViewTouchable(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 300);
		TrendViewModel model = new TrendViewModel();
		Stock stock = new Stock("600570", "XSHG.ESA");
		stock.setPreClosePrice(10f);
		model.setStock(stock);
		StockTrend.Data data = new StockTrend.Data();
		StockTrend.Item high = new StockTrend.Item();
		high.setPrice(10.5f);
		StockTrend.Item low = new StockTrend.Item();
		low.setPrice(9.8f);
		data.setItems(new ArrayList<StockTrend.Item>(Arrays.asList(high, low)));
		model.setTrends(data);
		view.setTrendViewModel(model);
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 300, android.graphics.Bitmap.Config.ARGB_8888)));
		assertEquals(view.getUpRect().exactCenterY(), view.getCorrectTrendY(10f), 0.01f);
		assertEquals(view.getUpRect().top, view.getCorrectTrendY(10.5f), 0.01f);
		assertEquals(view.getUpRect().bottom, view.getCorrectTrendY(9.5f), 0.01f);
		assertEquals(view.getUpRect().left, view.getCorrectTrendX(0), 0.01f);
	}

	@Test
	public void nightFuturesDealsShowOnTheFirstTickModel() {
		QiiTrendLandscapeWidget widget = new QiiTrendLandscapeWidget(RuntimeEnvironment.getApplication());
		StockTickItem tick = new StockTickItem();
		tick.setMinutes(500000); // 00:05:00.000, a night session trade
		tick.setPrice(3500f);
		tick.setTotalVolume(2);
		DealDetails deals = new DealDetails();
		deals.setDealDetails(new ArrayList<StockTickItem>(Arrays.asList(tick)));
		TickViewModel model = new TickViewModel();
		model.setStock(new Stock("IF1609", "CCFX.FF"));
		model.setDealDetailsData(deals);
		widget.setTickViewModel(model);

		FrameLayout container = (FrameLayout) widget.findViewById(R.id.quote_bidoffer_deal_widget2);
		ListView list = (ListView) container.getChildAt(0);
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("0:05", ((TextView) row.findViewById(R.id.quote_deal_time)).getText().toString());
	}
}

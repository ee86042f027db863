/*
 * Supplies a ring chart of a company's share structure. getView builds a StockCapitalPercentView
 * once and configures its three rings. updateData turns a share-structure response into rows of
 * numbers for that view. A response with a non-zero error code leaves the chart unchanged.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.content.Context;
import android.graphics.Path;
import android.view.View;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.f10.ShareStructurePage;
import com.wellebex.winner.tools.WinnerUtils;

public class StockCapitalPercentChart implements DetailViewProvider {
	private View view;
	
	public enum StockHolderKind{
		STOCKHOLDER_TOP10(1),
		TRADABLE_STOCKHOLDER_TOP10(2)
		;
		private int mValue = 0;
		//构造函数，枚举类型只能为私有
		private StockHolderKind(int value) {
			this.mValue = value;
		}
		
		/**
		 * Returns the numeric code given to the constant, 1 or 2.
		 */
		public int getValue() {
			return this.mValue;
		}
	}

	@Override
	public View getView(Context context) {
		// The view is built only on the first call; later calls return the same view, even when
		// given another Context.
		if (view == null) {
			view = new StockCapitalPercentView(context);
			StockCapitalPercentView percentView = (StockCapitalPercentView)view;
			// Each of the four arrays has three entries, matched by position.
			percentView.setStrokeWidths(//调整圈的粗细
					new float[] { 20f, 10f, 5f });
			percentView.setColors(//调整圈的颜色
					new int[] { 0xff5ba3ed, 0xff7e66f4, 0xffdc9cf2 });
			percentView.setLabels(new String[] { "无限售流通股本", "前十大流通股东", "前十大股东" });
			percentView.setDirections(new Path.Direction[]{Path.Direction.CW, Path.Direction.CCW, Path.Direction.CW});
		}
		return view;
	}

	@Override
	public void updateData(HttpResponse2 data) {
		ShareStructurePage shareStructurePage = new ShareStructurePage(data);
		if(shareStructurePage.getErrorCode() == 0){
			ShareStructurePage.ShareStructure shareStructure = shareStructurePage.getShareStructure();
			// Each share count is parsed as a long with 0 as the default.
			long totalShares = WinnerUtils.parseLongOrDefault(shareStructure.getTotalShares(),0);//总股本
			long tradableShare = WinnerUtils.parseLongOrDefault(shareStructure.getTradableShare(), 0);
			long top10Hold = WinnerUtils.parseLongOrDefault(shareStructure.getTop10Hold(), 0);
			long top10TradableHold = WinnerUtils.parseLongOrDefault(shareStructure.getTop10Outhold(), 0);
			long overlap = WinnerUtils.parseLongOrDefault(shareStructure.getOverlap(), 0);
			// The three rows are: total shares alone; tradable shares, top-ten tradable holdings
			// and top-ten holdings; and the overlap alone.
			double[][] datas = new double[][]{
					new double[]{totalShares}, 
					new double[]{tradableShare, top10TradableHold, top10Hold},
					new double[]{overlap}
			}; 
			// getView must have run first, because view is used here without a null check.
			// The reply comes on a network thread; the view takes the data on the UI thread,
			// between draws.
			view.post(new Runnable() {
				@Override
				public void run() {
					if(view instanceof StockCapitalPercentView)
						((StockCapitalPercentView)view).setData(datas);
					view.postInvalidate();
				}
			});

		}
	}

}

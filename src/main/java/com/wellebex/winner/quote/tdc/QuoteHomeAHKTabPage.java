/*
 * Builds the quote home tab for 沪股通 and 港股通: two ranked groups, plus two field-95 values shown in
 * text views added above them. refreshData sends a quote request for two stock codes, tagged with
 * the tab id, and onIndexResponse fills the text views from it. requestAllRanks sends two rank
 * requests whose flags route the results into the two group lists. Two ready flags track those
 * rank responses and are cleared by resetLoadFlags. The lists are restored from a cache in
 * fillFromCache and saved to it in canSwitchAway.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.packet.quote.StockQuotePacket;
import com.wellebex.winner.quote.tdc.data.QuoteHomeCacheData;
import com.wellebex.winner.quote.tdc.data.QuoteHomeExpandableData;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.QuoteParser;

import java.util.ArrayList;

/**
 * <b>行情首页沪股通端</b>
 * <p>
 * 缓存数据: 沪股通数据, 港股通数据
 * </p>
 */
public class QuoteHomeAHKTabPage extends QuoteHomeBaseTabPage {

	private final String tabId = "ahk";
	/**
	 * The last id, 95, is the field read back for the two text views.
	 */
	private final int[] sortFields = new int[] { 48, 55, 167, 31, 140, 95 };
	/** 沪股通是否排序完成 */
	private boolean ahkReady;
	/** 沪股通排序数据 */
	private ArrayList<QuoteStockData> ahkDatas = new ArrayList<QuoteStockData>();
	/** 港股通排序数据 */
	private ArrayList<QuoteStockData> ghkDatas = new ArrayList<QuoteStockData>();
	/** 港股通是否排序完成 */
	private boolean ghkReady = false;
	private Stock[] ahkStocks;

	private TextView hkLimitView;
	private TextView khLimitView;

	public QuoteHomeAHKTabPage(Context context, String cacheKey) {
		super(context, cacheKey);
	}

	@Override
	public void onActivated() {
		super.onActivated();

		// The stocks are recreated on each activation. onIndexResponse shows row 0 in hkLimitView
		// and row 1 in khLimitView.
		ahkStocks = new Stock[2];
		ahkStocks[0] = new Stock("SH2HK", "SS");
		ahkStocks[1] = new Stock("HK2SH", "SS");

		View l = inflate(getContext(), R.layout.quote_home_ahk_limit, null);
		// The inflated layout goes into indexView, and the two text views are then looked up from
		// this page.
		indexView.addView(l);
		hkLimitView = (TextView) findViewById(R.id.hk_limit_tv);
		khLimitView = (TextView) findViewById(R.id.kh_limit_tv);
	}

	@Override
	protected void refreshData() {
		super.refreshData();

		StockQuotePacket sp = new StockQuotePacket();
		sp.setStocks(ahkStocks);
		sp.setIdList(sortFields);
		// The tab id is sent as packet data so that onIndexResponse can tell this response apart
		// from others.
		sp.setData(tabId);
		sp.send(handler);
	}

	@Override
	protected void fillFromCache(QuoteHomeCacheData cacheData) {
		// Each list is refilled in place only if the cache holds it; otherwise its current
		// contents stay.
		if (cacheData.getAhkDatas() != null) {
			ahkDatas.clear();
			ahkDatas.addAll(cacheData.getAhkDatas());
		}

		if (cacheData.getGhkDatas() != null) {
			ghkDatas.clear();
			ghkDatas.addAll(cacheData.getGhkDatas());
		}

		super.fillFromCache(cacheData);
	}

	@Override
	protected void requestAllRanks() {
		// The last argument of each request is the flag that onRankResponse matches to pick the
		// target list and ready flag.
		requestRank(new String[] { "XSHG.ESA" }, pxChangeFields, 20038, 16,
				1, "px_change_rate_ahk");
		requestRank(new String[] { "HKM.ES" }, pxChangeFields, 20038, 32,
				1, "px_change_rate_ghk");
	}

	@Override
	protected void buildGroups() {
		// Both groups sort by 20038 and get the market type that matches their rank request.
		QuoteHomeExpandableData ahkData = new QuoteHomeExpandableData("沪股通", 20038);
		ahkData.setChildDatas(ahkDatas);
		ahkData.setSortMaketType(new String[] { "XSHG.ESA" });
		QuoteHomeExpandableData ghkData = new QuoteHomeExpandableData("港股通", 20038);
		ghkData.setSortMaketType(new String[] { "HKM.ES" });
		ghkData.setChildDatas(ghkDatas);

		groupDatas.add(ahkData);
		groupDatas.add(ghkData);
	}

	@Override
	protected boolean isAllLoaded() {
		return ahkReady && ghkReady;
	}

	@Override
	protected void onIndexResponse(Object data, SequenceField field) {
		super.onIndexResponse(data, field);

		if (tabId.equals(data)) {
			// Returns unless buildGroups has added both groups.
			if (groupDatas.size() != 2)
				return;

			ArrayList<QuoteStockData> datas = new ArrayList<QuoteStockData>();
			int len = field.size();
			for (int i = 0; i < len; i++) {
				// Each row is converted using field 95, and only the first two rows' values are
				// shown.
				QuoteStockData d = QuoteParser.convertStockByField(field.getElement(i), sortFields[5]);
				datas.add(d);
			}

			final String firstValue = datas.get(0).getValue1();
			final String secondValue = datas.get(1).getValue1();
			// The text views are updated inside handler.post, and an empty value shows "--".
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if (TextUtils.isEmpty(firstValue))
						hkLimitView.setText("--");
					else
						hkLimitView.setText(firstValue);

					if (TextUtils.isEmpty(secondValue))
						khLimitView.setText("--");
					else
						khLimitView.setText(secondValue);
				}
			});
		}
	}

	@Override
	protected void onRankResponse(Object flag, SequenceField field) {
		// A flag that matches neither tag is ignored and sets no ready flag.
		if (flag.equals("px_change_rate_ahk")) {
			fillRankList(field, ahkDatas, 20038);
			ahkReady = true;
		} else if (flag.equals("px_change_rate_ghk")) {
			fillRankList(field, ghkDatas, 20038);
			ghkReady = true;
		}
	}

	@Override
	protected void resetLoadFlags() {
		ghkReady = false;
		ahkReady = false;
	}

	@Override
	protected boolean canSwitchAway() {
		// Copies the index data and both lists into a new cache object and stores it under
		// cacheKey; it always allows switching away.
		cacheData = new QuoteHomeCacheData();
		if (indexDatas != null)
			cacheData.setIndexDatas(indexDatas);
		cacheData.setAhkDatas(ahkDatas);
		cacheData.setGhkDatas(ghkDatas);

		WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue(cacheKey, cacheData);
		return true;
	}
}
